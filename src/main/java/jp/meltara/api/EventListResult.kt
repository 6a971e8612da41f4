/*
 * Top-level list response: a status, optional errors, app data and the event list.
 */
package jp.meltara.api

data class EventListResult (
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: EventList?
    )
