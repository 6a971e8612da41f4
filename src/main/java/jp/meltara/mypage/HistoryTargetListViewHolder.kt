/*
 * Holds the child views of one history row, each looked up once by id when the holder is built, so
 * that binding code can set them directly. The context and row view are passed unchanged to
 * BaseListViewHolder. Every field is a public val whose type matches the widget cast given to
 * findViewById.
 */
package jp.meltara.mypage

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jp.meltara.R
import jp.meltara.base.BaseListViewHolder

class HistoryTargetListViewHolder(context: Context, view: View) : BaseListViewHolder(context, view) {
    val endOfPublicationTextView: TextView = view.findViewById<TextView>(R.id.end_of_publication)
    val nameTextView: TextView = view.findViewById<TextView>(R.id.name)
    val publishDataArea: LinearLayout = view.findViewById<LinearLayout>(R.id.publish_date_area)
    val publishDataTextView: TextView = view.findViewById<TextView>(R.id.publish_date)
    /**
     * stationArea contains separate name and walk sub-areas, so the station text and the walk text
     * can be shown or hidden independently.
     */
    val stationArea: LinearLayout = view.findViewById<LinearLayout>(R.id.station_area)
    val stationNameArea: LinearLayout = view.findViewById<LinearLayout>(R.id.station_name_area)
    val stationWalkArea: LinearLayout = view.findViewById<LinearLayout>(R.id.station_walk_area)
    val stationTextView: TextView = view.findViewById<TextView>(R.id.station)
    val walkTextView: TextView = view.findViewById<TextView>(R.id.walk)
    val imageView: ImageView = view.findViewById<ImageView>(R.id.image)
    val statusCouponTextView: TextView = view.findViewById<TextView>(R.id.status_coupon)
    val statusTicketTextView: TextView = view.findViewById<TextView>(R.id.status_ticket)
    /**
     * The want and went controls each consist of a RelativeLayout button, a static icon ImageView
     * and a gif ImageView.
     */
    val wantButton: RelativeLayout = view.findViewById<RelativeLayout>(R.id.btn_want)
    val wantIcon: ImageView = view.findViewById<ImageView>(R.id.ic_want)
    val wantGif: ImageView = view.findViewById<ImageView>(R.id.gif_want)
    val wentButton: RelativeLayout = view.findViewById<RelativeLayout>(R.id.btn_went)
    val wentIcon: ImageView = view.findViewById<ImageView>(R.id.ic_went)
    val wentGif: ImageView = view.findViewById<ImageView>(R.id.gif_went)
    /**
     * titleArea, infoArea and iconArea are container layouts, held so that whole sections of the
     * row can be changed at once.
     */
    val titleArea: RelativeLayout = view.findViewById<RelativeLayout>(R.id.title_area)
    val infoArea: LinearLayout = view.findViewById<LinearLayout>(R.id.info_area)
    val iconArea: RelativeLayout = view.findViewById<RelativeLayout>(R.id.icon_area)
    val articleName: TextView = view.findViewById<TextView>(R.id.article_name)
}
