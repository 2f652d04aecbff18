// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

import android.database.sqlite.SQLiteDatabase;

/** Creates the schema of a given version; a version change drops the registered tables and recreates them. */
public abstract class DatabaseInitializer {
    private final int version;

    protected DatabaseInitializer(int version) {
        this.version = version;
    }

    int version() {
        return version;
    }

    public abstract void onCreate(SQLiteDatabase database);

    protected void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        for (GDbTable<?> table : GDataProvider.registeredTables()) {
            database.execSQL("DROP TABLE IF EXISTS " + table.tableName());
        }
        onCreate(database);
    }

    protected void createTables(SQLiteDatabase database, GDbTable<?> table) {
        table.createIn(database);
    }

    /** The database could not be opened or set up. */
    public static class DbInitializationFailure extends Exception {
        public DbInitializationFailure(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }
}
