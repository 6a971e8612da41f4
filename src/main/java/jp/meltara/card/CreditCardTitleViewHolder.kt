/*
 * Holds a RecyclerView item view with no bindings or fields of its own.
 */
package jp.meltara.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CreditCardTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
