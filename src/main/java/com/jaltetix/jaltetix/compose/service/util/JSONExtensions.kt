/*
 * Reads typed values from org.json objects without throwing. Each getter catches the library's
 * exception and returns null, so the caller picks the default. The list readers go through the
 * private sliceJsonArray, which turns a missing or non-array key into null before any iteration.
 * toMap turns a whole object tree into Kotlin maps and lists.
 */
package com.jaltetix.jaltetix.compose.service.util

import androidx.compose.ui.graphics.Color
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Get values
@JvmName("nullableString")
fun JSONObject.nullableString(key: String): String? {
    return try {
        // isNull is true for a missing key and for a JSON null, so both give Kotlin null here.
        if (!this.isNull(key)) this.getString(key) else null
    } catch (ex: JSONException) {
        null
    }
}

@JvmName("nullableStringList")
fun JSONObject.nullableStringList(key: String): List<String>? {
    return try {
        val result: MutableList<String> = mutableListOf()
        // A missing key leaves sub null and returns an empty list; null comes back only when a
        // JSONException escapes the loop.
        val sub = this.sliceJsonArray(key)
        sub?.let {
            for (i in 0 until sub.length()) {
                val item = sub.getString(i)
                result.add(item)
            }
        }
        result
    } catch (ex: JSONException) {
        null
    }
}

@JvmName("nullableListOfStringList")
fun JSONObject.nullableListOfStringList(key: String): List<List<String>>? {
    return try {
        val result = mutableListOf<List<String>>()
        val sub = this.sliceJsonArray(key)
        sub?.let {
            for (i in 0 until sub.length()) {
                val inner = mutableListOf<String>()
                // If any element is not an array, the exception ends the whole call with null, not
                // just that element.
                val innerSub = sub.getJSONArray(i)
                innerSub?.let {
                    for (j in 0 until innerSub.length()) {
                        val innerInner = innerSub.getString(j)
                        inner.add(innerInner)
                    }
                }
                // Empty inner lists are skipped
                if (inner.isNotEmpty()) {
                    result.add(inner)
                }
            }
        }
        result
    } catch (ex: JSONException) {
        null
    }
}

@JvmName("nullableInt")
fun JSONObject.nullableInt(key: String): Int? {
    return try {
        // A missing key, a JSON null or a value the library cannot read as an int all give null.
        this.getInt(key)
    } catch (ex: JSONException) {
        null
    }
}

@JvmName("nullableDouble")
fun JSONObject.nullableDouble(key: String): Double? {
    return try {
        this.getDouble(key)
    } catch (ex: JSONException) {
        null
    }
}

@JvmName("nullableBoolean")
fun JSONObject.nullableBoolean(key: String): Boolean? {
    return try {
        this.getBoolean(key)
    } catch (ex: JSONException) {
        null
    }
}

@JvmName("nullableColor")
fun JSONObject.nullableColor(key: String): Color? {
    return try {
        // Missing keys never reach parseColor, and either parse exception below turns a bad color
        // string into null.
        this.nullableString(key)?.let { color ->
            Color(android.graphics.Color.parseColor(color))
        }
    } catch (ex: IllegalArgumentException) {
        null
    } catch (ex: StringIndexOutOfBoundsException) {
        null
    }
}

@JvmName("sliceJsonObject")
fun JSONObject.sliceJsonObject(key: String): JSONObject? {
    return try {
        this.getJSONObject(key)
    } catch (_: JSONException) {
        null
    }
}

@JvmName("sliceJsonArray")
private fun JSONObject.sliceJsonArray(key: String): JSONArray? {
    return try {
        this.getJSONArray(key)
    } catch (_: JSONException) {
        null
    }
}

@JvmName("toJSONObjectList")
fun JSONArray.toJSONObjectList(): List<JSONObject> {
    val list = mutableListOf<JSONObject>()
    for (i in 0 until length()) {
        // getJSONObject throws for a non-object element, and nothing here catches it, so
        // sliceJSONObjectList passes that exception on.
        list.add(getJSONObject(i))
    }
    return list.toList()
}

@JvmName("sliceJSONObjectList")
fun JSONObject.sliceJSONObjectList(key: String): List<JSONObject>? {
    return this.sliceJsonArray(key)?.toJSONObjectList()
}

// SCComponents
@JvmName("sliceComponents")
fun JSONObject.sliceComponents(): JSONArray? {
    return sliceJsonArray("components")
}

// Converts recursively; arrays become lists and null values are dropped
@get:JvmName("toMap")
val JSONObject.toMap: HashMap<String, Any>
    get() {
        val map = keys().asSequence().associateWith { key ->
            when (val value = get(key)) {
                is JSONArray -> JSONObject(List(value.length()) { it.toString() to value[it] }.toMap()).toMap.entries.sortedBy { it.key.toInt() }.map { it.value }
                is JSONObject -> value.toMap
                JSONObject.NULL -> null
                else -> value
            }
        }
        // After the null filter, the cast to Any cannot fail.
        return HashMap(map.toMutableMap().filterValues { it != null }.mapValues { it.value as Any })
    }

// SCComponent
@get:JvmName("viewId")
val JSONObject.viewId: String? get() = this.nullableString("viewId")
