/*
 * Shows two tabbed pages of favorites, want and went, and keeps their lists and tab titles in
 * step. refresh fetches both lists from FavoriteModel for a target type, gives each list to its
 * page fragment and reloads it. onAddItem and onRemoveItem edit the cached lists in place and only
 * notify the pages. Each path rebuilds the titles from the hit counts and then reruns
 * setupWithViewPager so the tabs show them. The adapter, pager and tabs are lateinit, so the
 * listener methods depend on onCreateView having run first.
 */
package jp.meltara.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout

import jp.meltara.R
import jp.meltara.api.FavoriteData
import jp.meltara.api.FavoriteList
import jp.meltara.api.FavoriteModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonViewPager
import jp.meltara.common.FavoriteType
import jp.meltara.common.TargetType
import jp.meltara.databinding.FragmentFavoriteBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FavoriteListFragment : BaseFragment(), FavoriteListPagerNotificationListener {
    private var _mBinding: FragmentFavoriteBinding? = null

    private lateinit var mAdapter: FavoriteListPagerAdapter

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: CommonViewPager
    /**
     * Throws if read before onCreateView assigns _mBinding.
     */
    private val mBinding get() = _mBinding!!

    /**
     * Cached lists from the last successful refresh; they stay null until then, and add and remove
     * edit them in place.
     */
    private var mWantList: FavoriteList? = null
    private var mWentList: FavoriteList? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _mBinding = FragmentFavoriteBinding.inflate(inflater)

        mTabLayout = mBinding.tabLayout
        mViewPager = mBinding.pager

        mAdapter = FavoriteListPagerAdapter(requireContext(), childFragmentManager, this)
        mViewPager.adapter = mAdapter
        // The tabs take their titles from the adapter's getPageTitle at this point, which is why
        // later title changes need this call again.
        mTabLayout.setupWithViewPager(mViewPager)

        return mBinding.root
    }

    fun updateTabLayout() {
        // Posts the tab rebuild to the main thread, so it runs there whichever thread calls this.
        GlobalScope.launch(Dispatchers.Main) {
            mTabLayout.setupWithViewPager(mViewPager)
        }
    }

    override fun setEnabled(enable: Boolean) {
        mViewPager.setPagingEnabled(enable)
    }

    override fun refresh(targetType: TargetType) {
        showProgress()
        // Views are touched only inside runOnUiThread; if the fragment has no activity by the time
        // the result arrives, the result is dropped.
        FavoriteModel.instance.getFavoriteList(activity as BaseActivity, targetType.value){ result, error ->
            activity?.runOnUiThread {
                dismissProgress()
                if (error != null) {
                    showErrorMessage(error)
                    return@runOnUiThread
                }

                // A null error is taken to mean result is present.
                mWantList = result!!.info?.favorite_type_1
                mWentList = result.info?.favorite_type_2

                // Each title is the label followed by the count, so a hit_count of 3 gives
                // "label(3)".
                mAdapter.mTitles = arrayOf("${getText(R.string.title_want)!!}(${mWantList!!.hit_count})", "${getText(R.string.title_went)!!}(${mWentList!!.hit_count})")

                mAdapter.mFragments[0].mTargetList = mWantList
                mAdapter.mFragments[0].reload()

                mAdapter.mFragments[1].mTargetList = mWentList
                mAdapter.mFragments[1].reload()

                updateTabLayout()
            }
        }
    }

    override fun onAddItem(targetType: TargetType, favoriteType: FavoriteType, data: FavoriteData) {
        activity?.runOnUiThread {
            // Only the list that matches favoriteType grows; a list that is not loaded yet is not
            // created here.
            mWantList?.let { want ->
                if (favoriteType == FavoriteType.WANT) {
                    want.hit_count = want.hit_count + 1
                    want.list.add(data)
                }
            }
            mWentList?.let { went ->
                if (favoriteType == FavoriteType.WENT) {
                    went.hit_count = went.hit_count + 1
                    went.list.add(data)
                }
            }

            mAdapter.mTitles = arrayOf(
                "${getText(R.string.title_want)!!}(${mWantList!!.hit_count})",
                "${getText(R.string.title_went)!!}(${mWentList!!.hit_count})"
            )

            mAdapter.mFragments[0].mTargetList = mWantList
            // notifyDataSetChanged redraws the edited cache without fetching again, unlike reload
            // in refresh.
            mAdapter.mFragments[0].notifyDataSetChanged()

            mAdapter.mFragments[1].mTargetList = mWentList
            mAdapter.mFragments[1].notifyDataSetChanged()

            updateTabLayout()
        }
    }

    override fun onRemoveItem(targetType: TargetType, favoriteType: FavoriteType, cd: String) {
        activity?.runOnUiThread {
            if (favoriteType == FavoriteType.WANT) mWantList?.let { want ->
                if (want.hit_count <= 0 || want.list.none { it.cd == cd }) return@let
                want.hit_count = want.hit_count - 1
                // Matches are copied first so removal does not alter the list being filtered.
                // Every entry with this cd is removed; the count drops by one when the list held it.
                val removedList = want.list.filter { it.cd == cd }
                removedList.forEach {
                    want.list.remove(it)
                }
            }
            if (favoriteType == FavoriteType.WENT) mWentList?.let { went ->
                if (went.hit_count <= 0 || went.list.none { it.cd == cd }) return@let
                went.hit_count = went.hit_count - 1
                val removedList = went.list.filter { it.cd == cd }
                removedList.forEach {
                    went.list.remove(it)
                }
            }

            mAdapter.mFragments[0].mTargetList = mWantList
            mAdapter.mFragments[0].notifyDataSetChanged()

            mAdapter.mFragments[1].mTargetList = mWentList
            mAdapter.mFragments[1].notifyDataSetChanged()

            mAdapter.mTitles = arrayOf("${getText(R.string.title_want)!!}(${mWantList!!.hit_count})", "${getText(R.string.title_went)!!}(${mWentList!!.hit_count})")

            updateTabLayout()
        }
    }

    /**
     * Both pages mirror the switch, and checked loads SPOT targets while unchecked loads EVENT.
     */
    override fun onSwitchChange(isChecked: Boolean) {
        mAdapter.mFragments[0].mSwitch.isChecked = isChecked
        mAdapter.mFragments[1].mSwitch.isChecked = isChecked

        refresh(if (isChecked) TargetType.SPOT else TargetType.EVENT)
    }
}
