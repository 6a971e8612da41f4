/*
 * Holds the views of one child article row, together with the click callback type used to report
 * row taps. The adapter assigns the bound article to data.
 */
package jp.meltara.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R

class AppArticleListChildViewHolder (context: Context, view: View) : RecyclerView.ViewHolder(view) {

    // region define
    interface AppArticleListItemClickListener {
        /**
         * position is the adapter position of the tapped row, which may be -1 if the row has left
         * the list.
         */
        fun onItemClick(view: View, position: Int)
    }
    // endregion define

    val imageView: ImageView = view.findViewById(R.id.image)
    val titleView: TextView = view.findViewById(R.id.title)
    val newLabel: TextView = view.findViewById(R.id.new_label)
    val bodyView: TextView = view.findViewById(R.id.body)

    /**
     * Assigned in the adapter's bind step; reading it before any bind throws.
     */
    lateinit var data: ArticleAppChildData

}
