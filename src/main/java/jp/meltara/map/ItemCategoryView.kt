/*
 * A category row that keeps the category code, its display name and an optional sub-category list.
 * Tapping its main view passes the code to onSelect.
 */
package jp.meltara.map

import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jp.meltara.R
import jp.meltara.api.Category2Data

class ItemCategoryView(
    context: Context,
    categoryCd: String,
    name: String,
    list: List<Category2Data>?,
    onSelect: (String) -> Unit
) : RelativeLayout(context) {

    var cd: String
    var nameView: TextView
    var subList: List<Category2Data>?

    init {
        inflate(context, R.layout.item_category_view, this)

        cd = categoryCd
        subList = list

        nameView = findViewById(R.id.name)
        nameView.text = name

        val mainView = findViewById<LinearLayout>(R.id.main_view)
        mainView.setOnClickListener { onSelect(cd) }
        // Returning true consumes touches that reach the row itself, so they do not pass to views
        // beneath it.
        setOnTouchListener { view, motionEvent -> true }
    }
}
