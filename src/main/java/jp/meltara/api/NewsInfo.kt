/*
 * Holds a required news hit count with a nullable news list, plus a nullable notification count
 * and list.
 */
package jp.meltara.api

data class NewsInfo(
    val hit_count: Int,
    val list: List<NewsData>?,
    val notification_hit_count: Int?,
    val notification_list: List<NotificationData>?
)
