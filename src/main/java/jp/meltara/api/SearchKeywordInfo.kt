package jp.meltara.api

/**
 * サーチ画面のinfoオブジェクト
 */
data class SearchKeywordInfo(
    val category: List<CategoryNode>?,
    val station: List<StationNode>?,
    val spot: List<SpotNode>?,
    val event: List<EventnNode>?
)
