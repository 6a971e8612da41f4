/*
 * Response info pairing an integer success flag with a string member ID.
 */
package jp.meltara.api

data class PasswordResetInfo(
    val is_success:Int,     // パスワードリセットの処理が完了したかどうか
    val member_id:String    // リセット処理を行ったユーザーのメンバーID
)
