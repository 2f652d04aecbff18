/*
 * Replaces each outgoing request's body with a ProgressRequestBody so that upload progress reaches
 * the listener.
 */
package com.jaltetix.core.data.network.interceptor

import com.jaltetix.core.common.helper.UploadProgressListener

import okhttp3.Interceptor
import okhttp3.Response

class UploadProgressInterceptor(
    private val progressListener: UploadProgressListener,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        requestBuilder.method(
            originalRequest.method,
            originalRequest.body?.let { ProgressRequestBody(it, progressListener) },
        )
        return chain.proceed(requestBuilder.build())
    }
}
