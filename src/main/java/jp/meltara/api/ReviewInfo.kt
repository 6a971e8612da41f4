/*
 * Holds one review record as immutable values: identifiers, text, score, dates, images, optional
 * spot and event data, and integer flags; data class equality compares every field.
 */
package jp.meltara.api

data class ReviewInfo(
    val t_lets_review_id: Int,
    val root_review_id: Int,
    val parent_review_id: Int?,
    val level: Int,
    val t_member_id: Int,
    val review_title: String?,
    val review_text: String,
    val evaluation_score: Int,
    val visit_date: String?,
    val companion_cd: String?,
    val companion_name: String?,
    val create_date: String,
    val update_date: String,
    val member_image_url: String,
    val review_image_list: List<ReviewImageList>,
    val spot_cd: String?,
    val spot_name: String?,
    val event_cd: String?,
    val event_name: String?,
    val approval_status: Int,
    val publish_status: Int,
    val del_f: Int,
    val lets_service_use_f: Int,
    val myself_post_f: Int,
    val review_name_type: Int?,
    val author_name: String?,
    val sms_auth_f: Int,
    val post_count: Int
){
}
