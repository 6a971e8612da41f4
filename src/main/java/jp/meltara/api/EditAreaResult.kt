/*
 * Response body for an area edit, holding status, optional errors, app data and EditAreaInfo.
 */
package jp.meltara.api

data class EditAreaResult(
    val result: jp.meltara.api.Result,
    val error: List<jp.meltara.api.Error>? = null,
    val app: jp.meltara.api.App?,
    val info: EditAreaInfo?
)
