/*
 * Supplies the history pager's three fixed pages in the order event, spot, article, with titles
 * from string resources and fragments created up front. The page count comes from mTitles, so
 * mTitles and mFragments must stay the same length and in the same order.
 */
package jp.meltara.mypage

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import jp.meltara.R
import jp.meltara.common.TargetType

class HistoryListPagerAdapter (
    context: Context,
    manager: FragmentManager
): FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var mTitles: Array<String> = arrayOf(context.getString(R.string.history_event), context.getString(R.string.history_spot), context.getString(R.string.history_article))
    val mFragments = arrayOf(
        HistoryTargetListFragment.getInstance(TargetType.EVENT),
        HistoryTargetListFragment.getInstance(TargetType.SPOT),
        HistoryTargetListFragment.getInstance(TargetType.ARTICLE)
    )

    override fun getCount(): Int {
        return mTitles.size
    }

    override fun getPageTitle(position: Int):  CharSequence? {
        return mTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as HistoryTargetListFragment
        // The FragmentManager may hand back an already restored fragment instead of calling
        // getItem, so storing it here keeps mFragments pointing at the attached instance that
        // HistoryListFragment reads and refreshes.
        mFragments[position] = fragment
        return fragment
    }
}
