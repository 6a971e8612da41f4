/*
 * Handles the reply to a save request. The progress indicator is dismissed first on every path. On
 * is_success == 1, it resets the owner's change state, disables save, reloads member details and
 * shows a toast. Otherwise it shows the returned errors or a generic message.
 */
package jp.meltara.mypage

import jp.meltara.R
import jp.meltara.api.EditCategoryResult
import jp.meltara.api.Error

internal class EditAreaResultHandler(private val owner: EditProfileFragment) :
    (EditCategoryResult?, List<Error>?) -> Unit {
    override fun invoke(data: EditCategoryResult?, error: List<Error>?) {
        owner.dismissProgress()
        if (data?.info?.is_success == 1) {
            // The success work runs through runOnUiThread and only while an activity is attached;
            // if detached, the success result is dropped.
            if (owner.activity != null) {
                owner.activity?.runOnUiThread {
                    owner.isInit = false
                    owner.isChange = false
                    owner.mBinding.save.isEnabled = false
                    owner.mBinding.save.setTextColor(owner.requireContext().getColor(R.color.disableColor))

                    owner.callMemberDetail()
                    val message = owner.requireActivity().getString(R.string.mypage_save)
                    owner.showToast(message)
                }
            }
        } else if (!error.isNullOrEmpty()) {
            owner.showErrorMessage(error)
        } else {
            owner.activity?.let { owner.showMessage(it.getString(R.string.other_error)) }
        }
    }
}
