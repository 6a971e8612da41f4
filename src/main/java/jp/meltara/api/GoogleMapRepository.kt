/*
 * Executes the address lookup through Retrofit, relative to the shared base URL.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response

/**
 * Google map Repository
 */
class GoogleMapRepository: BaseGoogleApiClient() {
  companion object {
    val instance = GoogleMapRepository()
  }

  /**
   * URLの取得
   * @return エントリーポイント
   */
  override fun getUrl(): String {
    return CommonConst.baseUrl + "/api/"
  }

  // 住所の取得
  fun getAddress(options: Map<String, Any>): Response<GoogleMapAddressResult> {
    // execute() blocks until the response arrives, so callers must stay off the main thread.
    return mRetrofit.create(MeltaRaApis::class.java).getAddress(options).execute()
  }
}
