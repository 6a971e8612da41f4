/*
 * Spot code and name pair; either may be null.
 */
package jp.meltara.api

data class FavoriteSpot (
        val spot_cd: String?,
        val spot_name: String?
)
