/*
 * Category list payload: a total hit count plus optional category rows.
 */
package jp.meltara.api

data class CategoryLInfo (
    val hit_count: Int,
    val list: List<CategoryData>?
)
