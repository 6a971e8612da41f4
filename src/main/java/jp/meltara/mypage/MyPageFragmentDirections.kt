/*
 * Builds argument-free NavDirections for each navigation action that leaves the my page screen,
 * one factory per action id.
 */
package jp.meltara.mypage

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.meltara.R

/**
 * The private constructor leaves the companion's factories as the only way to use this class.
 */
class MyPageFragmentDirections private constructor() {
    companion object {
        fun actionNavMypageToNotification(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_mypage_to_notification)
        fun actionNavMypageToOther(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_mypage_to_other)
        fun actionNavMypageToEdit(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_mypage_to_edit)
        fun actionNavMypageToHistory(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_mypage_to_history)
        fun actionNavMypageToCampaign(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_mypage_to_campaign)
        fun actionNavMypageToCreditCardInfo(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_mypage_to_credit_card_info)
    }
}
