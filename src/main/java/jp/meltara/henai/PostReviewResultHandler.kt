/*
 * Interprets the post reply on the UI thread: is_success of 1 completes with true, while anything
 * else hides progress and shows the errors or a generic message, passing a callback that completes
 * with false.
 */
package jp.meltara.henai

import jp.meltara.R
import jp.meltara.api.Error
import jp.meltara.api.PostReviewResult

class PostReviewResultHandler(private val reviewFragment: PostReviewFragment, private val complete: (success: Boolean) -> Unit): (PostReviewResult?, List<Error>?) -> Unit {
    override fun invoke(result: PostReviewResult?, errorList: List<Error>?) {
        // Nothing runs if the fragment has no activity, so complete is then never called.
        reviewFragment.activity?.runOnUiThread {
            if (result?.info != null) {
                val isSuccess = result.info?.is_success
                if (isSuccess != null && isSuccess == 1) {
                    complete.invoke(true)
                    return@runOnUiThread
                }
            }
            reviewFragment.dismissProgress()
            if (errorList?.isNotEmpty() == true) {
                reviewFragment.showError(errorList, PostReviewResultErrorCompleteFalse(complete))
            } else {
                reviewFragment.showMessage(reviewFragment.requireActivity().getString(R.string.other_error), PostReviewResultMessageCompleteFalse(complete))
            }
        }
    }
}
