package jp.meltara.api

/**
 * 検索画面ののCGI返却値のjsonBody
 */
data class SearchConditionListResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: SearchConditionInfo?
)
