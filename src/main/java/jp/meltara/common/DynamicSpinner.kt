/*
 * A spinner that calls its listener again when the already-selected position is selected, which
 * the base class skips. getSelectedPosition returns -1 while a DynamicArrayAdapter's placeholder
 * still shows its not-selected text.
 */
package jp.meltara.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * 同じ位置のItem選択時もonItemSelected呼び出すSpinner
 */
class DynamicSpinner : AppCompatSpinner {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun setSelection(position: Int, animate: Boolean) {
        // The equality check happens before the super call, because that call changes the current
        // selection. A listener must be set, otherwise the !! throws on a repeat selection.
        val sameSelected = position == super.getSelectedItemPosition()
        super.setSelection(position, animate)
        if (sameSelected) {
            // オーバーライドを呼び出すために実行する
            onItemSelectedListener!!.onItemSelected(
                this, selectedView, position,
                selectedItemId
            )
        }
    }

    override fun setSelection(position: Int) {
        val sameSelected = position == super.getSelectedItemPosition()
        super.setSelection(position)
        if (sameSelected) {
            // オーバーライドを呼び出すために実行する
            onItemSelectedListener!!.onItemSelected(
                this, selectedView, position,
                selectedItemId
            )
        }
    }

    fun getSelectedPosition(): Int {
        val selected = super.getSelectedItemPosition()

        val notSelectStr = (adapter as? DynamicArrayAdapter)?.notSelectStr ?: ""
        val firstText = (adapter as? DynamicArrayAdapter)?.firstText ?: ""

        // For example, if notSelectStr and firstText are both "Select", the result is -1. After
        // setNoSelectView, firstText becomes objects[0], so the raw position is returned. For any
        // other adapter both strings are empty and the raw position is returned.
        return if ((notSelectStr.isNotEmpty() || firstText.isNotEmpty()) && firstText == notSelectStr) -1 else selected
    }
}
