/*
 * Same envelope as the memo-edit result, but its info holds GoOutEditInfo.
 */
package jp.meltara.api

import com.google.gson.annotations.SerializedName

data class GoOutEditResult(
    val result: Result,
    @SerializedName("error")
    val error: List<Error>? = null,//エラーでないことも
    val app: App?,
    val info: GoOutEditInfo?
)
