/*
 * Declares the backend's HTTP endpoints as suspend functions that Retrofit implements behind
 * API_SERVICE, whose OkHttp client adds the cached user's token as a header to every request. Each
 * call returns an ApiResponse envelope. Callers unwrap it with toData, which yields data on code
 * 200 and throws FirmException with the server's msg otherwise. The @FormUrlEncoded POSTs send
 * their @Field arguments as a form body, and @Query arguments go in the URL.
 */
package com.ixbelix.ttdh.api

import com.alibaba.fastjson.JSONObject
import com.ixbelix.ttdh.api.core.ApiResponse
import com.ixbelix.ttdh.bean.AgreementQuery
import com.ixbelix.ttdh.bean.AppConfig
import com.ixbelix.ttdh.bean.Earthquake
import com.ixbelix.ttdh.bean.MybatisPage
import com.ixbelix.ttdh.bean.Pollution
import com.ixbelix.ttdh.bean.UserContactBean
import com.ixbelix.ttdh.bean.UserInfoBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's backend. Calls marked by the server as needing a login send the user's token.
 */
interface ApiService {
    /**
     * The returned UserInfoBean carries the token; once it is stored in UserCache, the interceptor
     * sends it on every later call.
     */
    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(@Field("phone") phone: String, @Field("password") password: String): ApiResponse<UserInfoBean>

    @GET("user/info")
    suspend fun userInfo(): ApiResponse<UserInfoBean>

    @POST("user/cancel")
    suspend fun userCancel(): ApiResponse<Any>

    @GET("user/contact")
    suspend fun userContact(): ApiResponse<UserContactBean>

    @GET("app/config")
    suspend fun appConfig(): ApiResponse<AppConfig>

    @FormUrlEncoded
    @POST("feedback/add")
    suspend fun chatGptFeedbackAdd(@Field("content") content: String): ApiResponse<Any>

    @GET("agreement/query")
    suspend fun agreementQuery(@Query("packageName") packageName: String): ApiResponse<List<AgreementQuery>>

    @FormUrlEncoded
    @POST("agreement/unsign")
    suspend fun agreementUnsign(@Field("id") id: Int): ApiResponse<Any>

    @FormUrlEncoded
    @POST("pay/aliAgreementPay")
    suspend fun aliAgreementPay(@Field("productId") productId: String): ApiResponse<String>

    /**
     * The payload stays a fastjson JSONObject and is not mapped to a bean.
     */
    @GET("earthquake/item")
    suspend fun earthquakeItem(): ApiResponse<JSONObject>

    @GET("earthquake/query")
    suspend fun earthquakeQuery(
        @Query("page") page: Int,
        @Query("depthId") depthId: Int?,
        @Query("magnitudeId") magnitudeId: Int?,
        @Query("momentRangeId") momentRangeId: Int?
    ): ApiResponse<MybatisPage<Earthquake>>

    @GET("pollution/item")
    suspend fun pollutionItem(): ApiResponse<JSONObject>

    /**
     * A null province or site is left out of the URL in the same way.
     */
    @GET("pollution/query")
    suspend fun pollutionQuery(@Query("province") province: String?, @Query("site") site: String?): ApiResponse<List<Pollution>>
}
