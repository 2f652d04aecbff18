/*
 * Reads one page of JSON through both of the app's wrappers. TaKJsonObject is indexed by key into
 * nodes whose string, presence and arrayValue come back null or empty for absent keys, even when
 * chained through a missing object. TaJsonObject has getNullable accessors that return the app's
 * own wrapper types. The second test converts between the two forms in both directions and checks
 * that values survive.
 */
package com.jaltetix.jaltetix.app.json

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A page's JSON read the way the screens read it: by node (TaKJsonObject) and by key (TaJsonObject). */
@RunWith(RobolectricTestRunner::class)
class PageJsonTest {
    /**
     * "blank" holds a single space, to check that presence treats blank text as absent, and
     * "count" is a number, to check its reading as text.
     */
    private val page = """{"title":"Club","count":3,"blank":" ","tabs":[{"id":"home"},{"id":"chat"}],
        "navMenu":{"url":"/menu.json","enableJetPackCompose":true,"padding":"12dp"},"names":["x","y"],"grid":[[1,2],[3]]}"""

    @Test
    fun nodesReadStringsPresenceNestedValuesAndMissingKeys() {
        val json = TaKJsonObject(page)

        assertEquals("Club", json["title"].string)
        assertEquals("/menu.json", json["navMenu"]["url"].string)
        assertNull(json["missing"]["url"].string)
        assertNull(json["missing"].presence)
        assertNull(json["blank"].presence)
        // presence keeps a non-blank value, and a number reads back as its text, here "3".
        assertEquals("3", json["count"].presence?.string)
        val tabs = json["tabs"].arrayValue
        assertTrue(tabs is TaKJsonArray)
        assertEquals(listOf("home", "chat"), tabs.map { it["id"].string })
        assertEquals(0, json["missing"].arrayValue.size)
        // A "12dp" string is read as the integer 12.
        assertEquals(12, json["navMenu"].getNullableDp("padding"))
        // Nested values become strings in the map, so the boolean true comes back as "true".
        assertEquals(mapOf("url" to "/menu.json", "enableJetPackCompose" to "true", "padding" to "12dp"), json.getHashMap("navMenu"))
        assertNull(json.getHashMap("missing"))
        assertEquals(listOf("x", "y"), json.getNullableStringArray("names")!!.toList())
        // Inner arrays keep their JSON form when turned into text.
        assertEquals(listOf("[1,2]", "[3]"), json.getNullableTwoDimensionalArray("grid")!!.map { it.toString() })
        // setJsonString gives a changed copy and leaves the page as it was.
        assertEquals("New", json.setJsonString("title", "New")["title"].string)
        assertEquals("Club", json["title"].string)
    }

    @Test
    fun keyedObjectsComeBackAsTheAppsTypesAcrossBothForms() {
        // As ScreenController hands a cached page from the node form to the keyed form.
        val json = TaJsonObject(TaKJsonObject(page))

        val menu: TaJsonObject = json.getNullableObject("navMenu")!!
        assertEquals("/menu.json", menu.getNullableString("url"))
        assertEquals(true, menu.getNullableBoolean("enableJetPackCompose"))
        assertEquals(12, menu.getNullableDp("padding"))
        assertNull(json.getNullableObject("missing"))
        assertNull(json.getNullableString("missing"))
        val tabs: TaJsonArray = json.getNullableArray("tabs")!!
        assertEquals(listOf("home", "chat"), tabs.map { it.getNullableString("id") })
        assertEquals(listOf("x", "y"), json.getNullableStringArray("names")!!.toList())
        // The first inner array is [1,2], so its length is 2.
        assertEquals(2, json.getNullableTwoDimensionalArray("grid")!![0].length())
        assertEquals("chat", TaKJsonObject(json)["tabs"].arrayValue[1]["id"].string)
    }
}
