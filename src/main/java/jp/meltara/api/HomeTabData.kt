/*
 * Mutable holder of seven nullable Int values, one per home tab section name.
 */
package jp.meltara.api

data class HomeTabData(
    var recommend_f: Int?,
    var wakutocoupon_f: Int?,
    var feature_f: Int?,
    var article_f: Int?,
    var article_app_f: Int?,
    var event_f: Int?,
    var coupon_f: Int?,
)
