/*
 * Shows a flat list of KeywordData as either header rows or selectable keyword rows.
 * getItemViewType picks the row kind from the item's type, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it from the item at that position. Checked rows are
 * drawn in the main colour with a check mark. Taps on rows whose type is neither HEADER nor NONE
 * go to the listener given to setOnItemClickListener, which must be set before such a row is
 * tapped.
 */
package jp.meltara.map

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R

class KeywordSearchAdapter(val context: Context, val items: List<KeywordData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        /**
         * Receives the tapped row view, its adapter position, and that item's type and cd.
         */
        fun onItemClickListener(view: View, position: Int, type: KeywordType, cd: String)
    }

    private var VIEW_TYPE_TITLE = 0
    /**
     * Lateinit, so a tap on a clickable row before setOnItemClickListener has run throws instead
     * of being ignored.
     */
    lateinit var mListener: OnItemClickListener
    /**
     * Holds the RecyclerView only while the adapter is attached; it is cleared again on detach.
     */
    private var mRecyclerView: RecyclerView? = null
    private val VIEW_TYPE_DATA = 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /**
     * Each holder kind reads only the item at the same position; a title row sets just its text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is KeywordTitleViewHolder) {
            holder.title.text = items.get(position).name
        } else if (holder is KeywordDataViewHolder) {
            val column = holder
            holder.name.text = items.get(position).name
            // Checked and unchecked rows each set the tint, text colour and check visibility, so a
            // recycled holder keeps nothing from its previous item.
            if(items.get(position).isChecked){
                column.icon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.mainColor))
                column.name.setTextColor(context.getColor(R.color.mainColor))
                column.check.visibility = View.VISIBLE
            }else{
                column.icon.imageTintList = ColorStateList.valueOf(context.getColor(R.color.disableColor))
                column.name.setTextColor(context.getColor(R.color.commonText))
                column.check.visibility = View.GONE
            }

            // CATEGORY3, HEADER and NONE fall to the else branch and get no icon.
            when (items.get(position).type) {
                KeywordType.CATEGORY1, KeywordType.CATEGORY2 -> {
                    column.icon.setImageResource(R.drawable.ic_category)
                }
                KeywordType.STATION -> {
                    column.icon.setImageResource(R.drawable.ic_station)
                }
                KeywordType.SPOT, KeywordType.EVENT -> {
                    column.icon.setImageResource(R.drawable.ic_spot)
                }
                else -> {
                    column.icon.setImageDrawable(null)
                }
            }
            // The click handler reads the item through the position captured at bind time.
            if (items.get(position).type != KeywordType.HEADER && items.get(position).type != KeywordType.NONE) {
                holder.mainView.setOnClickListener {
                    mListener.onItemClickListener(it, position, items.get(position).type, items.get(position).cd)
                }
            } else {
                // Clearing the listener keeps a recycled holder from firing the previous row's
                // handler.
                holder.mainView.setOnClickListener(null)
            }

        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * HEADER maps to the title layout; every other type, NONE included, uses the data layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.get(position).type == KeywordType.HEADER) {
            VIEW_TYPE_TITLE
        } else {
            VIEW_TYPE_DATA
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == VIEW_TYPE_TITLE) {
            val view = inflater.inflate(R.layout.item_keyword_title, parent, false)
            return KeywordTitleViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_keyword_result, parent, false)
            return KeywordDataViewHolder(view)
        }
    }


}
