/*
 * Carries one integer success flag, used as the info part of NotificationReadResult.
 */
package jp.meltara.api

data class NotificationReadInfo(
    val is_success:Int
)
