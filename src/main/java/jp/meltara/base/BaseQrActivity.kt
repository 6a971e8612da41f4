/*
 * Abstract base activity that runs an embedded barcode scan with the ZXing CaptureManager on a
 * DecoratedBarcodeView. onCreate builds the view through initContent, binds a CaptureManager to
 * it, configures the manager from the launching intent and saved state, and starts decoding. The
 * lifecycle, save-state and permission callbacks are forwarded to the manager, so scanning pauses,
 * resumes and ends along with the activity.
 */
package jp.meltara.base

import android.content.Intent
import android.os.Bundle

import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import jp.meltara.R

abstract class BaseQrActivity : BaseActivity() {

    // 変数宣言
    protected lateinit var mBarcodeScannerView: DecoratedBarcodeView
    protected lateinit var mCapture: CaptureManager

    /**
     * 画面表示時の処理
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the CaptureManager is built, and both lateinit fields are read by
        // every later callback.
        mBarcodeScannerView = initContent()
        mCapture = CaptureManager(this, mBarcodeScannerView)
        mCapture.initializeFromIntent(intent, savedInstanceState)
        // Decoding starts as soon as setup is done.
        mCapture.decode()
    }


    /**
     * 画面再開時の処理
     *
     */
    override fun onResume() {
        super.onResume()
        mCapture.onResume()
    }

    /**
     * スキャンが一時的に停止された時に発行される
     *
     */
    override fun onPause() {
        super.onPause()
        mCapture.onPause()
        mBarcodeScannerView.pause()
    }

    /**
     * スキャンが終了した場合
     *
     */
    override fun onDestroy() {
        super.onDestroy()
        mCapture.onDestroy()
        mBarcodeScannerView.pause()
    }

    /**
     * 状態保存時の処理
     *
     * @param outState
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mCapture.onSaveInstanceState(outState)
    }

    /**
     * カメラへのアクセス許可を問い合せた後に呼ばれる
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mCapture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * カメラImageの表示処理
     *
     * @return
     */
    open fun initContent(): DecoratedBarcodeView {
        // Subclasses may override this to use another layout, but they must set the content and
        // return the scanner view, because onCreate binds that view to the manager.
        setContentView(R.layout.zxing_capture)
        return findViewById(R.id.zxing_barcode_scanner)
    }

    /**
     * 他画面からの結果受信時の処理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This only delegates to super; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data)
    }

}
