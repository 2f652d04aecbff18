// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

/**
 * One SQLite table. Its name is the subclass's public static TABLE field (else the class name in
 * lower case); its columns come from columnsSpec(). The table is created on first use if missing.
 *
 * @param <C> the cursor type queries return
 */
public abstract class GDbTable<C extends GDbCursor> {
    /** The database this table was last created in: a new database (a new run) needs it again. */
    private volatile SQLiteDatabase createdIn;

    protected abstract String columnsSpec();

    protected abstract C createCursor(Cursor cursor);

    String tableName() {
        try {
            Object name = getClass().getField("TABLE").get(null);
            if (name instanceof String) {
                return (String) name;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Falls back to the class name.
        }
        return getClass().getSimpleName().toLowerCase(Locale.ROOT);
    }

    void createIn(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName() + " (" + columnsSpec() + ")");
        createdIn = database;
    }

    void ensureCreated() {
        SQLiteDatabase database = GDb.database();
        if (createdIn != database) {
            createIn(database);
        }
    }

    private SQLiteDatabase database() {
        ensureCreated();
        return GDb.database();
    }

    /** "a=? AND b=?" for the given columns; null (every row) when there are none. */
    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        for (String column : columns) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(column).append("=?");
        }
        return where.toString();
    }

    private static String[] args(String[] values) {
        return values == null || values.length == 0 ? null : values;
    }

    /** Inserts each model's row; returns how many were inserted. */
    public int insertRows(GDbModel... models) {
        SQLiteDatabase database = database();
        int count = 0;
        database.beginTransaction();
        try {
            for (GDbModel model : models) {
                if (model.row() != null && database.insert(tableName(), null, model.row().values()) >= 0) {
                    count++;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /** Writes the model's row over the rows whose columns equal the values. */
    public int updateRow(GDbModel model, String[] columns, String[] values) {
        return database().update(tableName(), model.row().values(), where(columns), args(values));
    }

    /** Rows whose columns equal the values (every row when none are given). */
    public C query(String[] columns, String[] values) {
        return createCursor(database().query(tableName(), null, where(columns), args(values), null, null, null));
    }

    public int deleteRows(String[] columns, String[] values) {
        return database().delete(tableName(), where(columns), args(values));
    }
}
