/*
 * Wraps a result with optional app and info, plus an error list that defaults to null.
 */
package jp.meltara.api

data class GoOutEditAttributeResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: GoOutEditAttributeInfo?
)
