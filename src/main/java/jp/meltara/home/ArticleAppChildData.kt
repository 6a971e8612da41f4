/*
 * Holds one child article entry; every field may be null.
 */
package jp.meltara.home

data class ArticleAppChildData (
    val title: String?,
    val order: Int?,
    val t_article_app_id: String?,
    val image_url: String?,
    val new_flag: Int?,
    val publish_date: String?
)
