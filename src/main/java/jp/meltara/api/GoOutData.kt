/*
 * Holds one record as a mutable data class whose properties are all nullable vars, so a record can
 * be built or updated with any field absent.
 */
package jp.meltara.api

/**
 * Dates and walk_min are kept as raw String values and are not parsed.
 */
data class GoOutData (
    var odekake_id: Int?,
    var target_type: Int?,
    var target_id: Int?,
    var status: Int?,
    var cd: String?,
    var name: String?,
    var image_url: String?,
    var detail_url: String?,
    var create_date: String?,
    var open_date: String?,
    var coupon_f: Int?,
    var ticket_f: Int?,
    var station_cd: String?,
    var station_name: String?,
    var walk_min: String?,
    var good_f: Int?,         // お気に入り登録
    var went_f: Int?,         // 行った登録
    var memo_f: Int?,         // メモ登録
    var memo_text: String?,
    var review_title: String?,
    var review_text: String?,
    var author_name: String?,
    var post_date: String?
    )
