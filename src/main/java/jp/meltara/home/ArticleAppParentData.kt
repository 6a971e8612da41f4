/*
 * Holds a parent article group's title and image URL, both nullable.
 */
package jp.meltara.home

data class ArticleAppParentData (
    val title: String?,
    val image_url: String?,
)
