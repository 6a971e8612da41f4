/*
 * Holds one keyword's type, code, name and mutable checked flag.
 */
package jp.meltara.map

data class KeywordData(
    val type: KeywordType,
    val cd: String,
    val name: String,
    var isChecked: Boolean
)
