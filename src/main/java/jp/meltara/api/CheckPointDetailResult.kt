package jp.meltara.api

/**
 *
 * スタンプ / チェックポイントの詳細データの取得
 */
data class CheckPointDetailResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: CheckPointDetail?
)
