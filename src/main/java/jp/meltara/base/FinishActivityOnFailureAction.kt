package jp.meltara.base

/**
 * Finishes the fragment's host activity on failure; does nothing if the fragment is detached.
 */
internal class FinishActivityOnFailureAction(
    private val fragment: BaseWebViewFragment
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
