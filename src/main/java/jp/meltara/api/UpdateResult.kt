/*
 * Update response envelope; unlike TrackInfoResult, its error list is required and non-null.
 */
package jp.meltara.api

data class UpdateResult(
    val result: Result,
    val error: List<Error>,
    val app: App?
)
