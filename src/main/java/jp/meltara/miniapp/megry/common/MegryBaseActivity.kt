/*
 * Runs the stamp-rally screens' shared behaviour: two bottom-sheet floating panels (a web view and
 * a map) over a grey backdrop, and the QR stamp flow. showFloatingWebView and showFloatingMap
 * expand a sheet and show the backdrop. A second later they attach a slide callback that snaps the
 * sheet open or hides it, and onClose hides both sheets and detaches both callbacks. showQrReader
 * checks location, then camera permission, and then either launches the scanner or stamps a given
 * code directly through stampQrCode. The scanner's outcome returns through activityResultLauncher
 * via static fields on MegryQrReaderActivity. stampQrCode fetches the location, calls the stamp
 * API and routes to a checkpoint screen, an unjoined alert or the home stamp tab. The three
 * lateinit sheet and backdrop fields must be assigned before any of these methods run.
 */
package jp.meltara.miniapp.megry.common

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.zxing.integration.android.IntentIntegrator
import jp.meltara.R
import jp.meltara.api.StamprallyModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CameraManager
import jp.meltara.common.ConditionData
import jp.meltara.common.ConditionType
import jp.meltara.common.LocationManager
import jp.meltara.map.MapFragment
import jp.meltara.miniapp.common.MiniAppBaseActivity
import jp.meltara.miniapp.common.MiniAppBaseWebViewFragment
import jp.meltara.miniapp.common.MiniAppCommonUtility
import jp.meltara.miniapp.megry.check.MegryCheckFragment
import jp.meltara.miniapp.megry.check.MegryCheckListFragment
import jp.meltara.miniapp.megry.home.MegryFloatingWebViewFragment
import jp.meltara.miniapp.megry.home.MegryHomeActivity
import jp.meltara.miniapp.megry.qr.MegryQrReaderActivity

/**
 *
 * メグり固有の共通処理を実装するActivityクラス
 * フローティング領域（WebView・マップ）の操作や、QRコードによるスタンプ処理を行う
 */
abstract class MegryBaseActivity : MiniAppBaseActivity(), MegryFloatingWebViewFragment.CloseListener {
    // フローティング領域ランドマークマップ用のViewカラム、ボトムシートビヘイビアボトムシート
    lateinit var mBottomSheetMap: BottomSheetBehavior<RelativeLayout>
    // フローティング領域リンク用のViewカラム、ボトムシートビヘイビアボトムシート
    lateinit var mBottomSheetWebView: BottomSheetBehavior<RelativeLayout>
    // フローティング領域が表示された場合に背景部分にかぶせるグレーがかった色の領域
    lateinit var mFloatingBackground: View
    /**
     * スライドでの判定を行ってBottomSheetのレイアウトを動かすためのコールバック
     */
    private val mCallbackWebView = object : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * BottomSheet領域が変化した場合のコールバック
         *
         * @param bottomSheet
         * @param slideOffset
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Only user drags are judged, so settling or programmatic state changes pass through
            // untouched. Any offset at or above 0.66 snaps open and anything below hides: 0.8
            // expands, while 0.5 and 0.2 both hide.
            if (mBottomSheetWebView.state == BottomSheetBehavior.STATE_DRAGGING) {
                // 66%以上なら展開
                if (slideOffset >= 0.66) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_EXPANDED
                    // The backdrop follows the sheet, shown when it expands and gone when it
                    // hides.
                    mFloatingBackground.visibility = View.VISIBLE
                }
                // 33%超66%未満なら閉じる
                if (slideOffset > 0.33 && slideOffset < 0.66) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
                    // The callback removes itself on hiding, so it comes back only with the next
                    // showFloatingWebView call.
                    mBottomSheetWebView.removeBottomSheetCallback(this)
                    mFloatingBackground.visibility = View.GONE
                }
                // 33%以下なら閉じる
                if (slideOffset <= 0.33) {
                    mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetWebView.removeBottomSheetCallback(this)
                    mFloatingBackground.visibility = View.GONE
                }
            }
        }
        /**
         * BottomSheet領域の展開・縮小が実行されるコールバック
         *
         * @param bottomSheet
         * @param newState
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

    }
    /**
     * Applies the same snap rules as mCallbackWebView to the map sheet. It also detaches itself
     * when the sheet hides, and showFloatingMap attaches it again.
     */
    private val mCallbackMap = object : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * BottomSheet領域が変化した場合のコールバック
         *
         * @param bottomSheet
         * @param slideOffset
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (mBottomSheetMap.state == BottomSheetBehavior.STATE_DRAGGING) {
                // 66%以上なら展開
                if (slideOffset >= 0.66) {
                    mBottomSheetMap.state = BottomSheetBehavior.STATE_EXPANDED
                    mFloatingBackground.visibility = View.VISIBLE
                }
                // 33%超66%未満なら閉じる
                if (slideOffset > 0.33 && slideOffset < 0.66) {
                    mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetMap.removeBottomSheetCallback(this)
                    mFloatingBackground.visibility = View.GONE
                }
                // 33%以下なら閉じる
                if (slideOffset <= 0.33) {
                    mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN
                    mBottomSheetMap.removeBottomSheetCallback(this)
                    mFloatingBackground.visibility = View.GONE
                }
            }
        }
        /**
         * BottomSheet領域の展開・縮小が実行されるコールバック
         *
         * @param bottomSheet
         * @param newState
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

    }
    // QRリーダ起動後の処理
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        MegryQrReaderActivity.complete?.let {
            // complete関数に結果を渡す
            it.invoke(MegryQrReaderActivity.readResult, MegryQrReaderActivity.isJoined, MegryQrReaderActivity.isAlready)
            // 変数を初期化
            MegryQrReaderActivity.readResult = false
            MegryQrReaderActivity.isJoined = false
            // The ActivityResult itself is not read, and the outcome comes from the scanner's
            // static fields. Because this block runs only while complete is set, nulling it makes
            // each registered callback fire at most once per launch.
            MegryQrReaderActivity.complete = null
        }

    }
    
    /**
     * resume処理を実行
     *
     */
    override fun onResume() {
        super.onResume()

    }

    /**
     * ・フローティング領域でリンクを開く処理を実行（WebViewFragment）
     *
     * @param url 開くURL
     */
    fun showFloatingWebView(url: String) {
        // Fragment取得
        val fragment = supportFragmentManager.findFragmentById(R.id.floating_webview)
        // A missing or differently typed fragment gives null, and the ?. calls then skip the
        // listener and load while the sheet is still expanded.
        val webViewFragment = fragment as? MegryFloatingWebViewFragment
        // リスナ設定
        webViewFragment?.mListener = this
        // The listener is set before loading so the fragment's close action reaches onClose.
        webViewFragment?.load(url)
        // 背景薄いグレー
        mFloatingBackground.visibility = View.VISIBLE
        // Viewカラムを表示
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_EXPANDED
        // スライドでの判定を行ってBottomSheetのレイアウトを動かすためのコールバックを1秒後に設定
        Handler(Looper.getMainLooper()).postDelayed({
            // The callback is attached after a one-second delay, and only if the sheet was not
            // hidden meanwhile, so drags during that first second are not snapped.
            if (mBottomSheetWebView.state != BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetWebView.addBottomSheetCallback(mCallbackWebView)
            }
        }, 1000)
    }

    /**
     * ・フローティング領域でリンクを開く処理を実行（マップ）
     *
     * @param url 開くURL
     */
    fun showFloatingMap(url: String) {
        // event_cd wins over spot_cd: for ?event_cd=E1&spot_cd=S1 the condition is EVENT with E1.
        // If both are missing or empty, the map receives a null condition.
        val event_cd = Uri.parse(url).getQueryParameter("event_cd")
        val spot_cd = Uri.parse(url).getQueryParameter("spot_cd")
        val condition = if (event_cd != null && event_cd.isNotEmpty()) {
            ConditionData(ConditionType.EVENT, event_cd, "", "", "")
        } else if (spot_cd != null && spot_cd.isNotEmpty()) {
            ConditionData(ConditionType.SPOT, spot_cd, "", "", "")
        } else null
        (supportFragmentManager.findFragmentById(R.id.floating_map) as? MapFragment)?.setFloating(condition) { name ->
            findViewById<TextView>(R.id.target_name)?.text = name
        }
        // 背景薄いグレー
        mFloatingBackground.visibility = View.VISIBLE
        // Viewカラムを表示
        mBottomSheetMap.state = BottomSheetBehavior.STATE_EXPANDED
        // スライドでの判定を行ってBottomSheetのレイアウトを動かすためのコールバックを1秒後に設定
        Handler(Looper.getMainLooper()).postDelayed({
            // Same delayed, hidden-checked attach as in showFloatingWebView.
            if (mBottomSheetMap.state != BottomSheetBehavior.STATE_HIDDEN) {
                mBottomSheetMap.addBottomSheetCallback(mCallbackMap)
            }
        }, 1000)
    }


    /**
     * QRリーダを動作させる
     * @param baseActivity 呼び出し元のBaseActivity
     * @param qrCode QRコード
     * @param complete QR動作後の処理
     */
    fun showQrReader(baseActivity: BaseActivity, qrCode: String? = null, complete: (Boolean?, Boolean?, Boolean?) -> Unit) {
        // Location comes first: without permission, or with location services off, only the
        // settings prompt is shown, and neither the scanner nor stamping runs.
        LocationManager.checkPermission( baseActivity
        ) {
            // 位置情報の権限がない、または位置情報がOFFの場合
            if (!it || !LocationManager.isLocationEnabled(baseActivity)) {
                // 位置情報をONにしてくださいメッセージを表示
                baseActivity.showConfirm(
                    baseActivity.getString(R.string.megry_stamp_gps_off_msg),
                    baseActivity.getString(R.string.megry_button_setting),
                    baseActivity.getString(R.string.cancel)
                ) { result ->
                    // 設定するをタップ時
                    if (result) MegryCommonUtility.showLocationSystemSetting(baseActivity)
                }
                return@checkPermission
            }
            // QRリーダ起動権限の有無確認
            CameraManager.checkQrPermissions(baseActivity, qrCode == null) { permissionCheck ->
                // QRリーダを起動
                if (permissionCheck) {
                    // State reaches the scanner through static fields set before launch, and
                    // activityResultLauncher reads them back when the scanner returns.
                    MegryQrReaderActivity.readResult = false
                    MegryQrReaderActivity.complete = complete
                    MegryQrReaderActivity.qrCode = qrCode
                    // IntentIntegrator only builds the scan intent with MegryQrReaderActivity as
                    // the capture screen. Launching through the registered launcher sends the
                    // result to the handler above.
                    val integrator = IntentIntegrator(baseActivity)
                    integrator.setCaptureActivity(MegryQrReaderActivity::class.java)
                    val intent = integrator.createScanIntent()
                    activityResultLauncher.launch(intent)
                } else {
                    // 渡されたQRコードでスタンプ
                    if (qrCode != null) {
                        // When the camera check fails but a code was passed in, that code is
                        // stamped directly; with no code, nothing happens.
                        stampQrCode(qrCode, complete)
                    }
                }
            }
        }
    }

    /**
     * QRコードでスタンプを押す処理
     *
     * @param qrCode QRコード
     * @param complete スタンプ処理後の処理
     */
    internal fun stampQrCode(qrCode: String, complete: (Boolean?, Boolean?, Boolean?) -> Unit) {
        // 位置情報を取得してスタンプ処理を実行
        showProgress()
        val activity = this
        // Every path pairs showProgress with a dismissProgress, either in the API callback or in
        // the no-location branch.
        MegryCommonUtility.getLocation(this) { location ->
            if (location != null) {
                // スタンプ処理実行
                StamprallyModel.getInstance().stampQrCode(activity, qrCode, location.latitude, location.longitude) { result, error ->
                    dismissProgress()
                    // Each flag is true only for the value 1, so a null result or info gives false
                    // for all three.
                    val readResult = result?.info?.is_success == 1
                    val isJoined = result?.info?.is_joined == 1
                    val isAlready = result?.info?.is_already_stamp == 1
                    if (error != null) {
                        showErrorMessage(error)
                    } else {
                        if (result != null) {
                            // 選択済みスタンプラリーIDと読み込みしたQRに紐づくスタンプラリーIDが異なる場合はスタンプラリーの回答データを破棄
                            if (MegryHomeActivity.selected_stamprally_id != result.info?.t_stamprally_id) {
                                // Quiz answers kept from another rally are discarded when the
                                // scanned code belongs to a different rally than the selected one.
                                MiniAppCommonUtility.initQuizParam()
                            }
                            // スタンプラリーIDを保持
                            MegryHomeActivity.selected_stamprally_id = result.info?.t_stamprally_id
                            // 読み取り成功、かつ質問タイプが2または3の場合
                            if (result.info?.is_success == 1 && (
                                        result.info?.question_type == 2 || result.info?.question_type == 3)
                            ) {
                                // スタンプラリー内スポットIDを保持
                                MegryHomeActivity.stamprally_spot_id = result.info?.t_stamprally_spot_id
                                // QRコードの結果を保持
                                MiniAppCommonUtility.mLastLocation = location
                                MiniAppCommonUtility.mQrCode = qrCode
                                // is_success 1 with question_type 2 or 3 stores the location and
                                // code and opens the checkpoint question screen. The caller then
                                // gets all-false flags and this activity finishes.
                                MegryCommonUtility.showCheckPointDetail(this, result.info?.t_stamprally_spot_id, null, result.info?.question_type, true)
                                complete(false,false,false)
                                finish()
                                // Ends only the API callback, skipping both the unjoined and the
                                // stamp-tab branches.
                                return@stampQrCode
                            }
                            // 未参加の場合
                            if (result.info?.is_success == 0 && result.info?.is_joined == 0) {
                                // is_success 0 with is_joined 0 shows the alert. Every other
                                // combination, such as success with question_type 1 or failure
                                // while joined, takes the else branch.
                                Handler(Looper.getMainLooper()).post {
                                    // 未参加ポップアップを表示
                                    MegryCommonUtility.showMegryUnJoinedAlert(this, result.info?.image_url, result.info?.stamprally_name, true, {
                                        // The caller is notified only once the alert's callback
                                        // runs, and home then opens on the overview tab with a
                                        // forced tab change.
                                        complete(readResult, isJoined, isAlready)
                                        // ホームで表示するタブを設定
                                        MegryHomeActivity.tabResId = R.id.megry_nav_overview
                                        // タブの切り替えを強制
                                        MegryHomeActivity.isForceTabChange = true
                                        isBackHome = true
                                        backToHome()
                                    })
                                }

                            } else {
                                // 未参加以外の場合
                                // アニメーションURLを保持
                                MiniAppCommonUtility.mAnimationUrl = result.info?.animation_url

                                // 呼び出し元へ結果を通知
                                complete(readResult, isJoined, isAlready)
                                // ホームで表示するタブを設定
                                MegryHomeActivity.tabResId = R.id.megry_nav_stamp
                                // isBackHome is set before backToHome here as in the unjoined
                                // branch, with home opening on the stamp tab.
                                isBackHome = true
                                backToHome()
                            }
                        } else {
                            // A response with neither an error nor a body shows a generic error.
                            showMessage(getString(R.string.other_error))
                        }
                    }
                }
            } else {
                dismissProgress()
                // Without a location, no stamp request is made.
                showMessage(getString(R.string.megry_get_location_error_msg))
            }
        }
    }
    /**
     * フローティング領域を閉じる
     */
    override fun onClose() {
        // Both sheets are hidden and both callbacks detached, whichever panel was open.
        mBottomSheetWebView.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetWebView.removeBottomSheetCallback(mCallbackWebView)
        mBottomSheetMap.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetMap.removeBottomSheetCallback(mCallbackMap)
        mFloatingBackground.visibility = View.GONE
    }
    /**
     * 画面をリロードする
     */
    override fun reload() {
        // Only fragments held directly by this activity's fragment manager are visited. Any type
        // other than these three is left without a reload.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is MiniAppBaseWebViewFragment) {
                fragment.webViewReload()
            } else if (fragment is MegryCheckFragment) {
                fragment.reload()
            } else if (fragment is MegryCheckListFragment) {
                fragment.reload()
            }
        }
    }

}
