/*
 * Hosts SelectAreaFragment in the container. It adds the fragment only on first creation, because
 * after recreation the fragment manager restores it and adding again would stack a duplicate.
 */
package jp.meltara.login

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivitySelectAreaBinding

class SelectAreaActivity : BaseActivity() {

    private var mBinding: ActivitySelectAreaBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySelectAreaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mBinding = binding

        if (savedInstanceState == null) addFragment(R.id.container, SelectAreaFragment())
    }
}
