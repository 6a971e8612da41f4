/*
 * Hosts the login flow by setting a layout with a container and adding LoginFragment to it only on
 * a fresh start, because after recreation the fragment manager restores the existing fragment.
 */
package jp.meltara.login

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityLoginBinding

class LoginActivity : BaseActivity() {

    private var mBinding: ActivityLoginBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        if (savedInstanceState == null) addFragment(R.id.container, LoginFragment())
    }
}
