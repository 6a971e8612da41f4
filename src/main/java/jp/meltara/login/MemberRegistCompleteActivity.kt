/*
 * Ends the registration flow: next() either reopens the page held in CommonUtility.lastClickURL
 * with fresh web-view parameters or returns to the "top" tab, then marks SelectCategoryFragment as
 * finished and closes this screen.
 */
package jp.meltara.login

import android.content.Intent
import jp.meltara.R
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity

/**
 * 新規会員登録完了画面
 * Regist process complete screen
 */
class MemberRegistCompleteActivity : CommonWebViewWithHeaderActivity() {

    /**
     * 次画面
     * Next process
     */
    fun next() {
        runOnUiThread {
            if (CommonUtility.lastClickURL != "") {
                val webView = Intent(this, CommonWebViewWithHeaderActivity::class.java)
                // Keeps the text before the first "param" and appends the current parameters, in
                // the same way as the login screen.
                val i = CommonUtility.lastClickURL.indexOf("param")
                CommonUtility.lastClickURL = CommonUtility.lastClickURL.substring(0, i)
                CommonUtility.lastClickURL += CommonUtility.getWebViewParam(this)
                webView.putExtra("url", CommonUtility.lastClickURL)
                webView.putExtra("title", getString(R.string.ticket_info_title))
                CommonUtility.lastClickURL = ""
                startActivity(webView)
            } else {
                backToHome(tabIndex = CommonUtility.getTabIndex("top"))
            }
            // Set on both paths, just before this activity finishes.
            SelectCategoryFragment.isFinish = true
            finish()
        }
    }

}
