/*
 * Inflates a view binding for the screen's layout and makes it the content view, then, on first
 * creation only, places an EditShippingAddressFragment in the container view.
 */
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
        // The binding was assigned just above, so this non-null assertion cannot fail.
        setContentView(mBinding!!.root)

        // Runs only on first creation; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            addFragment(R.id.container, EditShippingAddressFragment())
        }
    }
}
