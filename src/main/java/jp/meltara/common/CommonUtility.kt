package jp.meltara.common

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.location.Location
import android.net.Uri
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import jp.meltara.R
import jp.meltara.api.App
import jp.meltara.api.Error
import jp.meltara.api.FavoriteModel
import jp.meltara.api.NewsModel
import jp.meltara.api.OpenWeatherResult
import jp.meltara.base.BaseActivity
import jp.meltara.databinding.ViewConfirmDeleteGoOutBinding
import jp.meltara.databinding.ViewConfirmGoOutBinding
import jp.meltara.databinding.ViewConfirmGuestBinding
import jp.meltara.databinding.ViewConfirmLoginBinding
import jp.meltara.databinding.ViewCreditCardHelpBinding
import jp.meltara.home.HomeActivity
import jp.meltara.login.LoginActivity
import jp.meltara.login.RegistActivity
import jp.meltara.miniapp.common.MiniAppCommonUtility
import jp.meltara.miniapp.megry.home.MegryHomeActivity
import jp.meltara.news.NewsDetailActivity
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * App-wide helpers: stored member state, request parameters, page routing, dialogs and views.
 */
class CommonUtility {
    companion object {
        private const val PREF = "MeltaRaData"

        // Pending link (page, id, keyword, url) consumed by HomeActivity and MapFragment.
        var mPage: String? = null
        var mPageId: String? = null
        var mKeyword: String? = null
        var mTargetUrl: String? = null
        var mActivityKeyword: String? = null
        var mTicketKeyword: String? = null

        // Tracking values taken from links and handed back to the web pages.
        var mTf = 0
        var mTrSource = ""
        var mTrCampaign = ""

        /** Web URL to reopen after login or registration. */
        var lastClickURL = ""

        /** Forced news still waiting to be shown, and whether one is showing. */
        var newsDetailList: MutableList<NewsDetailData> = mutableListOf()
        var showNewsDetail = false

        private var isLayoutReady = false
        private var mPendingPage: NextPageAction? = null

        private fun pref(context: Context) = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)

        // ---- stored member state ----

        fun setAppId(context: Context, appId: String) {
            pref(context).edit().putString("app_id", appId).apply()
        }

        fun getAppId(context: Context): String? = pref(context).getString("app_id", null)

        fun removeAppId(context: Context) {
            pref(context).edit().remove("app_id").apply()
        }

        fun Context.setMemberId(memberId: Int) {
            pref(this).edit().putInt("member_id", memberId).apply()
        }

        @JvmName("setMemberIdOf")
        fun setMemberId(context: Context, memberId: Int) = context.setMemberId(memberId)

        private fun getMemberId(context: Context): Int = pref(context).getInt("member_id", 0)

        fun setNickName(context: Context, nickName: String) {
            pref(context).edit().putString("nick_name", nickName).apply()
        }

        fun setLetsId(context: Context, letsId: String) {
            pref(context).edit().putString("lets_id", letsId).apply()
        }

        fun getLetsId(context: Context): String? = pref(context).getString("lets_id", null)

        fun setImageUrl(context: Context, imageUrl: String) {
            pref(context).edit().putString("image_url", imageUrl).apply()
        }

        /** Clears the member and the login state; the app id stays. */
        fun Context.logout() {
            pref(this).edit().remove("member_id").remove("nick_name").remove("lets_id")
                .remove("image_url").remove("last_login").apply()
            CommonConst.isLogin = false
            CommonConst.isGuest = false
        }

        @JvmName("logoutOf")
        fun logout(context: Context) = context.logout()

        fun isLogin(context: Context): Boolean = getMemberId(context) > 0

        fun isGuest(): Boolean = CommonConst.isGuest

        /** True once a day, once the app has its id: the access log is due. */
        fun checkLastAccess(context: Context): Boolean = getAppId(context) != null && checkDay(context, "last_access")

        /** True once a day after login: the login is logged. */
        fun checkLastLogin(context: Context): Boolean = checkDay(context, "last_login")

        private fun checkDay(context: Context, key: String): Boolean {
            val today = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(Date())
            if (pref(context).getString(key, null) == today) return false
            pref(context).edit().putString(key, today).apply()
            return true
        }

        /** Whether the optional update may be offered. */
        fun checkVersion(context: Context): Boolean = pref(context).getBoolean("check_app_version", true)

        fun setCheckAppVersion(context: Context, check: Boolean) {
            pref(context).edit().putBoolean("check_app_version", check).apply()
        }

        fun getNewsUnreadF(context: Context): Boolean = pref(context).getBoolean("news_unread_f", false)

        fun saveLastLocation(context: Context, location: Location) =
            saveLastLocation(context, LatLng(location.latitude, location.longitude))

        fun saveLastLocation(context: Context, latLng: LatLng) {
            pref(context).edit().putString("last_location", "${latLng.latitude}:${latLng.longitude}").apply()
        }

        fun getLastLocation(context: Context): LatLng? {
            val value = pref(context).getString("last_location", null) ?: return null
            val (lat, lng) = value.split(":")
            return LatLng(lat.toDouble(), lng.toDouble())
        }

        fun saveLastZoom(context: Context, zoom: Float) {
            pref(context).edit().putFloat("last_zoom", zoom).apply()
        }

        fun getLastZoom(context: Context): Float = pref(context).getFloat("last_zoom", 14f)

        fun checkGoOutConfirm(context: Context): Boolean = !pref(context).getBoolean("go_out_confirm", false)

        fun showGoOutConfirm(activity: BaseActivity) {
            pref(activity).edit().putBoolean("go_out_confirm", true).apply()
            val binding = ViewConfirmGoOutBinding.inflate(LayoutInflater.from(activity))
            val close = showOverlay(activity, binding.root, binding.background, binding.close)
            binding.btnOk.setOnClickListener { close() }
        }

        /** Sets the user of the analytics and marketing SDKs to the stored member. */
        fun changeUser(activity: BaseActivity) {
            val memberId = getMemberId(activity)
            if (memberId > 0) {
                com.braze.Braze.getInstance(activity).changeUser(memberId.toString())
            }
        }

        // ---- API helpers ----

        /** Parameters every backend request carries. */
        fun createCommonParam(context: Context): MutableMap<String, Any> {
            val params: MutableMap<String, Any> = mutableMapOf()
            params["app_id"] = getAppId(context) ?: ""
            val memberId = getMemberId(context)
            if (memberId > 0) params["member_id"] = memberId
            params["os"] = "android"
            params["app_version"] = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }
            return params
        }

        /** Applies the parts of a reply's app block that BaseApiClient.common leaves. */
        fun checkApp(context: Context, app: App?) {
            app ?: return
            pref(context).edit()
                .putBoolean("news_unread_f", app.news_unread_f == 1)
                .putBoolean("group_unread_f", app.group_unread_f == 1)
                .apply()
            if (app.is_login == 0 && isLogin(context)) {
                context.logout()
            }
        }

        /** The value of the web pages' `param`, built from the stored ids. */
        fun getWebViewParamValue(context: Context): String {
            val value = "app_id=${getAppId(context) ?: ""}&member_id=${getMemberId(context)}&os=android" +
                    "&tf=$mTf&tr_source=$mTrSource&tr_campaign=$mTrCampaign"
            return Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)
        }

        fun getWebViewParamValue(context: Context, sessionId: String?, cardSeq: String?, isEnquete: Boolean): String {
            var value = String(Base64.decode(getWebViewParamValue(context), Base64.URL_SAFE))
            if (!sessionId.isNullOrEmpty()) value += "&session_id=$sessionId"
            if (!cardSeq.isNullOrEmpty()) value += "&card_seq=$cardSeq"
            if (isEnquete) value += "&enquete=1"
            return Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)
        }

        fun getWebViewParam(context: Context): String = "param=" + getWebViewParamValue(context)

        fun getWebViewParam(context: Context, sessionId: String?, cardSeq: String?): String =
            "param=" + getWebViewParamValue(context, sessionId, cardSeq, false)

        /** Splits "command?k=v&k2=v2" into the command and its parameters. */
        fun paramToArray(command: String): Pair<String, Map<String, String>> =
            MiniAppCommonUtility.commandToArray(command)

        /**
         * Decrypts a field the server sends encrypted (AES/CBC, Base64); null when it can't.
         */
        fun decrypt(value: String?): String? {
            value ?: return null
            return try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, cipherKey(), cipherIv())
                String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), Charsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        }

        private fun cipherKey() =
            SecretKeySpec(System.getProperty("meltara.cipher.key", "meltara-dev-key!").toByteArray(), "AES")

        private fun cipherIv() =
            IvParameterSpec(System.getProperty("meltara.cipher.iv", "meltara-dev-iv!!").toByteArray())

        /**
         * Card data for the GMO token request: the fields joined and encrypted with the same cipher,
         * Base64; null when it can't be made.
         */
        fun makeEncryptedCardInfo(
            context: Context,
            cardNumber: String,
            expire: String,
            securityCode: String,
            holderName: String
        ): String? {
            return try {
                val plain = "cardno=$cardNumber&expire=$expire&securitycode=$securityCode&holdername=$holderName"
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, cipherKey(), cipherIv())
                Base64.encodeToString(cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
            } catch (e: Exception) {
                null
            }
        }

        fun bitmapToBase64(bitmap: Bitmap): String {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
        }

        fun bitmapToBase64ForIcon(bitmap: Bitmap): String? {
            return try {
                val size = minOf(bitmap.width, bitmap.height, 512)
                bitmapToBase64(Bitmap.createScaledBitmap(bitmap, size, size, true))
            } catch (e: Exception) {
                null
            }
        }

        // ---- pages and links ----

        /** True when the link opens the stamp-rally mini-app; the target is kept for it. */
        fun containsPathSegmentMegry(link: String): Boolean {
            val target = MiniAppCommonUtility.getMiniAppDeepLinkTarget(link) ?: return false
            MiniAppCommonUtility.mDeepLinkTarget = target
            return true
        }

        /** The home tabs are laid out: a page waiting for them is opened. */
        fun notifyLayoutReady() {
            isLayoutReady = true
            mPendingPage?.let {
                mPendingPage = null
                it.invoke()
            }
        }

        /**
         * Index among the home tabs of the named home page ("top" and "coupon_list" are tabs; the
         * home pager maps it to its position); the ticket and activity lists are destinations of the
         * main navigation graph, given by id.
         */
        fun getTabIndex(name: String): Int {
            when (name) {
                "ticket_list" -> return R.id.nav_ticket
                "activity_list" -> return R.id.nav_activity
            }
            val flags = CommonConst.homeTabData
            val tabs = listOf(
                "top" to flags.recommend_f, "wakutocoupon" to flags.wakutocoupon_f,
                "article_app" to flags.article_app_f, "event" to flags.event_f,
                "feature" to flags.feature_f, "article" to flags.article_f, "coupon_list" to flags.coupon_f
            ).filter { it.second == 1 }.map { it.first }
            return tabs.indexOf(name).coerceAtLeast(0)
        }

        fun nextPageAsync(activity: BaseActivity, page: String, id: String?, keyword: String?, url: String?) {
            val action = NextPageAction(activity, page, id, keyword ?: "", url ?: "")
            if (isLayoutReady) action.invoke() else mPendingPage = action
        }

        /** Opens the native screen a link's page name names. */
        fun nextPage(activity: BaseActivity, page: String?, id: String?, keyword: String?, url: String?) {
            when (page) {
                // A mini-app link arrives as "top" with its target parked by containsPathSegmentMegry.
                null, "", "top" -> if (MiniAppCommonUtility.mDeepLinkTarget != null) nextPage(activity, "megry", id, keyword, url)
                    else activity.backToHome(getTabIndex("top"))
                "coupon", "coupon_list" -> activity.backToHome(getTabIndex("coupon_list"))
                "map" -> {
                    mKeyword = keyword
                    (activity as? HomeActivity)?.selectTab(R.id.nav_map)
                        ?: activity.startActivity(Intent(activity, HomeActivity::class.java).putExtra("page", page).putExtra("keyword", keyword))
                }
                "news" -> {
                    if (id.isNullOrEmpty()) {
                        activity.startActivity(Intent(activity, jp.meltara.news.NewsActivity::class.java))
                    } else {
                        showNewsDetailView(activity, id)
                    }
                }
                "article" -> if (!id.isNullOrEmpty()) showDetailView(activity, CommonConst.HOME_ARTICLE_DETAIL_BASE_URL + id)
                "spot" -> if (!id.isNullOrEmpty()) showDetailView(activity, TargetType.SPOT, id)
                "event" -> if (!id.isNullOrEmpty()) showDetailView(activity, TargetType.EVENT, id)
                "ticket" -> {
                    mTicketKeyword = keyword
                    activity.backToHome(getTabIndex("ticket_list"))
                }
                "activity" -> {
                    mActivityKeyword = keyword
                    activity.backToHome(getTabIndex("activity_list"))
                }
                "megry" -> {
                    val intent = Intent(activity, MegryHomeActivity::class.java)
                    intent.putExtra("target", MiniAppCommonUtility.mDeepLinkTarget)
                    MiniAppCommonUtility.mDeepLinkTarget = null
                    activity.startActivity(intent)
                }
                "url" -> if (!url.isNullOrEmpty()) showDetailView(activity, url)
                else -> activity.backToHome(getTabIndex("top"))
            }
        }

        fun showDetailView(activity: BaseActivity, targetType: TargetType, cd: String) {
            val url = when (targetType) {
                TargetType.EVENT -> "${CommonConst.webViewBaseUrl}/webview/event/detail/?event_cd=$cd"
                else -> "${CommonConst.webViewBaseUrl}/webview/spot/detail/?spot_cd=$cd"
            }
            showDetailView(activity, url)
        }

        fun showDetailView(activity: BaseActivity, url: String?) {
            url ?: return
            showDetailView(activity, url, false)
        }

        fun showDetailView(activity: BaseActivity, url: String, close: Boolean) {
            val intent = Intent(activity, CommonWebViewWithHeaderActivity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("url", url)
            intent.putExtra("close", close)
            activity.startActivity(intent)
        }

        fun showNewsDetailView(activity: BaseActivity, newsId: String) {
            val intent = Intent(activity, NewsDetailActivity::class.java)
            intent.putExtra("news_id", newsId)
            activity.startActivity(intent)
        }

        /** Shows forced news one after another; complete runs when the last is closed. */
        fun showNewsDetail(activity: BaseActivity, list: List<NewsDetailData>, complete: () -> Unit) {
            if (list.isEmpty() || showNewsDetail) return
            newsDetailList = list.drop(1).toMutableList()
            val first = list[0]
            showNewsDetail(activity, first.newsId, first.title, first.publishDate, first.html, complete)
        }

        fun showNewsDetail(
            activity: BaseActivity,
            newsId: String,
            title: String,
            publishDate: String,
            html: String,
            complete: (() -> Unit)?
        ) {
            showNewsDetail = true
            NewsModel.instance.read(activity, newsId, NewsDetailReadCallback(activity, title, publishDate, html, complete))
        }

        // ---- dialogs ----

        /**
         * Adds a full-screen overlay over the activity; the returned function removes it. Tapping
         * the background or a close view removes it too.
         */
        private fun showOverlay(activity: BaseActivity, root: View, vararg closeViews: View): () -> Unit {
            var shown = true
            val close = {
                if (shown) {
                    shown = false
                    activity.windowManager.removeView(root)
                }
            }
            closeViews.forEach { it.setOnClickListener { close() } }
            val params = WindowManager.LayoutParams()
            params.format = PixelFormat.TRANSLUCENT
            activity.windowManager.addView(root, params)
            return close
        }

        /** Asks a visitor to log in or register; guestAlert tells a guest why. */
        fun showLoginConfirm(activity: BaseActivity, isGuestAlert: Boolean = true) {
            val binding = ViewConfirmLoginBinding.inflate(LayoutInflater.from(activity))
            binding.guestAlert.visibility = if (isGuestAlert && isGuest()) View.VISIBLE else View.GONE
            val close = showOverlay(activity, binding.root, binding.background, binding.close)
            binding.btnLogin.setOnClickListener {
                close()
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            }
            binding.btnRegist.setOnClickListener {
                close()
                activity.startActivity(Intent(activity, RegistActivity::class.java))
            }
        }

        /** Tells a guest to finish the registration. */
        fun showConfirmGuest(activity: BaseActivity) {
            val binding = ViewConfirmGuestBinding.inflate(LayoutInflater.from(activity))
            val close = showOverlay(activity, binding.root, binding.background, binding.close)
            binding.btnLogin.setOnClickListener {
                close()
                activity.startActivity(Intent(activity, RegistActivity::class.java))
            }
        }

        fun showShare(activity: BaseActivity, text: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            activity.startActivity(Intent.createChooser(intent, null))
        }

        fun showSecurityCodeHelp(activity: BaseActivity) {
            val binding = ViewCreditCardHelpBinding.inflate(LayoutInflater.from(activity))
            showOverlay(activity, binding.root, binding.background, binding.close)
        }

        /**
         * Confirms removing a going-out entry; a memo or a "went" mark is said to be lost too.
         */
        fun showGoOutDeleteConfirm(activity: BaseActivity, favoriteType: FavoriteType?, hasMemo: Boolean, callback: (Boolean) -> Unit) {
            // Keeping, or removing a plain keep (no want/went/memo), loses nothing: no confirmation.
            if (favoriteType == FavoriteType.NOT || favoriteType == FavoriteType.TEMP && !hasMemo) return callback(true)
            val binding = ViewConfirmDeleteGoOutBinding.inflate(LayoutInflater.from(activity))
            binding.message.text = activity.getString(
                if (hasMemo || favoriteType == FavoriteType.WENT) R.string.go_out_delete_confirm_memo else R.string.go_out_delete_confirm
            )
            showDeleteConfirm(activity, binding, callback)
        }

        fun showGoOutReviewDeleteConfirm(activity: BaseActivity, callback: (Boolean) -> Unit) {
            val binding = ViewConfirmDeleteGoOutBinding.inflate(LayoutInflater.from(activity))
            binding.message.text = activity.getString(R.string.go_out_review_delete_confirm)
            showDeleteConfirm(activity, binding, callback)
        }

        private fun showDeleteConfirm(activity: BaseActivity, binding: ViewConfirmDeleteGoOutBinding, callback: (Boolean) -> Unit) {
            val close = showOverlay(activity, binding.root)
            val cancel = View.OnClickListener {
                close()
                callback(false)
            }
            binding.background.setOnClickListener(cancel)
            binding.close.setOnClickListener(cancel)
            binding.btnCancel.setOnClickListener(cancel)
            binding.btnOk.setOnClickListener {
                close()
                callback(true)
            }
        }

        /** Choose a new icon, or delete the current one when delete is given. */
        fun showIconSelect(activity: BaseActivity, select: () -> Unit, delete: (() -> Unit)?) {
            val items = if (delete != null) {
                arrayOf(activity.getString(R.string.icon_select), activity.getString(R.string.icon_delete))
            } else {
                arrayOf(activity.getString(R.string.icon_select))
            }
            AlertDialog.Builder(activity)
                .setItems(items) { _, which -> if (which == 0) select() else delete?.invoke() }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        fun showSelectImage(activity: Activity?, camera: () -> Unit, library: () -> Unit) {
            activity ?: return
            AlertDialog.Builder(activity)
                .setItems(arrayOf(activity.getString(R.string.select_camera), activity.getString(R.string.select_library))) { _, which ->
                    if (which == 0) camera() else library()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        // ---- favourites ----

        /**
         * Pressing the active type clears it, any other sets it; success gets the new type.
         */
        fun favorite(
            activity: BaseActivity,
            onFavoriteType: FavoriteType,
            currentFavoriteType: FavoriteType,
            targetType: TargetType,
            targetCd: String,
            success: (FavoriteType, TargetType, String, String) -> Unit,
            error: (List<Error>?) -> Unit
        ) {
            val newType = if (onFavoriteType == currentFavoriteType) FavoriteType.NOT else onFavoriteType
            val handler = when (newType) {
                FavoriteType.WANT -> FavoriteWantHandler(success, targetType, targetCd, error)
                FavoriteType.WENT -> FavoriteWentHandler(success, targetType, targetCd, error)
                else -> FavoriteNotHandler(success, targetType, targetCd, error)
            }
            FavoriteModel.instance.editFavorite(activity, targetType.value, newType.value, targetCd, handler)
        }

        // ---- choices ----

        private fun choices(context: Context, arrayId: Int, valuesOnly: Boolean): Array<String> {
            val values = context.resources.getStringArray(arrayId)
            return if (valuesOnly) values else arrayOf(context.getString(R.string.select)) + values
        }

        fun getGenderTypeArray(context: Context, valuesOnly: Boolean) = choices(context, R.array.gender_type, valuesOnly)
        fun getJobTypeArray(context: Context, valuesOnly: Boolean) = choices(context, R.array.job_type, valuesOnly)
        fun getMarriageTypeArray(context: Context, valuesOnly: Boolean) = choices(context, R.array.marriage_type, valuesOnly)
        fun getChildTypeArray(context: Context, valuesOnly: Boolean) = choices(context, R.array.child_type, valuesOnly)
        fun getPetTypeArray(context: Context, valuesOnly: Boolean) = choices(context, R.array.pet_type, valuesOnly)
        fun getCarTypeArray(context: Context, valuesOnly: Boolean) = choices(context, R.array.car_type, valuesOnly)

        /** Gender code (1-based) of a gender name; 0 when unknown. */
        fun getGenderTypeValue(context: Context, name: String): Int =
            context.resources.getStringArray(R.array.gender_type).indexOf(name) + 1

        /** Prefecture name of a prefecture code (1-47); "" when unknown. */
        fun getPrefValue(context: Context, prefCd: Int): String =
            context.resources.getStringArray(R.array.pref_type).getOrNull(prefCd - 1) ?: ""

        /** Prefecture code of a prefecture name; 0 when unknown. */
        fun getPrefTypeValue(context: Context, name: String): Int =
            context.resources.getStringArray(R.array.pref_type).indexOf(name) + 1

        /** Prefectures as the spinner shows them: the "select" hint first. */
        fun getDispPrefTypeArray(context: Context): Array<String> = choices(context, R.array.pref_type, false)

        fun getDispPrefPos(context: Context, name: String): Int = getDispPrefTypeArray(context).indexOf(name).coerceAtLeast(0)

        fun getDispPrefValue(context: Context, pos: Int): String = getDispPrefTypeArray(context).getOrNull(pos) ?: ""

        fun getGoOutSpotConditionArray(context: Context): Array<String> = context.resources.getStringArray(R.array.go_out_spot_condition)

        fun getGoOutEventConditionArray(context: Context): Array<String> = context.resources.getStringArray(R.array.go_out_event_condition)

        fun getGoOutOtherConditionArray(context: Context): Array<String> = context.resources.getStringArray(R.array.go_out_other_condition)

        fun getGoOutReviewConditionArray(context: Context): Array<String> = context.resources.getStringArray(R.array.go_out_review_condition)


        // ---- views and images ----

        fun dpToPx(dp: Int, context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

        fun convertDateStr(date: String, from: String = "yyyy-MM-dd HH:mm:ss", to: String = "yyyy.MM.dd"): String {
            return try {
                SimpleDateFormat(to, Locale.JAPAN).format(SimpleDateFormat(from, Locale.JAPAN).parse(date)!!)
            } catch (e: Exception) {
                date
            }
        }

        /** The text with each key of links made a tappable span running its action. */
        fun createLinkSpannableString(context: Context, text: String, links: Map<String, () -> Unit>): CharSequence {
            val spannable = SpannableString(text)
            for ((word, action) in links) {
                val start = text.indexOf(word)
                if (start < 0) continue
                spannable.setSpan(
                    LinkClickableSpan(action, context, R.color.colorAccent),
                    start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannable
        }

        fun setCornerRadiusImage(context: Context, bitmap: Bitmap, imageView: ImageView, radius: Float) {
            Glide.with(context).asBitmap().load(bitmap).into(SetCornerRadiusImageTarget(imageView, context, radius))
        }

        fun setCornerRadiusImageFromUrl(
            context: Context,
            url: String,
            imageView: ImageView,
            radius: Float,
            useResource: Boolean = false,
            defaultResId: Int? = null
        ) {
            var request = Glide.with(context).asBitmap().load(url)
            if (useResource && defaultResId != null) {
                request = request.placeholder(defaultResId).error(defaultResId)
            }
            request.into(SetCornerRadiusImageFromUrlTarget(imageView, context, radius, null))
        }

        /** Plays a GIF resource once. */
        fun setGif(context: Context, rawRes: Int, imageView: ImageView) {
            Glide.with(context).asGif().load(rawRes).listener(GifLoopOnceListener()).into(imageView)
        }

        /** A new image entry for the camera to write into. */
        fun createImageFile(activity: BaseActivity): Uri {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            return activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: Uri.EMPTY
        }

        /**
         * The header's weather: place and temperature; without a result, a message that retries
         * when tapped.
         */
        fun createWeatherView(context: Context, result: OpenWeatherResult?, isFloating: Boolean, onRetry: () -> Unit): View {
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.gravity = Gravity.CENTER_VERTICAL
            val text = TextView(context)
            text.setTextColor(if (isFloating) Color.DKGRAY else Color.WHITE)
            if (result != null) {
                text.text = "${result.name} ${Math.round(result.main.temp)}℃"
            } else {
                text.text = context.getString(R.string.get_data_failure)
                layout.setOnClickListener { onRetry() }
            }
            layout.addView(text)
            return layout
        }

        fun createWeatherProgressView(context: Context): View {
            val progress = ProgressBar(context)
            progress.isIndeterminate = true
            return progress
        }
    }
}
