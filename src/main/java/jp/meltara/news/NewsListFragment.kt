/*
 * Hosts a two-page tab pager of NewsTargetListFragment pages. The pages call back into reloadNews
 * as their NewsListener. One fetch returns both lists, and each list goes to the page whose target
 * type matches it. On the first successful load, the fragment may switch to the second page.
 */
package jp.meltara.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import jp.meltara.R
import jp.meltara.api.NewsModel
import jp.meltara.base.BaseActivity
import jp.meltara.base.BaseFragment
import jp.meltara.common.CommonViewPager
import jp.meltara.databinding.FragmentNewsListBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsListFragment : BaseFragment(), NewsListener {

	private var _mBinding: FragmentNewsListBinding? = null
	/**
	 * Non-null access to the binding; it throws unless onCreateView has already assigned
	 * _mBinding.
	 */
	private val mBinding get() = _mBinding!!

	private lateinit var mTabLayout: TabLayout
	lateinit var mViewPager: CommonViewPager
	private lateinit var mAdapter: TargetListPagerAdapter

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

		_mBinding = FragmentNewsListBinding.inflate(inflater)
		mTabLayout = mBinding.tabLayout
		mViewPager = mBinding.pager
		// The adapter passes this fragment to each page as its listener, so the pages call
		// reloadNews here.
		mAdapter = TargetListPagerAdapter(requireContext(), childFragmentManager, this)
		mViewPager.adapter = mAdapter
		// Tabs take their labels from the adapter's getPageTitle, so this call must come after the
		// adapter is set.
		mTabLayout.setupWithViewPager(mViewPager)
		return mBinding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		super.onViewCreated(view, savedInstanceState)
		(activity as? BaseActivity)?.supportActionBar?.setDisplayShowHomeEnabled(true)
		(activity  as? BaseActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
		// Starts on the first page without animation; reloadNews may later move the pager to page
		// 1.
		mViewPager.setCurrentItem(0, false)
	}

	/**
	 * Limits the automatic tab choice to the first successful load; later reloads never change the
	 * page.
	 */
	private var isInitInfo = false
	override fun reloadNews() {

		showProgress()
		NewsModel.instance.getNewsList(requireContext(), null) { apiResult, message ->

			dismissProgress()
			if (apiResult?.info != null) {

				// Null and empty lists both become an empty list, so the pages always receive a
				// non-null list.
				val newsList = if (apiResult.info!!.list.isNullOrEmpty()) emptyList() else apiResult.info!!.list!!
				val notificationList = if (apiResult.info!!.notification_list.isNullOrEmpty()) emptyList() else apiResult.info!!.notification_list!!

				//初回のお知らせタブ自動選択
				if (!isInitInfo) {

					var isRemainNewsReading = false
					var isRemainNotificationReading = false

					newsList.forEach {
						if (it.read_f == 0) {
							isRemainNewsReading = true
						}
					}
					notificationList.forEach {
						if (it.read_f == 0) {
							isRemainNotificationReading = true
						}
					}

					// Example: if every news item has a non-zero read_f and one notification has
					// read_f 0, page 1 is selected; any unread news keeps the current page.
					if (!isRemainNewsReading && isRemainNotificationReading) {

						CoroutineScope(Dispatchers.Main).launch {

							mViewPager.setCurrentItem(1, false)
						}
					}
					isInitInfo = true
				}
				// Pages of type 1 receive the news list and pages of type 2 the notification list;
				// other types receive nothing.
				mAdapter.mFragments.forEach { fragment ->

					if (fragment.getTargetType() == 1) {
						fragment.reloadNewsList(newsList)
					} else if (fragment.getTargetType() == 2) {
						fragment.reloadNotificationList(notificationList)
					}
				}
			} else if (!message.isNullOrEmpty()) {
				// The server's message is shown when no info came back; without a message, a
				// generic error string is used.
				showErrorMessage(message)
			} else {
				showMessage(getString(R.string.other_error))
			}
		}
	}
}
