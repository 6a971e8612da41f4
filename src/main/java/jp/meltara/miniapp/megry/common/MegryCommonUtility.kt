package jp.meltara.miniapp.megry.common

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.model.LatLng
import jp.meltara.R
import jp.meltara.api.StamprallyModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.GifLoopOnceCompleteListener
import jp.meltara.common.LocationManager
import jp.meltara.miniapp.common.MiniAppCommonUtility
import jp.meltara.miniapp.megry.home.MegryHomeActivity

/**
 * Stamp-rally helpers shared by the mini-app screens: location, stamps, their dialogs and the
 * check-point marker icons.
 */
class MegryCommonUtility {
    companion object {

        /**
         * One location fix. The callback gets null without permission, when the fix fails, or
         * when none arrives within 30 seconds.
         */
        fun getLocation(activity: BaseActivity?, callback: (LatLng?) -> Unit) {
            if (activity == null) {
                callback(null)
                return
            }
            LocationManager.checkPermission(activity) { isGranted ->
                if (!isGranted) {
                    callback(null)
                    return@checkPermission
                }
                var isDone = false
                val done = { latLng: LatLng? ->
                    if (!isDone) {
                        isDone = true
                        callback(latLng)
                    }
                }
                LocationManager.startLocationUpdate(activity, false) { location ->
                    done(location?.let { LatLng(it.latitude, it.longitude) })
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isDone) {
                        LocationManager.stopLocationUpdate()
                        done(null)
                    }
                }, 30 * 1000L)
            }
        }

        /**
         * Stamps a check point by the current location after the user confirms. complete gets
         * true when the server accepted the stamp.
         */
        fun stamp(activity: BaseActivity, tStamprallySpotId: Int, stampGetRange: Int?, complete: (Boolean) -> Unit) {
            val title = activity.getString(R.string.megry_map_stamp_location_confirm_title)
            val msg = activity.getString(R.string.megry_map_stamp_location_confirm_msg, stampGetRange ?: 50)
            activity.showConfirm(title, msg, activity.getString(R.string.megry_button_get), activity.getString(R.string.cancel)) { isPositive ->
                if (!isPositive) {
                    complete(false)
                    return@showConfirm
                }
                if (!LocationManager.isLocationEnabled(activity)) {
                    activity.showConfirm(
                        activity.getString(R.string.megry_stamp_gps_off_msg),
                        activity.getString(R.string.megry_button_setting),
                        activity.getString(R.string.cancel)
                    ) { if (it) showLocationSystemSetting(activity) }
                    complete(false)
                    return@showConfirm
                }
                activity.showProgress()
                getLocation(activity) { location ->
                    if (location == null) {
                        activity.dismissProgress()
                        activity.showMessage(activity.getString(R.string.megry_get_location_error_msg))
                        complete(false)
                        return@getLocation
                    }
                    StamprallyModel.getInstance().stampLocation(activity, tStamprallySpotId, location.latitude, location.longitude) { result, error ->
                        activity.runOnUiThread {
                            activity.dismissProgress()
                            val info = result?.info
                            if (info?.is_success != 1) {
                                if (error != null) activity.showErrorMessage(error)
                                else activity.showMessage(activity.getString(R.string.other_error))
                                complete(false)
                                return@runOnUiThread
                            }
                            MegryHomeActivity.isShowBenefitModal = info.show_benefit_modal == 1
                            // Quiz check points open their detail page, as after a QR stamp.
                            if (info.question_type == 2 || info.question_type == 3) {
                                MegryHomeActivity.stamprally_spot_id = tStamprallySpotId
                                MegryHomeActivity.questionType = info.question_type
                                MiniAppCommonUtility.mLastLocation = location
                                showCheckPointDetail(activity, tStamprallySpotId, null, info.question_type, true)
                            } else {
                                showStampAnimation(activity, info.animation_url) {
                                    if (MegryHomeActivity.isShowBenefitModal) {
                                        showBenefitModal(activity, MegryHomeActivity.selected_stamprally_id ?: -1)
                                    }
                                }
                            }
                            complete(true)
                        }
                    }
                }
            }
        }

        /**
         * Plays the stamp GIF once over the screen; a tap closes it. complete runs once the GIF
         * is ready or has failed, and at once when there is no animation.
         */
        fun showStampAnimation(activity: BaseActivity, animationUrl: String?, complete: () -> Unit) {
            if (animationUrl.isNullOrEmpty()) {
                complete()
                return
            }
            activity.runOnUiThread {
                val dialog = Dialog(activity)
                val imageView = ImageView(activity)
                imageView.setOnClickListener { dialog.dismiss() }
                dialog.setContentView(imageView)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
                // The dialog gives the image no size of its own: the GIF is loaded at its own size.
                Glide.with(activity).asGif().load(animationUrl).override(Target.SIZE_ORIGINAL)
                    .listener(GifLoopOnceCompleteListener(complete)).into(imageView)
            }
        }

        /**
         * Tells the user a benefit can be applied for and opens the rally's entry form on request.
         * Nothing is shown without a rally (-1).
         */
        fun showBenefitModal(activity: BaseActivity, stamprallyId: Int) {
            if (stamprallyId < 0) return
            activity.showConfirm(
                activity.getString(R.string.megry_benefit_title),
                activity.getString(R.string.megry_benefit_msg),
                activity.getString(R.string.megry_button_entry),
                activity.getString(R.string.megry_button_close)
            ) { isPositive ->
                if (isPositive) {
                    val intent = Intent(activity, MegryCommonWebViewActivity::class.java)
                    intent.putExtra("url", MegryCommonConst.STAMPRALLY_BENEFIT_ENTRY_URL + "?stamprally_id=${stamprallyId}")
                    intent.putExtra("title", activity.getString(R.string.megry_title_entry_form))
                    intent.putExtra("close", false)
                    activity.startActivity(intent)
                }
            }
        }

        /**
         * Opens a check point's detail page (its quiz for question types 2 and 3).
         */
        fun showCheckPointDetail(activity: BaseActivity, tStamprallySpotId: Int?, title: String?, questionType: Int?, isClose: Boolean) {
            val intent = Intent(activity, MegryCommonWebViewActivity::class.java)
            intent.putExtra("url", MegryCommonConst.STAMPRALLY_CHECKPOINT_DETAIL_URL + "?t_stamprally_spot_id=${tStamprallySpotId}" + "&question_type=" + (questionType ?: 1))
            intent.putExtra("title", title ?: "")
            intent.putExtra("close", isClose)
            activity.startActivity(intent)
        }

        /**
         * Tells the user they have not joined the rally; onClose runs when the popup is closed.
         * isStamp picks the message for a stamp attempt.
         */
        fun showMegryUnJoinedAlert(activity: BaseActivity, imageUrl: String?, stamprallyName: String?, isStamp: Boolean, onClose: () -> Unit) {
            activity.runOnUiThread {
                val imageView = ImageView(activity)
                imageView.adjustViewBounds = true
                if (!imageUrl.isNullOrEmpty()) Glide.with(activity).load(imageUrl).into(imageView)
                AlertDialog.Builder(activity)
                    .setTitle(stamprallyName)
                    .setMessage(if (isStamp) R.string.megry_unjoined_stamp_msg else R.string.megry_unjoined_msg)
                    .setView(imageView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.megry_button_detail) { dialog, _ ->
                        dialog.dismiss()
                        onClose()
                    }
                    .show()
            }
        }

        fun showMegryAlert(activity: BaseActivity, message: String, onOk: () -> Unit) {
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    onOk()
                }
                .show()
        }

        /** A page's confirm_login comes on the page's own thread: the overlay is laid on the main one. */
        fun showLoginConfirm(activity: BaseActivity, isGuestAlert: Boolean) {
            activity.runOnUiThread { CommonUtility.showLoginConfirm(activity, isGuestAlert) }
        }

        fun showLocationSystemSetting(activity: BaseActivity) {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        /**
         * Marker icon from a check point's image already loaded.
         */
        fun createMarkerBitmap(context: Context, bitmap: Bitmap, isSelect: Boolean, isAcquired: Boolean, callback: (Bitmap?) -> Unit) {
            callback(composeMarker(context, bitmap, isSelect, isAcquired))
        }

        /**
         * Marker icon from a check point's image URL; callback gets the icon and the loaded image
         * (null when it could not be loaded, the icon is then a plain circle).
         */
        fun createMarkerBitmap(context: Context, url: String?, isSelect: Boolean, isAcquired: Boolean, callback: (Bitmap?, Bitmap?) -> Unit) {
            // Glide starts a load into a target only on the main thread.
            Handler(Looper.getMainLooper()).post {
                Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        callback(composeMarker(context, resource, isSelect, isAcquired), resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        callback(composeMarker(context, null, isSelect, isAcquired), null)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            }
        }

        /**
         * A round icon: the image inside a ring, coloured when the stamp is acquired; a selected
         * icon is larger.
         */
        private fun composeMarker(context: Context, image: Bitmap?, isSelect: Boolean, isAcquired: Boolean): Bitmap {
            val size = CommonUtility.dpToPx(if (isSelect) 56 else 40, context).toInt()
            val border = CommonUtility.dpToPx(3, context)
            val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = ContextCompat.getColor(context, if (isAcquired) R.color.mainColor else R.color.disableColor)
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
            if (image != null) {
                val inner = (size - 2 * border).toInt().coerceAtLeast(1)
                paint.shader = BitmapShader(Bitmap.createScaledBitmap(image, inner, inner, true), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                canvas.translate(border, border)
                canvas.drawCircle(inner / 2f, inner / 2f, inner / 2f, paint)
            }
            return result
        }
    }
}
