/*
 * User attributes for tracking; every field is nullable, so the server may omit any of them.
 */
package jp.meltara.api

data class TrackUserInfo(
    val CD_user_id:String?,
    val CD_user_login:String?,
    val CD_user_gender: String?,
    val CD_user_birthday: String?,
    val CD_user_marriage: String?,
    val CD_user_job: String?,
    val CD_user_children: String?,
    val CD_user_area: String?,
    val CD_user_category: String?
)
