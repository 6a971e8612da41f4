/*
 * Shows the user's browsing history as three tabs: a TabLayout is linked to a pager, and the
 * pager's adapter holds one list fragment per target type. The delete button acts only on the
 * visible tab, and only when that tab's fragment has entries in mTargetList. A tap maps the page
 * index to a TargetType and asks for confirmation. It then calls HistoryModel to delete that
 * type's history and, on success, refreshes the same fragment. onViewCreated turns on the up arrow
 * in the host's action bar when the host is a BaseActivity.
 */
package jp.meltara.mypage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import jp.meltara.R
import jp.meltara.api.HistoryModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonViewPager
import jp.meltara.common.TargetType
import jp.meltara.databinding.FragmentHistoryBinding

class HistoryListFragment : BaseFragment() {
    lateinit var mAdapter: HistoryListPagerAdapter
    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: CommonViewPager

    // nullable変数定義
    private var _mBinding: FragmentHistoryBinding? = null
    // non-null変数定義
    private val mBinding get() = _mBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _mBinding = FragmentHistoryBinding.inflate(inflater)
        mTabLayout = mBinding.tabLayout
        mViewPager = mBinding.pager
        mAdapter = HistoryListPagerAdapter(requireContext(),childFragmentManager)
        mViewPager.adapter = mAdapter
        mTabLayout.setupWithViewPager(mViewPager)
        mBinding.btnDelete.setOnClickListener {
            val currentIndex = mViewPager.currentItem
            // mFragments holds the instances the adapter actually attached (see instantiateItem),
            // so this count reflects what the tab shows; with zero entries the tap does nothing.
            val count = mAdapter.mFragments[currentIndex].mTargetList.size
            if (count > 0) {
                // This mapping must match the adapter's fragment order: 0 is EVENT, 1 is SPOT, and
                // any other index falls to ARTICLE.
                val targetType = if (currentIndex == 0)  {
                    TargetType.EVENT
                } else if (currentIndex == 1) {
                    TargetType.SPOT
                } else {
                    TargetType.ARTICLE
                }
                val title = mAdapter.getPageTitle(currentIndex)
                showConfirm(getString(R.string.history_confirm_delete, title), getString(R.string.yes), getString(R.string.cancel)) { flag ->
                    if (flag) {
                        showProgress()
                        // The callback dismisses the progress indicator before branching, so it
                        // closes on both error and success paths.
                        HistoryModel.instance.deleteHistoyList(requireContext(), targetType.value) { result, errorList ->
                            dismissProgress()
                            if (errorList != null) {
                                showErrorMessage(errorList)
                            }else {
                                val successFlag = result?.info?.is_success
                                // A null result or info makes successFlag null, which falls to the
                                // generic error message just like any value other than 1.
                                if (successFlag == 1) { // 1:成功
                                    showToast(getString(R.string.history_success_delete))
                                    // currentIndex is captured when the button is tapped, so the
                                    // tab that was confirmed is refreshed even if the user swiped
                                    // to another tab while the request ran.
                                    mAdapter.mFragments[currentIndex].refresh()
                                } else {
                                    showMessage(getString(R.string.other_error))
                                }
                            }

                        }
                    }
                }
            }

        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // スタックの設定
        (activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

}
