/*
 * Pairs optional user and event tracking data carried inside a track info response.
 */
package jp.meltara.api

data class TrackInfo(
    val CD_user: TrackUserInfo?,
    val CD_event: TrackEventInfo?
)
