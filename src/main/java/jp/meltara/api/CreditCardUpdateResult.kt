/*
 * Shared response shape for the update, edit and delete card calls.
 */
package jp.meltara.api

data class CreditCardUpdateResult(
    val result: Result,
    val error:List<Error>?=null,
    val app:App?,
    val info: CreditCardUpdateInfo?
)
