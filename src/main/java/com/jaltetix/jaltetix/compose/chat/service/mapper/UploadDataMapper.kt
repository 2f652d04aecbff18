/*
 * Maps the upload settings for video and image, and the signature returned for an upload. Each
 * media's name, bucket, size limit, key prefixes and URLs are copied as nullable strings. Some
 * keys are renamed: keyStartsWith becomes keyPrefix, s3DirectUploadUrl becomes upload and
 * s3SignatureUrl becomes signature. A missing "video" or "image" object leaves that side null.
 */
package com.jaltetix.jaltetix.compose.chat.service.mapper

import com.jaltetix.jaltetix.compose.chat.domain.model.UploadData
import com.jaltetix.jaltetix.compose.chat.domain.model.UploadSignature
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

fun JSONObject.mapToUploadData(): UploadData {
    val uploadVideoData = sliceJsonObject("video")?.mapToUploadParams()
    val uploadImageData = sliceJsonObject("image")?.mapToUploadParams()
    return UploadData(
        video = uploadVideoData, image = uploadImageData
    )
}

private fun JSONObject.mapToUploadParams(): UploadData.UploadParams {
    val name = nullableString("name")
    val s3SignatureUrl = nullableString("s3SignatureUrl")
    val s3DirectUploadUrl = nullableString("s3DirectUploadUrl")
    val bucket = nullableString("bucket")
    val keyStartsWith = nullableString("keyStartsWith")
    val thumbnailKeyStartsWith = nullableString("thumbnailKeyStartsWith")
    // The size limit stays a string and is not parsed into a number.
    val fileSizeLimit = nullableString("fileSizeLimit")
    return UploadData.UploadParams(
        name = name,
        bucket = bucket,
        fileSizeLimit = fileSizeLimit,
        keyPrefix = keyStartsWith,
        upload = s3DirectUploadUrl,
        signature = s3SignatureUrl,
        thumbnailPrefix = thumbnailKeyStartsWith
    )
}

/**
 * All five fields are required, and the first missing one returns null, so a partial signature is
 * never built. The content type is read from the snake-case key "content_type".
 */
fun JSONObject.mapToUploadSignature(): UploadSignature? {
    val authorization = nullableString("authorization") ?: return null
    val contentType = nullableString("content_type") ?: return null
    val time = nullableString("time") ?: return null
    val acl = nullableString("acl") ?: return null
    val key = nullableString("key") ?: return null
    return UploadSignature(
        auth = authorization,
        contentType = contentType,
        time = time,
        acl = acl,
        key = key
    )
}
