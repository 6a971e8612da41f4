/*
 * Category list response; result is required, and error defaults to null when absent.
 */
package jp.meltara.api

data class CategoryListResult(
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: CategoryLInfo?
)
