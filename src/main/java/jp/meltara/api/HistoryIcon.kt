/*
 * An icon for a history entry: its type, label and image URL.
 */
package jp.meltara.api

data class HistoryIcon (
    val icon_type: Int?,
    val label: String?,
    val image_url: String?
)
