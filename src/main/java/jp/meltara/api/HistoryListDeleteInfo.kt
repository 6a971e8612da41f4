/*
 * Holds the integer is_success field from the info block of the history deletion response.
 */
package jp.meltara.api

data class HistoryListDeleteInfo (
    var is_success : Int
)
