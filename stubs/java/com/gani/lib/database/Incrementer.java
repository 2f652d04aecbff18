// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.database;

/** A counter giving 0, 1, 2, ... */
public class Incrementer {
    private int next;

    public synchronized int nextVal() {
        return next++;
    }
}
