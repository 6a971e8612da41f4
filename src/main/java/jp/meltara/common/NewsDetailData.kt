/*
 * Holds one news item's id, title, publish date and HTML body.
 */
package jp.meltara.common

data class NewsDetailData(
    val newsId: String,
    val title: String,
    val publishDate: String,
    val html: String
)
