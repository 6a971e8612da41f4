/*
 * Builds NavDirections for the two actions leaving the other menu. Withdrawal carries no
 * arguments, and the web view action carries title and url in a Bundle under the same keys
 * OtherFragment uses. The private constructor and the private data class leave the companion
 * factories as the only entry points.
 */
package jp.meltara.mypage

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import jp.meltara.R

class OtherFragmentDirections private constructor() {
    private data class ActionNavMypageOtherToWebview(
        val title: String,
        val url: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_nav_mypage_other_to_webview

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("url", this.url)
                return result
            }
    }

    companion object {
        fun actionNavMypageOtherToWithdrawal(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_mypage_other_to_withdrawal)

        fun actionNavMypageOtherToWebview(title: String, url: String): NavDirections =
            ActionNavMypageOtherToWebview(title, url)
    }
}
