/*
 * Remake response info: an integer success flag and a key_auth_id string.
 */
package jp.meltara.api

data class RemakeInfo (
    val is_success: Int,
    val key_auth_id: String
)
