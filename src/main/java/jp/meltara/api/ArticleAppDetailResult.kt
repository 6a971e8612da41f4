/*
 * Wraps ArticleAppDetailInfo with a Result, an App and an error list defaulting to null.
 */
package jp.meltara.api

data class ArticleAppDetailResult (val result: Result, val error: List<Error>? = null, val app: App?, val info: ArticleAppDetailInfo?)
