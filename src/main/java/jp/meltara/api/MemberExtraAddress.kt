package jp.meltara.api

// 追加住所
data class MemberExtraAddress(
        var last_name: String?              //会員姓
        , var first_name: String?     //会員名
        , var last_name_kana: String? // 会員姓（カナ）
        , var first_name_kana: String?    //会員名（カナ）
        , var tel: String?      //電話番号
        , var zip_cd: String?        //郵便番号
        , var pref_cd: String?           //都道府県コード
        , var address_city: String?     //市区町村
        , var address_town: String? //町域
        , var address_build: String?    //建物名
)
