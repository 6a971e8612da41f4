/*
 * Shows a paged intro and, once the user ends it by button, swipe or overscroll, asks for
 * permissions and moves to StartActivity. Page index 2 is treated as the last page when
 * CommonConst.isGeoFence() is true and index 1 when it is false. The button handler and the page
 * listener can both call finishExplanation, which runs its body only once because of isCheck. With
 * geofencing on it asks for fine and then background location, and configures Braze for geofences
 * when background location is granted; otherwise it only asks for notification permission.
 */
package jp.meltara.login

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.braze.Braze
import com.braze.configuration.BrazeConfig
import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonConst
import jp.meltara.databinding.ActivityExplanationBinding
import jp.meltara.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ⚠️ 位置情報は下記3つの権限をセットで利用可能。パラメータの組み合わせで記録精度が変わる。
 *
 * ACCESS_COARSE_LOCATION（大まかな位置情報)
 * ACCESS_FINE_LOCATION（詳細な位置情報。これを使う場合でもACCESS_COARSE_LOCATION の許可が必要）
 * ACCESS_BACKGROUND_LOCATION（アプリを起動していない状態でもバックグランドで位置情報を取得するための権限。それ単体は意味がなく、上記2つのうち一つが必須）
 */
class ExplanationActivity  : BaseActivity() {
    lateinit var mBinding: ActivityExplanationBinding
    /**
     * Set on the first finishExplanation call so that repeated triggers from the button, scroll
     * callbacks or delayed coroutines do not start StartActivity twice.
     */
    private var isCheck = false
    private var isCheckLocation = false
    /**
     * Shared by onPageScrolled and the settling handler so the pager raises the notification
     * permission prompt at most once per screen instance.
     */
    var isCheckPostNotification = false
    /**
     * Set on the first at-rest scroll callback on the last page; a second consecutive one finishes
     * the intro.
     */
    var isLastItem = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityExplanationBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The first page is logged here because the change listener only reports later selections.
        logScreenView("intro1")

        mBinding.btnAppStart.setOnClickListener {
            // Index 2 is reached only in geofence mode. On index 1 the intro ends directly when
            // geofencing is off; when it is on, the user is first asked for notification
            // permission and then moved to page 2.
            if (mBinding.viewPager.currentItem == 2) {
                finishExplanation()
            } else if (mBinding.viewPager.currentItem == 1){
                if (CommonConst.isGeoFence()) {
                    checkPostNotificationPermissions {
                        mBinding.viewPager.currentItem = mBinding.viewPager.currentItem + 1
                    }
                } else {
                    finishExplanation()
                }
            } else {
                mBinding.viewPager.currentItem = mBinding.viewPager.currentItem + 1
            }
        }

        //チュートリアル表示
        mBinding.viewPager.apply {
            adapter = ExplanationIndicatorPagerAdapter(this@ExplanationActivity)
            setPageTransformer(true, ZoomOutPageTransformer())
        }
        mBinding.indicator.setViewPager(mBinding.viewPager)

        // checkPosition keeps the first page reported in a drag gesture, and checkOffset keeps a
        // value derived from positionOffset. Both are reset when a drag starts and after settling.
        var checkOffset = 0.0
        var checkPosition = -1
        mBinding.viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset > 0) checkOffset = positionOffset - checkOffset
                if (checkPosition < 0) checkPosition = position

                // Reaching page 2 requests notification permission once, with a no-op callback,
                // unlike the button path, which advances afterwards.
                if (mBinding.viewPager.currentItem == 2) {
                    if (!isCheckPostNotification) {
                        isCheckPostNotification = true
                        checkPostNotificationPermissions { }
                    }
                    mBinding.btnAppStart.text = getString(R.string.explanation_app_start)
                } else {
                    mBinding.btnAppStart.text = getString(R.string.explanation_next)
                }

                // With geofencing on, count is 2. Resting on page 2 with offset 0 sets isLastItem,
                // and the next such callback, for example from a swipe past the end, calls
                // finishExplanation. Any other state clears the flag.
                val count = if (CommonConst.isGeoFence()) 2 else 1
                if (mBinding.viewPager.currentItem == count && position == count && positionOffset == 0.0f) {
                    if (isLastItem) {
                        finishExplanation()
                    } else {
                        isLastItem = true
                    }
                } else {
                    isLastItem = false
                }
            }

            override fun onPageSelected(position: Int) {
                // Positions start at 0, so position 2 is logged as intro3.
                logScreenView(
                    "intro${position + 1}"
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        checkOffset = 0.0
                        checkPosition = -1
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        // A positive checkOffset, with the gesture starting on page 1 or 2, is
                        // treated as a forward swipe that triggers that page's action.
                        if (checkOffset > 0) {
                            if (checkPosition == 1 && !isCheckPostNotification) {
                                isCheckPostNotification = true
                                // Snaps back to page 1 and waits 200 ms before the permission
                                // prompt, so page 2 is only shown from the prompt's callback.
                                // Without geofencing, page 1 is the last page and the intro
                                // finishes.
                                CoroutineScope(Dispatchers.Main).launch {
                                    mBinding.viewPager.currentItem = 1
                                    delay(200)
                                    if (CommonConst.isGeoFence()) {
                                        checkPostNotificationPermissions {
                                            mBinding.viewPager.currentItem = 2
                                        }
                                    } else {
                                        finishExplanation()
                                    }
                                }
                            } else if (checkPosition == 2) {
                                // On page 2, the swipe finishes the intro after the pager is held
                                // on page 2 for 200 ms.
                                CoroutineScope(Dispatchers.Main).launch {
                                    mBinding.viewPager.currentItem = 2
                                    delay(200)
                                    finishExplanation()
                                }
                            }
                        }
                        checkOffset = 0.0
                        checkPosition = -1
                    }
                }
            }
        })
    }

    fun finishExplanation() {
        // This flag is set before the isCheck guard, so every call in geofence mode sets it, not
        // only the first.
        if (CommonConst.isGeoFence()) {
            HomeActivity.isInitGeoFence = true
        }

        if (isCheck) return
        isCheck = true

        if (isCheckLocation) {
            startActivity(Intent(this, StartActivity::class.java))
            finish()
            return
        }
        if (CommonConst.isGeoFence()) {
            // Background location is requested only after the fine location callback reports true.
            // A false result goes straight to StartActivity without Braze setup.
            checkFineLocationPermissions {
                if (!it) {
                    startActivity(Intent(this, StartActivity::class.java))
                    finish()
                }
                else {
                    isCheckLocation = true
                    checkBackgroundLocationPermissions {
                            if (it) {
                                // Braze初期化
                                val configuration = BrazeConfig.Builder()
                                    .setAutomaticGeofenceRequestsEnabled(true)
                                    .setIsLocationCollectionEnabled(true)
                                    .setGeofencesEnabled(true)
                                    .build()
                                // Braze is configured before getInstance so that the returned
                                // instance uses the geofence and location collection settings.
                                // Both branches then open StartActivity and close this screen.
                                Braze.configure(applicationContext, configuration)

                                // 位置情報を求める権限の確認を行う。これを行った後で初めて位置情報を求めることが出来る
                                Braze.getInstance(this).requestLocationInitialization();

                                val intent = Intent(this, StartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                            else {
                                val intent = Intent(this, StartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        }
                    }
            }
        }
        else {
            // This callback does not branch on a result, so StartActivity opens once the
            // notification permission check calls back.
            checkPostNotificationPermissions {
                val intent = Intent(this, StartActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }
}
