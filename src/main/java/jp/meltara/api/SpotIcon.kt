/*
 * One spot icon: a nullable type number, label and image URL.
 */
package jp.meltara.api

data class SpotIcon(
    val icon_type: Int?,
    val label: String?,
    val image_url: String?,
)
