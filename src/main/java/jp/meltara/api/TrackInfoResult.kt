/*
 * Response envelope with status result, optional errors (null by default), app data and tracking
 * info.
 */
package jp.meltara.api

data class TrackInfoResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: TrackInfo?
)
