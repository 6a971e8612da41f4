/*
 * Wraps a Result, a non-null list of Error entries and an optional App.
 */
package jp.meltara.api

data class GetResult (
    val result: Result,
    val error: List<Error>,
    val app: App?
)
