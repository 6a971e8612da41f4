/*
 * Supplies the argument-free navigation action from the notification settings screen to the mail
 * settings screen.
 */
package jp.meltara.mypage

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import jp.meltara.R

class NotificationSettingsFragmentDirections private constructor() {
    companion object {
        fun actionNavNotificationToNavNotificationMailSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_nav_notification_to_nav_notification_mail_settings)
    }
}
