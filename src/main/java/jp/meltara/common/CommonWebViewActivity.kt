/*
 * Hosts a full-screen web page plus two overlays: a bottom-sheet web view and a map panel that
 * slides in. The page URL comes from the "url" intent extra. showFloatingWebView and
 * showFloatingMap open the overlays with a URL, and the close button, the back key and onClose
 * dismiss them. The bottom sheet starts hidden, and its drag callback is attached only while the
 * sheet is open, since the callback detaches itself once it hides the sheet. Closing the map
 * reloads the main page, and so does every resume after the first.
 */
package jp.meltara.common

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback

import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ActivityCommonWebviewBinding
import jp.meltara.home.FloatingWebViewFragment
import jp.meltara.map.MapFragment

class CommonWebViewActivity : BaseActivity() , FloatingWebViewFragment.CloseListener {

    /**
     * False until the first onResume after onCreate, so the page loaded in onCreate is not
     * reloaded straight away.
     */
    private var isCanReload: Boolean = false
    private var webViewFragment : CommonWebViewFragment? = null
    private lateinit var mBottomSheetWebView : BottomSheetBehavior<RelativeLayout>
    private lateinit var mBinding: ActivityCommonWebviewBinding

    // フローティングWebViewのスライド量に応じて開閉する
    private val mCallbackWebView: BottomSheetCallback = object : BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        // Acts only while the user is dragging. At offset 0.7 the sheet snaps open. At 0.5 or 0.2
        // it hides and detaches this callback, which showFloatingWebView must add again before the
        // next drag.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (mBottomSheetWebView.state == BottomSheetBehavior.STATE_DRAGGING) {
                // 66%スライドするとSTATE_EXPANDED
                if (slideOffset >= 0.66) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_EXPANDED
                    mBinding.floatingBackground.visibility = View.VISIBLE
                }
                // 33%スライドしたときに離すとSTATE_HIDDEN
                if (slideOffset > 0.33 && slideOffset < 0.66) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetWebView.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
                if (slideOffset <= 0.33) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetWebView.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityCommonWebviewBinding.inflate(layoutInflater)
        // Without a non-empty url extra no page is loaded and webViewFragment stays null, so later
        // reload calls do nothing.
        var url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            webViewFragment =
                supportFragmentManager.findFragmentById(R.id.webview_fragment)
                    as? CommonWebViewFragment

            webViewFragment?.load(url)
        }

        // BottomSheet ---------------------------------------------//
        mBottomSheetWebView = BottomSheetBehavior.from(mBinding.bottomSheetWebview)
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
        // ---------------------------------------------------------//

        val mapFragment : MapFragment? =
            supportFragmentManager.findFragmentById(R.id.floating_map) as? MapFragment
        // Marks the map as floating and hands it the panel view that it lives in.
        mapFragment?.isFloating = true
        mapFragment?.mBaseFloatMap = mBinding.baseFloatMap

        setContentView(mBinding.root)

        mBinding.close.apply {
            setOnClickListener {
                // Closing the map panel reloads the main page and then slides the panel out;
                // onBackPressed does the same.
                webViewFragment?.webViewReload()
                mBinding.baseFloatMap.visibility = View.GONE
                mBinding.baseFloatMap.startAnimation(AnimationUtils.loadAnimation(this@CommonWebViewActivity,
                    R.anim.slide_out))
            }
        }

        isCanReload = false
    }

    override fun onResume() {
        super.onResume()

        supportActionBar?.hide()

        // Skips the reload on the first resume, which follows onCreate, and reloads on every later
        // resume.
        if (isCanReload) {
            webViewFragment?.webViewReload()
        }
        else
            isCanReload = true
    }

    override fun isHiddenStatusBar(): Boolean {
        return true
    }

    fun showFloatingWebView(url: String) {
        val frag: FloatingWebViewFragment? =
            supportFragmentManager.findFragmentById(R.id.floating_webview) as? FloatingWebViewFragment
        frag?.mListener = this
        frag?.load(url)
        mBinding.floatingBackground.visibility = View.VISIBLE

        mBottomSheetWebView.state = BottomSheetBehavior.STATE_EXPANDED
        // The drag callback is attached one second after expanding, and only if the sheet has not
        // been hidden in the meantime, for example by onClose.
        Handler(Looper.getMainLooper()).postDelayed({
            if (mBottomSheetWebView.state != BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetWebView.addBottomSheetCallback(mCallbackWebView)
            }
        }, 1000)
    }

    fun showFloatingMap(url: String) {
        val event_cd = Uri.parse(url).getQueryParameter("event_cd")
        val spot_cd = Uri.parse(url).getQueryParameter("spot_cd")
        // event_cd wins over spot_cd: for ?event_cd=E1&spot_cd=S1 the data is an EVENT condition
        // with E1, and with neither parameter the map receives null.
        val data: ConditionData? = when {
            !event_cd.isNullOrEmpty() -> {
                ConditionData(ConditionType.EVENT, event_cd, "", "", "")
            }
            !spot_cd.isNullOrEmpty() -> {
                ConditionData(ConditionType.SPOT, spot_cd, "", "", "")
            }
            else -> {
                null
            }
        }

        mBinding.title.text = getString(R.string.menu_map)
        mBinding.baseFloatMap.visibility = View.VISIBLE
        mBinding.baseFloatMap.startAnimation(AnimationUtils.loadAnimation(this,
            R.anim.slide_in))
        val mapFragment : MapFragment? =
            supportFragmentManager.findFragmentById(R.id.floating_map) as? MapFragment
        mapFragment?.setFloating(data)
    }

    override fun onClose() {
        // Hides the sheet and detaches the drag callback, the same steps the callback takes when a
        // drag closes the sheet.
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetWebView.removeBottomSheetCallback(mCallbackWebView)
        mBinding.floatingBackground.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back first closes an open map panel; only when the panel is gone does the activity
        // handle back in the usual way.
        if (mBinding.baseFloatMap.visibility == View.VISIBLE) {
            webViewFragment?.webViewReload()
            mBinding.baseFloatMap.visibility = View.GONE
            mBinding.baseFloatMap.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_out))
        }
        else
            super.onBackPressed()
    }
}
