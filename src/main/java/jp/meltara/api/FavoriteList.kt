/*
 * Mutable page of favorites: the server's hit count plus the listed entries.
 */
package jp.meltara.api

data class FavoriteList(
        var hit_count: Int,
        var list: MutableList<FavoriteData>
)
