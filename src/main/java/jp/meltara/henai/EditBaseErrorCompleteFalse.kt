/*
 * Reports failure by calling the held completion with false, nothing else.
 */
package jp.meltara.henai

class EditBaseErrorCompleteFalse(private val complete: (success: Boolean) -> Unit): () -> Unit {
    override fun invoke() {
        complete.invoke(false)
    }
}
