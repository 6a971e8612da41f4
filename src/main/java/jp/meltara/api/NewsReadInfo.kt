/*
 * Holds the is_success flag returned inside a news read response.
 */
package jp.meltara.api

data class NewsReadInfo(
    val is_success: Int,
)
