/*
 * Supplies the home pager with three titled pages, each a web view fragment made for one fixed
 * list URL. The behaviour flag passed to the base class resumes only the page being shown.
 */
package jp.meltara.miniapp.megry.home

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import jp.meltara.R
import jp.meltara.miniapp.megry.common.MegryCommonConst

class MegryHomePagerAdapter(
    val context: Context,
    manager: FragmentManager,
) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The page count comes from this array's size, so titles and fragments must stay the same
     * length.
     */
    var mTitles : Array<String>  = arrayOf(
        context.getString(R.string.megry_title_public),
        context.getString(R.string.megry_title_participate),
        context.getString(R.string.megry_title_history))
    /**
     * Built once per adapter, so every new adapter creates fresh fragment instances.
     */
    val mFragments : Array<MegryHomeWebViewFragment> = arrayOf(
        MegryHomeWebViewFragment.getInstance(MegryCommonConst.STAMPRALLY_LIST_OPEN_URL),
        MegryHomeWebViewFragment.getInstance(MegryCommonConst.STAMPRALLY_LIST_ENTRY_URL),
        MegryHomeWebViewFragment.getInstance(MegryCommonConst.STAMPRALLY_LIST_HISTORY_URL)
    )

    override fun getCount(): Int {
        return mTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        // An index past the end of the fragment array returns the first page instead of throwing.
        return if (position < mFragments.size) mFragments[position] else mFragments[0]
    }
    
}
