/*
 * Keeps JSON-serialisable objects in the JsonCache table, keyed by a URL string, with the value in
 * the "spec" column. set first calls get to decide between inserting a new row and updating the
 * existing one, so writes always cost one read first. get, getJsonObject, remove and clear all go
 * through the same TABLE_HELPER with the "url" column as the only key.
 */
package com.jaltetix.jaltetix.app.database;

import android.database.sqlite.SQLiteBlobTooBigException;

import com.google.gson.reflect.TypeToken;
import com.jaltetix.jaltetix.component.DbPage;

public class TaDbPage extends TaDbValue {

    /**
     * A null result from get means insert; any non-null value means update. So a row that exists
     * but whose spec reads back as null, or is too big to read, gets a second insert rather than
     * an update.
     */
    public static void set(String url, Object spec) {
        DbPage cache= new DbPage(url, spec);
        // Object is used as the type only to test whether a readable row exists, not to use the
        // value.
        Object obj = get(url, new TypeToken<Object>(){});

        if(obj == null)
            TaDataProvider.JsonCache.TABLE_HELPER.insertRows(cache);
        else
            TaDataProvider.JsonCache.TABLE_HELPER.updateRow(cache, new String[] { "url" }, new String[] { url });
    }

    /**
     * Static, so it hides any inherited get with the same signature; callers that name TaDbPage
     * reach this one.
     */
    public static <T> T get(String url, final TypeToken<T> token) {
        try {
            // A null key is looked up as the empty string, but remove passes null on unchanged.
            if(url== null) url= "";
            TaDbCursor cursor = TaDataProvider.JsonCache.TABLE_HELPER.query(new String[] {"url"}, new String[] {url});
            // Closes the cursor whether or not a row is found.
            return cursor.executeFirstRowIfExist(new TaDbCursor.AutoCleanupCommand<T>() {
                @Override
                public T execute(TaDbCursor cursor) {
                    return cursor.getObject("spec", token);
                }
            });
        } catch (SQLiteBlobTooBigException exp) {
            // Oversized rows are treated as missing
        }
        // Reached only when the blob is too large, so callers cannot tell that case from a missing
        // URL.
        return null;
    }


    /**
     * An instance method, unlike its neighbours; it reads the same spec column but deserialises it
     * as a String.
     */
    public String getJsonObject(String url) {
        return get(url, new TypeToken<String>(){});
    }

    public static void remove(String url) {
        TaDataProvider.JsonCache.TABLE_HELPER.deleteRows(new String[] {"url"}, new String[] { url});
    }

    /**
     * Passes no column conditions at all, unlike remove, which filters on url.
     */
    public static void clear() {
        TaDataProvider.JsonCache.TABLE_HELPER.deleteRows(new String[0], new String[0]);
    }
}
