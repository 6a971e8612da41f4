/*
 * Holds the views of one review row. It finds the name, date, title, content and reviwer text
 * views and two image views once, at construction, and keeps them as properties for later filling.
 * data carries the row's GoOutData, and the nested interface declares click and update callbacks
 * keyed by position.
 */
package jp.meltara.goout

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import jp.meltara.R
import jp.meltara.api.GoOutData
import jp.meltara.base.BaseListViewHolder

class GoOutReviewListViewHolder(context: Context, view: View) : BaseListViewHolder(context, view) {
    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: GoOutData

    /**
     * Each lookup runs once, in the constructor. An id missing from view leaves its property null.
     */
    val nameTextView = view.findViewById<TextView>(R.id.name)
    val dateTextView = view.findViewById<TextView>(R.id.date)
    val titleTextView = view.findViewById<TextView>(R.id.title)
    val contentTextView = view.findViewById<TextView>(R.id.content)
    val reviwerTextView = view.findViewById<TextView>(R.id.reviwer)
    val goodIcon = view.findViewById<ImageView>(R.id.ic_good)
    val imageView = view.findViewById<ImageView>(R.id.image)

    /**
     * onUpdate passes the item's position together with its GoOutData.
     */
    interface GoOutReviewListItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onUpdate(position: Int, data: GoOutData)
    }
}
