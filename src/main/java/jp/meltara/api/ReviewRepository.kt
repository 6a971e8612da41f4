/*
 * Wraps the Retrofit calls for the review endpoints and returns each raw Response, including
 * non-2xx ones. Each method builds the MeltaRaApis service from the inherited mRetrofit and runs
 * the call with execute(), which blocks. Callers must therefore stay off Android's main thread, as
 * ReviewModel does. getUrl appends /api/ to the configured base URL.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response

class ReviewRepository: BaseApiClient() {
    companion object {
        private var instance: ReviewRepository = ReviewRepository()
        fun getInstance(): ReviewRepository = instance

    }
    override fun getUrl(): String { return CommonConst.baseUrl + "/api/" }

    fun getReview(options: Map<String, Any>): Response<ReviewResult?> {
        val res = mRetrofit.create(MeltaRaApis::class.java)
        return res.getReview(options).execute()
    }

    fun postReview(options: Map<String, Any>): Response<PostReviewResult?> {
        val res = mRetrofit.create(MeltaRaApis::class.java)
        return res.postReview(options).execute()
    }

    fun reviewGood(options: Map<String, Any>): Response<GoodReviewResult?> {
        val res = mRetrofit.create(MeltaRaApis::class.java)
        return res.reviewGood(options).execute()
    }

    fun getCompanionList(options: Map<String, Any>): Response<CompanionListResult?> {
        val res = mRetrofit.create(MeltaRaApis::class.java)
        return res.getCompanionList(options).execute()
    }
}
