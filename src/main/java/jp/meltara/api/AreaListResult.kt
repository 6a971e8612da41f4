/*
 * Shares AppIdResult's shape, but its info payload is AreaLInfo and error defaults to null.
 */
package jp.meltara.api

data class AreaListResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: AreaLInfo?
)
