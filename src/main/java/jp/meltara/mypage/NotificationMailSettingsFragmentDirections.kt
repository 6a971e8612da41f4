/*
 * Defines the only navigation action from the notification mail settings screen, which leads to
 * the unsubscribe screen.
 */
package jp.meltara.mypage

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import jp.meltara.R

class NotificationMailSettingsFragmentDirections private constructor() {
  companion object {
    fun actionNavNotificationMailSettingsToNavNotificationMailUnsubscribe(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_notification_mail_settings_to_nav_notification_mail_unsubscribe)
  }
}
