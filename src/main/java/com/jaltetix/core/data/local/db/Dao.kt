/*
 * Room queries for the network_response cache: lookup and delete by URL pattern, pruning by age,
 * insert with overwrite, and a full wipe.
 */
package com.jaltetix.core.data.local.db

import androidx.annotation.WorkerThread
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@androidx.room.Dao
interface Dao {

    /**
     * The url is a LIKE pattern, so % and _ act as wildcards, and ASCII letters match
     * case-insensitively in SQLite.
     */
    @WorkerThread
    @Query("SELECT * FROM network_response WHERE url LIKE :url")
    fun getLocalResponse(url: String): List<JsonResponseModel>

    @WorkerThread
    @Query("DELETE FROM network_response WHERE url LIKE :url")
    fun deleteLocalResponse(url: String)

    /**
     * Only rows strictly older than the cutoff go; a row stamped exactly at the cutoff stays.
     */
    @WorkerThread
    @Query("DELETE FROM network_response WHERE timeStamp < :timeStamp")
    suspend fun deleteResponse(timeStamp: Long)

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetworkResponse(response: JsonResponseModel)

    @WorkerThread
    @Query("DELETE FROM network_response")
    suspend fun resetCache()
}
