/*
 * Holds one spot attribute: three category levels and an area, each given as a nullable code and
 * name pair.
 */
package jp.meltara.api

data class SpotAttribute(
    val category_1_cd: String?,
    val category_1_name: String?,
    val category_2_cd: String?,
    val category_2_name: String?,
    val category_3_cd: String?,
    val category_3_name: String?,
    val area_cd: String?,
    val area_name: String?,
)
