/*
 * Pairs a required Result with an error list that defaults to null, optional App data and an
 * optional NewsInfo.
 */
package jp.meltara.api

data class NewsListResult (
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: NewsInfo?
)
