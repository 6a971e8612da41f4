/*
 * Holds one search condition: its kind, three code strings and a display name.
 */
package jp.meltara.miniapp.megry.common

data class ConditionData (
    val type : ConditionType,
    val cd1: String,
    val cd2: String,
    val cd3 : String ,
    val name: String
)
