// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.io;

import com.gani.lib.http.HttpAsync;

public final class ResourceCloser {
    private ResourceCloser() {
    }

    /** Cancels the request if there is one. */
    public static void cancel(HttpAsync request) {
        if (request != null) {
            request.cancel();
        }
    }
}
