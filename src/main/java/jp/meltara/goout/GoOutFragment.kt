/*
 * Shows the outing lists as tabs in a ViewPager and owns one edit-mode flag shared by all tabs.
 * The mode button toggles the flag, updates its own label, and applies it to the visible tab. Page
 * changes push the same flag to the newly selected tab, so a tab always matches the current mode
 * when it is shown.
 */
package jp.meltara.goout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonViewPager
import jp.meltara.databinding.FragmentGoOutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GoOutFragment : BaseFragment() {
    private var _mBinding: FragmentGoOutBinding? = null
    private val mBinding get() = _mBinding!!
    private lateinit var mTabLayout : TabLayout
    internal lateinit var mViewPager: CommonViewPager
    /**
     * Tab fragments are reached through mAdapter.mFragments by pager position.
     */
    internal lateinit var mAdapter: GoOutListPagerAdapter
    internal var isEdit = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _mBinding = FragmentGoOutBinding.inflate(inflater)
        mTabLayout = mBinding.tabLayout
        mViewPager = mBinding.pager
        mAdapter = GoOutListPagerAdapter(requireContext(), childFragmentManager)
        mBinding.btnMode.text = getString(R.string.edit)
        mBinding.btnMode.setOnClickListener {
            (activity as? BaseActivity)?.let {
                // When checkGoOutConfirm returns true, the confirmation is shown, but the mode
                // still toggles whether or not it is shown.
                if (CommonUtility.checkGoOutConfirm(requireContext())) {
                    CommonUtility.showGoOutConfirm(it)
                }
            }
            isEdit = !isEdit
            // The label update and setEdit are posted to the main thread after isEdit has already
            // flipped, so they read the new value.
            GlobalScope.launch(Dispatchers.Main) {
                if (isEdit) {
                    mBinding.btnMode.text = getString(R.string.back)
                } else {
                    mBinding.btnMode.text = getString(R.string.edit)
                }

                // Only the current tab is told at once; other tabs get the flag when selected.
                mAdapter.mFragments[mViewPager.currentItem].setEdit(isEdit)
            }
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mBinding.btnMode.visibility = View.VISIBLE
                // Applies the shared flag to the newly selected tab, so edit mode carries across
                // tab switches.
                mAdapter.mFragments[position].setEdit(isEdit)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The adapter is attached only after the listener is registered, and the tabs are then
        // built from the adapter's page titles.
        mViewPager.adapter = mAdapter
        mTabLayout.setupWithViewPager(mViewPager)

        return mBinding.root
    }
}
