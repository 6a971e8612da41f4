/*
 * Plain record of one member's contact, name, address and numeric attribute codes, plus nested
 * category, area and extra-address lists; every field is nullable, so readers must handle absent
 * values.
 */
package jp.meltara.api

/**
 * Only review_name_type and first_review_f are var and can change after construction; the other
 * fields need copy().
 */
data class MemberDetailInfo(
    val email: String?,
    val lets_id: String?,
    val nick_name: String?,
    val image_url: String?,
    val last_name: String?,
    val first_name: String?,
    val last_name_kana: String?,
    val first_name_kana: String?,
    val gender_type: String?,
    val birthdate: String?,
    val tel: String?,
    val zip_cd: String?,
    val pref_cd: String?,
    val address_city: String?,
    val address_town: String?,
    val address_build: String?,
    val job_type: Int?,
    val marriage_type: Int?,
    val child_type: Int?,
    val pet_type: Int?,
    val car_type: Int?,
    var review_name_type: Int?,
    var first_review_f: Int?,
    val mail_f: Int?,
    val create_date: String?,
    val update_date: String?,
    val category: List<MemberCategory>?,
    val area: List<MemberArea>?,
    val extra_address: List<MemberExtraAddress>?
) {
}
