/*
 * Declares one Retrofit service that can reach any endpoint, because every method takes its target
 * through @Url instead of a fixed path. Each HTTP verb comes in a pair: one variant sends a String
 * map (as query parameters for GET, as a form-encoded body otherwise) and one sends none. Results
 * come back as raw ResponseBody, so parsing and status checks are left to the caller. The two file
 * methods differ: one streams its result and the other returns a Call.
 */
package com.jaltetix.core.data.network.api

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

@JvmSuppressWildcards
interface GenericApi {

    /**
     * Each map entry is appended to url as one query parameter.
     */
    @GET
    @JvmSuppressWildcards
    suspend fun get(@Url url: String, @QueryMap params: Map<String, String>): Response<ResponseBody>

    @GET
    @JvmSuppressWildcards
    suspend fun get(@Url url: String): Response<ResponseBody>

    @POST
    @FormUrlEncoded
    @JvmSuppressWildcards
    suspend fun post(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Response<ResponseBody>

    @POST
    @JvmSuppressWildcards
    suspend fun post(@Url url: String): Response<ResponseBody>

    @FormUrlEncoded
    @PATCH
    @JvmSuppressWildcards
    suspend fun patch(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Response<ResponseBody>

    @PATCH
    @JvmSuppressWildcards
    suspend fun patch(@Url url: String): Response<ResponseBody>

    @PUT
    @FormUrlEncoded
    @JvmSuppressWildcards
    suspend fun put(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Response<ResponseBody>

    @PUT
    @JvmSuppressWildcards
    suspend fun put(@Url url: String): Response<ResponseBody>

    /** Retrofit refuses a form body on @DELETE, so the form-encoded DELETE is declared through @HTTP. */
    @HTTP(method = "DELETE", hasBody = true)
    @JvmSuppressWildcards
    @FormUrlEncoded
    suspend fun delete(
        @Url url: String,
        @FieldMap params: Map<String, String>
    ): Response<ResponseBody>

    @DELETE
    @JvmSuppressWildcards
    suspend fun delete(@Url url: String): Response<ResponseBody>

    @Streaming
    @JvmSuppressWildcards
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody

    /**
     * This method is not suspend. It returns a Call that the caller must execute or enqueue, and
     * the body is sent as given with the per-call headers.
     */
    @PUT
    @JvmSuppressWildcards
    fun uploadFile(
        @HeaderMap headers: Map<String, String>,
        @Url uploadUrl: String,
        @Body file: RequestBody
    ): Call<ResponseBody>
}
