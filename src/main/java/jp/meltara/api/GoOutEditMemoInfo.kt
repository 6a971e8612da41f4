/*
 * Memo-edit payload: an integer is_success flag plus the memo text.
 */
package jp.meltara.api

data class GoOutEditMemoInfo(
    val is_success: Int,
    val memo: String
)
