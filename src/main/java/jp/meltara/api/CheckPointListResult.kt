package jp.meltara.api

/**
 *
 * チェックポイント各種リストの取得
 */
data class CheckPointListResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: CheckPointList?
)
