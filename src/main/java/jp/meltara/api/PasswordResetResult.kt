package jp.meltara.api

/**
 * パスワードリセット
 *
 */
data class PasswordResetResult(
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: PasswordResetInfo?
)
