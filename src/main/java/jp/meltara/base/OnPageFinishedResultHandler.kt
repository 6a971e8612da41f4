/*
 * Handles a GetResult together with its error list and does all UI work on the UI thread. A
 * status_cd of 200 counts as success. If a clicked URL is pending in CommonUtility.lastClickURL,
 * it opens that URL in a header WebView screen and then runs the add-member check with the
 * finish-activity action. With nothing pending, the check uses the back-to-home action instead.
 * Any other outcome shows the returned errors or a generic error message.
 */
package jp.meltara.base

import android.content.Intent
import jp.meltara.R
import jp.meltara.api.Error
import jp.meltara.api.GetResult
import jp.meltara.common.CommonUtility
import jp.meltara.common.CommonWebViewWithHeaderActivity

internal class OnPageFinishedResultHandler(
    private val fragment: BaseWebViewFragment
) : (GetResult?, List<Error>?) -> Unit {
    override fun invoke(result: GetResult?, errors: List<Error>?) {
        // A null result or a null result.result fails this test and takes the error branch.
        if (result?.result?.status_cd == 200) {
            fragment.activity?.runOnUiThread {
                if (CommonUtility.lastClickURL != "") {
                    val intent = Intent(fragment.activity, CommonWebViewWithHeaderActivity::class.java)
                    var url: String = CommonUtility.lastClickURL
                    // Everything from the first "param" onward is cut, so "a/b?param=1" becomes
                    // "a/b?" before fresh WebView params are appended.
                    val firstIdx: Int = url.indexOf("param")
                    if (firstIdx >= 0) url = url.substring(0, firstIdx)
                    CommonUtility.lastClickURL = url

                    CommonUtility.lastClickURL = CommonUtility.lastClickURL + CommonUtility.getWebViewParam(fragment.requireContext())
                    intent.putExtra("url", CommonUtility.lastClickURL)
                    intent.putExtra("title", fragment.getString(R.string.ticket_info_title))
                    // Cleared after use, so the pending click is opened only once.
                    CommonUtility.lastClickURL = ""

                    fragment.startActivity(intent)
                    fragment.checkAddMemberInfo(FinishActivityAfterAddMemberCheckAction(fragment))
                } else {
                    fragment.checkAddMemberInfo(BackToHomeAfterAddMemberCheckAction(fragment))
                }
            }
        } else {
            fragment.activity?.runOnUiThread {
                // Server errors take precedence, and a null or empty list falls back to the
                // generic message.
                if (errors != null && !errors.isEmpty()) {
                    fragment.showErrorMessage(errors)
                } else {
                    fragment.showMessage(fragment.getString(R.string.other_error))
                }
            }
        }
    }
}
