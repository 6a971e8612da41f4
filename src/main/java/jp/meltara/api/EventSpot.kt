package jp.meltara.api

/**
 * スポット情報
 *
 * @property spot_cd スポットコード
 * @property spot_name スポット名称
 */
data class EventSpot(
    val spot_cd: String?,
    val spot_name: String?
)
