/*
 * App state returned by the API, covering the version-up prompt, login and unread flags, forced
 * news, and tab and SNS login settings.
 */
package jp.meltara.api

data class App (
    val version_up_status: Int,
    val version_up_message: String,
    val exam_f: Int?,
    val store_url: String,
    val is_login: Int,
    val news_unread_f: Int,
    val group_unread_f: Int,
    val force_disp_news: List<ForceDispNews>,
    val home_tab: HomeTabData,
    val sns_login: SnsLoginData
)
