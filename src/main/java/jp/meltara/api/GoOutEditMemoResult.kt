/*
 * Gson maps a memo-edit response here; app and info may be null, and error defaults to null.
 */
package jp.meltara.api

import com.google.gson.annotations.SerializedName

data class GoOutEditMemoResult(
    val result: Result,
    @SerializedName("error")
    val error: List<Error>? = null,//エラーでないことも
    val app: App?,
    val info: GoOutEditMemoInfo?
)
