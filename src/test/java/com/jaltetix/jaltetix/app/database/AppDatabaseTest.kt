/*
 * Exercises the two local stores on the database App creates. TaDbPage keeps one cached JSON
 * string per URL: a later set replaces the earlier one, remove drops one URL and clear drops all.
 * DbMap keeps named string values, where a second put overwrites the first and an absent name
 * reads as null.
 */
package com.jaltetix.jaltetix.app.database

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's stores as the screens and ad counters use them, on the database App sets up. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun cachedPagesAreKeptOnePerUrlUntilRemovedOrCleared() {
        val url = "https://api.app.test/clubs.json"
        TaDbPage.set(url, """{"title":"first"}""")
        TaDbPage.set(url, """{"title":"second"}""")
        TaDbPage.set("https://api.app.test/other.json", "{}")

        // The second set for the same URL replaced the first instead of keeping both.
        assertEquals("""{"title":"second"}""", TaDbPage().getJsonObject(url))
        assertNull(TaDbPage().getJsonObject("https://api.app.test/never.json"))
        TaDbPage.remove(url)
        assertNull(TaDbPage().getJsonObject(url))
        assertEquals("{}", TaDbPage().getJsonObject("https://api.app.test/other.json"))
        TaDbPage.clear()
        assertNull(TaDbPage().getJsonObject("https://api.app.test/other.json"))
    }

    @Test
    fun namedValuesAreReplacedInPlace() {
        assertNull(DbMap["ad_views"])
        DbMap.put("ad_views", "1")
        DbMap.put("ad_views", "2")
        DbMap.put("interstitial_tracker", "{}")

        assertEquals("2", DbMap["ad_views"])
        assertEquals("{}", DbMap["interstitial_tracker"])
    }
}
