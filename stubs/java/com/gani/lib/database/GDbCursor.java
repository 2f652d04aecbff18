// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

/**
 * Reads query results; the execute methods close the cursor when done.
 *
 * @param <D> what the table holds
 * @param <C> the concrete cursor type handed to commands
 */
public class GDbCursor<D extends GDbData, C extends GDbCursor<D, C>> {
    private final Cursor cursor;

    public GDbCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Work on the current row of a cursor. */
    public interface AutoCleanupCommand<T, C extends GDbCursor> {
        T execute(C cursor);
    }

    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    /** Runs the command on the first row and closes the cursor; throws when there is no row. */
    @SuppressWarnings("unchecked")
    public <T> T executeFirstRow(AutoCleanupCommand<T, C> command) {
        try {
            if (!cursor.moveToFirst()) {
                throw new IllegalStateException("The query returned no rows");
            }
            return command.execute((C) this);
        } finally {
            cursor.close();
        }
    }

    /** Like executeFirstRow, but gives null when there is no row. */
    @SuppressWarnings("unchecked")
    public <T> T executeFirstRowIfExist(AutoCleanupCommand<T, C> command) {
        try {
            return cursor.moveToFirst() ? command.execute((C) this) : null;
        } finally {
            cursor.close();
        }
    }

    public String getString(String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * The column's text read as T: as it is when T is String or Object, otherwise parsed from the
     * Gson JSON that GDbRow stores for objects.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String column, TypeToken<T> type) {
        String text = getString(column);
        if (text == null) {
            return null;
        }
        if (type.getRawType() == String.class || type.getRawType() == Object.class) {
            return (T) text;
        }
        return (T) GDbRow.GSON.fromJson(text, type.getType());
    }
}
