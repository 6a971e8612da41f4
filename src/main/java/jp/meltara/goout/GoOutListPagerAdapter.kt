/*
 * Supplies the five outing list tabs: events, spots, articles and features each use
 * GoOutTargetListFragment with a GoOutType, and the fifth is a review list. mTitles and mFragments
 * are matched by index. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab reaches
 * onResume, so the base list's reload-on-resume applies to that tab.
 */
package jp.meltara.goout

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import jp.meltara.R
import jp.meltara.common.GoOutType

class GoOutListPagerAdapter(context: Context, manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var mTitles = arrayOf(
        context.getString(R.string.title_event),
        context.getString(R.string.title_spot),
        context.getString(R.string.title_article),
        context.getString(R.string.title_feature),
        context.getString(R.string.title_review)
    )

    val mFragments = arrayOf<GoOutBaseListFragment>(
        GoOutTargetListFragment.newInstance(GoOutType.EVENT),
        GoOutTargetListFragment.newInstance(GoOutType.SPOT),
        GoOutTargetListFragment.newInstance(GoOutType.ARTICLE),
        GoOutTargetListFragment.newInstance(GoOutType.FEATURE),
        GoOutReviewListFragment()
    )

    override fun getCount(): Int {
        // The page count comes from mTitles, so the two arrays must stay the same length.
        return mTitles.count()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as GoOutBaseListFragment
        // After a restore the FragmentManager can return an existing fragment rather than calling
        // getItem, so the array entry is replaced with the fragment actually attached.
        mFragments[position] = fragment
        return fragment
    }
}
