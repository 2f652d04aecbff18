package com.jaltetix.jaltetix.app.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jaltetix.jaltetix.app.App

/**
 * The app's Room database, holding the DbMap table.
 */
@Database(entities = [DbMap::class], version = 1)
abstract class DbRoom : RoomDatabase() {

    abstract fun json(): DbMap.Access

    companion object {
        private const val DATABASE_NAME = "db_room"

        @Volatile
        private var dbRoom: DbRoom? = null

        /**
         * The one instance, built on first use from the application context. DbMap reads and writes
         * from the main thread too, so main-thread queries are allowed.
         */
        @JvmStatic
        fun instance(): DbRoom = dbRoom ?: synchronized(this) {
            dbRoom ?: Room.databaseBuilder(App.context(), DbRoom::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .build()
                .also { dbRoom = it }
        }
    }
}
