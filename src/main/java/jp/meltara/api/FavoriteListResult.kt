/*
 * Response body for a favorite list fetch, with optional errors, app data and info.
 */
package jp.meltara.api

data class FavoriteListResult(
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: FavoriteInfo?
)
