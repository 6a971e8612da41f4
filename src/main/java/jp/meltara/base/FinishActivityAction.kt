package jp.meltara.base

/**
 * Finishes the fragment's host activity; does nothing if the fragment is detached.
 */
internal class FinishActivityAction(
    private val fragment: BaseWebViewFragment
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
