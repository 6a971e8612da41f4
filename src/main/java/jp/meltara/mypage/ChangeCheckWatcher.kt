/*
 * Text watcher that re-checks the owner fragment's save button after each edit. When
 * owner.checkChange() is true, the button is enabled in the main color; otherwise it is disabled
 * in the disabled color.
 */
package jp.meltara.mypage

import android.text.Editable
import android.text.TextWatcher

import jp.meltara.R

internal class ChangeCheckWatcher (private val owner: EditProfileFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // While the owner's isIgnoreChange flag is set, edits leave the button exactly as it was.
        if (!owner.isIgnoreChange) {
            if (owner.checkChange()) {
                owner.mBinding.save.isEnabled = true
                owner.mBinding.save.setTextColor(owner.requireContext().getColor(R.color.mainMypageColor))
            } else {
                owner.mBinding.save.isEnabled = false
                owner.mBinding.save.setTextColor(owner.requireContext().getColor(R.color.disableColor))
            }
        }
    }
}
