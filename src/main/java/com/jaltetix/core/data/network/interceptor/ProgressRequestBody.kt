/*
 * Wraps a request body so that each chunk written to the network is counted and reported to an
 * UploadProgressListener. writeTo routes the delegate's output through a CountingSink, which adds
 * up the bytes after each write and passes the running total along with the full length.
 */
package com.jaltetix.core.data.network.interceptor

import com.jaltetix.core.common.helper.UploadProgressListener

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val delegate: RequestBody,
    private val progressListener: UploadProgressListener,
) : RequestBody() {

    override fun contentLength(): Long {
        return delegate.contentLength()
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    /**
     * A new CountingSink is made per writeTo call, so a repeated write starts counting from zero.
     */
    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink)
        val bufferedSink = countingSink.buffer()
        delegate.writeTo(bufferedSink)
        // Flushing pushes the last buffered bytes through CountingSink, which produces the final
        // progress update.
        bufferedSink.flush()
    }

    inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        private var bytesWritten: Long = 0

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // For example, 500 of 2000 bytes reports (500, 2000). The total is -1 if the
            // delegate's length is unknown.
            progressListener.onProgressUpdate(bytesWritten, contentLength())
        }
    }
}
