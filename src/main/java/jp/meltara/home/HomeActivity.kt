/*
 * Hosts the app's bottom-navigation tabs and two floating bottom sheets, one holding a web view
 * and one holding a map, shown over a shared dimmed background. onCreate sends the user back to
 * the splash screen when all seven home-tab flags are zero. Otherwise it sets up the sheets
 * hidden, wires the tabs to the navigation host and replays any pending deep link. onResume runs a
 * chain of permission prompts once, guarded by a companion flag. showFloatingWebView and
 * showFloatingMap expand a sheet and, a second later, attach a slide callback that snaps it open
 * or shut; onClose hides both sheets.
 */
package jp.meltara.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import com.braze.Braze
import com.braze.configuration.BrazeConfig
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.ConditionData
import jp.meltara.common.ConditionType
import jp.meltara.databinding.ActivityHomeBinding
import jp.meltara.login.LoginActivity
import jp.meltara.login.SplashActivity
import jp.meltara.map.MapFragment

/**
 * Implements CloseListener so the floating web view fragment can call onClose on this activity.
 */
class HomeActivity: BaseActivity() , FloatingWebViewFragment.CloseListener{

    private lateinit var mBinding: ActivityHomeBinding
    /**
     * Both behaviors are set only after the home-tab check passes, so an instance that finishes
     * early leaves them uninitialized.
     */
    private lateinit var mBottomSheetWebView: BottomSheetBehavior<RelativeLayout>
    private lateinit var mBottomSheetMap: BottomSheetBehavior<RelativeLayout>

    companion object {
        // Lives in the companion, so once it is set, later HomeActivity instances skip the
        // permission chain in the same process, even if the user denied earlier prompts.
        var isInitGeoFence: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When every tab flag is 0, the activity restarts the splash screen instead of building
        // the home screen.
        if(CommonConst.homeTabData.recommend_f == 0
            && CommonConst.homeTabData.wakutocoupon_f == 0
            && CommonConst.homeTabData.article_app_f == 0
            && CommonConst.homeTabData.event_f == 0
            && CommonConst.homeTabData.feature_f == 0
            && CommonConst.homeTabData.article_f == 0
            && CommonConst.homeTabData.coupon_f == 0){
            // Splash画面に戻す
            val intent = Intent(this, SplashActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            // CLEAR_TOP removes any activities stacked above an existing SplashActivity instance.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            // Returns before the binding is inflated, so nothing below may run on this finishing
            // instance.
            return
        }

        mBinding = ActivityHomeBinding.inflate(layoutInflater)

        // Sheets are forced hidden at start; they open only through the show methods.
        mBottomSheetWebView = BottomSheetBehavior.from(mBinding!!.bottomSheetWebview)
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN

        mBottomSheetMap = BottomSheetBehavior.from(mBinding!!.bottomSheetMap)
        mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN

        (supportFragmentManager.findFragmentById(R.id.floating_map) as? MapFragment)?.isFloating = true

        setContentView(mBinding.root)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navView: BottomNavigationView = mBinding!!.bottomNavigation
        // Links the menu to the nav controller, so selecting a menu item navigates to the
        // destination with the matching id.
        navView.setupWithNavController(navController)

        // The IS_LOGIN extra opens the login screen on top of the home screen.
        if (intent.getBooleanExtra("IS_LOGIN", false)){
            startActivity(Intent(this, LoginActivity::class.java))
        }

        // ディープリンク処理
        val page = CommonUtility.mPage ?: intent.getStringExtra("page")
        // Each value prefers what CommonUtility holds over the intent extra; for example, if mPage
        // is "news" and the extra page is "top", then page is "news".
        val id =CommonUtility.mPageId ?: intent.getStringExtra("id")
        val keyword =CommonUtility.mKeyword ?: intent.getStringExtra("keyword")
        val url =CommonUtility.mTargetUrl ?: intent.getStringExtra("url")

        // Cleared right after being read, so a later HomeActivity does not replay the same link.
        CommonUtility.mPage = null
        CommonUtility.mPageId = null
        CommonUtility.mKeyword = null
        CommonUtility.mTargetUrl = null

        // Only page is required; id, keyword and url may each be null.
        if(page != null){
            // ページ遷移を試行
            CommonUtility.nextPageAsync(this, page, id, keyword, url)
        }
    }

    override fun onResume() {
        super.onResume()

        // ユーザ変更処理
        CommonUtility.changeUser(this)

        // プッシュ通知の許可をリクエスト
        if(isInitGeoFence == false) {
            // Set before the asynchronous prompts start, so a second onResume while a dialog is up
            // does not begin a second chain.
            isInitGeoFence = true
            // The notification result is ignored; the location prompts run either way.
            checkPostNotificationPermissions { isGranted ->
                checkFineLocationPermissions { finLocation ->
                    if (CommonConst.isGeoFence() && finLocation) {
                        // Background location is requested only when geofencing is enabled and
                        // fine location was granted.
                        checkBackgroundLocationPermissions { bgLocation ->
                            if (bgLocation) {
                                val braze = BrazeConfig.Builder()
                                    .setAutomaticGeofenceRequestsEnabled(true)
                                    .setIsLocationCollectionEnabled(true)
                                    .setGeofencesEnabled(true)
                                // Braze gets geofence and location collection enabled before
                                // location initialization is requested.
                                Braze.configure(applicationContext, braze.build())
                                Braze.getInstance(this).requestLocationInitialization()
                            }
                        }
                    }
                }
            }
        }

    }

    fun selectTab(id: Int){
        // Setting selectedItemId goes through the navigation setup, so it navigates as a tap
        // would.
        mBinding!!.bottomNavigation.selectedItemId = id
    }


    fun getFragment(): Fragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Looks in the host's child manager under the host's own id, which returns the destination
        // fragment currently shown, or null.
        return navHostFragment.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment)
    }

    fun showFloatingWebView(url: String){


        // If the fragment is not found, nothing loads, but the sheet still expands.
        val fragment = supportFragmentManager.findFragmentById(R.id.floating_webview) as? FloatingWebViewFragment
        fragment?.mListener = this
        fragment?.load(url)

        mBinding.floatingBackground.visibility = View.VISIBLE
        mBottomSheetWebView?.state = BottomSheetBehavior.STATE_EXPANDED

        // ハンドラを作成
        val handler = Handler(Looper.getMainLooper())
        // The callback is attached only after a 1-second delay, so the opening slide, which also
        // reports a settling state, does not trigger the snap rules below. It is not attached if
        // the sheet was closed in the meantime.
        handler.postDelayed({
            // 1000ミリ秒（1秒）後に処理を実行
            if (mBottomSheetWebView.state != BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetWebView.addBottomSheetCallback(mCallbackWebView)
            }
        }, 1000) // 1000ミリ秒 = 1秒
    }

    fun showFloatingMap(url: String){

        val eventIdParam = Uri.parse(url).getQueryParameter("event_cd")
        val spotIdParam = Uri.parse(url).getQueryParameter("spot_cd")

        // event_cd wins over spot_cd; for example, "?event_cd=12&spot_cd=5" gives EVENT with "12".
        // If both are empty or absent, null is passed to the map.
        var conditionData =
            if (eventIdParam.isNullOrEmpty() == false) {
                ConditionData(ConditionType.EVENT, eventIdParam, "", "", "")
            } else if (spotIdParam.isNullOrEmpty() == false) {
                ConditionData(ConditionType.SPOT, spotIdParam, "", "", "")
            } else {
                null
            }

        (supportFragmentManager.findFragmentById(R.id.floating_map) as? MapFragment)?.setFloating(
            conditionData
        ) {
            // Shows whatever text the map fragment returns in the sheet's target name label.
            mBinding?.targetName?.text = it
        }

        mBinding.floatingBackground.visibility = View.VISIBLE
        mBottomSheetMap?.state = BottomSheetBehavior.STATE_EXPANDED

        // ハンドラを作成
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // 1000ミリ秒（1秒）後に処理を実行
            if (mBottomSheetMap.state != BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetMap.addBottomSheetCallback(mCallbackMap)
            }
        }, 1000) // 1000ミリ秒 = 1秒
    }

    /**
     * Only acts while the sheet is settling after a release. An offset of 0.66 or more snaps it
     * expanded; anything lower, including negative offsets toward hidden, hides it. For example, a
     * release at 0.5 hides the sheet, removes this callback and hides the background.
     */
    private val mCallbackWebView = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Bottom Sheetの状態が変化したときの処理
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (mBottomSheetWebView?.state == BottomSheetBehavior.STATE_SETTLING) {
                if(slideOffset >= 0.66){
                    mBottomSheetWebView?.state = BottomSheetBehavior.STATE_EXPANDED
                    mBinding.floatingBackground.visibility = View.VISIBLE
                }
                // The two hide branches do the same thing; exactly 0.33 falls into the lower one
                // and exactly 0.66 into the expand one.
                if(slideOffset > 0.33  && slideOffset < 0.66 ){
                    mBottomSheetWebView?.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetWebView?.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
                if(slideOffset <= 0.33){
                    mBottomSheetWebView?.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetWebView?.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Applies the same snap rules as the web view callback, but to the map sheet.
     */
    private val mCallbackMap = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Bottom Sheetの状態が変化したときの処理
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

            if (mBottomSheetMap?.state == BottomSheetBehavior.STATE_SETTLING) {
                if(slideOffset >= 0.66){
                    mBottomSheetMap?.state = BottomSheetBehavior.STATE_EXPANDED
                    mBinding.floatingBackground.visibility = View.VISIBLE
                }
                if(slideOffset > 0.33  && slideOffset < 0.66 ){
                    mBottomSheetMap?.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetMap?.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
                if(slideOffset <= 0.33){
                    mBottomSheetMap?.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetMap?.removeBottomSheetCallback(this)
                    mBinding.floatingBackground.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Hides both sheets and detaches both callbacks, so the next show call starts with no callback
     * attached.
     */
    override fun onClose() {
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetWebView.removeBottomSheetCallback(mCallbackWebView)
        mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetMap.removeBottomSheetCallback(mCallbackMap)
        mBinding.floatingBackground.visibility = View.GONE
    }
}
