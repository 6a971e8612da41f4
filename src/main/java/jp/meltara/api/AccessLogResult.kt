/*
 * Parsed access log response with its status, optional errors, app state and info.
 */
package jp.meltara.api

data class AccessLogResult (
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: AccessLogInfo?
)
