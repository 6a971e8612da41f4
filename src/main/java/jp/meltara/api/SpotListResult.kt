/*
 * Pairs a required result with optional errors, app data and spot list; the errors can be omitted
 * and then default to null.
 */
package jp.meltara.api

data class SpotListResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: SpotList?,
)
