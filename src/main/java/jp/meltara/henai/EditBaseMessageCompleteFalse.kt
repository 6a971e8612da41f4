/*
 * Turns a no-argument dismissal into a false completion call.
 */
package jp.meltara.henai

class EditBaseMessageCompleteFalse(private val complete: (success: Boolean) -> Unit): () -> Unit {
    override fun invoke() {
        complete.invoke(false)
    }
}
