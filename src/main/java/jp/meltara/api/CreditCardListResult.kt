/*
 * Bundles result, optional error list, app and card list info; error defaults to null.
 */
package jp.meltara.api

data class CreditCardListResult(
    val result: Result,
    val error: List<Error>? = null,

    val app: App?,

    val info: CreditCardListInfo?

)
