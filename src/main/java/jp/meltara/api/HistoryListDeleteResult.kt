/*
 * History deletion response body: result is required, while error, app and info may be null.
 */
package jp.meltara.api

data class HistoryListDeleteResult (
    val result: Result,
    val error : List<Error>? = null,
    val app: App?,
    val info: HistoryListDeleteInfo?
)
