/*
 * Pairs the card-limit flag with the list of card entries.
 */
package jp.meltara.api

data class CreditCardListInfo(
    var upper_limit_f: Int,        //カード上限枚数にヒットしたかどうか
    var list: List<CreditCardData>
)
