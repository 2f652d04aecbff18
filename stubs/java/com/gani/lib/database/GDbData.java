// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

/** Marks what a table's rows hold. */
public interface GDbData {
}
