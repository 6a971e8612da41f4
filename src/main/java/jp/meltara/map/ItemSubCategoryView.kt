/*
 * A sub-category row with a radio button, identified by a first code and an optional second code.
 * Tapping the row checks the radio. Checking calls onSelect with both codes and bolds the name,
 * and unchecking restores the default typeface.
 */
package jp.meltara.map

import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import jp.meltara.R

class ItemSubCategoryView(
    context: Context,
    category1Cd: String,
    category2Cd: String?,
    name: String,
    isChecked: Boolean,
    onSelect: (String, String?) -> Unit
) : LinearLayout(context) {

    var cd1: String
    var cd2: String?
    var nameView: TextView
    var statusView: RadioButton

    init {
        inflate(context, R.layout.item_sub_category_view, this)

        cd1 = category1Cd
        cd2 = category2Cd
        nameView = findViewById(R.id.name)
        nameView.text = name

        statusView = findViewById(R.id.radio)
        // This is set before the listener is attached, so an initially checked row neither calls
        // onSelect nor turns bold.
        statusView.isChecked = isChecked
        statusView.setOnCheckedChangeListener { _, checked ->
            if(checked) {
                onSelect(cd1, cd2)
                nameView.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                nameView.setTypeface(null)
            }
        }

        findViewById<RelativeLayout>(R.id.main_view).apply {
            setOnClickListener {
                // Checking a radio that is already checked does not fire the change listener, so
                // repeated taps do not call onSelect again.
                statusView.isChecked = true
            }
        }

        setOnTouchListener { view, motionEvent -> true }
    }

}
