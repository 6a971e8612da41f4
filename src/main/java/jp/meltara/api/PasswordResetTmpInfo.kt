/*
 * Carries an integer is_success value and a non-null key_auth_id string.
 */
package jp.meltara.api

data class PasswordResetTmpInfo(
        val is_success: Int,
        val key_auth_id: String
)
