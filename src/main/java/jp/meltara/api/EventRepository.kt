/*
 * Fetches the event and campaign list synchronously through one shared repository, whose API root
 * is CommonConst.baseUrl followed by "/api/".
 */
package jp.meltara.api

import java.io.IOException
import jp.meltara.common.CommonConst
import retrofit2.Response

/**
 * イベント/キャンペーンAPI固有部分
 *
 */
class EventRepository : BaseApiClient(){
    companion object {
        /**
         * Created once, eagerly, when the companion loads, so every caller shares this instance.
         */
        private val instance = EventRepository()

        fun getInstance() : EventRepository {
            return instance
        }
    }

    override fun getUrl(): String {
        return CommonConst.baseUrl.plus("/api/")
    }

    /**
     * イベント/キャンペーン一覧を取得する。
     *
     * @param options APIリクエストのパラメータを保持するためのMap
     * @return イベント/キャンペーン一覧情報またはエラー情報格納された Response
     */
    @Throws(IOException::class)
    fun getEventList(options: Map<String, Any>): Response<EventListResult> {
        // execute() blocks the calling thread, so it must not run on the UI thread, and network
        // failures surface as IOException.
        return mRetrofit.create(MeltaRaApis::class.java).getEventList(options).execute()
    }
}
