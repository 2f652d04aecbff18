/*
 * Turns a JSON object of upload settings into one immutable model. It reads the signature and
 * direct-upload URLs, bucket, key and thumbnail prefixes, size-limit values and cropping options.
 * The string fields keep whatever nullable value the helpers return, while crop and aspectRatio
 * are non-null in the model and get defaults here.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.RatioModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class UploadParamsModel(
    val signature: String?,
    val upload: String?,
    val bucket: String?,
    val keyPrefix: String?,
    val thumbnailPrefix: String?,
    val fileSizeLimit: String?,
    val fileSizeLimitText: String?,
    val onFileSizeExceeded: JSONObject?,
    val crop: Boolean,
    val aspectRatio: RatioModel,
) {
    companion object {
        fun map(jsonObject: JSONObject): UploadParamsModel {
            val signature = jsonObject.nullableString("s3SignatureUrl")
            val upload = jsonObject.nullableString("s3DirectUploadUrl")
            val bucket = jsonObject.nullableString("bucket")
            val keyPrefix = jsonObject.nullableString("keyStartsWith")
            val thumbnailPrefix = jsonObject.nullableString("thumbnailKeyStartsWith")
            val fileSizeLimit = jsonObject.nullableString("fileSizeLimit")
            val fileSizeLimitText = jsonObject.nullableString("fileSizeLimitText")
            // Kept as an unparsed JSONObject, so whoever handles an oversized file reads its
            // contents.
            val onFileSizeExceeded = jsonObject.sliceJsonObject("onFileSizeExceeded")
            val crop = jsonObject.nullableBoolean("crop")
            val aspectRatioText = jsonObject.nullableString("aspectRatio")
            // The ratio is parsed only when the text is present; otherwise it stays null until the
            // default below applies.
            val aspectRatio = if (aspectRatioText != null) RatioModel.map(aspectRatioText) else null

            // The Elvis fallbacks fill the non-null fields: a missing crop flag becomes true, and
            // a missing ratio becomes 16 by 9.
            return UploadParamsModel(
                signature,
                upload,
                bucket,
                keyPrefix,
                thumbnailPrefix,
                fileSizeLimit,
                fileSizeLimitText,
                onFileSizeExceeded,
                crop ?: true,
                aspectRatio ?: RatioModel(16f, 9f)
            )
        }
    }

}
