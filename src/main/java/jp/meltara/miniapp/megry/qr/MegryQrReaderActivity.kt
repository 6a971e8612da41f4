/*
 * Scans a QR code, turns the scanned text into a stamp code, gets the device location and sends
 * both to the stamp-rally server, then reports the result through the shared callback `complete`.
 * State lives in the companion object: a caller sets `complete` and may preset `qrCode` to skip
 * the camera, and the response fills `readResult`, `isJoined` and `isAlready`. Scanning pauses on
 * each read and resumes only after an error message is dismissed. Each path that closes the screen
 * calls `complete` and then sets it to null, so it fires at most once.
 */
package jp.meltara.miniapp.megry.qr

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ViewfinderView
import jp.meltara.R
import jp.meltara.api.StamprallyModel
import jp.meltara.base.BaseQrActivity
import jp.meltara.databinding.MegryActivityQrReaderBinding
import jp.meltara.miniapp.common.MiniAppBaseActivity
import jp.meltara.miniapp.common.MiniAppCommonUtility
import jp.meltara.miniapp.megry.common.MegryCommonUtility
import jp.meltara.miniapp.megry.home.MegryHomeActivity

class MegryQrReaderActivity : BaseQrActivity() {
    private lateinit var mBinding: MegryActivityQrReaderBinding

    /**
     * Uses `mBinding`, which `onCreate` assigns before calling `super.onCreate`; reading a
     * lateinit property before it is assigned throws.
     */
    override fun initContent(): DecoratedBarcodeView {
        setContentView(mBinding.root)
        return findViewById<View>(R.id.qrcode_reader) as DecoratedBarcodeView
    }

    /**
     * With a message, the alert is posted to the main looper and `func` runs only when the alert's
     * callback fires. With a null message, `func` runs at once, in the caller's thread.
     */
    override fun showMessage(message: String?, func: (() -> Unit)?) {
        message?.let {
            Handler(Looper.getMainLooper()).post {
                MegryCommonUtility.showMegryAlert(this, message) {
                    func?.invoke()
                }
            }
        } ?: run {
            func?.invoke()
        }
    }

    override fun onBackPressed() {
        // All-null arguments report a cancel. Clearing the callback stops a later path from
        // calling it again.
        complete?.invoke(null, null, null)
        complete = null
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mBinding = MegryActivityQrReaderBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        // Hide the scanner laser by forcing its alpha steps to zero
        val laserAlpha = ViewfinderView::class.java.getDeclaredField("SCANNER_ALPHA")
        laserAlpha.isAccessible = true
        laserAlpha.set(mBarcodeScannerView.getViewFinder(), intArrayOf(0))

        // Capture and view are paused first, so no further results arrive while this one is
        // handled.
        mBarcodeScannerView.decodeContinuous { result ->
            mCapture.onPause()
            mBarcodeScannerView.pause()
            // An empty read shows a generic error, and scanning resumes once it is dismissed.
            if (result.text.isNullOrEmpty()) {
                showMessage(getString(R.string.other_error)) {
                    mCapture.onResume()
                    mBarcodeScannerView.resume()
                }
            } else {
                // The raw text is the default. It is replaced only when the deep-link target has a
                // non-empty `qr_code` parameter. For example, a target ending in `?qr_code=ABC`
                // yields "ABC", while a target without that parameter keeps the whole scanned URL.
                qrCode = result.text
                val resultText = result.text

                // Only these six prefixes are treated as deep links; any other text is sent as
                // scanned.
                if (resultText.startsWith("https://deeplink.example") ||
                    resultText.startsWith("https://stg-deeplink.example") ||
                    resultText.startsWith("https://test-deeplink.example") ||
                    resultText.startsWith("https://golink.example") ||
                    resultText.startsWith("https://stg-golink.example") ||
                    resultText.startsWith("https://test-golink.example")
                ) {
                    try {
                        val targetUri = MiniAppCommonUtility.getMiniAppDeepLinkTarget(result.text)
                        targetUri?.let { uriString ->
                            val deepLinkUri = Uri.parse(uriString)
                            val qrCodeParam = deepLinkUri.getQueryParameter("qr_code")
                            if (!qrCodeParam.isNullOrEmpty()) {
                                qrCode = qrCodeParam
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while resolving or parsing the link falls back to the raw
                        // scanned text.
                        qrCode = result.text
                    }
                }
                readAfter()
            }
        }

        mBinding.close.setOnClickListener {
            complete?.invoke(null, null, null)
            complete = null
            finish()
        }

        // A preset code skips the camera: the scanner is hidden and the code is sent at once.
        qrCode?.let {
            mBinding.qrcodeReader.visibility = View.INVISIBLE
            readAfter()
        }
    }

    /**
     * Needs `qrCode` to be set first. If no location is returned, the code is cleared and the
     * screen closes with an all-null result after the alert.
     */
    private fun readAfter() {
        showProgress()
        MegryCommonUtility.getLocation(this) { lng ->
            if (lng == null) {
                qrCode = null
                dismissProgress()
                showMessage(getString(R.string.megry_get_location_error_msg)) {
                    complete?.invoke(null, null, null)
                    complete = null
                    finish()
                }
            } else {
                // A null code is sent as an empty string.
                StamprallyModel.getInstance().stampQrCode(this, qrCode ?: "", lng.latitude, lng.longitude) { resp, errMsg ->
                    val qrCode = Companion.qrCode
                    Companion.qrCode = null
                    dismissProgress()
                    // Each flag is true only when its field equals 1; a null response leaves all
                    // three false.
                    readResult = resp?.info?.is_success == 1
                    isJoined = resp?.info?.is_joined == 1
                    isAlready = resp?.info?.is_already_stamp == 1

                    // An error message takes precedence over any response; the scanner is shown
                    // and resumed after it is dismissed.
                    errMsg?.let {
                        showErrorMessage(it, false) {
                            mBinding.qrcodeReader.visibility = View.VISIBLE
                            mCapture.onResume()
                            mBarcodeScannerView.resume()
                        }
                    } ?: run {
                        resp?.let { value ->
                            if (MegryHomeActivity.selected_stamprally_id != value.info?.t_stamprally_id) {
                                MiniAppCommonUtility.initQuizParam()
                            }

                            MegryHomeActivity.selected_stamprally_id = value.info?.t_stamprally_id
                            MegryHomeActivity.isShowBenefitModal = value.info?.show_benefit_modal == 1

                            // A success with question type 2 or 3 stores the spot, location and
                            // code, then opens the checkpoint detail. Missing ids default to -1
                            // and type 1. It reports false for all three flags and returns before
                            // the branches below.
                            if (value.info?.is_success == 1 &&
                                (value.info?.question_type == 2 || value.info?.question_type == 3)
                            ) {
                                MegryHomeActivity.stamprally_spot_id = value.info?.t_stamprally_spot_id
                                MiniAppCommonUtility.mLastLocation = lng
                                MiniAppCommonUtility.mQrCode = qrCode
                                MegryHomeActivity.questionType = value.info?.question_type
                                MegryCommonUtility.showCheckPointDetail(
                                    this,
                                    MegryHomeActivity.stamprally_spot_id?:-1,
                                    null,
                                    MegryHomeActivity.questionType?:1,
                                    true
                                )
                                complete?.invoke(false,false,false)
                                complete = null
                                finish()
                                return@stampQrCode
                            }

                            // Success and joined both equal to 0 means the user has not joined.
                            // Closing the alert reports the flags and forces a switch to the
                            // overview tab.
                            if (value.info?.is_success == 0 && value.info?.is_joined == 0) {
                                Handler(Looper.getMainLooper()).post {
                                    MegryCommonUtility.showMegryUnJoinedAlert(
                                        this,
                                        value.info?.image_url,
                                        value.info?.stamprally_name,
                                        true
                                    ) {
                                        complete?.invoke(readResult, isJoined, isAlready)
                                        complete = null
                                        MegryHomeActivity.tabResId = R.id.megry_nav_overview
                                        MegryHomeActivity.isForceTabChange = true
                                        MiniAppBaseActivity.isBackHome = true
                                        finish()
                                    }
                                }
                            } else {
                                // `finish` does not stop this block, so the animation URL and the
                                // callback still run after it.
                                finish()
                                MiniAppCommonUtility.mAnimationUrl = value.info?.animation_url
                                complete?.invoke(readResult, isJoined, isAlready)
                                complete = null
                            }
                        } ?:run {
                            // With neither a response nor an error, a generic error is shown and
                            // scanning resumes.
                            showMessage(getString(R.string.other_error)) {
                                mBinding.qrcodeReader.visibility = View.VISIBLE
                                mCapture.onResume()
                                mBarcodeScannerView.resume()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * These values are static, so they outlive each screen instance and stay in place between
     * openings until a path clears them.
     */
    companion object {
        var readResult = false
        var isAlready = false
        var isJoined = false
        var qrCode: String? = null
        var complete: ((bMegry: Boolean?, isJoined: Boolean?, isAlready: Boolean?) -> Unit)? = null
    }
}
