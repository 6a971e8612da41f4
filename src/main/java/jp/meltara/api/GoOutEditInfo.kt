/*
 * Holds odekake_id as a mutable nullable String, whereas GoOutData types it as Int?.
 */
package jp.meltara.api

data class GoOutEditInfo(
    val is_success: Int,
    val exec_type: Int,
    var odekake_id: String?,
    val success_msg: String
)
