/*
 * A base for the app's tables that makes GDbTable wrap each raw Android Cursor in a TaDbCursor, so
 * queries such as those in TaDbPage return TaDbCursor.
 */
package com.jaltetix.jaltetix.app.database;

import android.database.Cursor;

import com.gani.lib.database.GDbTable;

public abstract class TaDbTable extends GDbTable<TaDbCursor> {

    @Override
    protected TaDbCursor createCursor(Cursor cursor) {
        return new TaDbCursor(cursor);
    }
}
