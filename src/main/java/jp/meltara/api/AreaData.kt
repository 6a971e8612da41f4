/*
 * Holds one area's code string, name string and integer display-order value.
 */
package jp.meltara.api

data class AreaData(
    val area_cd : String,
    val area_name : String,
    val disp_order : Int
)
