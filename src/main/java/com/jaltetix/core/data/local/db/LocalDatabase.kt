/*
 * Room database holding the network_response cache table, with Converters mapping its JSONObject
 * column.
 */
package com.jaltetix.core.data.local.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [JsonResponseModel::class],
    version = 2
)
@TypeConverters(Converters::class)
abstract class LocalDatabase : RoomDatabase() {

    companion object {
        private const val DATABASE_NAME = "team_app_local_db"
        /**
         * Each call builds a new instance. Queries may run on the main thread, and a version
         * change with no migration drops the cached rows.
         */
        fun getInstance(context: Context) = Room
            .databaseBuilder(context, LocalDatabase::class.java, DATABASE_NAME)
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    abstract fun dao(): Dao
}
