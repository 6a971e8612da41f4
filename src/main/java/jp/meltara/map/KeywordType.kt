/*
 * Keyword row kinds: HEADER shows a title row; NONE rows take no taps.
 */
package jp.meltara.map

enum class KeywordType {
    HEADER, NONE, CATEGORY1, CATEGORY2, CATEGORY3, STATION, SPOT, EVENT
}
