/*
 * Immutable member login details; only member_id is always non-null.
 */
package jp.meltara.api

data class LoginInfo (
    val member_id : Int,
    val nick_name : String?,
    val lets_id : String?,
    val image_url : String?
)
