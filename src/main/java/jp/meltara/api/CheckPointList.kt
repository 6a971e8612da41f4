package jp.meltara.api

/**
 *
 * チェックポイント各種リストデータのstruct
 */
data class CheckPointList(
    val t_stamprally_id: Int,
    val stamprally_name: String,
    val image_url: String,
    val all_stamp_count: Int?,
    val acquired_stamp_count: Int?,
    val join_f: Int,
    val stamp_get_range: Int?,
    val open_status: Int?,
    val list: List<CheckPointData>
)
