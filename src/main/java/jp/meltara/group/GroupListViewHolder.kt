/*
 * Holds the three text views of one group row, each looked up once at construction, plus the
 * callback interface GroupListAdapter uses to report a row click with its adapter position.
 */
package jp.meltara.group

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R

class GroupListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleTextView: TextView = view.findViewById(R.id.title)
    val subTitleTextView: TextView = view.findViewById(R.id.sub_title)
    val countTextView: TextView = view.findViewById(R.id.count)

    interface GroupListItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
