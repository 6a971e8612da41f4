/*
 * Supplies the two news pager pages, pairing each title in mTitles with the fragment at the same
 * index in mFragments. Page count follows mTitles, so the two arrays must stay the same length.
 */
package jp.meltara.news

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import jp.meltara.R

class TargetListPagerAdapter(context: Context, manager: FragmentManager, listener: NewsListener) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

	override fun getCount(): Int {
		return mTitles.size
	}

	override fun getPageTitle(position: Int): CharSequence? {
		return mTitles[position]
	}

	override fun getItem(position: Int): Fragment {
		return mFragments[position]
	}

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		// The fragment manager may return an existing page rather than the one from getItem;
		// storing it keeps mFragments pointing at the pages reloadNews updates.
		val fragment = super.instantiateItem(container, position) as NewsTargetListFragment
		mFragments[position] = fragment
		return fragment
	}

	var mTitles = arrayOf(
		context.getString(R.string.news_title_topix),
		context.getString(R.string.news_title_reaction)
	)

	var mFragments = arrayOf(
		NewsTargetListFragment.newInstance(1, listener),
		NewsTargetListFragment.newInstance(2, listener)
	)

	var mListener = listener
}
