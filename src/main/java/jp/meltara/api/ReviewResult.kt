/*
 * Response of the review fetch; error defaults to null when absent.
 */
package jp.meltara.api

data class ReviewResult(
    val result: Result,
    val error: List<Error>? = null,
    val app: App?,
    val info: ReviewInfo?
)
