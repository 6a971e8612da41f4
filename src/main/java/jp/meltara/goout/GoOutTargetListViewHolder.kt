/*
 * Caches the child views of one list row, each looked up once by id when the holder is built,
 * together with the GoOutData the row shows, so that whatever binds rows can set text, images and
 * visibility without repeating lookups. The nested listener interface lets a row report a click
 * with its position, or hand back a GoOutData for a position.
 */
package jp.meltara.goout

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import jp.meltara.R
import jp.meltara.api.GoOutData
import jp.meltara.base.BaseListViewHolder

class GoOutTargetListViewHolder(context: Context, view: View) : BaseListViewHolder(context, view) {
    /**
     * The constructor does not set this, so it must be assigned before it is read; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var data: GoOutData

    /**
     * Each lookup runs once, during construction, against the row view passed in. If an id is
     * missing from that layout, the field holds null and the first use of it fails.
     */
    val endOfPublicationTextView = view.findViewById<TextView>(R.id.end_of_publication)
    val nameTextView = view.findViewById<TextView>(R.id.name)
    val publishDataArea = view.findViewById<LinearLayout>(R.id.publish_date_area)
    val publishDataTextView = view.findViewById<TextView>(R.id.publish_date)
    val stationArea = view.findViewById<LinearLayout>(R.id.station_area)
    val stationNameArea = view.findViewById<LinearLayout>(R.id.station_name_area)
    val stationWalkArea = view.findViewById<LinearLayout>(R.id.station_walk_area)
    val stationTextView = view.findViewById<TextView>(R.id.station)
    val walkTextView = view.findViewById<TextView>(R.id.walk)
    val imageView = view.findViewById<ImageView>(R.id.image)
    val statusCouponTextView =
        view.findViewById<TextView>(R.id.status_coupon)
    val statusTicketTextView =
        view.findViewById<TextView>(R.id.status_ticket)
    val wantButton = view.findViewById<RelativeLayout>(R.id.btn_want)
    val wantIcon = view.findViewById<ImageView>(R.id.ic_want)
    val wantGif = view.findViewById<ImageView>(R.id.gif_want)
    val wentButton = view.findViewById<RelativeLayout>(R.id.btn_went)
    val wentIcon = view.findViewById<ImageView>(R.id.ic_went)
    val wentGif = view.findViewById<ImageView>(R.id.gif_went)
    val extraIcon = view.findViewById<ImageView>(R.id.ic_extra)
    val memoView = view.findViewById<RelativeLayout>(R.id.memo_view)
    val memoTextView = view.findViewById<TextView>(R.id.memo)
    val expandIcon = view.findViewById<ImageView>(R.id.expand)

    /**
     * onItemClick receives the clicked view and its position, and onUpdate receives a position
     * with its GoOutData; nothing in this class calls either method.
     */
    interface GoOutTargetListItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onUpdate(position: Int, data: GoOutData)
    }

}
