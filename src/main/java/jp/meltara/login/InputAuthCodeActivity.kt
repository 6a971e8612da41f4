/*
 * Hosts InputAuthCodeFragment, reading the auth type and identifiers from the launching intent and
 * passing them to the fragment's factory. The layout is set first so that R.id.container exists
 * before the fragment is added.
 */
package jp.meltara.login

import android.os.Build
import android.os.Bundle
import jp.meltara.R
import jp.meltara.databinding.ActivityInputAuthCodeBinding
import jp.meltara.miniapp.common.MiniAppBaseActivity

class InputAuthCodeActivity : MiniAppBaseActivity() {
    /**
     * View
     */
    private var mBinding: ActivityInputAuthCodeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityInputAuthCodeBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)

        // API 33 added a typed getSerializableExtra overload, so the read branches on SDK level.
        // On API 33 and above, an absent "targe_type" extra yields PROMOTION.
        val type: InputAuthCodeFragment.InputAuthCodeType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "targe_type",
                InputAuthCodeFragment.InputAuthCodeType::class.java
            ) ?: InputAuthCodeFragment.InputAuthCodeType.PROMOTION
        } else {
            // Below API 33, a missing or mismatched extra also falls back to PROMOTION.
            intent.getSerializableExtra("targe_type") as? InputAuthCodeFragment.InputAuthCodeType
                ?: InputAuthCodeFragment.InputAuthCodeType.PROMOTION
        }

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a duplicate. A missing
        // key_auth_id becomes an empty string, while the other extras pass through as possibly
        // null.
        if (savedInstanceState == null) addFragment(
            R.id.container,
            InputAuthCodeFragment.newInstance(
                type,
                intent.getStringExtra("key_auth_id") ?: "",
                intent.getStringExtra("stamprally_id"),
                intent.getStringExtra("item_id"),
                intent.getStringExtra("extra_address_f"),
                intent.getStringExtra("operation_type"),
                true,
            )
        )
    }
}
