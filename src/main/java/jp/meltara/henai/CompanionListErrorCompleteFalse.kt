/*
 * Zero-argument callback that always passes false to the wrapped completion.
 */
package jp.meltara.henai

class CompanionListErrorCompleteFalse(private val complete: (success: Boolean) -> Unit): () -> Unit {
    override fun invoke() {
        complete.invoke(false)
    }
}
