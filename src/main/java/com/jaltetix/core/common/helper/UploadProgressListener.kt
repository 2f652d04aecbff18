package com.jaltetix.core.common.helper

/**
 * Told, while a request body is written, how many bytes have gone out so far and the body's total
 * (-1 when its length is unknown).
 */
interface UploadProgressListener {
    fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long)
}
