package jp.meltara.map

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import jp.meltara.R
import jp.meltara.TestHost
import jp.meltara.common.CommonUtility
import jp.meltara.stub.console.Phone
import org.robolectric.Shadows.shadowOf

/** The device stands at Chuo station; a new process starts with no map conditions. */
fun freshMapProcess() {
    TestHost.grantStartPermissions()
    System.setProperty("meltara.lat", "35.6812")
    System.setProperty("meltara.lng", "139.7671")
    clearMapConditions()
}

private fun clearMapConditions() {
    MapFragment.isInit = false
    MapFragment.isIgnoreStation = false
    MapFragment.mConditionCategory = null
    MapFragment.mConditionOther = null
    MapFragment.mKeyword = null
    MapSearchFragment.mSelectedTagCd = null
    MapSearchFragment.mSelectedCategory1Cd = null
    MapSearchFragment.mSelectedCategory2Cd = null
    MapSearchFragment.mSelectedKeywordCategory = null
    MapSearchFragment.mSelectedKeywordOther = null
    CommonUtility.mKeyword = null
}

fun leaveMapProcess() {
    System.clearProperty("meltara.lat")
    System.clearProperty("meltara.lng")
    clearMapConditions()
}

/** From a first launch through the tutorial: browsing without an account, or logged in as taro. */
fun startApp(login: Boolean = false): Phone {
    val phone = Phone.launch().waitMs(1000).tap("btn_app_start").tap("btn_app_start")
    if (!login) return phone.tap("btn_start")
    return phone.tap("btn_login").type("mail", "taro@example.com").type("password", "Passw0rd").tap("btn_login")
}

/** The map of the map tab (the floating map is another MapView). */
fun Phone.map(): GoogleMap = activity()!!.findViewById<MapView>(R.id.map).map

/** The tags of the markers on the map, the current position left out. */
fun Phone.pins(): List<String> = map().markers.map { it.tag.toString() }.filter { it != "current" }

fun Phone.pinIcon(tag: String): Int = map().markers.first { it.tag == tag }.icon!!.resourceId

/** A finger drags the map so that it centres on the point. */
fun Phone.drag(lat: Double, lng: Double): Phone {
    map().moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
    return waitMs(100)
}

private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

/** The row of a list (by the list's id) that shows the name. */
fun Phone.row(listId: Int, name: String): View {
    val list = activity()!!.findViewById<ViewGroup>(listId)
    return (0 until list.childCount).map { list.getChildAt(it) }
        .first { row -> all(row).any { it is TextView && it.text.toString() == name } }
}

/** The drawable an image view was given. */
fun icon(v: View): Int = shadowOf((v as ImageView).drawable).createdFromResId

fun Phone.text(id: String): String = (view(id) as TextView).text.toString()

/** A row of the keyword results is ticked. */
fun Phone.ticked(name: String): Boolean =
    row(R.id.keyword_result_list, name).findViewById<View>(R.id.check).visibility == View.VISIBLE

/** Taps a row of the keyword results (the typed keyword may read the same). */
fun Phone.tapResult(name: String): Phone {
    row(R.id.keyword_result_list, name).findViewById<View>(R.id.main_view).performClick()
    settle()
    return this
}
