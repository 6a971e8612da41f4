package jp.meltara.base

/**
 * Finishes the fragment's host activity when run; does nothing if the fragment is detached.
 */
internal class FinishActivityOnPageFinishedAction(
    private val fragment: BaseWebViewFragment
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
