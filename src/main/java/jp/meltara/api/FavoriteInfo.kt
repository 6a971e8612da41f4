/*
 * Pairs the two favorite lists returned for favorite types 1 and 2.
 */
package jp.meltara.api

data class FavoriteInfo(
        val favorite_type_1: FavoriteList,
        val favorite_type_2: FavoriteList
)
