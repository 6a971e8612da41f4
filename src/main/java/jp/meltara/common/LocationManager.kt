/*
 * Obtains one fresh device location on demand through the fused location provider and hands it to
 * a callback supplied by the caller. All state lives in a companion object, so the process has one
 * shared client, one pending callback and one calling activity. A new startLocationUpdate call
 * replaces the previous caller's callback and removes its updates. The flow checks the
 * fine-location permission, then the device location settings, then requests high-accuracy updates
 * every 10 seconds, delivers the first fix and stops. When permission is missing, or the settings
 * are unmet and no system dialog is shown, the callback receives null.
 */
package jp.meltara.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import jp.meltara.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
Class:　LocationManager.kt、　FusedLocationClientから最新の位置情報を取得する
*/
class LocationManager {
    companion object {

        private var mLocationManager: android.location.LocationManager? = null

        /**
         * Most recent fix, written by the fused callback and by mLocationListener. It keeps its
         * last value between calls and is null until a fix arrives.
         */
        var mCurrentLocation: Location? = null

        /**
         * Only one caller waits at a time. The settings-failure paths set this to null after
         * answering the caller with null.
         */
        var mLocationResultCallback: ((Location?) -> Unit)? = null

        /**
         * Assigned only in startLocationUpdate, after permission is granted.
         */
        lateinit var mFusedLocationClient: FusedLocationProviderClient

        private lateinit var mLocationCallback: LocationCallback

        /**
         * Set by startLocationUpdate and cleared by stopLocationUpdate.
         */
        var mCallerActivity: BaseActivity? = null

        private lateinit var mLocationRequest: LocationRequest

        var isInit: Boolean = false

        /**
         * Stores each fix it receives and forwards it to the pending callback. stopLocationUpdate
         * unregisters it from mLocationManager.
         */
        private val mLocationListener: LocationListener = LocationListener {
            mCurrentLocation = it
            mLocationResultCallback?.invoke(mCurrentLocation)
        }

        /*
        位置情報の権限を確認し、未許可の場合はリクエストする
        パラメータ:
         baseActivity: BaseActivity? 現在アクティビティ
         callback: ((Boolean) -> Unit)? 権限の結果を返すコールバック
         戻り値: Unit
         */
        fun checkPermission(baseActivity: BaseActivity?, callback: ((Boolean) -> Unit)?) {
            // Without an activity there is nothing to ask permission from, so the result is false.
            if (baseActivity == null) {
                callback?.invoke(false)
                return
            }
            val permission = ContextCompat.checkSelfPermission(
                baseActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permission == PackageManager.PERMISSION_GRANTED) {
                // 権限が許可済みの場合、callbackにtrueを返す

                callback?.invoke(true)
            } else {
                // 権限が未許可の場合
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        baseActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // 説明が必要な場合はcallbackにfalseを返す
                    callback?.invoke(false)
                } else {
                    // リクエストをユーザにプロンプト表示
                    baseActivity.mPermissionResultCallback = callback
                    // The user's answer arrives asynchronously under request code 1000, the same
                    // code startLocationUpdate uses. The callback is left on the activity rather
                    // than called here.
                    ActivityCompat.requestPermissions(
                        baseActivity,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        1000
                    )
                }
            }
        }

        /*
           位置情報の権限が許可されているかを確認する
           パラメータ:
            baseActivity: BaseActivity 現在アクティビティ
           戻り値: Bool 権限が許可されている場合true
         */
        fun checkPermission(baseActivity: BaseActivity): Boolean {
            // Unlike the overload above, this only reads the permission state and never prompts.
            val permission = ContextCompat.checkSelfPermission(
                baseActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            return permission == PackageManager.PERMISSION_GRANTED
        }

        /*
        端末の位置情報サービスが有効かを確認する
        パラメータ:
         context: Context コンテキスト
        戻り値: Bool 位置情報サービスが有効な場合true
        */
        fun isLocationEnabled(context: Context): Boolean {
            // Reports whether location services are on at the system level, independent of the
            // app's own permission.
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            return LocationManagerCompat.isLocationEnabled(locationManager)
        }

        /*
        位置情報の更新を開始し、取得した最新の位置をcallbackで返す
        権限がない場合、callbackはnullを返す
        位置情報の設定が満たされない場合、isCheckがtrueなら設定変更ダイアログを表示し、falseならcallbackはnullを返す
        パラメータ:
         baseActivity: BaseActivity 呼び出し元のアクティビティ
         isCheck: Boolean 設定が満たされない場合に設定変更ダイアログを表示するか
         callback: ((Location?) -> Unit)? 取得した位置、取得できない場合はnull
         */
        fun startLocationUpdate(
                baseActivity: BaseActivity,
            isCheck: Boolean,
            callback: ((Location?) -> Unit)?) {

            // Stored before the permission check, so both the granted and denied paths deliver
            // through this shared field. A second call overwrites the first caller's callback.
            mLocationResultCallback = callback
            mCallerActivity = baseActivity

            val permission = ContextCompat.checkSelfPermission(
                baseActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            if (permission == PackageManager.PERMISSION_GRANTED) {

                // Updates from an earlier call are removed before the callback is replaced, so the
                // old callback stops receiving fixes. The isInitialized check is needed because
                // the lateinit field is unset on the first call.
                if (::mLocationCallback.isInitialized) {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                }
                // A new client is taken from the current activity on each call.
                mFusedLocationClient =
                    LocationServices.getFusedLocationProviderClient(baseActivity)

                /* ロケーションリクエストを作成する */

                mLocationRequest = LocationRequest.Builder(10 * 1000L)
                    .setIntervalMillis(10 * 1000L)
                    .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                    .build()


                /* デバイスの位置情報設定がリクエストを満たすかを確認する */
                val builder = LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest)

                val client: SettingsClient = LocationServices.getSettingsClient(
                    baseActivity
                )
                // The settings check completes asynchronously, and the listeners below handle its
                // success and its failure.
                val task: Task<LocationSettingsResponse> =
                    client.checkLocationSettings(builder.build())
                task.addOnSuccessListener {

                    // Permission is checked again because time passes before the settings check
                    // finishes. If it is gone, the prompt is shown and the pending callback is not
                    // called here.
                    if (ContextCompat.checkSelfPermission(
                            baseActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            baseActivity,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            1000
                        )
                    } else {
                        // Fixes arrive on the main thread every 10 seconds at high accuracy, until
                        // onLocationResult stops them after the first one.
                        mFusedLocationClient.requestLocationUpdates(
                            mLocationRequest,
                            mLocationCallback,
                            Looper.getMainLooper()
                        )
                    }
                }

                // With isCheck false the caller gets null at once. With isCheck true the system
                // dialog is shown and the callback stays pending; if it cannot be shown, the
                // caller gets null.
                task.addOnFailureListener { exception ->
                    if (!isCheck) {
                        callback?.invoke(null)
                        mLocationResultCallback = null
                    } else {
                        // Only a resolvable failure can show the system settings dialog, and its
                        // outcome goes to the activity with request code 2000.
                        if (exception is ResolvableApiException) {
                            try {
                                exception.startResolutionForResult(
                                    baseActivity,
                                    2000
                                )
                            } catch (sendEx: Exception) {
                                callback?.invoke(null)
                                mLocationResultCallback = null
                            }
                        } else {
                            callback?.invoke(null)
                            mLocationResultCallback = null
                        }
                    }
                }

                // 位置情報の更新を受け取るコールバック。最新位置を保存し、結果を返して更新を停止する
                mLocationCallback = object : LocationCallback() {
                    // The first batch with a non-null lastLocation sets mCurrentLocation. The
                    // coroutine then delivers that fix and stops the updates, so each start yields
                    // one location.
                    override fun onLocationResult(locationResult: LocationResult) {
                        locationResult.lastLocation?.let {
                            mCurrentLocation = it
                        }?:return // 最新位置がない場合はリターン
                        // Delivery and stopping are posted to the main dispatcher, so they run
                        // after this callback returns.
                        CoroutineScope(Dispatchers.Main).launch {
                            mLocationResultCallback?.invoke(mCurrentLocation)
                            stopLocationUpdate()
                        }
                    }
                }
            } else {
                // With permission denied, the caller receives null on the main thread and any
                // earlier updates are removed. No prompt is shown here; checkPermission is the
                // method that asks.
                CoroutineScope(Dispatchers.Main).launch {
                    mLocationResultCallback?.invoke(null)
                    stopLocationUpdate()
                }
            }
        }

        /*
        位置情報の更新を停止する
         */
        fun stopLocationUpdate() {
            // The activity reference is dropped first, so it is cleared even when the removal
            // below throws.
            mCallerActivity = null
            // If no start has granted permission yet, the lateinit client or callback is unset and
            // the resulting exception is swallowed. Calling this early therefore only clears
            // mCallerActivity.
            try{
                // 位置情報マネージャーから、ロケーションの更新レポートを停止する
                mLocationManager?.removeUpdates(mLocationListener)
                // Fused Location Manager から、ロケーションの更新が停止する状態となる
                mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                mLocationManager = null
            } catch (ex: Exception) {
            }
        }
    }
}
