package jp.meltara.login

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class ZoomOutPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height

        if (position < -1) {            // [-Infinity, -1) 画面外のため非表示
            // Only alpha is reset here; scale and translation keep whatever values were last set.
            view.alpha = 0f

        } else if (position <= 1) {     // [-1, 1]
            // 隣のページ用のスケールを計算する。
            // (前には position = -1、次には position = 1 という値が渡され、その間に徐々に値が変化する)
            // MIN_SCALE（=0.9）最大 1 の値で返す
            val scaleFactor = Math.max(MIN_SCALE, 1 - abs(position))
            // スケールで縮んだ分の半分を縦横それぞれ計算する
            val vertMargin = pageHeight * (1 - scaleFactor) / 2
            val horzMargin = pageWidth * (1 - scaleFactor) / 2

            if (position < 0) {         // [-1, 0) 中央左
                // 表示座標位置を移動する
                // horzMargin - vertMargin / 2 その分右にずらす
                view.translationX = horzMargin - vertMargin / 2
            } else {                    // [0, 1] 中央右
                // 表示座標位置を移動する
                // horzMargin - vertMargin / 2 その分左にずらす
                view.translationX = -horzMargin + vertMargin / 2
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor

            // Fade the page relative to its size.
            // 0.5 ~ 1.0
            view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)

        } else {                        // (1,+Infinity] 画面外のため非表示
            view.alpha = 0f
        }
    }

    companion object {
        private const val MIN_SCALE = 0.9f
        private const val MIN_ALPHA = 0.5f
    }
}
