/*
 * Data class with a nullable Int news_id and six nullable strings, including html_start and
 * html_end.
 */
package jp.meltara.api

data class ForceDispNews (
     val news_id: Int?,
     val icon_url: String?,
     val title: String?,
     val body: String?,
     val publish_date: String?,
     val html_start: String?,
     val html_end: String?
)
