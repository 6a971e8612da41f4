/*
 * Builds the API and web-view addresses by passing hosts through CommonConst.host, then appends
 * stamp rally page paths to the web-view base. The base getters call host on every read, while the
 * page URLs are lazy and fixed once first read.
 */
package jp.meltara.miniapp.megry.common

import jp.meltara.common.CommonConst

class MegryCommonConst {
    companion object {

        /**
         * Computed on each read, so it reflects whatever CommonConst.host returns at that moment.
         */
        val baseUrl: String
            get() = CommonConst.host("https://api.app.example")

        val realBaseUrl: String
            get() = CommonConst.host("https://api.app.example")

        val webViewBaseUrl: String
            get() = CommonConst.host("https://web.app.example")

        val appWebBaseUrl: String
            get() = CommonConst.host("https://web.app.example")

        /**
         * Evaluated once on first access, and every page URL below follows the same rule, so a
         * later change in webViewBaseUrl's result is not picked up.
         */
        val STAMPRALLY_LIST_OPEN_URL : String by lazy {
            webViewBaseUrl + "/webview/stamprally/tab/open/"
        }

        val STAMPRALLY_LIST_ENTRY_URL : String by lazy {
            webViewBaseUrl + "/webview/stamprally/tab/entry/"
        }

        val STAMPRALLY_LIST_HISTORY_URL : String by lazy {
            webViewBaseUrl + "/webview/stamprally/tab/history/"
        }

        val STAMPRALLY_DETAIL_URL : String by lazy {
            webViewBaseUrl + "/webview/stamprally/detail/"
        }

        val STAMPRALLY_CHECKPOINT_LIST_URL: String by lazy {
            webViewBaseUrl + "/webview/stamprally/checkpoint/list/"
        }

        val STAMPRALLY_BENEFIT_ENTRY_URL: String by lazy {
            webViewBaseUrl + "/webview/stamprally/benefit/entry/"
        }

        val STAMPRALLY_BENEFIT_CONFIRM_URL: String by lazy {
            webViewBaseUrl + "/webview/stamprally/benefit/confirm/"
        }

        val STAMPRALLY_BENEFIT_RECEIVE_URL: String by lazy {
            webViewBaseUrl + "/webview/stamprally/benefit/receive/"
        }
        val STAMPRALLY_BENEFIT_COMPLETE_URL: String by lazy {
            webViewBaseUrl + "/webview/stamprally/benefit/complete/"
        }

        val STAMPRALLY_CHECKPOINT_DETAIL_URL: String by lazy {
            webViewBaseUrl + "/webview/stamprally/checkpoint/detail/"
        }

        /**
         * Yields the same string as STAMPRALLY_BENEFIT_CONFIRM_URL, though each is computed on its
         * own.
         */
        val PROMOTION_CONFIRM_URL: String by lazy {
            webViewBaseUrl + "/webview/stamprally/benefit/confirm/"
        }
    }
}
