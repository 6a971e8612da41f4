/*
 * Carries nullable is_success, review_id and negative_word_type integers, with no defaults.
 */
package jp.meltara.api

data class PostReviewInfo(
        val is_success: Int?,
        val review_id: Int?,
        val negative_word_type: Int?
)
