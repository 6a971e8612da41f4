/*
 * Fires an access log request in the background: it builds the common parameters from the context,
 * sends them through the repository's blocking call and discards the body.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AccessLogModel {

    companion object {
        private var _instance = AccessLogModel()

        val instance: AccessLogModel
            get() {
                return _instance
            }
    }

    /**
     * アクセスログ
     */
    fun log(context: Context) {
        // 非同期処理
        GlobalScope.async {
            try {
                // 共通パラメータ作成
                val commonParam = CommonUtility.createCommonParam(context)
                // アクセスログ
                val response = AccessLogRepository.instance.log(commonParam)
                // 結果を取得
                response.body()
            } catch (e: Throwable) {
                // Any failure is only printed, and the caller gets neither a result nor an error.
                System.out.print(e)
            }
        }
    }
}
