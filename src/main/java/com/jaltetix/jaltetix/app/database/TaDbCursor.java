/*
 * Cursor wrapper that narrows the base GDbCursor's first-row helpers to commands taking a
 * TaDbCursor. Both methods pass straight through to the base class.
 */
package com.jaltetix.jaltetix.app.database;

import android.database.Cursor;

import com.gani.lib.database.GDbCursor;

public class TaDbCursor extends GDbCursor<TaDbData, TaDbCursor> implements TaDbData {
    public TaDbCursor(Cursor cursor) {
        super(cursor);
    }

    public <T> T executeFirstRow(AutoCleanupCommand<T> command) {
        return super.executeFirstRow(command);
    }

    public <T> T executeFirstRowIfExist(AutoCleanupCommand<T> command) {
        return super.executeFirstRowIfExist(command);
    }

    /**
     * Narrows the base command so execute receives a TaDbCursor rather than the generic cursor
     * type.
     */
    public interface AutoCleanupCommand<T> extends GDbCursor.AutoCleanupCommand<T, TaDbCursor> {
        T execute(TaDbCursor cursor);
    }
}
