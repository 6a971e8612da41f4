package jp.meltara.api

/**
 * 駅情報
 *
 * @property station_cd 駅コード
 * @property station_name 駅名称
 * @property walk_min 駅徒歩(分)
 */
data class EventStation(
    val station_cd: String?,
    val station_name: String?,
    val walk_min: String?
)
