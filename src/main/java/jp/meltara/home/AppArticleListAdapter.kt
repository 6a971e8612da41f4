/*
 * Adapts the flat list built by AppArticleFragment into two row kinds, told apart by element type.
 * ArticleAppParentData rows get the header layout, and any other element gets the child layout.
 * Child taps are turned into adapter positions through the attached RecyclerView and passed to the
 * listener. Binding fills either a full-width header image or a child's image, numbered title,
 * body and "new" label.
 */
package jp.meltara.home

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility

/**
 * 一覧のAdapter
 */
class AppArticleListAdapter (
    /** 連携アクティビティ */
    private val baseActivity: BaseActivity,
    /** リスナ */
    private val itemClickListener: AppArticleListChildViewHolder.AppArticleListItemClickListener,
    /** データ */
    private val itemList: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region define
    private val PARENT_VIEW = 999
    // endregion

    // region properties
    private var mRecyclerView: RecyclerView? = null
    // endregion

    // region override methods
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so a click can be mapped back to its current adapter position.
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun getItemViewType(position: Int): Int {
        // 親
        if (itemList[position] is ArticleAppParentData) {
            // Headers return 999, while any other element falls back to the base default of 0,
            // which onCreateViewHolder treats as a child.
            return PARENT_VIEW
        }

        // 子
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(baseActivity)

        return if (viewType == PARENT_VIEW) {
            val view = layoutInflater.inflate(R.layout.item_app_article_parent, parent, false)
            AppArticleListParentViewHolder(baseActivity, view)
        } else {
            val view = layoutInflater.inflate(R.layout.item_app_article_child, parent, false)
            // The listener is set once per created view, and the position is looked up at click
            // time because the holder is reused for other rows; when detached, the click is
            // ignored.
            view.setOnClickListener {
                mRecyclerView?.also {  recyclerView ->
                    itemClickListener.onItemClick(view, recyclerView.getChildAdapterPosition(view))
                }
            }
            AppArticleListChildViewHolder(baseActivity, view)
        }
    }

    // 各セルへのデータ設定
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // 親用ViewHolder
        if (holder is AppArticleListParentViewHolder) {
            val data = itemList[position] as? ArticleAppParentData
            // A missing header element passes an empty URL.
            CommonUtility.setCornerRadiusImageFromUrl(baseActivity, data?.image_url ?: "", holder.imageView, 0f)
            val displayMetrics = DisplayMetrics()
            baseActivity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            val width = displayMetrics.widthPixels - CommonUtility.dpToPx(32, baseActivity)
            // Header height is two thirds of the screen width minus 32dp; e.g. 1080 px wide with
            // 32dp as 96 px gives 984, then 656 px high.
            holder.imageView.layoutParams.height = width.toInt() * 2 / 3

            // 子用ViewHolder
        } else if (holder is AppArticleListChildViewHolder) {
            (itemList[position] as? ArticleAppChildData)?.also { data ->
                holder.data = data
                CommonUtility.setCornerRadiusImageFromUrl(baseActivity, data.image_url ?: "", holder.imageView, 0f)
                // order is printed with grouping separators, e.g. 1234 as "1,234", followed by a
                // space and the publish date.
                holder.titleView.text = baseActivity.getString(R.string.article_list_title, String.format("%,d", data.order)) + " " + data.publish_date
                holder.bodyView.text = data.title

                // Only new_flag equal to 1 shows the label; setting both states resets recycled
                // rows.
                holder.newLabel.visibility = if (data.new_flag == 1) View.VISIBLE else View.GONE
            }

        }
    }
    // endregion override methods

}
