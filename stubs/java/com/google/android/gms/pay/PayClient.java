// Stand-in for the Google Pay API client (not served): every request type reports the API as not available.
package com.google.android.gms.pay;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public interface PayClient {
    /** Status values answered by getPayApiAvailabilityStatus. */
    int AVAILABLE = 0;
    int NOT_ELIGIBLE = 2;

    default Task<Integer> getPayApiAvailabilityStatus(int requestType) {
        return Tasks.forResult(NOT_ELIGIBLE);
    }

    /** Nothing to save to: the pass is dropped. */
    default void savePassesJwt(String jwt, Activity activity, int requestCode) {}
}
