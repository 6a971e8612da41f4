/*
 * Holds a row view for an empty favorite list, with no behavior of its own.
 */
package jp.meltara.favorite

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyFavoriteListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

}
