/*
 * Shows server validation errors on the review form: each error whose column is recognised shows
 * its message under the matching field. The recognised errors are then passed on to
 * showErrorMessage, whose completion runs the caller's callback.
 */
package jp.meltara.henai

import android.view.View

import jp.meltara.api.Error

internal fun PostReviewFragment.showErrors(errors: List<Error>, complete: () -> Unit) {
    // Only errors whose column matches a case are collected; errors with unknown columns are
    // neither shown inline nor passed on.
    val mErrorList = arrayListOf<Error>()
    for (e in errors) {
        when (e.error_column) {
            "nick_name" -> {
                mErrorList.add(e)
                mBinding.nicknameError.visibility = View.VISIBLE
                mBinding.nicknameError.text = e.error_msg
            }
            "visit_date" -> {
                mErrorList.add(e)
                mBinding.visitDateError.visibility = View.VISIBLE
                mBinding.visitDateError.text = e.error_msg
            }
            "image_data", "image_delete" -> {
                mErrorList.add(e)
                mBinding.photoError.visibility = View.VISIBLE
                mBinding.photoError.text = e.error_msg
            }
            "review_title" -> {
                mErrorList.add(e)
                mBinding.titleError.visibility = View.VISIBLE
                mBinding.titleError.text = e.error_msg
            }
            "update_date" -> {
                // update_date has no inline view, so it is only forwarded to showErrorMessage.
                mErrorList.add(e)
            }
            "first_name" -> {
                // first_name and last_name both write nameError; when both fail, the message that
                // comes later in the list is the one left visible.
                mErrorList.add(e)
                mBinding.nameError.visibility = View.VISIBLE
                mBinding.nameError.text = e.error_msg
            }
            "companion_cd" -> {
                mErrorList.add(e)
                mBinding.companionError.visibility = View.VISIBLE
                mBinding.companionError.text = e.error_msg
            }
            "review_text" -> {
                mErrorList.add(e)
                mBinding.reviewError.visibility = View.VISIBLE
                mBinding.reviewError.text = e.error_msg
            }
            "last_name" -> {
                mErrorList.add(e)
                mBinding.nameError.visibility = View.VISIBLE
                mBinding.nameError.text = e.error_msg
            }
            "evaluation_score" -> {
                mErrorList.add(e)
                mBinding.ratingError.visibility = View.VISIBLE
                mBinding.ratingError.text = e.error_msg
            }
        }
    }

    // complete runs only when showErrorMessage invokes its callback; error views already made
    // visible are not hidden here.
    showErrorMessage(mErrorList) {
        complete()
    }
}
