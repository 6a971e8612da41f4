/*
 * Opens the point page in a new CommonWebViewWithHeaderActivity, with the WebView params added as
 * its query string, and then finishes the current activity.
 */
package jp.meltara.base

import android.content.Intent
import jp.meltara.R
import jp.meltara.common.CommonConst
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity

internal class OpenPointPageAction(
    private val fragment: BaseWebViewFragment
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.activity, CommonWebViewWithHeaderActivity::class.java)
        intent.putExtra("title", fragment.getString(R.string.mypage_point))
        intent.putExtra(
            "url",
            CommonConst.POINT_URL + "?" + CommonUtility.getWebViewParam(fragment.requireContext())
        )
        intent.putExtra("close", false)
        intent.putExtra("is_browser", true)
        fragment.startActivity(intent)
        (fragment.activity as CommonWebViewWithHeaderActivity).finish()
    }
}
