/*
 * OkHttp interceptor that checks connectivity before each request and aborts it with
 * NoConnectivityException when offline.
 */
package com.jaltetix.core.data.network.interceptor

import android.content.Context

import com.jaltetix.core.data.network.helper.NetworkConnectivityHelper
import com.jaltetix.core.data.network.helper.NoConnectivityException

import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(
    private val context: Context,
    private val networkConnectivityHelper: NetworkConnectivityHelper = NetworkConnectivityHelper(context)
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        // Because the exception is an IOException subtype, OkHttp reports it as an ordinary call
        // failure.
        if (!networkConnectivityHelper.isOnline()) {
            throw NoConnectivityException()
        }
        val request = chain.request()
        // The rebuilt request carries no changes, so it goes out exactly as received.
        val builder = request.newBuilder()

        return chain.proceed(builder.build())
    }
}
