/*
 * Holds a row view for an empty outing list, with no binding logic.
 */
package jp.meltara.goout

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyGoOutListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

}
