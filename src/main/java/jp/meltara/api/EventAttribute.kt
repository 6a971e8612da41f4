/*
 * Pairs a code with a name for three category levels and for an area, and every field is nullable.
 */
package jp.meltara.api

data class EventAttribute(
        val category_1_cd: String?,
        val category_1_name: String?,
        val category_2_cd: String?,
        val category_2_name: String?,
        val category_3_cd: String?,
        val category_3_name: String?,
        val area_cd: String?,
        val area_name: String?
)
