/*
 * Top-level category with code, name and a nested subcategory list.
 */
package jp.meltara.api

data class Category1Data(
    val cd: String?,
    val name: String?,
    val category_2: List<Category2Data>?
)
