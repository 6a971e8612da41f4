/*
 * Requests an app ID in the background and reports the outcome once through the callback. The
 * body's app section goes to the repository's common handling, and a status of 200 then runs the
 * version check and delivers the result. Otherwise the server's errors, or a generic message, are
 * delivered with a null result.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AppIdModel  {

    companion object {
        private var _instance = AppIdModel()

        val instance: AppIdModel
            get() {
                return _instance
            }
    }

    /**
     * アプリID取得
     */
    fun make(context: Context, func: ( response: AppIdResult?, errors: List<Error>?) -> Unit) {
        // 非同期処理
        GlobalScope.async {
            // Marks that success was delivered, so an exception thrown by the callback does not
            // cause a second, error callback.
            var delivered = false
            val error: List<Error>? = try {
                // 共通パラメータ作成
                val commonParam = CommonUtility.createCommonParam(context)
                // アプリID取得
                val response = AppIdRepository.instance.make(commonParam)
                // 結果を取得
                val result = response.body()
                result?.app?.let {
                    // 共通処理
                    AppIdRepository.instance.common(context, result.app)
                }
                result?.let {
                    // ステータスコード
                    result.result?.let {
                        if (it.status_cd == 200) {
                            // バージョンアップメッセージ
                            result.app?.let{
                                CommonUtility.checkApp(context, result.app)
                            }
                            delivered = true
                            func(result, null)
                            return@async
                        }
                    }
                }
                result?.error
            } catch (e: Throwable) {
                System.out.print(e)
                if (delivered) return@async
                null
            }
            // エラーメッセージ
            val errors = error ?: arrayListOf(Error(null, null, context.getString(R.string.other_error)))
            func(null, errors)
        }
    }
}
