/*
 * Binds HistoryData items into rows of one RecyclerView for a single TargetType. Articles show
 * only the image and the name. Events and spots show the name, a date or opening hours, the first
 * nearest station and coupon or ticket icons. The click handler finds the row's position through
 * the RecyclerView kept from onAttachedToRecyclerView. It opens a detail view by URL for articles,
 * and by type and target code for other types. All rows share one layout and one holder class.
 */
package jp.meltara.mypage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R
import jp.meltara.api.HistoryData
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.TargetType

class HistoryTargetListAdapter(
    private val baseActivity: BaseActivity,
    private val targetType: TargetType,
    private var itemList:List<HistoryData>
):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val EMPTY_VIEW = 999
    /**
     * Set on attach and cleared on detach; the click handler ignores taps while it is null.
     */
    private var mRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryTargetListViewHolder) {
            val data = itemList[position]
            // A missing image_url is passed on as an empty string; every row uses a corner radius
            // of 24f.
            CommonUtility.setCornerRadiusImageFromUrl(baseActivity, data.image_url ?: "", holder.imageView, 24f)
            if (targetType == TargetType.ARTICLE) {
                holder.titleArea.visibility = View.GONE
                holder.infoArea.visibility = View.GONE
                holder.iconArea.visibility = View.GONE
                holder.articleName.visibility = View.VISIBLE
                holder.articleName.text = itemList[position].name
            } else {
                holder.titleArea.visibility = View.VISIBLE
                holder.infoArea.visibility = View.VISIBLE
                holder.iconArea.visibility = View.VISIBLE
                holder.articleName.visibility = View.GONE
                holder.nameTextView.text = itemList[position].name

                // 1.openDate
                if (itemList[position].open_date != null && itemList[position].open_date!!.length > 0) {
                    holder.publishDataArea.visibility = View.VISIBLE
                    holder.publishDataTextView.text = itemList[position].open_date
                }
                // 2.営業時間
                else if (itemList[position].open_time != null && itemList[position].open_time!!.length > 0) {
                    holder.publishDataArea.visibility = View.VISIBLE
                    holder.publishDataTextView.text = itemList[position].open_time
                }
                // 3.非表示
                else {
                    holder.publishDataArea.visibility = View.GONE
                }

                // イベント日時終了
                holder.endOfPublicationTextView.visibility = View.GONE

                // 最寄駅情報
                if (itemList[position].station?.firstOrNull()?.station_cd != null) {
                    holder.stationArea.visibility = View.VISIBLE
                    // 駅名
                    if (itemList[position].station?.get(0)?.station_name != null && itemList[position].station?.get(0)?.station_name!!.length > 0) {
                        holder.stationNameArea.visibility = View.VISIBLE
                        // The station name gets the unit_station string appended to it.
                        holder.stationTextView.text = itemList[position].station?.get(0)?.station_name.toString() + baseActivity.getString(R.string.unit_station)
                    } else {
                        holder.stationNameArea.visibility = View.GONE
                    }
                    // 徒歩時間
                    if (itemList[position].station != null && itemList[position].station?.get(0) != null && itemList[position].station?.get(0)?.walk_min != null && itemList[position].station?.get(0)?.walk_min!!.length > 0) {
                        holder.stationWalkArea.visibility = View.VISIBLE
                        // walk_min is shown as text with the unit_min string appended, e.g. "5"
                        // becomes "5" followed by that unit.
                        holder.walkTextView.text = itemList[position].station?.get(0)?.walk_min.toString() + baseActivity.getString(R.string.unit_min)
                    } else {
                        holder.stationWalkArea.visibility = View.GONE
                    }
                } else {
                    holder.stationArea.visibility = View.GONE
                }

                // クーポンアイコン
                if (itemList[position].coupon_f != null && itemList[position].coupon_f == 1) {
                    holder.statusCouponTextView.visibility = View.VISIBLE
                } else {
                    holder.statusCouponTextView.visibility = View.GONE
                }
                // チケットアイコン
                if (itemList[position].ticket_f != null && itemList[position].ticket_f == 1) {
                    holder.statusTicketTextView.visibility = View.VISIBLE
                } else {
                    holder.statusTicketTextView.visibility = View.GONE
                }
                // 気になるアイコン
                holder.wantIcon.visibility = View.GONE
                // 行ったアイコン
                holder.wentIcon.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Delegates to the default, which returns 0 for every position, so onCreateViewHolder can
     * ignore viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder( parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(baseActivity).inflate(R.layout.item_favorite_target_list, parent, false)
        // The position is looked up at click time because the holder is rebound to different rows;
        // if it is NO_POSITION (-1), getOrNull yields null and the click is ignored.
        view.setOnClickListener(View.OnClickListener { v: View? ->
            if (mRecyclerView != null) {
                val position: Int = mRecyclerView!!.getChildAdapterPosition(view)
                val item = itemList.getOrNull(position) ?: return@OnClickListener
                if (targetType == TargetType.ARTICLE) {
                    CommonUtility.showDetailView(baseActivity, item.detail_url ?: "")
                } else {
                    CommonUtility.showDetailView(baseActivity, targetType, item.target_cd ?: "")
                }
            }
        })
        val holder = HistoryTargetListViewHolder(baseActivity, view)
        val mainView = view.findViewById<ViewGroup>(R.id.main_view)
        val filterView = view.findViewById<ViewGroup>(R.id.filter_view)
        val leftIcon = view.findViewById<ImageView>(R.id.filter_left_icon)
        val rightIcon = view.findViewById<ImageView>(R.id.filter_right_icon)
        // Passes the row's main view, filter view and the filter's left and right icons to the
        // holder, taken from the layout just inflated.
        holder.setFilterView(mainView, filterView, leftIcon, rightIcon)
        return holder
    }

}
