// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gani.lib.logging.GLog;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/** Persistent key/value storage; values are kept as Gson JSON in the KeyValue table. */
public class GDbValue {
    private static final GDataProvider.KeyValue TABLE = GDataProvider.KeyValue.TABLE_HELPER;

    protected GDbValue() {
    }

    private static SQLiteDatabase database() {
        TABLE.ensureCreated();
        return GDb.database();
    }

    private static String raw(String key) {
        Cursor cursor = database().query(TABLE.tableName(), new String[]{GDataProvider.KeyValue.COLUMN_VALUE},
                GDataProvider.KeyValue.COLUMN_KEY + "=?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The stored value as T, or null when missing or not readable as T. */
    public static <T> T get(String key, TypeToken<T> type) {
        String json = raw(key);
        if (json == null) {
            return null;
        }
        try {
            return GDbRow.GSON.fromJson(json, type.getType());
        } catch (JsonParseException | ClassCastException e) {
            GLog.w(GDbValue.class, "Cannot read " + key + " as " + type + ": " + e.getMessage());
            return null;
        }
    }

    public static String getString(String key) {
        return get(key, new TypeToken<String>() {
        });
    }

    /** Stores the value (as its Gson JSON); null removes the key. */
    public static void set(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(GDataProvider.KeyValue.COLUMN_KEY, key);
        values.put(GDataProvider.KeyValue.COLUMN_VALUE, GDbRow.GSON.toJson(value));
        database().insertWithOnConflict(TABLE.tableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void remove(String key) {
        database().delete(TABLE.tableName(), GDataProvider.KeyValue.COLUMN_KEY + "=?", new String[]{key});
    }
}
