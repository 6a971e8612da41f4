/*
 * Pairs a required Result with an error list that defaults to null, optional App data and optional
 * NewsDetailInfo.
 */
package jp.meltara.api

data class NewsDetailResult (
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: NewsDetailInfo? //nullable
)
