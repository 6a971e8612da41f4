/*
 * Category tree entry with code, name and numeric type, all nullable.
 */
package jp.meltara.api

data class CategoryNode (
    val category_cd: String?,
    val category_name: String?,
    val category_type: Int?
)
