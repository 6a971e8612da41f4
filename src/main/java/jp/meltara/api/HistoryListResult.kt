/*
 * History list response body, shaped like the deletion response but with HistoryInfo as info.
 */
package jp.meltara.api

data class HistoryListResult (
    val result: Result,
    val error : List<Error>? = null,
    val app: App?,
    val info: HistoryInfo?
)
