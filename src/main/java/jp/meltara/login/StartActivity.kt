/*
 * Shows the start screen by inflating its layout and adding a StartFragment to R.id.container,
 * skipping the add when state is restored so recreation adds no second copy.
 */
package jp.meltara.login

import android.os.Bundle

import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityStartBinding

class StartActivity : BaseActivity() {

    private lateinit var mBinding: ActivityStartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityStartBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        if (savedInstanceState == null) addFragment(R.id.container, StartFragment())
    }
}
