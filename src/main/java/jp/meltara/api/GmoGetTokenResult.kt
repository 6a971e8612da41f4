/*
 * Token response body; GmoModel treats a single resultCode of "000" as success.
 */
package jp.meltara.api

data class GmoGetTokenResult (
    val resultCode: List<String>,
    val tokenObject: GmoGetTokenData
)
