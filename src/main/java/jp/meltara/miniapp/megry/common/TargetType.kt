/*
 * Gives each of three target kinds a fixed integer code from 1 to 3.
 */
package jp.meltara.miniapp.megry.common

enum class TargetType(val value: Int) {
    /** スポット  */
    SPOT(1),

    /** イベント  */
    EVENT(2),

    /** Enjoy記事  */
    ARTICLE(3)
}
