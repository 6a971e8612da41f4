package jp.meltara.common

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the activity's content view and tells the listener when the soft keyboard opens or
 * closes: the keyboard counts as open while it hides more than a quarter of the root view.
 */
class KeyboardVisibility(activity: Activity) {
    private val mRootView: View = activity.findViewById(android.R.id.content)
    private var mListener: OnKeyboardVisibilityListener? = null
    private var mVisible = false

    private val mLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val frame = Rect()
        mRootView.getWindowVisibleDisplayFrame(frame)
        val height = mRootView.rootView.height
        val visible = height - frame.bottom > height / 4
        if (visible != mVisible) {
            mVisible = visible
            mListener?.onVisibilityChanged(visible)
        }
    }

    fun setKeyboardVisibilityListener(listener: OnKeyboardVisibilityListener) {
        mListener = listener
        mRootView.viewTreeObserver.addOnGlobalLayoutListener(mLayoutListener)
    }

    interface OnKeyboardVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
