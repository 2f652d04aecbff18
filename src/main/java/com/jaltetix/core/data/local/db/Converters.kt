/*
 * Room type converters that store a JSONObject column as JSON text and parse it back.
 */
package com.jaltetix.core.data.local.db

import androidx.room.TypeConverter

import org.json.JSONObject

class Converters {

    @TypeConverter
    fun toJSONObject(value: String): JSONObject {
        return try {
            // A null from the database becomes an empty object.
            JSONObject(value)
        } catch (e: NullPointerException) {
            JSONObject()
        }
    }

    @TypeConverter
    fun fromJSONObject(value: JSONObject): String? {
        return try {
            value.toString()
        } catch (e: OutOfMemoryError) {
            null
        }
    }
}
