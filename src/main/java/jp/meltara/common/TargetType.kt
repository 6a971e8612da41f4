/*
 * Three content kinds, each paired with a fixed integer value.
 */
package jp.meltara.common

enum class TargetType(val value: Int) {
    SPOT(1),
    EVENT(2),
    ARTICLE(3)
}
