/*
 * Holds an add row's views in the card list, the main view, limit caution text and arrow, found
 * once per holder.
 */
package jp.meltara.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R

class CreditCardAddViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val mainView: View = view.findViewById(R.id.main_view)
    val caution: TextView = view.findViewById(R.id.limit_caution)
    val arrow: ImageView = view.findViewById(R.id.arrow)
}
