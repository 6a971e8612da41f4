/*
 * Holds one news list entry, where every field may be null.
 */
package jp.meltara.api

data class NewsData(
    var title: String?,
    var news_id: String?,
    var icon_url: String?,
    var url: String?,
    var read_f: Int?,
    var publish_date: String?
)
