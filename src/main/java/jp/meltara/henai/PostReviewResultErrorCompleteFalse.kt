/*
 * Adapts a no-argument callback into a false completion call.
 */
package jp.meltara.henai

class PostReviewResultErrorCompleteFalse(private val complete: (success: Boolean) -> Unit): () -> Unit {
    override fun invoke() {
        complete.invoke(false)
    }
}
