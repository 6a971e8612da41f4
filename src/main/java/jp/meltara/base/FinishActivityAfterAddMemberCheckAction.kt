package jp.meltara.base

/**
 * Finishes the fragment's host activity after the add-member check; does nothing if detached.
 */
internal class FinishActivityAfterAddMemberCheckAction(
    private val fragment: BaseWebViewFragment
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
