/*
 * Holds one map target's display fields and ids; favoriteType and memo_f stay mutable so bookmark
 * changes can be written back in place.
 */
package jp.meltara.map

import jp.meltara.common.FavoriteType
import jp.meltara.common.TargetType

data class MarkerData(
    val type: TargetType,
    var favoriteType: FavoriteType, val id: String, val targetId: Int?, val name: String?, val image_url: String?, val lat: Double?, val lon: Double?, val open_date: String?, val station_cd: String?, val station_name: String?, val walk_min: String?,  val coupon_f: Int?, val ticket_f: Int?, var memo_f: Int?
)
