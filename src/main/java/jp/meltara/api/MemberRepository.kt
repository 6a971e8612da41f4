/*
 * Wraps the member endpoints of MeltaRaApis behind one shared client object. Each method takes an
 * options map that the caller builds, creates a MeltaRaApis proxy from the inherited mRetrofit,
 * and runs the call synchronously with execute(). The Retrofit Response comes back untouched. The
 * methods keep no state of their own. Paired steps, such as a temporary edit and its final edit,
 * are put in order only by callers. getUrl overrides BaseApiClient's URL member.
 */
package jp.meltara.api

import jp.meltara.common.CommonConst
import retrofit2.Response

class MemberRepository : BaseApiClient() {
    companion object {
        /**
         * Created once when the companion object initializes, and getInstance always returns this
         * same object, so every caller shares its client.
         */
        private val instance = MemberRepository()

        fun getInstance() = instance
    }

    /**
     * This is an expression body, so the string is rebuilt on each call and follows whatever value
     * CommonConst.baseUrl holds at that moment.
     */
    override fun getUrl() = "${CommonConst.baseUrl}/api/member/"

    // 会員情報編集
    fun edit(options:Map<String,Any>): Response<EditBaseResult> {

        // create() builds a fresh proxy on every call. execute() blocks the calling thread and
        // throws IOException when the request cannot complete. It returns a Response for any HTTP
        // status, with body() null and errorBody() set on non-2xx codes, so callers must run it
        // off Android's main thread.
        return mRetrofit.create(MeltaRaApis::class.java).edit(options).execute()
    }

    // 仮登録
    fun tmpRegister(options:Map<String,Any>): Response<TmpRegisterResult> {

        // Every method below works like edit: it makes a blocking call, hands options to
        // MeltaRaApis as given, and leaves error checks to the caller.
        return mRetrofit.create(MeltaRaApis::class.java).tmpRegister(options).execute()
    }


    // 会員情報登録
    fun register(options:Map<String,Any>): Response<RegisterResult> {
        return mRetrofit.create(MeltaRaApis::class.java).register(options).execute()
    }


    // 提携先連携仮登録
    fun tmpPromotion(options:Map<String,Any>): Response<TmpPromotionResult> {

        return mRetrofit.create(MeltaRaApis::class.java).tmpPromotion(options).execute()
    }


    // 提携先会員情報登録
    fun promotion(options:Map<String,Any>): Response<PromotionResult> {
        return mRetrofit.create(MeltaRaApis::class.java).promotion(options).execute()
    }


    // 選択エリア取得
    fun getAreaList(options:Map<String,Any>): Response<AreaListResult> {

        return mRetrofit.create(MeltaRaApis::class.java).getAreaList(options).execute()
    }


    // 選択エリアリスト登録
    fun editArea(options:Map<String,Any>): Response<EditAreaResult> {
        return mRetrofit.create(MeltaRaApis::class.java).editArea(options).execute()
    }


    // カテゴリーリスト取得
    fun getCategoryList(options:Map<String,Any>): Response<CategoryListResult> {

        return mRetrofit.create(MeltaRaApis::class.java).getCategoryList(options).execute()
    }


    // カテゴリーリスト登録
    fun editCategory(options:Map<String,Any>): Response<EditCategoryResult> {

        return mRetrofit.create(MeltaRaApis::class.java).editCategory(options).execute()
    }


    // 会員情報詳細取得
    fun getMemberDetail(options:Map<String,Any>): Response<MemberDetailResult> {
        return mRetrofit.create(MeltaRaApis::class.java).getMemberDetail(options).execute()
    }


    // メールアドレス仮編集
    fun editMailTmp(options:Map<String,Any>): Response<EditEmailTmpResult> {

        return mRetrofit.create(MeltaRaApis::class.java).editMailTmp(options).execute()
    }


    // メールアドレス本編集
    fun editMail(options:Map<String,Any>): Response<EditEmailResult> {
        return mRetrofit.create(MeltaRaApis::class.java).editMail(options).execute()
    }


    // パスワード仮編集
    fun editPasswordTmp(options:Map<String,Any>): Response<EditPasswordTmpResult> {
        return mRetrofit.create(MeltaRaApis::class.java).editPasswordTmp(options).execute()
    }


    // パスワード本編集
    fun editPassword(options:Map<String,Any>): Response<EditPasswordResult> {
        return mRetrofit.create(MeltaRaApis::class.java).editPassword(options).execute()
    }


    // 退会
    fun quit(options:Map<String,Any>): Response<QuitResult> {
        // A refusal from the server still arrives as a Response, not an exception, so callers
        // check isSuccessful() before acting on the body.
        return mRetrofit.create(MeltaRaApis::class.java).quit(options).execute()
    }


    // 画像登録
    fun editImage(options:Map<String,Any>): Response<EditImageResult> {
        return mRetrofit.create(MeltaRaApis::class.java).editImage(options).execute()
    }


    // 更新
    fun update(options:Map<String,Any>): Response<UpdateResult> {

        return mRetrofit.create(MeltaRaApis::class.java).update(options).execute()
    }


    // 共通情報取得
    fun getCommonInfo(options:Map<String,Any>): Response<GetResult> {

        return mRetrofit.create(MeltaRaApis::class.java).getCommonInfo(options).execute()

    }

}
