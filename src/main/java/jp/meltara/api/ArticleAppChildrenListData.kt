/*
 * Holds one list entry whose six fields are all nullable; publish_date stays an unparsed String.
 */
package jp.meltara.api

data class ArticleAppChildrenListData (
    val title : String?,
    val order : Int?,
    val t_article_app_id : String?,
    val image_url : String?,
    val new_flag : Int?,
    val publish_date : String?)
