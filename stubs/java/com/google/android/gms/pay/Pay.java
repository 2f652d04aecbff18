// Stand-in for the Google Pay API entry point (com.google.android.gms.pay, not served): the Pay API is unavailable.
package com.google.android.gms.pay;

import android.app.Activity;

public final class Pay {
    private Pay() {}

    public static PayClient getClient(Activity activity) {
        return new PayClient() {};
    }
}
