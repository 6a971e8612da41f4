/*
 * Quit response envelope; its error list is non-null with no default.
 */
package jp.meltara.api

data class QuitResult(
    val result: Result,
    val error: List<Error>,
    val app: App?,
    val info: QuitInfo?
)
