/*
 * A tag row with a radio button. Tapping the row checks it, which passes the tag code to onSelect
 * and bolds the name. Unchecking restores the typeface. The initial checked state is applied
 * before the listener, so it triggers nothing.
 */
package jp.meltara.map

import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import jp.meltara.R

class ItemTagView(
    context: Context,
    tagCd: String,
    name: String,
    isChecked: Boolean,
    onSelect: (String) -> Unit
) : RelativeLayout(context) {

    var cd: String
    var nameView: TextView
    var statusView: RadioButton

    init {
        inflate(context, R.layout.item_tag_view, this)

        cd = tagCd
        nameView = findViewById(R.id.name)
        nameView.text = name

        statusView = findViewById(R.id.radio)
        statusView.isChecked = isChecked
        statusView.setOnCheckedChangeListener { _, checked ->
            if(checked) {
                onSelect(cd)
                nameView.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                nameView.setTypeface(null)
            }
        }

        findViewById<LinearLayout>(R.id.main_view).apply {
            setOnClickListener {
                statusView.isChecked = true
            }
        }

        // Consumes touches that reach the row itself, keeping them from views beneath it.
        setOnTouchListener { view, motionEvent -> true }
    }

}
