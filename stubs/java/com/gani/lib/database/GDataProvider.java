// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the app's tables, and a ContentProvider over them: content://&lt;authority&gt;/&lt;table&gt;.
 * Subclasses register their tables in registerTables(), which runs when the provider is created.
 */
public abstract class GDataProvider extends ContentProvider {
    private static final Map<String, GDbTable<?>> TABLES = new LinkedHashMap<>();

    protected abstract String authorityName();

    protected abstract void registerTables();

    protected void register(GDbTable<?> table) {
        synchronized (TABLES) {
            TABLES.put(table.tableName(), table);
        }
    }

    public static GDbTable[] registeredTables() {
        synchronized (TABLES) {
            return TABLES.values().toArray(new GDbTable[0]);
        }
    }

    @Override
    public boolean onCreate() {
        registerTables();
        return true;
    }

    private GDbTable<?> table(Uri uri) {
        String authority = uri.getAuthority();
        if (authority == null || !authority.endsWith(authorityName()) || uri.getPathSegments().isEmpty()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        GDbTable<?> table;
        synchronized (TABLES) {
            table = TABLES.get(uri.getPathSegments().get(0));
        }
        if (table == null) {
            throw new IllegalArgumentException("Unknown table in " + uri);
        }
        table.ensureCreated();
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return GDb.database().query(table(uri).tableName(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + authorityName() + "." + table(uri).tableName();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = GDb.database().insert(table(uri).tableName(), null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return GDb.database().delete(table(uri).tableName(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return GDb.database().update(table(uri).tableName(), values, selection, selectionArgs);
    }

    /** The library's own key/value table, behind GDbValue. */
    public static final class KeyValue extends GDbTable<KeyValue.Cursor> {
        public static final String TABLE = "key_values";
        public static final String COLUMN_KEY = "name";
        public static final String COLUMN_VALUE = "value";
        public static final KeyValue TABLE_HELPER = new KeyValue();

        @Override
        protected String columnsSpec() {
            return COLUMN_KEY + " text primary key," + COLUMN_VALUE + " text";
        }

        @Override
        protected Cursor createCursor(android.database.Cursor cursor) {
            return new Cursor(cursor);
        }

        public static final class Cursor extends GDbCursor<GDbData, Cursor> {
            Cursor(android.database.Cursor cursor) {
                super(cursor);
            }
        }
    }
}
