/*
 * Decides where the app goes after the splash screen and then routes there once the startup
 * network calls finish. The target comes from a deep link, a tapped push's extras or a Firebase
 * dynamic link, and tracking values go into CommonUtility. onCreate reads the target into mPage,
 * mPageId, mKeyword and mTargetUrl, then calls getData, directly or after the article list loads.
 * getData issues an app ID when none is stored, re-entering itself afterwards, and otherwise uses
 * the news list's version_up_status to decide whether to call goNext. goNext defers itself while
 * the dynamic link is still resolving.
 */
package jp.meltara.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationManagerCompat

import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

import jp.meltara.R
import jp.meltara.api.AppIdModel
import jp.meltara.api.ArticleAppModel
import jp.meltara.api.NewsModel
import jp.meltara.base.BaseActivity
import jp.meltara.common.CommonUtility
import jp.meltara.common.LetsApplication
import jp.meltara.databinding.ActivitySplashBinding
import jp.meltara.home.AppArticleFragment
import jp.meltara.home.HomeActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

class SplashActivity : BaseActivity() {
    private lateinit var mBinding: ActivitySplashBinding

    /**
     * The navigation target passed to HomeActivity as the "page", "id", "keyword" and "url"
     * extras; a null mPage sends goNext down the tutorial or login branch instead.
     */
    private var mPage: String? = null
    private var mPageId: String? = null
    private var mKeyword: String? = null
    private var mTargetUrl: String? = null

    /**
     * Set only after getData has just issued a new app ID; with no page target it routes goNext to
     * ExplanationActivity.
     */
    private var isMakeAppId = false

    /**
     * True while the Firebase lookup runs; if goNext is called meanwhile, isWaitingNext records it
     * so the complete listener can replay it exactly once.
     */
    private var isLinkResolving = false
    private var isWaitingNext = false

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LetsApplication.baseActivity = this
        // Clears link values left in the shared CommonUtility object by an earlier launch.
        CommonUtility.mPage = null
        CommonUtility.mPageId = null
        CommonUtility.mKeyword = null
        CommonUtility.mTargetUrl = null

        // The "uri" extra wins over the intent data; when the data is null too, the string
        // template yields "null", which fails the host check below.
        var uri: String? = intent.getStringExtra("uri")
        if (uri.isNullOrEmpty()) {
            uri = "${intent.data}"
        }
        try {
            // Only links on one of the listed hosts are parsed; the last path segment names the
            // page, e.g. a link ending in /article?id=5 gives mPage "article" and mPageId "5".
            if (uri.isNotEmpty() && (uri.startsWith("https://applink.example") || uri.startsWith("https://sapplink.example") || uri.startsWith("https://tapplink.example") || uri.startsWith("https://golink.example") || uri.startsWith("https://s-golink.example") || uri.startsWith("https://t-golink.example"))) {
                if (CommonUtility.containsPathSegmentMegry(uri!!)) {
                    mPage = "top"
                }
                else {
                    mPage = Uri.parse(uri).lastPathSegment
                    mPageId = Uri.parse(uri).getQueryParameter("id")
                    // Underscores in the keyword become percent signs, e.g. "a_b" becomes "a%b".
                    mKeyword = Uri.parse(uri).getQueryParameter("keyword")?.replace("_","%")
                    mTargetUrl = Uri.parse(uri).getQueryParameter("url")

                    // Map ダイナミックリンクの場合座標取得
                    if(mPage == "map") {
                        try {
                            val lat = Uri.parse(uri).getQueryParameter("lat")
                            val lon = Uri.parse(uri).getQueryParameter("lon")
                            if(lat != null && lat.isNotEmpty() && lon != null && lon.isNotEmpty()) {
                                // For map links both coordinates replace any keyword, e.g. lat
                                // 35.6 and lon 139.7 give "position=35.6:139.7"; if either is
                                // missing or empty the keyword is kept.
                                mKeyword = "position=$lat:$lon"
                            }
                        } catch(ex: Exception) { }
                    }

                    try {
                        val tf = Uri.parse(uri).getQueryParameter("tf")
                        // A missing tf gives 0, and a non-numeric one makes toInt throw, which the
                        // catch also turns into 0.
                        CommonUtility.mTf = tf?.toInt() ?: 0
                    } catch(ex: Exception) { CommonUtility.mTf = 0 }
                    try {
                        val trSource = Uri.parse(uri).getQueryParameter("tr_source")
                        CommonUtility.mTrSource = trSource ?: ""
                    } catch(ex: Exception) { CommonUtility.mTrSource = "" }
                    try {
                        val trCampaign = Uri.parse(uri).getQueryParameter("tr_campaign")
                        CommonUtility.mTrCampaign = trCampaign ?: ""
                    } catch(ex: Exception) { CommonUtility.mTrCampaign = "" }
                }
            }
        } catch (ex:Exception) {
        }

        // A tapped push hands its page in the extras.
        if (mPage.isNullOrEmpty() && !intent.getStringExtra("page").isNullOrEmpty()) {
            mPage = intent.getStringExtra("page")
            mPageId = intent.getStringExtra("id")
            mKeyword = intent.getStringExtra("keyword")
            mTargetUrl = intent.getStringExtra("url")
        }

        NotificationManagerCompat.from(this).cancelAll()

        // Resolve the dynamic link when no page was taken from the intent
        if (mPage.isNullOrEmpty()) {
            isLinkResolving = true
            Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    if(CommonUtility.containsPathSegmentMegry(pendingDynamicLinkData?.link?.toString() ?: "")) {
                        mPage = "top"
                    }
                    else {
                        mPage = pendingDynamicLinkData?.link?.lastPathSegment
                        mPageId = pendingDynamicLinkData?.link?.getQueryParameter("id")
                        mKeyword = pendingDynamicLinkData?.link?.getQueryParameter("keyword")?.replace("_", "%")
                        mTargetUrl = pendingDynamicLinkData?.link?.getQueryParameter("url")

                        // Map ダイナミックリンクの場合座標取得
                        if(mPage == "map") {
                            try {
                                val lat = pendingDynamicLinkData?.link?.getQueryParameter("lat")
                                val lon = pendingDynamicLinkData?.link?.getQueryParameter("lon")
                                if(lat != null && lat.isNotEmpty() && lon != null && lon.isNotEmpty()) {
                                    mKeyword = "position=$lat:$lon"
                                }
                            } catch(ex: Exception) { }
                        }

                        try {
                            val tf = pendingDynamicLinkData?.link?.getQueryParameter("tf")
                            CommonUtility.mTf = tf?.toInt() ?: 0
                        } catch (ex: Exception) { CommonUtility.mTf = 0 }
                        try {
                            CommonUtility.mTrSource = pendingDynamicLinkData?.link?.getQueryParameter("tr_source") ?: ""
                        } catch(ex: Exception) { CommonUtility.mTrSource = "" }
                        try {
                            CommonUtility.mTrCampaign = pendingDynamicLinkData?.link?.getQueryParameter("tr_campaign") ?: ""
                        } catch(ex: Exception) { CommonUtility.mTrCampaign = "" }
                    }
                }
                .addOnFailureListener(this) { e ->
                }
                .addOnCompleteListener {
                    // Runs after success or failure alike, so a failed lookup still releases a
                    // deferred goNext.
                    isLinkResolving = false
                    if (isWaitingNext) {
                        isWaitingNext = false
                        goNext()
                    }
                }
        }

        // スプラッシュ開く
        mBinding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        CommonUtility.setGif(this@SplashActivity, R.raw.splash, mBinding.logo)

        isMakeAppId = false

        // バージョンチェック
        CommonUtility.checkVersion(this)

        // 記事の有無を確認してから起動処理へ
        if(CommonUtility.getAppId(this) != null) {
            ArticleAppModel.getInstance().getArticleList(this, 1) { info, errorList ->
                AppArticleFragment.isVisible = info?.info != null && info.info.hit_count > 0
                getData()
            }
        }
        else {
            getData()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val data: Uri? = intent?.data
    }

    /**
     * Called from onCreate and again from its own app-ID branch, so one launch can pass through it
     * twice. Only the branch with a stored app ID can reach goNext.
     */
    fun getData() {
        // アプリIDが未発行なら発行する
        if(CommonUtility.getAppId(this) == null) {
            // On success the new ID is stored, isMakeAppId set and the article list fetched, then
            // getData re-enters and takes the stored-ID branch. On failure a message is shown and
            // the process exits with status 1 from the dialog callback.
            AppIdModel.instance.make(this) { result, errorList ->
                if(result?.info != null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        CommonUtility.setAppId(this@SplashActivity, result.info.app_id)
                        isMakeAppId = true
                        ArticleAppModel.getInstance().getArticleList(this@SplashActivity, 1) { info, _ ->
                            AppArticleFragment.isVisible = info?.info != null && info.info.hit_count > 0
                            getData()
                        }
                    }
                }
                else if(errorList != null && errorList.isNotEmpty()) {
                    showErrorMessage(errorList) { exitProcess(1) }
                }
                else {
                    showMessage(getString(R.string.other_error)) { exitProcess(1) }
                }
            }
        }
        else {
            val sp = getSharedPreferences("MeltaRaData", MODE_PRIVATE)

            NewsModel.instance.getNewsList(this, 1) { newsInfo, _ ->
                CoroutineScope(Dispatchers.Main).launch {
                    // Status 2 moves on only when the "check_app_version" preference is false,
                    // with true as the default. For status 2 with that preference true, and for
                    // status 3, this callback never calls goNext, and only closeVersionUpDialog
                    // continues startup here. Any other value, or a null response, moves on after
                    // one second.
                    when (newsInfo?.app?.version_up_status) {
                        2 -> {
                            if(!sp.getBoolean("check_app_version", true)) {
                                delay(1000)
                                goNext()
                            }
                        }
                        3 -> {
                        }
                        else -> {
                            delay(1000)
                            goNext()
                        }
                    }
                }
            }
        }
    }

    private fun goNext() {
        // Returning here does not lose the navigation, because the complete listener calls goNext
        // again after resolution.
        if (isLinkResolving) {
            isWaitingNext = true
            return
        }
        // A page target from a link or a push takes priority over the tutorial for a new app ID,
        // which in turn beats the login check.
        if(mPage != null) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("page", mPage)
            intent.putExtra("id", mPageId)
            intent.putExtra("keyword", mKeyword)
            intent.putExtra("url", mTargetUrl)
            startActivity(intent)
            finish()
        } else if(isMakeAppId) {
            // チュートリアル
            startActivity(Intent(this, ExplanationActivity::class.java))
            finish()
        } else {
            startActivity(
                // ログインが終わっているかまたはゲスト状態
                if(CommonUtility.isLogin(applicationContext) || CommonUtility.isGuest()) {
                    Intent(this, HomeActivity::class.java)
                }
                else {
                    Intent(this, StartActivity::class.java)
                }
            )
            finish()
        }
    }

    /* バージョンアップダイアログ閉じたあと */
    override fun closeVersionUpDialog() {
        // Continues startup once the version-up dialog closes, passing through the same deferral
        // as any other goNext call while the dynamic link resolves.
        goNext()
    }

    override fun onResume() {
        super.onResume()
        // Logs a "splash" screen view on every resume, not only on the first launch.
        logScreenView("splash")
    }
}
