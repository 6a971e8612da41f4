/*
 * A text span that runs a callback when tapped and draws its text in a color resolved from a
 * resource id.
 */
package jp.meltara.common

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

class LinkClickableSpan(
    private val func: () -> Unit, private val context: Context, private val color: Int
) : ClickableSpan() {
    override fun onClick(view: View) {
        func()
    }

    override fun updateDrawState(ds: TextPaint) {
        // Calling super first keeps the default link styling, such as the underline, before the
        // color is overridden.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(context, color)
    }
}
