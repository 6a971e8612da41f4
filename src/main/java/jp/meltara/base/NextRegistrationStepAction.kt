package jp.meltara.base

import jp.meltara.login.MemberRegistCompleteActivity

/**
 * Advances the registration flow by calling next(), but only when the host activity is a
 * MemberRegistCompleteActivity.
 */
internal class NextRegistrationStepAction(
    private val fragment: BaseWebViewFragment
) : () -> Unit {
    override fun invoke() {
        (fragment.activity as? MemberRegistCompleteActivity)?.next()
    }
}
