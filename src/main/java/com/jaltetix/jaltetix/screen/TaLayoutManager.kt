/*
 * Adapts LinearLayoutManager to turn off predictive item animations and to catch
 * IndexOutOfBoundsException thrown during child layout. The stack trace is logged locally and sent
 * to Crashlytics instead of crashing.
 */
package com.jaltetix.jaltetix.screen

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.TaLog

class TaLayoutManager(context: Context?) : LinearLayoutManager(context) {

    /**
     * Returning false keeps RecyclerView from running a pre-layout pass for predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Log and report layout inconsistencies instead of crashing
            TaLog.e(javaClass, e.stackTrace.contentToString())
            FirebaseCrashlytics.getInstance().log(e.stackTrace.contentToString())
        }
    }

}
