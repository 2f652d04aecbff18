/*
 * Checks that starting the application under Robolectric sets up the app's shared objects. The App
 * instance must be what both App.context() and GApp report, and the HTTP layer must be TaHttp. The
 * crash and analytics clients must accept calls. The database file must exist, and a value written
 * through TaDbValue must read back unchanged.
 */
package com.jaltetix.jaltetix.app

import androidx.test.core.app.ApplicationProvider
import com.gani.lib.GApp
import com.gani.lib.http.GHttp
import com.google.gson.reflect.TypeToken
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.http.TaHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Application as the host starts it: Robolectric creates the manifest's App and runs its onCreate. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startsTheHttpAndDatabaseStack() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is App)
        assertSame(app, App.context())
        assertSame(app, GApp.instance().context())
        assertTrue(GHttp.instance() is TaHttp)
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("started")
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).logEvent("started", null)

        assertTrue(app.getDatabasePath("gani.db").exists())
        TaDbValue.set("subscriptionExp", 1234L)
        // The TypeToken names the type the stored value is read back as, here Long, matching the
        // 1234L just written.
        assertEquals(1234L, TaDbValue.get("subscriptionExp", object : TypeToken<Long>() {}))
    }
}
