/*
 * Holds direct references to the views of one target-list row, looking each one up by id once when
 * the holder is built so that binding code can set text, images and visibility without searching
 * the row again.
 */
package jp.meltara.map

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import jp.meltara.R
import jp.meltara.base.BaseListViewHolder

/**
 * Every id must exist in the row layout; a missing one returns null, which fails the matching
 * non-null property while the holder is being built.
 */
class TargetListViewHolder(context: Context, view: View) : BaseListViewHolder(context, view) {
    val nameTextView: TextView = view.findViewById(R.id.name)

    /**
     * Station details sit in nested areas, so a binder can hide the whole block, or only the name
     * part or only the walk part.
     */
    val stationArea: LinearLayout = view.findViewById(R.id.station_area)
    val stationNameArea: LinearLayout = view.findViewById(R.id.station_name_area)
    val stationWalkArea: LinearLayout = view.findViewById(R.id.station_walk_area)
    val stationTextView: TextView = view.findViewById(R.id.station)
    val walkTextView: TextView = view.findViewById(R.id.walk)

    val publishDateArea: LinearLayout = view.findViewById(R.id.publish_date_area)
    val publishDateTextView: TextView = view.findViewById(R.id.publish_date)

    val imageView: ImageView = view.findViewById(R.id.image)

    val statusCouponTextView: TextView = view.findViewById(R.id.status_coupon)
    val statusTicketTextView: TextView = view.findViewById(R.id.status_ticket)

    val buttonBookmark: ImageView = view.findViewById(R.id.btn_bookmark)
}
