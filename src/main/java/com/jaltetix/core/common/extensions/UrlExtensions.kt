package com.jaltetix.core.common.extensions

import java.net.URLDecoder
import java.net.URLEncoder

/** Encodes a whole URL so it fits in one navigation route segment; decodeUrl reverses it. */
fun String.encodeUrl(): String = URLEncoder.encode(this, Charsets.UTF_8.name())

fun String.decodeUrl(): String = URLDecoder.decode(this, Charsets.UTF_8.name())
