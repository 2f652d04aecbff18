/*
 * Room entity for one cached response row, keyed by the url and response together.
 */
package com.jaltetix.core.data.local.db

import androidx.room.Entity

import org.json.JSONObject

@Entity(tableName = "network_response", primaryKeys = ["url", "response"])
data class JsonResponseModel(
    val url: String,
    val response: JSONObject,
    val timeStamp: Long
)
