/*
 * Holds one stamp rally detail response: its status, optional errors, app data and detail.
 */
package jp.meltara.api

data class StamprallyDetailResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: StamprallyDetail?
)
