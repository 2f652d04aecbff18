/*
 * Groups five strings for one upload; none of them may be null.
 */
package com.jaltetix.jaltetix.compose.chat.domain.model

data class UploadSignature(
    val auth: String,
    val contentType: String,
    val time: String,
    val acl: String,
    val key: String
)
