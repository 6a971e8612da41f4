package jp.meltara.mypage

import android.os.Bundle
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityEditShippingAddressBinding

class EditShippingAddressActivity : BaseActivity() {

    private var mBinding: ActivityEditShippingAddressBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityEditShippingAddressBinding.inflate(layoutInflater)
        // Set before the fragment is added, so the container view can be found.
        setContentView(mBinding!!.root)

        // Runs on every onCreate, including recreation; savedInstanceState is not checked.
        addFragment(R.id.container, EditShippingAddressFragment())
    }
}
