/*
 * Handles the posting outcome: progress is hidden first, then success shows a message whose
 * callback finishes the activity, while failure only hides progress again.
 */
package jp.meltara.henai

import jp.meltara.R

class OnPostResultHandler(private val reviewFragment: PostReviewFragment): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        reviewFragment.dismissProgress()
        if (success) {
            // OKならもどる
            if (reviewFragment.mLetsReviewId > 0) {
                reviewFragment.showMessage(reviewFragment.requireActivity().getString(R.string.review_edit_success), OnPostEditFinishAction(reviewFragment))
            } else {
                reviewFragment.showMessage(reviewFragment.requireActivity().getString(R.string.review_post_success), OnPostSuccessFinishAction(reviewFragment))
            }
        } else {
            reviewFragment.dismissProgress()
        }
    }
}
