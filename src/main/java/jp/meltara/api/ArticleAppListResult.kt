/*
 * Response for the article list request: status result, optional errors, app data and list info.
 */
package jp.meltara.api

data class ArticleAppListResult(val result: Result, val error: List<Error>? = null, val app: App?,
                           val info: ArticleAppListInfo?) {}
