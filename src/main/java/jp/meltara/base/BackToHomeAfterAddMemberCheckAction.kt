/*
 * Sends the user back to the home screen through the fragment's backToHome, passing null.
 */
package jp.meltara.base

internal class BackToHomeAfterAddMemberCheckAction(
    private val fragment: BaseWebViewFragment
) : () -> Unit {
    override fun invoke() {
        fragment.backToHome(null)
    }
}
