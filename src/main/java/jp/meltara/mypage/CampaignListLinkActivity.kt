/*
 * Hosts the same campaign list as CampaignListActivity with its own layout, keeping the launching
 * intent's page index for CampaignListFragment to read.
 */
package jp.meltara.mypage

import android.os.Bundle

import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityCampaignListLinkBinding

class CampaignListLinkActivity : BaseActivity() {
    private lateinit var mBinding: ActivityCampaignListLinkBinding
    var mSelectedIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent the value falls back to 1, the second page.
        mSelectedIndex = intent.getIntExtra("selected_index", 1)

        mBinding = ActivityCampaignListLinkBinding.inflate(layoutInflater)
        val view = mBinding.root
        setContentView(view)
    }

}
