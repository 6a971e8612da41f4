/*
 * Callback that clears the profile icon: it marks the form changed and the icon deleted, drops the
 * held bitmap, shows the default image and enables save.
 */
package jp.meltara.mypage

import jp.meltara.R

internal class DeleteIconAction(private val owner: EditProfileFragment) : () -> Unit {
    override fun invoke() {
        owner.isChange = true
        owner.isDeleteIcon = true
        owner.mIconBitmap = null
        owner.mBinding.icon.setImageResource(R.drawable.ic_icon_default)
        owner.mBinding.save.isEnabled = true
        owner.mBinding.save.setTextColor(owner.requireContext().getColor(R.color.mainMypageColor))
    }
}
