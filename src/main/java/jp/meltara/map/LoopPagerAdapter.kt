/*
 * Builds looping carousel pages for a list of MarkerData in a ViewPager. When there is more than
 * one item, getCount adds an extra page at each end, and getRealPosition maps every pager position
 * back to an item index, so the first page shows the last item and the final page shows the first.
 * instantiateItem inflates and fills each page and wires its taps. A confirmed bookmark tap calls
 * GoOutModel.editGoOut, changes that item's favoriteType in place, and redraws the icon through
 * setButton. Since getItemPosition returns POSITION_NONE, calling notifyDataSetChanged rebuilds
 * every page from items.
 */
package jp.meltara.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import jp.meltara.R
import jp.meltara.api.GoOutEditResult
import jp.meltara.api.GoOutModel
import jp.meltara.api.Error
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.FavoriteType

class LoopPagerAdapter(
    private val context: BaseActivity,
    private var fragment: MapFragment,
    var items: List<MarkerData>,
    private val baseFloatMap: FrameLayout?,
    private val screenId: String
) : PagerAdapter() {

    /**
     * Every field is read through pos, the real item index, and never through the pager position.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated with no parent and attached to the container only at the end of
        // this method.
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.view_carousel_item, null)
        val pos = getRealPosition(position)
        // With a null image_url the image view is left untouched.
        items[pos].image_url?.let {
            CommonUtility.setCornerRadiusImageFromUrl(
                context,
                it,
                view.findViewById<ImageView>(R.id.image),
                CommonUtility.dpToPx(4, context)
            )
        }
        // When a floating map view was passed in, a tap only hides it with a slide-out animation;
        // otherwise the tap records the item id as the fragment's selected code and opens the
        // detail view.
        view.findViewById<RelativeLayout>(R.id.main_view).setOnClickListener {
            if (baseFloatMap != null) {
                baseFloatMap.visibility = View.GONE
                baseFloatMap.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out))
            } else {
                fragment.mSelectedCd = items[pos].id
                CommonUtility.showDetailView(context, items[pos].type, items[pos].id)
            }
        }
        view.findViewById<TextView>(R.id.name).text = items[pos].name
        // The open date area shows only for a non-null, non-empty string.
        if (items[pos].open_date != null && items[pos].open_date!!.length > 0) {
            view.findViewById<RelativeLayout>(R.id.open_date_area).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.open_date).text = items[pos].open_date
        } else {
            view.findViewById<RelativeLayout>(R.id.open_date_area).visibility = View.GONE
        }
        // The station area depends on station_cd alone, while the name and the walking time inside
        // it are each hidden when their own string is null or empty.
        if (items[pos].station_cd != null) {
            view.findViewById<LinearLayout>(R.id.station_area).visibility = View.VISIBLE
            if (items[pos].station_name != null && items[pos].station_name!!.length > 0) {
                view.findViewById<LinearLayout>(R.id.station_name_area).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.station_name).text =
                    items[pos].station_name + context.getString(R.string.unit_station)
            } else {
                view.findViewById<LinearLayout>(R.id.station_name_area).visibility = View.GONE
            }
            if (items[pos].walk_min != null && items[pos].walk_min!!.length > 0) {
                view.findViewById<LinearLayout>(R.id.station_walk_area).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.walk).text =
                    items[pos].walk_min + context.getString(R.string.unit_min)
            } else {
                view.findViewById<LinearLayout>(R.id.station_walk_area).visibility = View.GONE
            }
        } else {
            view.findViewById<LinearLayout>(R.id.station_area).visibility = View.GONE
        }
        // A badge shows only when its flag equals exactly 1; null and every other value hide it.
        if (items[pos].coupon_f != null && items[pos].coupon_f == 1) {
            view.findViewById<TextView>(R.id.status_coupon).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.status_coupon).visibility = View.GONE
        }
        if (items[pos].ticket_f != null && items[pos].ticket_f == 1) {
            view.findViewById<TextView>(R.id.status_ticket).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.status_ticket).visibility = View.GONE
        }

        setButton(view, pos)

        view.findViewById<ImageView>(R.id.btn_bookmark).setOnClickListener {
            context.runOnUiThread {
                CommonUtility.showGoOutDeleteConfirm(
                    context,
                    items[pos].favoriteType,
                    items[pos].memo_f == 1
                ) { result ->
                    if (result) {
                        context.showProgress()
                        // A null targetId is sent as 0.
                        GoOutModel.instance.editGoOut(context, items[pos].type.value, items[pos].targetId ?:0) { data: GoOutEditResult?, error: List<Error>? ->
                            context.dismissProgress()
                            if (error != null) {
                                context.showErrorMessage(error)
                            } else if (data != null && data.info != null && data.info!!.is_success == 1) {
                                context.showToast(data.info!!.success_msg)
                                // exec_type 1 marks the item TEMP; any other value on success
                                // clears it to NOT and also resets memo_f. Either way the icon is
                                // redrawn and a click event named click_keep_<id>_<screenId> with
                                // on or off appended is logged.
                                if (data.info!!.exec_type == 1) {

                                    items[pos].favoriteType = FavoriteType.TEMP
                                    setButton(view, pos)
                                    context.logClickEvent("click_keep_" + items[pos].id + "_" + screenId + "_on")
                                } else {
                                    items[pos].favoriteType = FavoriteType.NOT
                                    items[pos].memo_f = 0
                                    setButton(view, pos)
                                    context.logClickEvent("click_keep_" + items[pos].id + "_" + screenId + "_off")
                                }
                            } else {
                                // Success with no info, or with is_success other than 1, falls
                                // back to a generic error toast.
                                context.showToast(context.getString(R.string.other_error))
                            }
                        }
                    }
                }
            }

        }
        // The container must hold the view before it is returned, because the view itself is the
        // page key that isViewFromObject checks.
        container.addView(view)
        return view
    }

    /**
     * Posts to the UI thread because it is also called from the editGoOut callback. TEMP, WANT and
     * WENT have their own icons and every other favoriteType shows the off icon.
     */
    internal fun setButton(view:View, index: Int){
        context.runOnUiThread {

            when(items[index].favoriteType){
                FavoriteType.TEMP -> {
                    view.findViewById<ImageView>(R.id.btn_bookmark).setImageResource(R.drawable.ic_bookmark_on)
                }
                FavoriteType.WANT -> {
                    view.findViewById<ImageView>(R.id.btn_bookmark).setImageResource(R.drawable.ic_bookmark_good)
                }
                FavoriteType.WENT -> {
                    view.findViewById<ImageView>(R.id.btn_bookmark).setImageResource(R.drawable.ic_bookmark_went)
                }
                else -> {
                    view.findViewById<ImageView>(R.id.btn_bookmark).setImageResource(R.drawable.ic_bookmark_off)
                }
            }
        }
    }
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /**
     * With 3 items the pager has 5 pages; with 0 or 1 item there are no extra pages, so a single
     * item is not looped.
     */
    override fun getCount(): Int = if (items.size <= 1) items.size else items.size + 2

    fun getRealCount(): Int = items.size

    /**
     * With 3 items, page 0 becomes 3 and is then decremented to 2, the last item; page 4 (3 + 1)
     * returns 0 directly; pages 1 to 3 become 0 to 2. With 1 item, page 0 becomes 1 and then 0.
     */
    fun getRealPosition(pagerPosition: Int): Int {
        var ret = pagerPosition
        if (pagerPosition == 0) {
            ret = getRealCount()
        } else if (pagerPosition == getRealCount() + 1) {
            ret = 0
            return ret
        }
        ret--
        return ret
    }
    /**
     * Makes the pager treat every existing page as gone on notifyDataSetChanged, so all pages are
     * recreated, not reused.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
