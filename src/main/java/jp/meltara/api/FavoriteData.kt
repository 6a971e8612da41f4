package jp.meltara.api

/**
 * イベント/キャンペーンお気に入り情報
 *
 * @property target_type お気に入り種別(イベント:0 キャンペーン:1)
 * @property status ステータス(発売済:0 発売予定:1 販売終了:2)
 * @property cd イベントコード
 * @property name イベント名
 * @property image_url イベント画像URL
 * @property detail_url コンテンツ詳細URL
 * @property create_date お気に入り登録日
 * @property open_date 開催(発売)日
 * @property open_time 開始時刻
 * @property coupon_f クーポンあり(0:無し 1:有り)
 * @property ticket_f チケットあり（0:無し 1:有り）
 * @property spot スポット情報
 * @property attribute 属性情報
 * @property station 駅情報
 */
data class FavoriteData(
    val target_type: Int,
    val status: Int?,
    val cd: String?,
    val name: String?,
    val image_url: String?,
    val detail_url: String?,
    val create_date: String?,
    val open_date: String?,
    val open_time: String?,
    val coupon_f: Int?,
    val ticket_f: Int?,
    val spot: FavoriteSpot?,
    val attribute: FavoriteAttribute?,
    val station: FavoriteStation?
)
