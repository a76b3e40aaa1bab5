package com.ixbelix.ttdh.api

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory
import com.ixbelix.ttdh.cache.UserCache
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The backend's address is a setting: the system property api.url, else the server on this machine.
 */
val API_SERVICE: ApiService by lazy {
    Retrofit.Builder()
        .baseUrl(System.getProperty("api.url", "http://127.0.0.1:8080/"))
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", UserCache.userInfoBean.token).build())
        }.build())
        .addConverterFactory(Retrofit2ConverterFactory())
        .build()
        .create(ApiService::class.java)
}

val api: ApiService get() = API_SERVICE

fun getApi(owner: Any? = null): ApiService = API_SERVICE
