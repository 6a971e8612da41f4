/*
 * Pairs an integer is_success value with a key_auth_id string; neither field is nullable.
 */
package jp.meltara.api

data class EditEmailTmpInfo(val is_success: Int, val key_auth_id: String)
