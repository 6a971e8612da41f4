/*
 * Hides progress each time, then finishes the attached activity when success is false.
 */
package jp.meltara.henai

class OnCreateViewDismissHandler2(private val reviewFragment: PostReviewFragment): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        reviewFragment.dismissProgress()
        if (!success) {
            reviewFragment.activity?.finish()
        }
    }
}
