/*
 * Declares the client's HTTP calls as one Retrofit interface, covering accounts, passwords and
 * mail, credit cards, news, events, reviews, outings, favorites and stamp rallies. POST methods
 * send their whole map as the request body, except getToken, which form-encodes it. GET methods
 * turn their map into query parameters. The caller builds one Map per request and gets back a Call
 * typed to that endpoint's result class, which it then runs and reads. Retrofit.create builds the
 * implementation from these annotations, and the interface itself holds no state.
 */
package jp.meltara.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit service. Paths are relative, so each resolves against the base URL of the Retrofit
 * instance that creates it. Each method returns an unstarted Call: nothing is sent until execute()
 * or enqueue(). A Call runs only once, so a retry needs clone(). Wildcards are suppressed, since
 * Retrofit rejects the Map<String, ?> that Kotlin's Map<String, Any> parameters become.
 */
@JvmSuppressWildcards
interface MeltaRaApis {

    /**
     * The map is handed to the converter registered on the Retrofit instance to become the request
     * body. If no converter accepts a Map, Retrofit throws when it first parses this method. The
     * trailing slash in the path is kept in the final URL, as it is for every path here except
     * getToken's.
     */
    @POST("make/")
    fun make(@Body options: Map<String, Any>): Call<AppIdResult>

    @POST("tmp_register/")
    fun tmpRegister(@Body options: Map<String, Any>): Call<TmpRegisterResult>

    @POST("remake/")
    fun remake(@Body options: Map<String, Any>): Call<RemakeResult>

    @POST("register/")
    fun register(@Body options: Map<String, Any>): Call<RegisterResult>

    @POST("login/")
    fun login(@Body options: Map<String, Any>): Call<LoginResult>

    /**
     * Shares LoginResult with login, so replies from both endpoints are parsed into the same type.
     */
    @POST("login/facebook/")
    fun facebookLogin(@Body options: Map<String, Any>): Call<LoginResult>

    @POST("get/lets_member/")
    fun getCommonInfo(@Body options: Map<String, Any>): Call<GetResult>

    @POST("update/lets_member/")
    fun update(@Body options: Map<String, Any>): Call<UpdateResult>

    @POST("quit/")
    fun quit(@Body options: Map<String, Any>): Call<QuitResult>

    @POST("edit/password/")
    fun editPassword(@Body options: Map<String, Any>): Call<EditPasswordResult>

    @POST("edit/password_tmp/")
    fun editPasswordTmp(@Body options: Map<String, Any>): Call<EditPasswordTmpResult>

    @POST("edit/password_reset/")
    fun passwordReset(@Body options: Map<String, Any>): Call<PasswordResetResult>

    @POST("edit/password_reset_tmp/")
    fun passwordResetTmp(@Body options: Map<String, Any>): Call<PasswordResetTmpResult>

    @POST("edit/mail/")
    fun editMail(@Body options: Map<String, Any>): Call<EditEmailResult>

    @POST("edit/mail_tmp/")
    fun editMailTmp(@Body options: Map<String, Any>): Call<EditEmailTmpResult>

    @POST("save/")
    fun save(@Body options: Map<String, Any>): Call<DeviceKeyResult>

    /**
     * Posts to the same register/ path as register. Against one base URL, both reach the same
     * endpoint and differ only in the type the reply is parsed into.
     */
    @POST("register/")
    fun log(@Body options: Map<String, Any>): Call<AccessLogResult>

    @POST("guest/tmp_promotion/")
    fun tmpPromotion(@Body options: Map<String, Any>): Call<TmpPromotionResult>

    @POST("guest/promotion/")
    fun promotion(@Body options: Map<String, Any>): Call<PromotionResult>

    /**
     * Each map entry becomes a query parameter named by its key, with the value converted to a
     * string and URL-encoded. A null key or value makes Retrofit throw when the Call runs, and an
     * empty map sends the bare path.
     */
    @GET("list/")
    fun getCreditCardList(@QueryMap options: Map<String, Any>): Call<CreditCardListResult>

    @POST("cdcreate/")
    fun getTrackInfo(@Body options: Map<String, Any>): Call<TrackInfoResult>

    /**
     * delete/, edit/ and edit/main_f/ all parse into CreditCardUpdateResult, so any change to that
     * class affects all three calls.
     */
    @POST("delete/")
    fun deleteCreditCard(@Body options: Map<String, Any>): Call<CreditCardUpdateResult>

    @POST("edit/")
    fun editCreditCard(@Body options: Map<String, Any>): Call<CreditCardUpdateResult>

    @POST("edit/main_f/")
    fun updateMainF(@Body options: Map<String, Any>): Call<CreditCardUpdateResult>

    @GET("news/")
    fun getNewsList(@QueryMap options: Map<String, Any>): Call<NewsListResult>

    @GET("news/detail/")
    fun getNewsDetail(@QueryMap options: Map<String, Any>): Call<NewsDetailResult>

    @POST("news/read/")
    fun read(@Body options: Map<String, Any>): Call<NewsReadResult>

    @GET("keyword_search/")
    fun searchKeyword(@QueryMap options: Map<String, Any>): Call<SearchKeywordResult>

    @GET("event/")
    fun getEventList(@QueryMap options: Map<String, Any>): Call<EventListResult>

    @GET("category/")
    fun getCategoryList(@QueryMap options: Map<String, Any>): Call<CategoryListResult>

    @GET("spot/")
    fun getSpotList(@QueryMap options: Map<String, Any>): Call<SpotListResult>

    @GET("uKUO3201130115948/")
    fun getGroupList(@QueryMap options: Map<String, Any>): Call<GroupListResult>

    @GET("detail/")
    fun getProductDetail(@QueryMap options: Map<String, Any>): Call<ProductDetailResult>

    @GET("article/app/")
    fun getArticleList(@QueryMap options: Map<String, Any>): Call<ArticleAppListResult>

    @GET("article/app/detail/")
    fun getArticleDetail(@QueryMap options: Map<String, Any>): Call<ArticleAppDetailResult>

    @GET("review/")
    fun getReview(@QueryMap options: Map<String, Any>): Call<ReviewResult>

    @POST("review/register/")
    fun postReview(@Body options: Map<String, Any>): Call<PostReviewResult>

    @POST("review/good/")
    fun reviewGood(@Body options: Map<String, Any>): Call<GoodReviewResult>

    @GET("search_condition/")
    fun getSearchConditionList(@QueryMap options: Map<String, Any>): Call<SearchConditionListResult>

    @GET("companion/list/")
    fun getCompanionList(@QueryMap options: Map<String, Any>): Call<CompanionListResult>

    @GET("odekake/")
    fun getGoOutList(@QueryMap options: Map<String, Any>): Call<GoOutistResult>

    /**
     * Uses the same relative detail/ path as getProductDetail. Which server answers, and so which
     * reply arrives, depends only on the base URL of the instance that created this service.
     */
    @GET("detail/")
    fun getMemberDetail(@QueryMap options: Map<String, Any>): Call<MemberDetailResult>

    @GET("favorite/")
    fun getFavoriteList(@QueryMap options: Map<String, Any>): Call<FavoriteListResult>

    @POST("favorite/edit/")
    fun editFavorite(@Body options: Map<String, Any>): Call<FavoriteEditResult>

    @POST("notice/read/")
    fun readNotification(@Body options: Map<String, Any>): Call<NotificationReadResult>

    @POST("browsing_history/delete/")
    fun deleteHistoyList(@Body options: Map<String, Any>): Call<HistoryListDeleteResult>

    @GET("browsing_history/")
    fun getHistoryList(@QueryMap options: Map<String, Any>): Call<HistoryListResult>

    /**
     * Like every path here, weather/ and googlemap/ resolve against the instance's base URL, so
     * the interface itself never addresses an outside host.
     */
    @GET("weather/")
    fun getWeather(@QueryMap options: Map<String, Any>): Call<OpenWeatherResult>

    @GET("googlemap/")
    fun getAddress(@QueryMap options: Map<String, Any>): Call<GoogleMapAddressResult>

    @POST("odekake/edit/")
    fun editGoOut(@Body options: Map<String, Any>): Call<GoOutEditResult>

    @POST("odekake/attribute_edit/")
    fun editGoOutAttribute(@Body options: Map<String, Any>): Call<GoOutEditAttributeResult>

    @POST("odekake/memo_edit/")
    fun editGoOutMemo(@Body options: Map<String, Any>): Call<GoOutEditMemoResult>

    @POST("edit/image/")
    fun editImage(@Body options: Map<String, Any>): Call<EditImageResult>

    @POST("edit/base/")
    fun edit(@Body options: Map<String, Any>): Call<EditBaseResult>

    @GET("area/")
    fun getAreaList(@QueryMap options: Map<String, Any>): Call<AreaListResult>

    @POST("edit/category/")
    fun editCategory(@Body options: Map<String, Any>): Call<EditCategoryResult>

    @POST("edit/area/")
    fun editArea(@Body options: Map<String, Any>): Call<EditAreaResult>

    @FormUrlEncoded
    @POST("getToken")
    fun getToken(@FieldMap options : Map<String, Any>): Call<GmoGetTokenResult>

    @GET("stamprally/checkpoint/list/")
    fun getCheckPointList(@QueryMap options: Map<String, Any>): Call<CheckPointListResult>

    @GET("stamprally/checkpoint/detail/")
    fun getCheckPointDetail(@QueryMap options: Map<String, Any>): Call<CheckPointDetailResult>

    @GET("stamprally/detail/")
    fun getStamprallyDetail(@QueryMap options: Map<String, Any>): Call<StamprallyDetailResult>

    /**
     * stampLocation and stampQrCode post to sibling paths under stamprally/stamp/, and each parses
     * into its own result type.
     */
    @POST("stamprally/stamp/location/")
    fun stampLocation(@Body options: Map<String, Any>): Call<StampLocationResult>

    @POST("stamprally/stamp/qr/")
    fun stampQrCode(@Body options: Map<String, Any>): Call<StampQrCodeResult>
}
