/*
 * At process start, stores the application in static fields for global access and sets up the
 * SDKs. It initialises Adjust and forwards activity resume and pause to it, registers Braze's
 * activity callbacks and a custom notification factory, and hands the Firebase push token to Braze
 * once fetched. Last, it sets the Facebook Graph API version.
 */
package jp.meltara.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.facebook.FacebookSdk
import com.google.firebase.messaging.FirebaseMessaging
import jp.meltara.base.BaseActivity

class LetsApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // The static fields are set first, so code started by the SDK setup below can already
        // reach them.
        mContext = applicationContext
        mLetsApp = this

        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", CommonConst.adjustEnv)
        config.setLogLevel(LogLevel.VERBOSE)
        // Returning true lets Adjust open the deferred deep link itself.
        config.setOnDeferredDeeplinkResponseListener {
            true
        }
        Adjust.initSdk(config)
        // Only resume and pause do anything in this callback, which gives Adjust the session start
        // and end signals it needs.
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())

        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true))
        Braze.setCustomBrazeNotificationFactory(BrazePushNotificationFactory())

        // Register push token with Braze.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The token is fetched asynchronously; a failed fetch registers nothing with Braze
                // here.
                val token = task.result
                Braze.getInstance(applicationContext).setRegisteredPushToken(token)
            }
        }

        // FB APIバージョン設定
        FacebookSdk.setGraphApiVersion("v24.0")
    }

    private class AdjustLifecycleCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        /**
         * Because this field is lateinit, getApplication throws if it is called before onCreate
         * has run.
         */
        private lateinit var mLetsApp: LetsApplication
        private var mContext: Context? = null
        fun getApplication(): LetsApplication {
            return mLetsApp
        }

        fun getAppContext(): Context? {
            return mContext
        }

        /**
         * A global mutable slot for an activity; this class never assigns it.
         */
        var baseActivity: BaseActivity? = null
    }
}
