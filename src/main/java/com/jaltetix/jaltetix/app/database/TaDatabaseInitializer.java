/*
 * Creates the database at schema version 8 by building each table that GDataProvider reports as
 * registered when onCreate runs.
 */
package com.jaltetix.jaltetix.app.database;

import android.database.sqlite.SQLiteDatabase;

import com.gani.lib.database.DatabaseInitializer;
import com.gani.lib.database.GDataProvider;
import com.gani.lib.database.GDbTable;

public class TaDatabaseInitializer extends DatabaseInitializer {
    /**
     * Version 8 is passed to the base initializer as the schema version.
     */
    private static final int DATABASE_VERSION = 8;

    @SuppressWarnings("WeakerAccess")
    public TaDatabaseInitializer() {
        super(DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        GDbTable[] tables = GDataProvider.registeredTables();
        for (GDbTable table : tables) {
            createTables(database, table);
        }
    }
}
