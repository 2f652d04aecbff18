package com.jaltetix.core.data.repository

import android.content.Context

import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.helper.UploadProgressListener
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.local.db.JsonResponseModel
import com.jaltetix.core.data.local.db.LocalDatabase
import com.jaltetix.core.data.network.api.GenericApi
import com.jaltetix.core.data.network.interceptor.NetworkConnectionInterceptor
import com.jaltetix.core.data.network.interceptor.UploadProgressInterceptor

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Every page load and action goes through here: GenericApi on OkHttp (offline check first),
 * relative urls resolved against Build.INSTANCE.pathPrefix, JSON pages cached in LocalDatabase's
 * network_response table when a caller asks for it. Nothing throws: every outcome is a CallResult.
 */
class Repository(context: Context) {

    private val appContext: Context = context.applicationContext ?: context
    private val client = sharedClient.newBuilder().addInterceptor(NetworkConnectionInterceptor(appContext)).build()
    private val api = api(client)
    private val dao by lazy { database(appContext).dao() }

    /** GET; the parameters go in the query string. */
    suspend fun genericGetNetworkCall(url: String, paramsRequestMap: Map<out String?, String?>? = null): CallResult<JSONObject> =
        jsonCall { paramsRequestMap.fields()?.let { api.get(url, it) } ?: api.get(url) }

    /** POST, PUT, PATCH and DELETE send the parameters form-urlencoded in the body. */
    suspend fun genericPostNetworkCall(url: String, paramsRequestMap: Map<out String?, String?>? = null): CallResult<JSONObject> =
        jsonCall { paramsRequestMap.fields()?.let { api.post(url, it) } ?: api.post(url) }

    suspend fun genericPutNetworkCall(url: String, paramsRequestMap: Map<out String?, String?>? = null): CallResult<JSONObject> =
        jsonCall { paramsRequestMap.fields()?.let { api.put(url, it) } ?: api.put(url) }

    suspend fun genericPatchNetworkCall(url: String, paramsRequestMap: Map<out String?, String?>? = null): CallResult<JSONObject> =
        jsonCall { paramsRequestMap.fields()?.let { api.patch(url, it) } ?: api.patch(url) }

    suspend fun genericDeleteNetworkCall(url: String, paramsRequestMap: Map<out String?, String?>? = null): CallResult<JSONObject> =
        jsonCall { paramsRequestMap.fields()?.let { api.delete(url, it) } ?: api.delete(url) }

    /**
     * GET as a flow. With persistToCache the page stored for this url (if any) comes first as
     * Cached, then, after delay ms, the network result; a Success replaces the stored page.
     * Without it, only the network result, and nothing is stored.
     */
    fun genericGetNetworkCallFlow(url: String, persistToCache: Boolean = true, delay: Long = 0): Flow<CallResult<JSONObject>> = flow {
        if (persistToCache) cached(url)?.let { emit(CallResult.Cached(it)); kotlinx.coroutines.delay(delay) }
        val result = genericGetNetworkCall(url)
        if (persistToCache && result is CallResult.Success) store(url, result.data)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /** The whole body is read here, so the caller may save it on any thread. */
    suspend fun downloadFile(url: String): CallResult<ResponseBody> = safely {
        val body = api.downloadFile(url)
        CallResult.Success(body.use { it.bytes().toResponseBody(it.contentType()) })
    }

    /** PUTs the file as it is to url (e.g. a signed storage url) with headers; Success carries the response text. */
    suspend fun uploadFile(url: String, headers: Map<String, String>, file: File, contentType: String, listener: UploadProgressListener): CallResult<String> = safely {
        val uploadApi = api(client.newBuilder().addInterceptor(UploadProgressInterceptor(listener)).build())
        val response = uploadApi.uploadFile(headers, url, file.asRequestBody(contentType.toMediaTypeOrNull())).awaitResponse()
        val text = (response.body() ?: response.errorBody())?.string().orEmpty()
        if (response.isSuccessful) CallResult.Success(text, response.headers()) else errorFor(response.code(), response.message(), text)
    }

    suspend fun resetCache() = withContext(Dispatchers.IO) { dao.resetCache() }

    private suspend fun jsonCall(request: suspend () -> Response<ResponseBody>): CallResult<JSONObject> = safely {
        val response = request()
        val text = (response.body() ?: response.errorBody())?.string().orEmpty()
        if (response.isSuccessful) CallResult.Success(JSONObject(text.ifBlank { "{}" }), response.headers())
        else errorFor(response.code(), response.message(), text)
    }

    /** 401 and 503 with a JSON body carry it (the action to run, the page to show); other codes are ServerError. */
    private fun errorFor(code: Int, reason: String, text: String): CallResult.Error {
        val json = try { JSONObject(text) } catch (e: JSONException) { null }
        val message = json?.optString("message")?.takeIf { it.isNotBlank() } ?: reason.ifBlank { "HTTP $code" }
        return when {
            code == HttpURLConnection.HTTP_UNAUTHORIZED && json != null -> CallResult.Error.UnauthorizedError(json, message)
            code == HttpURLConnection.HTTP_UNAVAILABLE && json != null -> CallResult.Error.MaintenanceError(json, message)
            else -> CallResult.Error.ServerError(code, message)
        }
    }

    private suspend fun <T> safely(block: suspend () -> CallResult<T>): CallResult<T> = withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            CallResult.Error.Network(e.message ?: "No Internet Connection")
        } catch (e: HttpException) {
            CallResult.Error.HttpError(e.message())
        } catch (e: JSONException) {
            CallResult.Error.JsonError(e.message ?: "Invalid JSON")
        } catch (e: Exception) {
            CallResult.Error.Unknown(e.message ?: e.toString())
        }
    }

    /** The Dao matches with LIKE, so only rows for exactly this url count; the newest wins. */
    private fun cached(url: String): JSONObject? = try {
        dao.getLocalResponse(url).filter { it.url == url }.maxByOrNull { it.timeStamp }?.response
    } catch (e: RuntimeException) {
        null
    }

    private suspend fun store(url: String, json: JSONObject) = try {
        dao.deleteLocalResponse(url)
        dao.insertNetworkResponse(JsonResponseModel(url, json, System.currentTimeMillis()))
    } catch (e: RuntimeException) {
        // A cache that cannot be written only means the next load waits for the network.
    }

    private fun Map<out String?, String?>?.fields(): Map<String, String>? =
        this?.mapNotNull { (k, v) -> if (k != null && v != null) k to v else null }?.toMap()?.takeIf { it.isNotEmpty() }

    companion object {
        private val sharedClient = OkHttpClient()
        private var shared: Pair<Context, LocalDatabase>? = null

        @Synchronized
        private fun database(context: Context): LocalDatabase =
            shared?.takeIf { it.first === context }?.second ?: LocalDatabase.getInstance(context).also { shared = context to it }

        private fun api(client: OkHttpClient): GenericApi = Retrofit.Builder()
            .baseUrl(Build.INSTANCE.pathPrefix.trimEnd('/') + "/")
            .client(client)
            .build()
            .create(GenericApi::class.java)
    }
}
