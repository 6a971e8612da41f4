/*
 * Fetches Japanese address details for a free-text address without blocking the caller. It builds
 * query options that ask for Japanese output limited to Japan, runs the repository call in a
 * background coroutine and hands the outcome to the callback. The callback gets either the parsed
 * body or a single generic error, never both.
 */
package jp.meltara.api

import android.content.Context
import jp.meltara.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Google map関係の各メソッドのModelクラス。
 * getAddress：住所情報を取得する。
 */
class GoogleMapModel {

  companion object {
    val instance = GoogleMapModel()
  }

  /**
   * 住所情報を取得する
   * @param context
   * @param address
   * @param func
   */
  fun getAddress(context: Context, address: String, func: (pref:GoogleMapAddressResult?, errors: List<Error>?) -> Unit) {
    // GlobalScope.async uses the default dispatcher, so func runs on a background thread.
    GlobalScope.async {
      var result: GoogleMapAddressResult? = null
      try {
        //パラメータ
        val options = mutableMapOf<String, Any>(
            "language" to "ja",//言語の指定
            "components" to "country:JP",//フォーマットされたアドレスのフィルタ(日本のみ)
            "key" to "YOUR_GOOGLE_API_KEY", "address" to address
        )

        //通信
        val response = GoogleMapRepository.instance.getAddress(options)

        //成功時の処理
        result = response.body()
      } catch ( exception: Throwable) {
        // Every failure, network or parsing, becomes the same localized error.
        System.out.print(exception)

        //その他のエラー処理
        val errors: ArrayList<Error> = arrayListOf(
            Error(null, null
                , context.getString(R.string.other_error)
            )
        )

        func(null, errors)
        // Leaving here keeps func from being called a second time.
        return@async
      }
      // Retrofit's body() is null for non-2xx responses, so func may receive null and null.
      func(result, null)
    }
  }
}
