// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

/** The path under which a table's content URIs are published. */
public class DataUris {
    private final String path;

    public DataUris(String path) {
        this.path = path;
    }
}
