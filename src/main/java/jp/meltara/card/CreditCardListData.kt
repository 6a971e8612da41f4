/*
 * Pairs a row type with the optional card that row displays.
 */
package jp.meltara.card

import jp.meltara.api.CreditCardData

data class CreditCardListData(val type: CreditCardInfoType, var data : CreditCardData?)
