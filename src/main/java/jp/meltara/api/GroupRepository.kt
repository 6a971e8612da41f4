/*
 * Creates the Retrofit service on the inherited client and sends the group-list request with the
 * given query options.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst

import retrofit2.Response

class GroupRepository : BaseApiClient() {

    override fun getUrl(): String {
        return CommonConst.host("https://api.example/v1/json/")
    }

    fun getGroupList(options: Map<String, Any>): Response<GroupListResult> {
        val service = mRetrofit.create(MeltaRaApis::class.java)
        val call = service.getGroupList(options)
        // execute blocks the calling thread, so callers must run this off the main thread.
        val result = call.execute()
        return result
    }

    companion object {
        val instance = GroupRepository()
    }
}
