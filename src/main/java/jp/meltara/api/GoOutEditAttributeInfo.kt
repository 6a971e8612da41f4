/*
 * Holds three non-null Int values, carried in the nullable info of GoOutEditAttributeResult.
 */
package jp.meltara.api

data class GoOutEditAttributeInfo(
    val is_success: Int,
    val target_type: Int,
    val exec_type: Int
)
