/*
 * Wraps a single app ID string.
 */
package jp.meltara.api

data class AppIdInfo(
    val app_id: String
)
