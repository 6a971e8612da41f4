/*
 * Response body of the outing list call: status, errors, app data and list info.
 */
package jp.meltara.api

data class GoOutistResult(
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: GoOutInfo?
)
