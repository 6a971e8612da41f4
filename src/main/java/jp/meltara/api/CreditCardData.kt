package jp.meltara.api

/**
 * Every field may be null; only main_f is var, so the default-card flag can change in place.
 */
data class CreditCardData(
    val card_seq: String?,      // カードリスト番号
    var main_f: Int?,           // 支払い時のデフォルトカードフラグ
    val card_nick_name: String?,    // カード登録用タイトル
    val card_no: String?,      // カード番号
    val expire: String?,       // 有効期限
    val holder_name: String?,  //カード名義人
    val brand: String?,        // ブランド名
)
