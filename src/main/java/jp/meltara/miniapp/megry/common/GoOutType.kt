package jp.meltara.miniapp.megry.common

/**
 * Codes are fixed and skip 5, so a lookup by value can find no match.
 */
enum class GoOutType(val value:Int) {
    SPOT(1),//スポット
    EVENT(2),//イベント
    ARTICLE(3),//記事
    FEATURE(4),//特集
    REVIEW(6),//レビュー
}
