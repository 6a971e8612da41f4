/*
 * A ViewPager whose swipe paging can be switched off at runtime. While the flag is false, touches
 * are neither handled nor intercepted, so swipes never change pages.
 */
package jp.meltara.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * スクロールを無効化可能なViewPager
 */
class CommonViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {

    /**
     * true:スクロール可
     * false:スクロール不可
     */
    private var isEnable = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        return if (this.isEnable) {

            super.onTouchEvent(event)

        } else {

            false

        }

    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean =
        if (this.isEnable) {

            // Any exception from the base interception is swallowed and treated as not
            // intercepting.
            try {

                super.onInterceptTouchEvent(event)

            } catch (ex: Exception) {

                false

            }

        } else {

            false

        }

    /**
     * スクロール可否フラグ更新
     */
    fun setPagingEnabled(isEnable: Boolean): Unit {
        this.isEnable = isEnable
    }

}
