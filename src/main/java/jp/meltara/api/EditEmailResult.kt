/*
 * Bundles a Result, a mutable list of Error, and nullable App and EditEmaiInfo values, so callers
 * must null-check app and info.
 */
package jp.meltara.api

data class EditEmailResult(
    val result: Result,
    val error: MutableList<Error>,
    val app: App?,
    val info: EditEmaiInfo?
)
