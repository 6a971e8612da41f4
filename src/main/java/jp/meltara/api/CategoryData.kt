/*
 * One category row with code, name and an integer display order.
 */
package jp.meltara.api

data class CategoryData(
    val category_1_cd: String,
    val category_1_name: String,
    val disp_order: Int
)
