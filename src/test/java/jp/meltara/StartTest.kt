package jp.meltara

import android.Manifest
import org.robolectric.RuntimeEnvironment
import jp.meltara.common.CommonUtility
import jp.meltara.home.HomeActivity
import jp.meltara.login.ExplanationActivity
import jp.meltara.login.StartActivity
import jp.meltara.stub.console.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Application

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = TestHost.server
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    @Test
    fun firstLaunchGetsAnAppIdThenTutorialStartAndHome() {
        val phone = Phone.launch()
        assertTrue(phone.screen(), phone.activity() is ExplanationActivity)
        val appId = CommonUtility.getAppId(app)
        assertNotNull(appId)

        phone.tap("btn_app_start").tap("btn_app_start")
        assertTrue(phone.screen(), phone.activity() is StartActivity)

        phone.tap("btn_start")
        assertTrue(phone.screen(), phone.activity() is HomeActivity)
    }
}
