/*
 * Hosts InputChangePasswordFragment in R.id.container.
 */
package jp.meltara.mypage

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityInputChangePasswordBinding

class InputChangePasswordActivity : BaseActivity() {
  private var mBinding: ActivityInputChangePasswordBinding? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding = ActivityInputChangePasswordBinding.inflate(layoutInflater)
    setContentView(mBinding!!.root)
    // Added only on first creation. After recreation the fragment manager restores the existing
    // fragment, and adding again would stack a second copy.
    if (savedInstanceState == null) addFragment(R.id.container, InputChangePasswordFragment())
  }
}
