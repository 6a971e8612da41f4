/*
 * Holds the row views that TargetListAdapter fills, looking each one up once when the holder is
 * created so that binding recycled rows can reuse them.
 */
package jp.meltara.miniapp.megry.check

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.meltara.R

class TargetListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameTextView: TextView = view.findViewById(R.id.name)
    val distanceArea: LinearLayout = view.findViewById(R.id.distance_area)
    val distanceTextView: TextView = view.findViewById(R.id.distance)
    val imageView: ImageView = view.findViewById(R.id.image)
    val stampButton: Button = view.findViewById(R.id.btn_stamp)
}
