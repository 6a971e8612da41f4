package jp.meltara.api

/**
 * スタンププレイ情報登録結果struct
 */
data class StampLocationData(
    val is_success: Int,
    val exec_time: String?,
    val show_benefit_modal: Int?,
    val question_type: Int?,
    val animation_url: String?
)
