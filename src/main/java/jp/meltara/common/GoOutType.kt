/*
 * Maps each content kind to a fixed integer code, for example REVIEW to 6.
 */
package jp.meltara.common

enum class GoOutType(val value: Int) {
    SPOT(1),
    EVENT(2),
    ARTICLE(3),
    FEATURE(4),
    REVIEW(6)
}
