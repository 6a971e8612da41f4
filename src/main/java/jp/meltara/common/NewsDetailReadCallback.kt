/*
 * Shows one news item as an overlay on the activity's window, ignoring the read result and errors
 * it is given. Tapping close or the background removes the overlay and the body fragment. It then
 * shows the next item queued in CommonUtility, passing the same completion callback along, or runs
 * that callback once the queue is empty.
 */
package jp.meltara.common

import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import jp.meltara.R
import jp.meltara.api.Error
import jp.meltara.api.NewsReadResult
import jp.meltara.base.BaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class NewsDetailReadCallback(
    private val baseActivity: BaseActivity
    , private val title: String
    , private val publishDate: String
    , private val html: String
    , private val complete: (() -> Unit)?
) : (NewsReadResult?, List<Error>?) -> Unit {

    override fun invoke(result: NewsReadResult?, errorList: List<Error>?) {
        // Runs on the main thread because it inflates views and uses the window manager, whatever
        // thread invoked the callback.
        GlobalScope.launch(Dispatchers.Main) {
            val layoutInflater = LayoutInflater.from(baseActivity)
            // Inflated with no parent because it is attached straight to the window manager.
            val view = layoutInflater.inflate(R.layout.view_news_detail, null)
            // タイトル
            view.findViewById<TextView>(R.id.title).text = title
            // 投稿日
            view.findViewById<TextView>(R.id.publish_date).text =
                publishDate
            // 本文
            val fragment =
                baseActivity.supportFragmentManager.findFragmentById(R.id.body)
            // 本文
            if (fragment is CommonWebViewFragment) {
                // The fragment is looked up in the activity, not in the inflated view. If it is
                // not a CommonWebViewFragment, no body is loaded and no fragment is removed on
                // dismissal.
                fragment.loadData(html)
            }
            view.findViewById<ImageView>(R.id.close).setOnClickListener {
                baseActivity.windowManager.removeView(view)
                // 本文を削除
                if (fragment is CommonWebViewFragment) {
                    val fragmentTransaction =
                        baseActivity.supportFragmentManager.beginTransaction()
                    fragmentTransaction.remove(fragment)
                    fragmentTransaction.commit()
                    CommonUtility.showNewsDetail = false
                }
                // The head item is shown first and removed only after that call, so each dismissal
                // takes one item off the queue.
                if (CommonUtility.newsDetailList.isNotEmpty()){
                    GlobalScope.launch(Dispatchers.Main) {
                        // 新着情報詳細表示
                        CommonUtility.showNewsDetail(
                            baseActivity
                            , CommonUtility.newsDetailList[0].newsId
                            , CommonUtility.newsDetailList[0].title
                            , CommonUtility.newsDetailList[0].publishDate
                            , CommonUtility.newsDetailList[0].html
                            , complete
                        )
                        CommonUtility.newsDetailList.removeAt(0)
                    }
                }
                else{
                    // Reached only when nothing is queued, so the callback runs at the end of the
                    // chain.
                    complete?.invoke()
                }
            }
            // Same dismissal as the close button.
            view.findViewById<View>(R.id.background).setOnClickListener {
                baseActivity.windowManager.removeView(view)
                // 本文を削除
                if (fragment is CommonWebViewFragment) {
                    val fragmentTransaction =
                        baseActivity.supportFragmentManager.beginTransaction()
                    fragmentTransaction.remove(fragment)
                    fragmentTransaction.commit()
                    CommonUtility.showNewsDetail = false
                }
                if (CommonUtility.newsDetailList.isNotEmpty()){
                    GlobalScope.launch(Dispatchers.Main) {
                        // 新着情報詳細表示
                        CommonUtility.showNewsDetail(
                            baseActivity
                            , CommonUtility.newsDetailList[0].newsId
                            , CommonUtility.newsDetailList[0].title
                            , CommonUtility.newsDetailList[0].publishDate
                            , CommonUtility.newsDetailList[0].html
                            , complete
                        )
                        CommonUtility.newsDetailList.removeAt(0)
                    }
                }
                else{
                    complete?.invoke()
                }
            }
            // 背景は透明にする
            val windowManagerLayoutParams = WindowManager.LayoutParams()
            // Translucent format lets transparent areas of the layout show the activity beneath.
            windowManagerLayoutParams.format = PixelFormat.TRANSLUCENT
            baseActivity.windowManager.addView(view, windowManagerLayoutParams)
        }
    }
}
