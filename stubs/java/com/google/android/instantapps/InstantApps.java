// Stand-in for Google Play Instant's InstantApps (com.google.android.instantapps, not served): Stripe asks it
// whether the app runs as an instant app; this app is installed, never instant.
package com.google.android.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return false;
    }
}
