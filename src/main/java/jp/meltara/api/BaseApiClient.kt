/*
 * Builds a Retrofit client whose OkHttp interceptor reads every JSON response before Moshi decodes
 * it. The interceptor stops the app on a 503 maintenance status, copies flags from the "app"
 * object into CommonConst, and strips fields that arrive as JSON arrays where objects are
 * expected. Subclasses supply the base URL through getUrl, which the init block calls while the
 * object is being built. The dialog helpers post AlertDialogs to the main looper and report the
 * user's choice through callbacks. common takes a decoded App, stores its home tab, SNS login and
 * store URL data, logs access, and on the main thread chooses between optional update, forced
 * update or forced news.
 */
package jp.meltara.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLSession

import jp.meltara.R
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.LetsApplication
import jp.meltara.common.NewsDetailData
import jp.meltara.home.AppArticleFragment
import jp.meltara.login.SplashActivity

import kotlin.system.exitProcess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The init block calls getUrl from the superclass constructor, before any subclass property
 * initializers run, so an override must not depend on subclass fields.
 */
abstract class BaseApiClient {
    abstract fun getUrl(): String
    /**
     * Assigned once in init, from getUrl and the client built by getClient.
     */
    var mRetrofit: Retrofit

    init {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        mRetrofit = Retrofit.Builder()
            .baseUrl(getUrl())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(getClient())
            .build()
    }

    /**
     * One interceptor rewrites response bodies, and connect and read timeouts are set to 30
     * seconds each.
     */
    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        builder.addInterceptor { chain ->
            val request = chain.request()

            // Declared var because the response is replaced with a copy that carries a rebuilt
            // body.
            var response = chain.proceed(request)

            // The check is on this client instance, so every call made through an
            // OpenWeatherRepository passes through untouched.
            if (this !is OpenWeatherRepository) {
                var bodyBytes: ByteArray? = null
                try {
                    // bytes() consumes the body, which can be read only once. Both the success
                    // path and the catch must therefore attach a new body, or the converter would
                    // get a spent stream.
                    bodyBytes = response.body?.bytes()
                    val json = JSONObject(bodyBytes?.toString(Charsets.UTF_8))

                    // A response with no "result" object throws here and goes to the catch, so
                    // none of the app or info handling below runs for it.
                    if (json.getJSONObject("result").getInt("status_cd") == 503) {
                        var error_msg = "メンテナンス中です"
                        val errorArray = json.getJSONArray("error")
                        val lastIndex = errorArray.length() - 1

                        // Each pass overwrites error_msg, so only the last entry survives. For
                        // example, [{A, "E1"}, {B, ""}] yields "B" with no code in parentheses. An
                        // empty array keeps the default text, and an entry without "error_cd"
                        // throws, so no dialog is shown.
                        if (lastIndex >= 0) {
                            for (i in 0..lastIndex) {
                                val obj = errorArray.getJSONObject(i)
                                error_msg = obj.getString("error_msg")
                                val error_cd = obj.getString("error_cd")
                                if (error_cd.isNotEmpty()) {
                                    error_msg += "（${obj.getString("error_cd")}）"
                                }
                                if (i == lastIndex) {
                                    break
                                }
                            }
                        }

                        // With no current activity nothing is shown. Either way the interceptor
                        // does not wait: the dialog is posted and the response still goes on to
                        // the caller. Pressing OK ends the process with status 1.
                        LetsApplication.baseActivity?.let {
                            showMessage(it, error_msg) {
                                exitProcess(1)
                            }
                        }
                    }

                    // An "app" sent as an array is removed, so Moshi sees no app value. common
                    // then returns early because it receives null.
                    if (json.has("app")) {
                        if (json.get("app") is JSONArray) {
                            json.remove("app")
                        } else {
                            // exam_f, point_f and henai_service_use_f change only when present,
                            // but the next three fall back to defaults when absent. For example,
                            // {"is_login":1} gives isLogin true, isGuest false, letsServiceUseF
                            // true, and leaves examF unchanged.
                            if (json.getJSONObject("app").has("exam_f")) {
                                CommonConst.examF =
                                    (json.getJSONObject("app").getInt("exam_f") == 1)
                            }
                            if (json.getJSONObject("app").has("point_f")) {
                                CommonConst.pointF =
                                    (json.getJSONObject("app").getInt("point_f") == 1)
                            }
                            if (json.getJSONObject("app").has("henai_service_use_f")) {
                                CommonConst.henaiServiceUseF =
                                    (json.getJSONObject("app")
                                        .getInt("henai_service_use_f") == 1)
                            }
                            if (json.getJSONObject("app").has("lets_service_use_f")) {
                                CommonConst.letsServiceUseF =
                                    (json.getJSONObject("app")
                                        .getInt("lets_service_use_f") == 1)
                            } else {
                                CommonConst.letsServiceUseF = true
                            }

                            if (json.getJSONObject("app").has("is_login")) {
                                CommonConst.isLogin =
                                    (json.getJSONObject("app").getInt("is_login") == 1)
                            } else {
                                CommonConst.isLogin = false
                            }
                            if (json.getJSONObject("app").has("is_guest")) {
                                CommonConst.isGuest =
                                    (json.getJSONObject("app").getInt("is_guest") == 1)
                            } else {
                                CommonConst.isGuest = false
                            }
                        }
                    }
                    // Removing an array-valued "info" first keeps getJSONObject in the next block
                    // from throwing.
                    if (json.has("info") && json.get("info") is JSONArray) {
                        json.remove("info")
                    }
                    if (json.has("info")) {
                        if (json.getJSONObject("info").has("CD_user") && json.getJSONObject("info")
                                .get("CD_user") is JSONArray
                        ) {
                            // CD_user and CD_event are dropped only when they are arrays; object
                            // values stay for decoding.
                            json.getJSONObject("info").remove("CD_user")
                        }
                        if (json.getJSONObject("info").has("CD_event") && json.getJSONObject("info")
                                .get("CD_event") is JSONArray
                        ) {
                            json.getJSONObject("info").remove("CD_event")
                        }
                    }

                    // The edited JSON is serialized again under the original content type. body!!
                    // holds here because the bytes were already read from it.
                    response = response.newBuilder()
                        .body(
                            ResponseBody.create(
                                response.body!!.contentType(),
                                json.toString()
                            )
                        )
                        .build()

                } catch (e: java.lang.Exception) {
                    // On any failure, such as a non-JSON body or a missing "result", the response
                    // is passed on with its original body. Flags set before the failure stay set.
                    System.out.print(e)
                    // If bytes() itself failed, bodyBytes is null and the response is returned as
                    // it came.
                    if (bodyBytes != null) {
                        response = response.newBuilder()
                            .body(
                                ResponseBody.create(
                                    response.body!!.contentType(),
                                    bodyBytes
                                )
                            )
                            .build()
                    }
                }
            }

            response
        }

        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        return builder.build()
    }

    private fun acceptAnyHost(host: String?, sslSession: SSLSession?): Boolean {
        return true
    }

    /**
     * A null message skips the dialog and runs func at once on the caller's thread. Otherwise the
     * dialog is posted to the main looper, because callers such as the interceptor run off it. It
     * cannot be cancelled, so OK is the only way out and the only path to func. If building or
     * showing the dialog throws, the error is swallowed and func never runs.
     */
    fun showMessage(
        baseActivity: BaseActivity,
        message: String?,
        func: (() -> Unit)? = null
    ) {
        if (message == null) {
            func?.invoke()
            return
        }

        Handler(Looper.getMainLooper()).post {
            try {
                AlertDialog.Builder(baseActivity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(
                        baseActivity.getString(R.string.ok)
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        func?.invoke()
                    }
                    .show()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null message counts as a negative answer: func(false) runs at once without a dialog.
     */
    fun showConfirm(
        baseActivity: BaseActivity,
        message: String?,
        positive: String,
        negative: String,
        func: (positive: Boolean) -> Unit
    ) {
        if (message == null) {
            func(false)
            return
        }

        Handler(Looper.getMainLooper()).post {
            try {

                AlertDialog.Builder(baseActivity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(
                        negative
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        func(false)
                    }
                    .setPositiveButton(positive) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        func(true)
                    }
                    .show()

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same as the untitled variant, with a title that may be null. Only a null message skips the
     * dialog.
     */
    fun showConfirm(
        baseActivity: BaseActivity,
        title: String?,
        message: String?,
        positive: String,
        negative: String,
        func: (positive: Boolean) -> Unit
    ) {
        if (message == null) {
            func(false)
            return
        }

        Handler(Looper.getMainLooper()).post {
            try {

                AlertDialog.Builder(baseActivity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(
                        negative
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        func(false)
                    }
                    .setPositiveButton(positive) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        func(true)
                    }
                    .show()

            } catch (e: Exception) {
            }
        }
    }

    /**
     * This mutates the homeTabData object just taken from app. An article_app_f of 1 becomes 0
     * when AppArticleFragment is not visible; null and 0 stay as they are.
     */
    fun common(context: Context, app: App?) {
        app ?: return
        CommonConst.homeTabData = app.home_tab
        CommonConst.snsLoginData = app.sns_login
        CommonConst.storeUrl = app.store_url

        if (CommonConst.homeTabData.article_app_f != null) {
            if (CommonConst.homeTabData.article_app_f == 1) {
                if (AppArticleFragment.isVisible.not()) {
                    CommonConst.homeTabData.article_app_f = 0
                }
            }
        }

        // The access log is sent only when checkLastAccess allows it. Failures are ignored so they
        // cannot block the update handling below.
        try {
            if (CommonUtility.checkLastAccess(context)) {
                AccessLogModel.instance.log(context)
            }
        } catch (_: Exception) {
        }

        // The launch runs in GlobalScope, so it is not cancelled when an activity goes away.
        GlobalScope.launch(Dispatchers.Main) {
            when (app.version_up_status) {
                //version_up_status　2=選択アップデート, 3=強制アップデート
                2 -> {
                    // Both answers call setCheckAppVersion(context, false). Accepting opens the
                    // store URL and finishes every activity in the task, exiting the process if
                    // that throws. Declining only closes the version-up dialog.
                    if (CommonUtility.checkVersion(context)) {
                        LetsApplication.baseActivity?.let {
                            showConfirm(it, app.version_up_message, "OK", "キャンセル") { ok ->
                                if (ok) {
                                    try {
                                        CommonUtility.setCheckAppVersion(
                                            context,
                                            false
                                        )
                                        context.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(app.store_url)
                                            )
                                        )
                                    } catch (_: Exception) {
                                    }
                                    try {
                                        it.finishAffinity()
                                    } catch (_: Exception) {
                                        exitProcess(1)
                                    }
                                } else {
                                    CommonUtility.setCheckAppVersion(
                                        context,
                                        false
                                    )
                                    it.closeVersionUpDialog()
                                }
                            }
                        }
                    }
                }

                // The app exits after OK even if the store cannot be opened. With a null
                // version_up_message, showMessage runs the callback at once, so the process exits
                // without any dialog.
                3 -> {
                    LetsApplication.baseActivity?.let {
                        showMessage(it, app.version_up_message) {
                            try {
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(app.store_url)
                                    )
                                )
                            } catch (_: Exception) {
                            }

                            exitProcess(1)
                        }
                    }
                }

                else -> {
                    // For any other status the check flag is set back to true, and forced news is
                    // shown unless the current activity is SplashActivity.
                    CommonUtility.setCheckAppVersion(context, true)
                    LetsApplication.baseActivity?.let {
                        if (it is SplashActivity) {
                            return@let
                        }

                        showForceDispNews(app.force_disp_news)
                    }
                }
            }
        }
    }

    /**
     * Null text fields become empty strings, and the HTML parts are joined in order. For example,
     * html_start "<div>", body null and html_end "</div>" give "<div></div>".
     */
    private fun showForceDispNews(forceDispNews: List<ForceDispNews>) {
        if (forceDispNews.isEmpty()) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val data: ArrayList<NewsDetailData> = ArrayList()
            for (d in forceDispNews) {
                data.add(
                    NewsDetailData(
                        d.news_id.toString(),
                        d.title ?: "",
                        d.publish_date ?: "",
                        (d.html_start ?: "") + (d.body ?: "") + (d.html_end ?: "")
                    )
                )
            }

            LetsApplication.baseActivity?.let {
                // The completion callback is empty, so nothing follows the news dialog.
                CommonUtility.showNewsDetail(it, data) {

                }
            }

        }
    }
}
