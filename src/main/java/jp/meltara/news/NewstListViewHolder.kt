/*
 * Holds the views of one news row, looked up once by ID when the holder is created.
 */
package jp.meltara.news

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R

class NewstListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

	/**
	 * Reports the tapped view and its position.
	 */
	interface NewsListItemClickListener {
		fun onItemClick(view: View, position: Int)
	}

	val title: TextView = view.findViewById(R.id.title)
	val image: ImageView = view.findViewById(R.id.image)
	val badge: ImageView = view.findViewById(R.id.badge)
	val publishDate: TextView = view.findViewById(R.id.publish_date)
}
