/*
 * Same shape as TmpPromotionInfo: Int success flag and non-null key_auth_id.
 */
package jp.meltara.api

data class TmpRegisterInfo (
        val is_success  : Int,
        val key_auth_id  : String

)
