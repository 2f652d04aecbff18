// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

/**
 * A record to be written to a table; subclasses fill the row from initRow().
 *
 * @param <D> what the table holds
 * @param <R> the row type
 */
public abstract class GDbModel<D extends GDbData, R extends GDbRow> {
    private R row;

    protected abstract R createRow();

    /** Starts a fresh row for this model and returns it. */
    public R initRow() {
        row = createRow();
        return row;
    }

    R row() {
        return row;
    }
}
