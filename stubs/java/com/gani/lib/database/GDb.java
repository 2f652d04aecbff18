// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gani.lib.GApp;

/** The app's SQLite database, opened once at registration. */
public abstract class GDb {
    private static final String DATABASE_NAME = "gani.db";
    private static GDb instance;

    private SQLiteOpenHelper helper;

    protected abstract DatabaseInitializer createInitializer();

    /** Opens (creating or upgrading) the database; GApp must be registered first. */
    public static void register(GDb db) throws DatabaseInitializer.DbInitializationFailure {
        final DatabaseInitializer initializer = db.createInitializer();
        Context context = GApp.instance().context();
        db.helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, initializer.version()) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                initializer.onCreate(database);
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                initializer.onUpgrade(database, oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                initializer.onUpgrade(database, oldVersion, newVersion);
            }
        };
        instance = db;
        try {
            db.helper.getWritableDatabase();
        } catch (SQLException e) {
            throw new DatabaseInitializer.DbInitializationFailure(e);
        }
    }

    static SQLiteDatabase database() {
        if (instance == null) {
            throw new IllegalStateException("GDb.register() has not been called");
        }
        return instance.helper.getWritableDatabase();
    }
}
