package jp.meltara.api

/**
 * イベント情報
 *
 * @property event_cd イベントコード
 * @property event_name イベント名称
 */
data class EventnNode(
    val event_cd: String?,
    val event_name: String?
)
