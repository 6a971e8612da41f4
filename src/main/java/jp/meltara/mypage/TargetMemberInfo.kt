package jp.meltara.mypage

/**
 * 対象会員情報
 */
data class TargetMemberInfo(

    /**
     * レッツID
     */
    var lets_id: String?,

    /**
     * ニックネーム
     */
    var nick_name: String?,

    /**
     * 苗字
     */
    var last_name: String?,

    /**
     * 名前
     */
    var first_name: String?,

    /**
     * 苗字（フリガナ）
     */
    var last_name_kana: String?,

    /**
     * 名前（フリガナ）
     */
    var first_name_kana: String?,

    /**
     * 性別区分
     */
    var gender_type: Int?,

    /**
     * 職業区分
     */
    var job_type: Int?,

    /**
     * 婚姻状態区分
     */
    var marriage_type: Int?,

    /**
     * 子供区分
     */
    var child_type: Int?,

    /**
     * ペット区分
     */
    var pet_type: Int?,

    /**
     * 車区分
     */
    var car_type: Int?,

    /**
     * レビュー名区分
     */
    var review_name_type: Int?

)
