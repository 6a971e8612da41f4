/*
 * Holds the single header image view, which the adapter loads and resizes to two thirds of the
 * usable screen width.
 */
package jp.meltara.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R

class AppArticleListParentViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {

    // region properties
    val imageView: ImageView = view.findViewById(R.id.image)
    // endregion properties

}
