/*
 * Spinner listener that ignores the first selection event by flipping a shared flag, and on every
 * later selection tells the adapter to set its no-selection view.
 */
package jp.meltara.henai

import android.view.View
import android.widget.AdapterView

import jp.meltara.common.DynamicArrayAdapter

import kotlin.jvm.internal.Ref

/**
 * isInitSpinner is a shared mutable box, so its owner can reset it to make the next selection be
 * ignored again.
 */
class SpinnerItemSelectedListener(private val isInitSpinner: Ref.BooleanRef, private val adapter: DynamicArrayAdapter) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Avoid spinner starting with 1st item in dynamic list
        if (isInitSpinner.element)
            adapter.setNoSelectView()
        else
            isInitSpinner.element = true

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
