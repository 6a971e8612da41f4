/*
 * Shows the profile editing screen by setting its bound layout as the content; the activity holds
 * no other state or logic.
 */
package jp.meltara.mypage

import android.os.Bundle

import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityEditProfileBinding

class EditProfileActivity : BaseActivity() {
    private lateinit var mBinding: ActivityEditProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityEditProfileBinding.inflate(layoutInflater)
        val view = mBinding.root
        setContentView(view)
    }
}
