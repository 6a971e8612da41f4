/*
 * Maps an edit result to the completion: only is_success equal to 1 yields true, while anything
 * else hides progress and shows a dialog, handing it a callback that completes with false.
 */
package jp.meltara.henai

import jp.meltara.R
import jp.meltara.api.EditBaseResult
import jp.meltara.api.Error

class EditBaseResultHandler(private val complete: (success: Boolean) -> Unit, private val reviewFragment: PostReviewFragment): (EditBaseResult?, List<Error>?) -> Unit {
    override fun invoke(result: EditBaseResult?, errorList: List<Error>?) {
        if (result?.info != null && result.info?.is_success == 1) {
            complete.invoke(true)
        } else {
            reviewFragment.dismissProgress()
            // Null or empty error lists fall back to the generic message.
            if (errorList?.isNotEmpty() == true) {
                reviewFragment.showError(errorList, EditBaseErrorCompleteFalse(complete))
            } else {
                reviewFragment.showMessage(reviewFragment.requireActivity().getString(R.string.other_error), EditBaseMessageCompleteFalse(complete))
            }
        }
    }
}
