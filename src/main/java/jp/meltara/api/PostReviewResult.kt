/*
 * Wraps a Result, an Error list defaulting to null, an App and PostReviewInfo.
 */
package jp.meltara.api

data class PostReviewResult(
        val result: Result,
        val error: List<Error>? = null,
        val app: App?,
        val info: PostReviewInfo?
)
