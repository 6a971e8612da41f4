/*
 * Keeps a looping ViewPager carousel in step with the map markers. Page 0 and page realCount+1 are
 * wrap-around copies: selecting one of them records the matching real page, and the pager jumps
 * there without animation once scrolling goes idle.
 */
package jp.meltara.map

import android.view.View.VISIBLE
import androidx.viewpager.widget.ViewPager

class MapFragmentCarouselPageListener(
    private val pager: ViewPager,
    private val fragment: MapFragment
) : ViewPager.OnPageChangeListener {
    private var realPosition = -1

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE && realPosition >= 0) {
            pager.setCurrentItem(realPosition, false)
            realPosition = -1
        }
    }

    override fun onPageSelected(position: Int) {
        if (position == 0) {
            // For example, with 3 real items, page 0 jumps to page 3 and page 4 jumps to page 1.
            realPosition = (pager.adapter as LoopPagerAdapter).getRealCount()
        } else if (position == (pager.adapter as LoopPagerAdapter).getRealCount() + 1) {
            realPosition = 1
        }

        // The marker moves the camera unless its tag equals mSkipTargetTag, which is then cleared.
        if (fragment.mBinding.carousel.visibility == VISIBLE) {
            val tag = fragment.mTargetList[(pager.adapter as LoopPagerAdapter).getRealPosition(position)].id
            fragment.selectMarker(tag, isSetCarousel = false, isMove = fragment.mSkipTargetTag != tag)
            fragment.mSkipTargetTag = null
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
}
