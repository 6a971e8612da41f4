/*
 * Shows the campaign list screen and keeps the starting page index from the launching intent,
 * which the hosted CampaignListFragment reads.
 */
package jp.meltara.mypage

import android.os.Bundle

import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityCampaignListBinding

class CampaignListActivity : BaseActivity() {
    private lateinit var mBinding: ActivityCampaignListBinding
    var mSelectedIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a "selected_index" extra the value is 1, so the second page is selected.
        mSelectedIndex = intent.getIntExtra("selected_index", 1)

        mBinding = ActivityCampaignListBinding.inflate(layoutInflater)
        val view = mBinding.root
        setContentView(view)
    }
}
