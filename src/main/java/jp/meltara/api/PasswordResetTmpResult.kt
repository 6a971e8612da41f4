package jp.meltara.api

/**
 * パスワードリセット一時レコード生成
 *
 */
data class PasswordResetTmpResult(
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: PasswordResetTmpInfo?
)
