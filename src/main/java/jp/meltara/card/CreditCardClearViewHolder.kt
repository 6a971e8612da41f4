/*
 * View holder for a card list row with no views to look up.
 */
package jp.meltara.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CreditCardClearViewHolder(view: View) :
    RecyclerView.ViewHolder(view)
