/*
 * Builds a tabbed pager of campaign pages. onCreateView inflates the layout, attaches a
 * CampaignListPagerAdapter and links the tab strip to the pager. onViewCreated then shows the up
 * arrow and jumps to the starting page. The starting index is taken from whichever of
 * CampaignListActivity or CampaignListLinkActivity hosts the fragment.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout

import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonViewPager
import jp.meltara.databinding.FragmentCampaignBinding

class CampaignListFragment : BaseFragment() {

    private var _mBinding: FragmentCampaignBinding? = null
    /**
     * Usable only while _mBinding is set; reading it while the field is null throws.
     */
    private val mBinding get() = _mBinding!!
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: CommonViewPager

    private lateinit var mAdapter: CampaignListPagerAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _mBinding = FragmentCampaignBinding.inflate(inflater)

        mTabLayout = mBinding.tabLayout
        mViewPager = mBinding.pager
        // The child fragment manager makes the page fragments belong to this fragment, not to the
        // activity.
        mAdapter = CampaignListPagerAdapter(requireContext(), childFragmentManager)
        mViewPager.adapter = mAdapter
        // The tab labels come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Under any other activity both casts give null, so the pager stays on its first page.
        val selectedIndex = if (activity is CampaignListActivity) {
            (activity as? CampaignListActivity)?.mSelectedIndex
        } else {
            (activity as? CampaignListLinkActivity)?.mSelectedIndex
        }

        if (null != selectedIndex) {
            // Passing false switches pages without animation; the default index 1 selects the
            // second of the three pages.
            mViewPager.setCurrentItem(selectedIndex, false)
        }
    }
}
