/*
 * Hosts the registration flow in one container. On first creation it adds MemberRegistFragment for
 * guests and RegistFragment otherwise, passing RegistFragment the "title" intent extra.
 */
package jp.meltara.login

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.databinding.ActivityRegistBinding

class RegistActivity : BaseActivity() {

    private var mBinding: ActivityRegistBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityRegistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mBinding = binding

        // After recreation the fragment manager has already restored the fragment, so only the
        // title is re-applied. mTitle is a plain field that is not kept in saved state. For a
        // restored MemberRegistFragment the cast yields null and nothing is set.
        if (savedInstanceState != null) {
            (supportFragmentManager.findFragmentById(R.id.container) as? RegistFragment)?.mTitle = intent.getStringExtra("title")
            return
        }

        if (CommonUtility.isGuest()) {
            addFragment(R.id.container, MemberRegistFragment())
        } else {
            val fragment = RegistFragment()
            fragment.mTitle = intent.getStringExtra("title")
            addFragment(R.id.container, fragment)
        }
    }
}
