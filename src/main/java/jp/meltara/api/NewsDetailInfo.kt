/*
 * Holds one news item's detail, where read_f is Boolean here but Int in NewsData.
 */
package jp.meltara.api

data class NewsDetailInfo(
        val news_id: String?,
        val title: String?,
        val body: String?,
        val read_f: Boolean?,
        val publish_date: String?
        , var html_start: String?
        , var html_end: String?
)
