/*
 * Category edit response; unlike the other result classes, error is non-nullable and has no
 * default.
 */
package jp.meltara.api

data class EditCategoryResult(
    val result: jp.meltara.api.Result,
    val error: List<jp.meltara.api.Error>,
    val app: jp.meltara.api.App?,
    val info: EditCategoryInfo?
)
