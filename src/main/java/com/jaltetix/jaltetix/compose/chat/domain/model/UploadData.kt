/*
 * Upload parameters for video and for image, either of which may be null; every UploadParams field
 * is also nullable, so each one needs its own check.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model

data class UploadData(
    val video: UploadParams?,
    val image: UploadParams?
) {
    data class UploadParams(
        val name: String?,
        val signature: String?,
        val upload: String?,
        val bucket: String?,
        val keyPrefix: String?,
        val thumbnailPrefix: String?,
        val fileSizeLimit: String?
    )
}
