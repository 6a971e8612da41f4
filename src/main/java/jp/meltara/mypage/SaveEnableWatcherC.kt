/*
 * Unless isIgnoreChange is set, every edit enables the owner's save button in the main color. It
 * never compares against the old value and never disables the button.
 */
package jp.meltara.mypage

import android.text.Editable
import android.text.TextWatcher

import jp.meltara.R

internal class SaveEnableWatcherC(private val owner: EditProfileFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (!owner.isIgnoreChange) {
            owner.mBinding.save.isEnabled = true
            owner.mBinding.save.setTextColor(owner.requireContext().getColor(R.color.mainMypageColor))
        }
    }
}
