package com.jaltetix.jaltetix.app.database

import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Index
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update

/**
 * One name/value pair in the Room table DbMap (device token, ad counters and trackers). Names are
 * unique; get and put are the way the app reads and writes a value by name.
 */
@Entity(indices = [Index(value = ["name"], unique = true)])
class DbMap(name: String?, value: String?) {
    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0
    var name: String? = name
    var value: String? = value

    @androidx.room.Dao
    interface Access {
        @Insert
        fun insert(vararg all: DbMap)

        @Delete
        fun delete(one: DbMap)

        @Update
        fun update(record: DbMap): Int

        @Query("SELECT * FROM DbMap")
        fun all(): List<DbMap>

        @Query("SELECT * FROM DbMap where name = :key")
        fun where(key: String?): DbMap?

        @Query("SELECT COUNT(*) from DbMap")
        fun count(): Int
    }

    companion object {
        /** The stored value for key, or null when none is stored. */
        @JvmStatic
        operator fun get(key: String): String? = DbRoom.instance().json().where(key)?.value

        /** Stores value under key, replacing the value already stored there. */
        @JvmStatic
        fun put(key: String, value: String?) {
            val access = DbRoom.instance().json()
            val row = access.where(key)
            if (row == null) {
                access.insert(DbMap(key, value))
            } else {
                row.value = value
                access.update(row)
            }
        }
    }
}
