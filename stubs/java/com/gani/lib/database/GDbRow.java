// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

import android.content.ContentValues;

import com.google.gson.Gson;

/**
 * The column values of one row. Strings, numbers, booleans and byte arrays are stored as they are;
 * other objects as their Gson JSON.
 */
public class GDbRow {
    static final Gson GSON = new Gson();

    private final ContentValues values = new ContentValues();

    public void put(String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, GSON.toJson(value));
        }
    }

    ContentValues values() {
        return values;
    }
}
