/*
 * Turns a fixed list of GroupData into RecyclerView rows. onCreateViewHolder inflates
 * item_group_list and attaches a click listener, onBindViewHolder fills the title and hides the
 * other two text views, and getItemCount reports the list size. The adapter keeps the RecyclerView
 * it is attached to, so a click can be turned into an adapter position before it reaches the
 * listener.
 */
package jp.meltara.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R
import jp.meltara.api.GroupData

class GroupListAdapter(
    private val context: Context,
    private val itemClickListener: GroupListViewHolder.GroupListItemClickListener,
    private val itemList: List<GroupData>
) : RecyclerView.Adapter<GroupListViewHolder>() {

    /**
     * This is non-null only between attach and detach, and any click that arrives while it is null
     * is dropped.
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

    /**
     * Example: group_name "A" with member_count 3 gives "A（3）" with full-width parentheses. The
     * subtitle is removed from the layout, while the count keeps its space but is not shown.
     */
    override fun onBindViewHolder(holder: GroupListViewHolder, position: Int) {

        // タイトル
        holder.titleTextView.text = "${itemList[position].group_name}（${itemList[position].member_count}）"
        // サブタイトル
        holder.subTitleTextView.visibility = View.GONE
        // カウント
        holder.countTextView.visibility = View.INVISIBLE

    }

    override fun getItemCount(): Int {

        // 返すアイテム数を指定する
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupListViewHolder {

        // レイアウトファイルからViewを生成する
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because the RecyclerView adds the row to itself later.
        val view = inflater.inflate(R.layout.item_group_list, parent, false)

        // アイテムのクリック処理
        view.setOnClickListener { view ->
            mRecyclerView?.let {
                // The position is read from the view at click time, so it follows rebinding. It is
                // RecyclerView.NO_POSITION when the view no longer maps to an adapter item.
                itemClickListener.onItemClick(view, it.getChildAdapterPosition(view))
            }
        }

        return GroupListViewHolder(view)
    }
}
