/*
 * Has the same shape as EditEmailTmpInfo: an integer is_success value plus a non-null key_auth_id
 * string.
 */
package jp.meltara.api

data class EditPasswordTmpInfo(val is_success: Int,val key_auth_id: String)
