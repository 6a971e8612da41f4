/*
 * Feeds HomeFragment's pages to a ViewPager2 and, in loop mode, pads three wrap-around copies at
 * each end so swiping loops.
 */
package jp.meltara.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomePagerAdapter(private val homeFragment: HomeFragment, val loop: Boolean): FragmentStateAdapter(homeFragment) {
    override fun getItemCount(): Int = homeFragment.titleCount + if (loop) 6 else 0

    fun getRealCount(): Int = homeFragment.titleCount

    /**
     * With five titles in loop mode there are 11 positions: 0..2 map to 2..4, 3..7 map to 0..4,
     * and 8..10 map to 0..2.
     */
    fun getRealPosition(position: Int): Int {
        if (!loop) {
            return position
        } else if (position == 0) {
            // Loop mode relies on at least three titles here.
            return getRealCount() - 3
        } else if (position == 1) {
            return getRealCount() - 2
        } else if (position == 2) {
            return getRealCount() - 1
        } else if (position == getRealCount() + 3) {
            return 0
        } else if (position == getRealCount() + 4) {
            return 1
        } else if (position == getRealCount() + 5) {
            return 2
        } else {
            return position - 3
        }
    }

    override fun createFragment(position: Int): Fragment = homeFragment.getFragment(getRealPosition(position))
}
