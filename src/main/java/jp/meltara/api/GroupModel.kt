/*
 * Fetches the group list in a GlobalScope coroutine and reports back through a callback that gets
 * either the result or an error message, never both. The callback runs on that background
 * coroutine, not on the caller's thread.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GroupModel {
    fun getGroupList(context: Context, func: (GroupListResult?, String?) -> Unit) {
        GlobalScope.async {
            var errorMsg: String?
            var okInfo: GroupListResult? = null
            try {
                val params = CommonUtility.createCommonParam(context)
                val info = GroupRepository.instance.getGroupList(params).body()
                if (info?.app != null) {
                    GroupRepository.instance.common(context, info.app)
                }
                // Success needs a result with status_cd 200. A missing body, a missing result or
                // any other status goes to the error path.
                if (info?.result != null && (info.result)?.status_cd == 200) {
                    if (info?.app != null) {
                        CommonUtility.checkApp(context, info.app)
                    }
                    okInfo = info
                }
                errorMsg = info?.error?.error_msg
            } catch (e: Throwable) {
                // A thrown network or parse error drops any server message, so the generic text is
                // used.
                errorMsg = null
            }
            if (okInfo != null) {
                func(okInfo, null)
                return@async
            }
            // Fall back to the generic message when the server gave none
            func(null, errorMsg ?: context.resources.getString(R.string.other_error))
        }
    }

    companion object {
        val instance = GroupModel()
    }
}
