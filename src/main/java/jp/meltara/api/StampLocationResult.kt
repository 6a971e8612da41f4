package jp.meltara.api

/**
 * スタンププレイ登録結果
 */
data class StampLocationResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: StampLocationData?
)
