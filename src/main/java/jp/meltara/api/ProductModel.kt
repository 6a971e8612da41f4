/*
 * Fetches a product's title in a GlobalScope coroutine and hands it to a callback. It adds the
 * product id to the common parameters and calls the repository synchronously on that background
 * thread. The response's app section is passed to the repository's common handling and then to the
 * app check. On a 200 status it passes the title; on a null body, any other status or an exception
 * it passes null.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.common.CommonUtility
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ProductModel {
    companion object {
        private val instance = ProductModel()

        fun getInstance(): ProductModel {
            return instance
        }
    }

    // 商品名取得
    fun getProductTitle(context: Context, productId: String, func: (String?) -> Unit) {
        GlobalScope.async {
            var delivered = false
            try {
                // params作成
                var params = CommonUtility.createCommonParam(context)
                params["product_id"] = productId

                // api call
                val result = ProductRepository.getInstance().getProductDetail(params)
                val body = result.body()

                if (body?.app != null) {
                    ProductRepository.getInstance().common(context, body.app);
                }

                if (body?.result != null && body.result.status_cd == 200) {
                    // 強制更新チェック
                    if (body.app != null) {
                        CommonUtility.checkApp(context, body.app)
                    }

                    var title = body.info?.product?.title

                    // Set before the callback so that an exception thrown inside func is not
                    // followed by a second call with null.
                    delivered = true
                    func(title)
                    return@async
                }
            } catch (ex: Throwable) {
                print(ex)
                if (delivered) return@async
            }

            // 取得失敗時
            func(null)
        }
    }

}
