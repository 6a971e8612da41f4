/*
 * Bundles a result, optional errors defaulting to null, app data and read info.
 */
package jp.meltara.api

data class NotificationReadResult (
    val result:Result,
    val error:List<Error>? = null,
    val app:App?,
    val info:NotificationReadInfo?
)
