/*
 * Holds a Result, an error list defaulting to null, an App and an AppIdInfo payload.
 */
package jp.meltara.api

data class AppIdResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: AppIdInfo?
)
