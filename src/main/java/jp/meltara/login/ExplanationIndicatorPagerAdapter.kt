/*
 * Inflates one layout per pager position into the container and removes it again when the pager
 * drops the page. The object handed back for each page is the view itself, which is why
 * isViewFromObject can match them by equality.
 */
package jp.meltara.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import jp.meltara.R
import jp.meltara.common.CommonConst

/**
 * Tutorial pages of ExplanationActivity. The third page (location) is shown only with geofence.
 */
class ExplanationIndicatorPagerAdapter(private val context: Context) : PagerAdapter() {
    private val pages = listOf(
        R.layout.view_explanation_01,
        R.layout.view_explanation_02,
        R.layout.view_explanation_03
    )

    /**
     * The count bounds the positions instantiateItem is asked for, so with 2 the third layout in
     * pages is never inflated.
     */
    override fun getCount(): Int = if (CommonConst.isGeoFence()) 3 else 2

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(pages[position], container, false)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
