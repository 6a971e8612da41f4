/*
 * Hosts InputEmailFragment and hands it the "email" intent extra, which falls back to an empty
 * string when the extra is absent.
 */
package jp.meltara.mypage

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityInputEmailBinding

class InputEmailActivity: BaseActivity() {
  private var mBinding: ActivityInputEmailBinding? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding = ActivityInputEmailBinding.inflate(layoutInflater)
    setContentView(mBinding!!.root)

    val email: String = intent.getStringExtra("email") ?: ""
    if (savedInstanceState == null) {
      // On recreation the fragment manager restores the fragment itself, so the existing instance
      // is found by container id and given the email again.
      addFragment(R.id.container, InputEmailFragment().also { it.email = email })
    } else {
      (supportFragmentManager.findFragmentById(R.id.container) as? InputEmailFragment)?.email = email
    }
  }
}
