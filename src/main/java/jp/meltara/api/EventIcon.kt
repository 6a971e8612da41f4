/*
 * Holds one icon attached to an event, with its type, label and image.
 */
package jp.meltara.api

data class EventIcon (
    val icon_type: Int?,
    val label: String?,
    val image_url: String?
)
