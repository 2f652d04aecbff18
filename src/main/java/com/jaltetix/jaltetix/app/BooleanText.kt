package com.jaltetix.jaltetix.app

/**
 * "true" gives true and "false" gives false; any other text, and null, gives null.
 */
@JvmName("toBooleanOrNullText")
fun String?.toBooleanOrNull(): Boolean? = when (this) {
    "true" -> true
    "false" -> false
    else -> null
}

fun toBooleanOrNull(text: String?): Boolean? = text.toBooleanOrNull()
