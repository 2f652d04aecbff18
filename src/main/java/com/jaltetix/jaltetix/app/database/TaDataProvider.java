/*
 * registerTables logs, then registers the Component, KeyValue and JsonCache helpers in that order.
 * Component and JsonCache are defined here as nested classes. Each gives its table name, URI
 * segment, column names, and the column list used to create it. TaDatabaseInitializer later
 * creates whatever tables GDataProvider reports as registered.
 */
package com.jaltetix.jaltetix.app.database;

import com.gani.lib.database.DataUris;
import com.gani.lib.database.DatabaseInitializer;
import com.gani.lib.database.GDataProvider;
import com.jaltetix.jaltetix.app.TaLog;

/**
 * Content provider under the "jaltetix" authority that registers its tables with the base provider.
 */
public class TaDataProvider extends GDataProvider {
    @Override
    protected String authorityName() {
        return "jaltetix";
    }

    @Override
    protected void registerTables() {
        TaLog.i(DatabaseInitializer.class, "Registering tables ");
        // Each TABLE_HELPER is a single static instance, so the same object is registered every
        // time.
        register(Component.TABLE_HELPER);
        register(KeyValue.TABLE_HELPER);
        register(JsonCache.TABLE_HELPER);
    }

    public static final class Component extends TaDbTable {
        public static final String TABLE = "component";
        public static final DataUris URIS = new DataUris("components");
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_SPEC = "spec";
        /**
         * Column constants must spell names exactly as columnsSpec does, for example "ordr".
         */
        public static final String COLUMN_ORDER = "ordr";
        public static final Component TABLE_HELPER = new Component();

        @Override
        protected String columnsSpec() {
            // _id is the integer primary key; the other four columns have no constraints.
            return "_id integer primary key,url text,type text,spec text,ordr integer";
        }
    }

    public static final class JsonCache extends TaDbTable {
        public static final String TABLE = "pages";
        public static final DataUris URIS = new DataUris("page");
        public static final String COLUMN_KEY = "url";
        /**
         * The key and value constants point at the url and spec columns of the pages table.
         */
        public static final String COLUMN_VALUE = "spec";
        public static final JsonCache TABLE_HELPER = new JsonCache();

        @Override
        protected String columnsSpec() {
            // Neither column is a key or unique, so the schema does not stop two rows with the
            // same url.
            return "url text,spec text";
        }
    }
}
