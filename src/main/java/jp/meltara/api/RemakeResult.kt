/*
 * Remake response envelope with a status result, optional errors, app and info.
 */
package jp.meltara.api

data class RemakeResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: RemakeInfo?
)
