/*
 * Supplies two favorite pages to a view pager, want at position 0 and went at position 1, titled
 * from mTitles. mFragments starts with new fragments, but instantiateItem replaces each entry with
 * the fragment the manager returns. That fragment can be one restored from earlier state, so
 * mFragments points at the pages actually attached.
 */
package jp.meltara.favorite

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import jp.meltara.R
import jp.meltara.common.FavoriteType

class FavoriteListPagerAdapter(context: Context, manager: FragmentManager, private val listener: FavoriteListPagerNotificationListener) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var mTitles = arrayOf(context.getString(R.string.title_want), context.getString(R.string.title_went))
    val mFragments = arrayOf(FavoriteTargetListFragment.newInstance(FavoriteType.WANT), FavoriteTargetListFragment.newInstance(FavoriteType.WENT))

    /**
     * The page count follows mTitles, so mTitles must keep two entries to match mFragments.
     */
    override fun getCount(): Int = mTitles.size
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 0) mFragments[0] else mFragments[1]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as FavoriteTargetListFragment
        mFragments[position] = fragment
        return fragment
    }
}
