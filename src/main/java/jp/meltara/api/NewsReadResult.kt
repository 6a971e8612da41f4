/*
 * Body of the news read response; NewsModel.read checks result.status_cd.
 */
package jp.meltara.api

data class NewsReadResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: NewsReadInfo?
)
