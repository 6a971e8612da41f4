/*
 * One parent entry holding a title, an image URL and a replaceable children list.
 */
package jp.meltara.api

data class ArticleAppParentListData (
        val parent_title : String?,
        val parent_image_url: String?,
        var children_list: List<ArticleAppChildrenListData>?) {}
