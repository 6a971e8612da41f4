package jp.meltara.common

/**
 * 検索条件データの種類
 */
public enum class ConditionType {
    /** タグ  */
    TAG,
    /** カテゴリ  */
    CATEGORY,
    /** スポット  */
    SPOT,
    /** イベント  */
    EVENT,
    /** 駅  */
    STATION
}
