// Stand-in for Ogury's Presage entry point (not served): there is no ad service to start.
package io.presage;

import android.content.Context;

public final class Presage {
    private static final Presage INSTANCE = new Presage();

    private Presage() {}

    public static Presage getInstance() { return INSTANCE; }

    public void start(String assetKey, Context context) {}
}
