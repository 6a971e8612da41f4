/*
 * Describes one review image entry, where every field may be null.
 */
package jp.meltara.api

data class ReviewImageList( 
    val t_lets_review_image_id: Int?,
    val review_image_url: String?,
    val disp_order: Int?
)
