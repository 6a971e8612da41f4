package jp.meltara.miniapp.megry.common

/**
 * Declaration order fixes each ordinal, so reordering changes any stored ordinal.
 */
enum class ConditionType{
    TAG,//タグID検索
    CATEGORY,//カテゴリ検索
    SPOT,//スポット検索
    EVENT,//イベント検索
    STATION,//駅検索
}
