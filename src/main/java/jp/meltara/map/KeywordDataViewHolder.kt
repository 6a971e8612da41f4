/*
 * Holds a keyword list row's main view, icon, name and check views, looked up once when the holder
 * is created.
 */
package jp.meltara.map

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.meltara.R

class KeywordDataViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val mainView: View = view.findViewById(R.id.main_view)
    val icon: ImageView = view.findViewById(R.id.icon)
    val name: TextView = view.findViewById(R.id.name)
    val check: ImageView = view.findViewById(R.id.check)

}
