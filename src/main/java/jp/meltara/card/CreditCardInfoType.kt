package jp.meltara.card

/**
 * Row kinds of the card list; the adapter gives each its own layout.
 */
enum class CreditCardInfoType {
    /** ヘッダ  */
    HEADER,

    /** データ  */
    DATA,

    /** 追加ボタン  */
    ADD,

    /** 下線  */
    CLEAR
}
