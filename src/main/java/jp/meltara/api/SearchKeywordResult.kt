package jp.meltara.api

/**
 * サーチ画面のCGI返却値のjsonBody
 */
data class SearchKeywordResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: SearchKeywordInfo?
)
