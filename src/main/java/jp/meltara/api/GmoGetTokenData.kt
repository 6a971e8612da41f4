/*
 * Holds the token list; GmoModel accepts it only when it contains exactly one token.
 */
package jp.meltara.api

data class GmoGetTokenData (
    val token: List<String>
)
