/*
 * Response body for a favorite edit, with optional errors, app data and result info.
 */
package jp.meltara.api

data class FavoriteEditResult(
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: FavoriteEditInfo?
)
