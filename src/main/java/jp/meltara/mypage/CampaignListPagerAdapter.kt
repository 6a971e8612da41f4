/*
 * Supplies the three campaign pages and their tab titles to a pager. Titles come from string
 * resources and the page fragments are created up front, in the same order. Position i therefore
 * pairs title i with target type i+1, so position 2 gives the entry title and type 3.
 */
package jp.meltara.mypage

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import jp.meltara.R

class CampaignListPagerAdapter(context: Context, manager: FragmentManager) : FragmentPagerAdapter(
        manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val mFragments: Array<CampaignTargetListFragment>
    var mTitles: Array<String>

    init {
        this.mTitles = arrayOf(
                context.getString(R.string.campaign_hold),
                context.getString(R.string.campaign_end),
                context.getString(R.string.campaign_entry)
        )
        this.mFragments = arrayOf(
                CampaignTargetListFragment.newInstance(1),
                CampaignTargetListFragment.newInstance(2),
                CampaignTargetListFragment.newInstance(3)
        )
    }

    /**
     * The count follows mTitles, so mFragments must keep the same length or getItem goes out of
     * bounds.
     */
    override fun getCount(): Int {
        return mTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }
}
