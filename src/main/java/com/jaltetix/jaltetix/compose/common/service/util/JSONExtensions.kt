/*
 * Wraps org.json access in readers that return null instead of throwing, so mappers can treat
 * absent, JSON-null or mistyped fields as optional. Scalar readers catch JSONException around the
 * matching getter, and the slice helpers pull out nested objects and arrays. The list helpers turn
 * arrays into Kotlin lists and fail as a whole on one bad element. toMap converts an object into
 * nested maps and lists, the String helpers test or parse raw text, and the plain-function
 * wrappers forward to the extension forms.
 */
package com.jaltetix.jaltetix.compose.common.service.util

import androidx.compose.ui.graphics.Color

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun JSONObject.nullableString(key: String): String? = try {
    // isNull is true both for a missing key and for JSON null, so both give null. Other values go
    // through getString, which on Android turns numbers and booleans into text, e.g. 5 into "5".
    if (isNull(key)) {
        null
    } else {
        this.getString(key)
    }
} catch (e: JSONException) {
    null
}

fun JSONObject.nullableStringList(key: String): List<String>? = try {
    val list = mutableListOf<String>()

    // A missing or non-array key leaves the list empty instead of null. Null comes only when
    // reading an element throws, and then no partial list is returned.
    sliceJsonArray(key)?.let {
        for (i in 0 until it.length()) {
            val element = it.getString(i)
            list.add(element)
        }
    }

    list
} catch (e: JSONException) {
    null
}

fun JSONObject.nullableListOfStringList(key: String): List<List<String>>? = try {
    val rootList = mutableListOf<List<String>>()

    sliceJsonArray(key)?.let {
        for (i in 0 until it.length()) {
            val list = mutableListOf<String>()

            it.getJSONArray(i)?.let { jsonArray ->
                for (c in 0 until jsonArray.length()) {
                    val element = jsonArray.getString(c)
                    list.add(element)
                }
            }

            // Empty inner arrays are dropped, so [["a"], [], ["b"]] yields [["a"], ["b"]]. An
            // element that is not an array throws, and that makes the whole result null.
            if (list.isNotEmpty()) {
                rootList.add(list)
            }
        }
    }

    rootList
} catch (e: JSONException) {
    null
}

fun JSONObject.nullableInt(key: String): Int? = try {
    this.getInt(key)
} catch (e: JSONException) {
    null
}

fun JSONObject.nullableDouble(key: String): Double? = try {
    this.getDouble(key)
} catch (e: JSONException) {
    null
}

fun JSONObject.nullableBoolean(key: String): Boolean? = try {
    this.getBoolean(key)
} catch (e: JSONException) {
    null
}

fun JSONObject.nullableColor(key: String): Color? = try {
    // A missing key or JSON null gives null before parsing, and either parse exception caught
    // below also gives null.
    nullableString(key)?.let {
        Color(android.graphics.Color.parseColor(it))
    }
} catch (e: IllegalArgumentException) {
    null
} catch (e: StringIndexOutOfBoundsException) {
    null
}

fun JSONObject.sliceJsonObject(key: String): JSONObject? = try {
    this.getJSONObject(key)
} catch (e: JSONException) {
    null
}

/**
 * Any key that is missing or not an array gives null.
 */
private fun JSONObject.sliceJsonArray(key: String): JSONArray? = try {
    this.getJSONArray(key)
} catch (e: JSONException) {
    null
}

fun JSONArray.toJSONObjectList(): List<JSONObject>? = try {
    val list = mutableListOf<JSONObject>()

    // A single non-object element aborts the loop, and the whole result becomes null, never a
    // partial list.
    for (i in 0 until this.length()) {
        list.add(this.getJSONObject(i))
    }

    list.toList()
} catch (e: JSONException) {
    null
}

private fun JSONArray.toJSONArrayList(): List<JSONArray>? = try {
    val list = mutableListOf<JSONArray>()

    for (i in 0 until this.length()) {
        list.add(this.getJSONArray(i))
    }

    list.toList()
} catch (e: JSONException) {
    null
}

fun JSONObject.sliceJSONObjectList(key: String) = this.sliceJsonArray(key)?.toJSONObjectList()

fun JSONObject.sliceJSONArrayList(key: String) = this.sliceJsonArray(key)?.toJSONArrayList()

fun JSONObject.sliceComponents() = this.sliceJsonArray("components")

fun JSONObject.toMap(): HashMap<String, Any> = HashMap(
    this.keys().asSequence().associateWith {
        when (val value = this[it]) {
            is JSONArray -> {
                // Arrays are copied into a temporary object keyed "0", "1" and so on, converted
                // recursively, then read back in index order. Null items are filtered out of that
                // temporary map, so they come back as null in the list: [1, null] stays [1, null].
                val map = (0 until value.length()).associate { index ->
                    Pair(
                        index.toString(),
                        value.get(index)
                    )
                }
                JSONObject(map).toMap().let { converted ->
                    (0 until value.length()).map { index -> converted[index.toString()] }
                }
            }
            is JSONObject -> value.toMap()
            // JSON null members are removed by the filter below, so the key is absent from the
            // result rather than mapped to null.
            JSONObject.NULL -> null
            else -> value
        }
    }.toMutableMap().filterValues { it != null }.mapValues { it.value as Any }
)

fun JSONObject.viewId(): String? = this.nullableString("viewId")

fun String.isJSON(): Boolean {
    try {
        // Only object text passes, so array text such as "[1]" returns false.
        JSONObject(this)
    } catch (e: JSONException) {
        return false
    }
    return true
}

fun String.isJSONArrayList(): Boolean {
    try {
        // This is true only for array text whose every element is an object, including "[]". For
        // "[1]", toJSONObjectList returns null, so control falls to the final false.
        JSONArray(this).toJSONObjectList()?.let {
            return true
        }
    } catch (e: JSONException) {
        return false
    }

    return false
}

fun String.toJSONOrNull(): JSONObject? = try {
    JSONObject(this)
} catch (e: JSONException) {
    null
}

/**
 * Gives null both for text that is not an array and for arrays holding a non-object.
 */
fun String.toJSONArrayListOrNull(): List<JSONObject>? = try {
    JSONArray(this).toJSONObjectList()
} catch (e: JSONException) {
    null
}

// The same readers in plain-function form, as many mappers call them: nullableString(jsonObject, "key"); the
// JVM names differ from the extension forms', which compile to the same signature.
@JvmName("nullableStringOf")
fun nullableString(jsonObject: JSONObject, key: String): String? = jsonObject.nullableString(key)

@JvmName("nullableStringListOf")
fun nullableStringList(jsonObject: JSONObject, key: String): List<String>? = jsonObject.nullableStringList(key)

@JvmName("nullableIntOf")
fun nullableInt(jsonObject: JSONObject, key: String): Int? = jsonObject.nullableInt(key)

@JvmName("nullableDoubleOf")
fun nullableDouble(jsonObject: JSONObject, key: String): Double? = jsonObject.nullableDouble(key)

@JvmName("nullableBooleanOf")
fun nullableBoolean(jsonObject: JSONObject, key: String): Boolean? = jsonObject.nullableBoolean(key)

@JvmName("nullableColorOf")
fun nullableColor(jsonObject: JSONObject, key: String): Color? = jsonObject.nullableColor(key)

@JvmName("sliceJsonObjectOf")
fun sliceJsonObject(jsonObject: JSONObject, key: String): JSONObject? = jsonObject.sliceJsonObject(key)

@JvmName("sliceJSONObjectListOf")
fun sliceJSONObjectList(jsonObject: JSONObject, key: String): List<JSONObject>? = jsonObject.sliceJSONObjectList(key)
