/*
 * Holds one favorites row, finding each child view once when the holder is built so that binding
 * does not search again. The adapter fills the views and sets data. The fragment reads data back
 * in its swipe handlers to know which item to edit. The nested interface is how clicks reach the
 * fragment, which implements it.
 */
package jp.meltara.favorite

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jp.meltara.R
import jp.meltara.api.FavoriteData
import jp.meltara.base.BaseListViewHolder

class FavoriteTargetListViewHolder(context: Context, view: View) : BaseListViewHolder(context, view) {

    /**
     * Must be assigned before it is read, or reading it throws. The swipe handlers read it without
     * checking.
     */
    lateinit var data: FavoriteData

    val endOfPublicationTextView: TextView = view.findViewById(R.id.end_of_publication)
    val nameTextView: TextView = view.findViewById(R.id.name)
    val publishDataArea: LinearLayout = view.findViewById(R.id.publish_date_area)
    val publishDataTextView: TextView = view.findViewById(R.id.publish_date)
    val stationArea: LinearLayout = view.findViewById(R.id.station_area)
    val stationNameArea: LinearLayout = view.findViewById(R.id.station_name_area)
    val stationWalkArea: LinearLayout = view.findViewById(R.id.station_walk_area)
    val stationTextView: TextView = view.findViewById(R.id.station)
    val walkTextView: TextView = view.findViewById(R.id.walk)
    val imageView: ImageView = view.findViewById(R.id.image)
    val statusCouponTextView: TextView = view.findViewById(R.id.status_coupon)
    val statusTicketTextView: TextView = view.findViewById(R.id.status_ticket)
    val wantButton: RelativeLayout = view.findViewById(R.id.btn_want)
    val wantIcon: ImageView = view.findViewById(R.id.ic_want)
    val wantGif: ImageView = view.findViewById(R.id.gif_want)
    val wentButton: RelativeLayout = view.findViewById(R.id.btn_went)
    val wentIcon: ImageView = view.findViewById(R.id.ic_went)
    val wentGif: ImageView = view.findViewById(R.id.gif_went)

    /**
     * Passes the clicked adapter position. The fragment looks up that index in its own list and
     * ignores a position outside the list.
     */
    interface FavoriteTargetListItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
