/*
 * Builds one Retrofit instance per client at construction, using Moshi with Kotlin reflection
 * adapters for JSON and an OkHttp client with 30-second connect and read timeouts; subclasses
 * supply only the base URL.
 */
package jp.meltara.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

abstract class BaseGoogleApiClient {
    var mRetrofit: Retrofit

    init {
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        mRetrofit = Retrofit.Builder()
            .baseUrl(getUrl())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(getClient())
            .build()
    }

    /**
     * Called from the base init before subclass properties are assigned, so it must not read them;
     * Retrofit also requires a non-empty path to end with a slash.
     */
    abstract fun getUrl(): String

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original: Request = chain.request()

                return chain.proceed(original)
            }
        }).connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

        return builder.build()
    }
}
