/*
 * Holds a keyword header row's title TextView, found once when the holder is built.
 */
package jp.meltara.map

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R

class KeywordTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(R.id.title)
}
