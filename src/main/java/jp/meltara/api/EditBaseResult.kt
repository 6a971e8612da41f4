/*
 * Response body for a base edit, holding status, optional errors, app data and EditBaseInfo.
 */
package jp.meltara.api

data class EditBaseResult(
    val result: jp.meltara.api.Result,
    val error: List<jp.meltara.api.Error>? = null,
    val app: jp.meltara.api.App?,
    val info: EditBaseInfo?
)
