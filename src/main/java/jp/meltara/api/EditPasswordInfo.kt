/*
 * Carries an integer is_success value together with a non-null success_msg string.
 */
package jp.meltara.api

data class EditPasswordInfo(val is_success: Int,val success_msg: String)
