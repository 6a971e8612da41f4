/*
 * Holds a card row's views, found once per holder: the main container, the card name and number
 * texts, and the check image.
 */
package jp.meltara.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R

class CreditCardDataViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val mainView: View = view.findViewById(R.id.main_view)
    val name: TextView = view.findViewById(R.id.card_name)
    val number: TextView = view.findViewById(R.id.card_number)
    val check: ImageView = view.findViewById(R.id.check)
}
