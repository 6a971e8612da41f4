/*
 * Toolbar subclass that inflates a bound layout into itself, shows a styled title read from XML
 * attributes, and lets callers replace that title or place one view in the button area.
 */
package jp.meltara.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import jp.meltara.R
import jp.meltara.databinding.ViewToolbarBinding

class CommonToolbar(context: Context, attributeSet: AttributeSet) : Toolbar(context, attributeSet) {

    private val mBind: ViewToolbarBinding

    init{
        // Passing this as parent attaches the layout to the toolbar, so mainTitle and buttonArea
        // exist before the attribute values are applied.
        mBind = ViewToolbarBinding.inflate(LayoutInflater.from(context), this)

        // カスタム属性の取得と引き渡し
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CommonToolbar)
        // Index 0 is the first CommonToolbar attribute; if it is unset this is null and the title
        // shows empty.
        val mainTitleText = typedArray.getString(0)
        typedArray.recycle()
        this.mBind.mainTitle.text = mainTitleText
        this.mBind.mainTitle.setTextColor(context.getColor(R.color.commonText))
        this.mBind.mainTitle.textSize = 17f
    }

    // メインタイトルのセットメソッド
    fun setMainTitle(mainTitle: String) {
        this.mBind.mainTitle.text = mainTitle
    }

    // ボタンエリアに天気ビューをセットする（null の場合は空にする）
    fun setWeatherView(view: View?) {
        try {
            // Clearing first keeps at most one view in the area, and passing null just empties it
            // while it stays visible.
            this.mBind.buttonArea.removeAllViews()
            this.mBind.buttonArea.visibility = View.VISIBLE
            if (view != null) {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // Any exception from these steps is caught and ignored, so the area can end up
                // empty.
                this.mBind.buttonArea.addView(view, params)
            }
        } catch (e: Exception) {
        }
    }

}
