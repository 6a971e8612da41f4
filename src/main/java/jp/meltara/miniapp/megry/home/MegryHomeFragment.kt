/*
 * Shows three web view pages in a swipeable pager with tabs, plus a close button that finishes the
 * activity. The selected page is kept in mCurrentPosition and copied to
 * MegryHomeActivity.homePageIndex, a static field that other screens set to choose the page.
 * onCreateView and onResume both move the pager to that stored index when it differs from the
 * current one. Each page change and each resume logs a screen view named after the current page.
 */
package jp.meltara.miniapp.megry.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonViewPager
import jp.meltara.databinding.MegryFragmentHomeBinding
import jp.meltara.miniapp.common.MiniAppBaseFragment

class MegryHomeFragment : MiniAppBaseFragment() {

    private var _mBinding: MegryFragmentHomeBinding? = null
    private val mBinding: MegryFragmentHomeBinding
        get() = _mBinding!!

    private lateinit var mViewPager: CommonViewPager
    private lateinit var mTabLayout: TabLayout
    lateinit var mInflater: LayoutInflater
    private lateinit var mAdapter: MegryHomePagerAdapter
    /**
     * Starts at 0 to match the pager's first page and is changed only by the page-change listener.
     */
    private var mCurrentPosition = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _mBinding = MegryFragmentHomeBinding.inflate(inflater)
        mInflater = LayoutInflater.from(context)

        mTabLayout = mBinding.tabLayout
        mViewPager = mBinding.pager
        mAdapter = MegryHomePagerAdapter(requireContext(), childFragmentManager)

        mViewPager.adapter = mAdapter
        mTabLayout.setupWithViewPager(mViewPager)

        // The listener is added before setCurrentIndex, so a jump to the stored page also updates
        // the position and the static index and logs the screen.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                mCurrentPosition = i
                MegryHomeActivity.homePageIndex = i
                screenLog()
            }
        })

        // A negative index means no page was requested; for example, index 2 with position 0
        // switches to the third tab.
        if (MegryHomeActivity.homePageIndex >= 0 && mCurrentPosition != MegryHomeActivity.homePageIndex)
        {
            setCurrentIndex(MegryHomeActivity.homePageIndex)
        }

        mBinding.close.setOnClickListener{
            activity?.finish()
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        screenLog()
        (activity as? MegryHomeActivity)?.setBottomNavigationVisible(false)
        if (MegryHomeActivity.homePageIndex >= 0 && mCurrentPosition != MegryHomeActivity.homePageIndex)
        {
            setCurrentIndex(MegryHomeActivity.homePageIndex)
        }
    }

    fun screenLog() {
        // Positions outside 0 to 2 log nothing.
        when (mCurrentPosition) {
            0 -> (activity as? BaseActivity)?.logScreenView("megry_public")
            1 -> (activity as? BaseActivity)?.logScreenView("megry_participate")
            2 -> (activity as? BaseActivity)?.logScreenView("megry_history")
        }
    }

    fun setCurrentIndex(index: Int) {
        mViewPager.currentItem = index
    }

    /**
     * Falls back to the adapter's own instance only when no attached fragment has the pager's tag
     * for the current item.
     */
    fun getCurrentFragment(): Fragment {
        // The page the pager shows; once this view is made again, the adapter's array holds new
        // instances the pager never attached.
        return childFragmentManager.findFragmentByTag("android:switcher:${mViewPager.id}:${mViewPager.currentItem}")
            ?: mAdapter.getItem(mViewPager.currentItem)
    }

}
