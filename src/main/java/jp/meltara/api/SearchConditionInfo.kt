/*
 * Holds the nullable category_1 and tag lists for search conditions.
 */
package jp.meltara.api

data class SearchConditionInfo(
    val category_1: List<Category1Data>?,
    val tag: List<TagData>?
)
