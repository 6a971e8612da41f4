/*
 * Backs a RecyclerView whose rows show either news items or notifications, never both. News is
 * checked first and then notifications, and the first non-empty list decides both the item count
 * and how each row is bound. Each row shows a title, a rounded icon loaded by URL, a date and an
 * unread badge. Clicks go to the given listener with the row's adapter position, which is looked
 * up through the RecyclerView the adapter is currently attached to.
 */
package jp.meltara.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R
import jp.meltara.api.NewsData
import jp.meltara.api.NotificationData
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility

class NewsListAdapter(private val baseActivity: BaseActivity,
                      private val itemClickListener: NewstListViewHolder.NewsListItemClickListener,
                      private val newsList: List<NewsData>?,
                      private val notificationList: List<NotificationData>?)
    : RecyclerView.Adapter<NewstListViewHolder>() {

    /**
     * Set only while the adapter is attached, because click handling needs it to turn a view into
     * a position.
     */
    private var mRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.mRecyclerView = null
    }

    override fun onBindViewHolder(holder: NewstListViewHolder, position: Int) {
        // News takes priority, so notificationList is used only when newsList is null or empty,
        // the same rule getItemCount follows.
        if (!newsList.isNullOrEmpty()) {
            holder.title.text = newsList[position].title

            val iconUrl = newsList[position].icon_url
            CommonUtility.setCornerRadiusImageFromUrl(
                baseActivity,
                iconUrl ?: "",
                holder.image,
                CommonUtility.dpToPx(60, baseActivity),
                true
            )

            holder.publishDate.text = newsList[position].publish_date

            val readFlg = newsList[position].read_f
            // The badge marks unread rows and is hidden only when read_f equals 1, so null, 0 or 2
            // all show it.
            if (readFlg == null || readFlg != 1) {
                holder.badge.visibility = View.VISIBLE
            } else {
                holder.badge.visibility = View.GONE
            }
        } else if (!notificationList.isNullOrEmpty()) {
            holder.title.text = notificationList[position].notification_text

            val imageUrl = notificationList[position].image_url
            CommonUtility.setCornerRadiusImageFromUrl(
                baseActivity,
                imageUrl ?: "",
                holder.image,
                CommonUtility.dpToPx(60, baseActivity),
                true,
                R.drawable.ic_icon_default
            )

            // Notification dates are reformatted by convertDateStr, while news dates are shown as
            // received.
            holder.publishDate.text = CommonUtility.convertDateStr(
                notificationList[position].update_date ?: ""
            )

            val readFlg = notificationList[position].read_f
            if (readFlg == null || readFlg != 1) {
                holder.badge.visibility = View.VISIBLE
            } else {
                holder.badge.visibility = View.GONE
            }
        } else {
            holder.title.text = ""
            CommonUtility.setCornerRadiusImageFromUrl(
                baseActivity,
                "",
                holder.image,
                CommonUtility.dpToPx(30, baseActivity)
            )
            holder.publishDate.text = ""
            holder.badge.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // For example, 3 news items and 5 notifications give 3, and an empty newsList with 5
        // notifications gives 5.
        if (!newsList.isNullOrEmpty()) {
            return newsList.size
        }

        if (!notificationList.isNullOrEmpty()) {
            return notificationList.size
        }

        return 0
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewstListViewHolder {
        val v = LayoutInflater.from(baseActivity).inflate(R.layout.item_news_list, parent, false)
        val viewHolder = NewstListViewHolder(v)

        // The position is looked up at click time rather than captured here, because a recycled
        // holder is rebound to other positions.
        v.setOnClickListener {
            // Clicks while the adapter is detached report nothing.
            mRecyclerView?.let {
                itemClickListener.onItemClick(v, it.getChildAdapterPosition(v))
            }
        }
        return viewHolder
    }

}
