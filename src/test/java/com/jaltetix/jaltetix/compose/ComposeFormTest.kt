/*
 * Tests forms end to end under Robolectric on a fixed 411x1600 dp screen with native graphics:
 * each test writes the launch file and a page holding one form into a temporary folder, starts an
 * AppHost on it, fills fields by clicking and typing, submits, and compares the single POST the
 * host's backend logged with the expected flat parameter map. startPage, or startForm, which wraps
 * fields in an embeddedForm posting to /submit.json, must run first, as it sets the host and
 * activity the other helpers read. Upload tests share files as FileProvider content URIs, answer
 * the picker the app starts with one, wait until no "Uploading" text remains, then check the
 * signature requests, the PUTs and the stored bytes. Some tests set static state (geocoder error,
 * default time zone) and restore it in finally.
 */
package com.jaltetix.jaltetix.compose

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap
import android.widget.Button
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import com.google.android.gms.maps.model.LatLng
import com.jaltetix.backend.BackendStandIn
import com.jaltetix.backend.ColorNameStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.compose.base.di.ServiceModule
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.LocationViewModel
import com.jaltetix.jaltetix.host.AppHost
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Forms on a page the backend stand-in serves, from the program's start: embeddedForm and
 * multiEmbeddedForm render their fields through FieldMapper, the form view models keep, validate and
 * show/hide the values, and submit posts them as an HTTP action; uploads ask the stand-in for a
 * signature and PUT the file to it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp", shadows = [ComposeFormTest.UnreadablePdf::class])
class ComposeFormTest {

    /** Robolectric has no PDF renderer: opening one fails as a device's does on a file it cannot render. */
    @Implements(PdfRenderer::class)
    class UnreadablePdf {
        /**
         * Shadowing the constructor makes every PdfRenderer built in these tests throw, so the app
         * takes its path for a PDF it cannot render while the upload itself goes on.
         */
        @Implementation
        protected fun __constructor__(input: ParcelFileDescriptor) {
            // An IOException, the checked failure a renderer's constructor can raise.
            throw IOException("not rendered here")
        }
    }

    /**
     * Root of the served files; upload tests also read back from here what was PUT, through
     * stored.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The activity comes from AppHost.start; the rule only drives its Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private var host: AppHost? = null
    /**
     * Set by startPage; answer and the crop test read it, so they must run after a page has
     * started.
     */
    private lateinit var activity: Activity

    @After
    fun stop() {
        // Only tests that start a page have a host; the location view model test starts none.
        host?.close()
    }

    private fun serve(name: String, content: String) {
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)
    }

    /** Serves the page, points the app at the stand-in, runs [configure] (as settings change there), then starts. */
    private fun startPage(component: String, configure: () -> Unit = {}) {
        // One tab, selected at start, whose page is /form.json.
        serve("app_launch/new.json@_detail=v1", """{"selectedTabIndex":0,"tabs":[{"id":"home","text":"Home","url":"/form.json"}]}""")
        // The given component is the page's only one.
        serve("form.json", """{"title":"Form","components":[$component]}""")
        // configure runs after AppHost is built and before start, so values it copies (the colour
        // test reads Build.INSTANCE) are those present once the host exists, and what it changes
        // is in place when the app first reads it.
        host = AppHost(folder.root.toPath()).also { configure(); activity = it.start() }
    }

    private fun startForm(fields: String) {
        // Form id f1; its submit posts to /submit.json, which no file serves, so the POST is
        // logged and, as the visibility test shows, answered Not Found.
        startPage("""{"type":"embeddedForm","id":"f1","submitButton":{"text":"Save"},
            "onSubmit":{"controller":"actions/http/post","url":"/submit.json"},"components":[$fields]}""")
        // The submit button's text marks the form as rendered.
        waitFor("Save")
    }

    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        // Responses posted to the main looper (a submit's) run even while Compose is idle.
        ShadowLooper.idleMainLooper()
        // Exact text; no root is required, so polling can start before the activity has composed
        // anything.
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()
    }

    private fun click(text: String) {
        waitFor(text)
        // onNodeWithText needs exactly one node with this text, so a click fails if the text is on
        // screen more than once.
        compose.onNodeWithText(text).performClick()
        // Waits for Compose to settle so the next lookup sees the click's result.
        compose.waitForIdle()
    }

    private fun requests() = host!!.backend.requests()

    /**
     * POSTs matched on path, with any query ignored.
     */
    private fun posts(path: String) = requests().filter { it.method() == "POST" && it.path() == path }

    private fun waitForPost(path: String): BackendStandIn.Request {
        compose.waitUntil(20_000) { posts(path).isNotEmpty() }
        // single(): a second POST to the path fails the test, so a double submit shows up.
        return posts(path).single()
    }

    /** The form's own list scrolls inside the page (it is as tall as the page is wide). */
    private fun scrollFormTo(text: String) {
        // The page's own list holds the Save button, so leaving out nodes with a Save descendant
        // leaves the form's list; onLast takes the last one left.
        compose.onAllNodes(hasScrollToNodeAction() and !hasAnyDescendant(hasText("Save"))).onLast()
            .performScrollToNode(hasText(text))
    }

    /**
     * Each parameter must have exactly one value, or single() throws; arrays arrive flat, so
     * multiSelect sends "days" as the one string "[mon]".
     */
    private fun params(request: BackendStandIn.Request) = request.params().mapValues { it.value.single() }

    @Test
    fun filledInFormSubmitsExactlyItsValues() {
        serve("venues.json", """{"sections":[{"items":[{"value":"7","title":"Lakeside"},{"value":"8","title":"Hilltop"}]}]}""")
        startForm("""{"type":"fields/text","name":"title","label":"Title"},
            {"type":"fields/singleSelect","name":"size","label":"Size","placeholder":"Pick a size","options":[["s","Small"],["l","Large"]]},
            {"type":"fields/singleDynamicSelect","name":"venue","label":"Venue","placeholder":"Pick a venue","url":"/venues.json"},
            {"type":"fields/date","name":"day","label":"Day","value":"2026-03-01"},
            {"type":"fields/checkbox","name":"agree","label":"Agree"}""")

        // Title's is the form's only text field.
        compose.onNode(hasSetTextAction()).performTextInput("Spring cup")
        // A select opens a sheet: its placeholder opens it, the option picks, Close shuts it.
        click("Pick a size"); click("Large"); click("Close")
        // Waits for Hilltop, since the options come from /venues.json after the sheet opens.
        click("Pick a venue"); waitFor("Hilltop"); click("Hilltop"); click("Close")
        // The date and checkbox fields sit further down the form's own list.
        scrollFormTo("Agree")
        // The date field shows 2026-03-01 as "Sun, Mar 01, 2026"; picking March 20 and OK makes it
        // send "2026-03-20".
        click("Sun, Mar 01, 2026"); click("Friday, March 20, 2026"); click("OK")
        // A checked checkbox sends "1".
        compose.onNode(isToggleable()).performClick()
        click("Save")

        assertEquals(
            mapOf("title" to "Spring cup", "size" to "l", "venue" to "8", "day" to "2026-03-20", "agree" to "1"),
            params(waitForPost("/submit.json"))
        )
        // The venue list is fetched once, even though its sheet was opened and closed.
        assertEquals(1, requests().count { it.path() == "/venues.json" })
    }

    @Test
    fun dynamicSelectGoesOnPagingWhileItsPagesFitTheSheet() {
        // Three pages linked by nextPageUrl, with Hilltop only on the third.
        serve("venues.json", """{"sections":[{"items":[{"value":"7","title":"Lakeside"}]}],"nextPageUrl":"/venues2.json"}""")
        serve("venues2.json", """{"sections":[{"items":[{"value":"9","title":"Riverside"}]}],"nextPageUrl":"/venues3.json"}""")
        serve("venues3.json", """{"sections":[{"items":[{"value":"8","title":"Hilltop"}]}]}""")
        startForm("""{"type":"fields/singleDynamicSelect","name":"venue","label":"Venue","placeholder":"Pick a venue","url":"/venues.json"}""")

        // Hilltop can be clicked only if the sheet loaded pages two and three by itself, each page
        // holding too few items to fill it.
        click("Pick a venue"); click("Hilltop"); click("Close")
        click("Save")
        assertEquals(mapOf("venue" to "8"), params(waitForPost("/submit.json")))
    }

    @Test
    fun everyFieldTypeShowsItsValueAndSubmitsIt() {
        serve("clubs.json", """{"sections":[{"items":[{"value":"3","title":"Owls"},{"value":"4","title":"Larks"}]}]}""")
        // Every value is given up front, so nothing is typed.
        startForm("""{"type":"fields/text","name":"title","label":"Title","value":"Cup"},
            {"type":"fields/textarea","name":"notes","label":"Notes","value":"Bring water"},
            {"type":"fields/number","name":"age","label":"Age","value":"12"},
            {"type":"fields/quantity","name":"count","label":"Count","value":"2"},
            {"type":"fields/email","name":"mail","label":"Mail","value":"a@b.c"},
            {"type":"fields/url","name":"site","label":"Site","value":"https://x.y"},
            {"type":"fields/password","name":"pw","label":"Password","value":"s3cret"},
            {"type":"fields/hidden","name":"token","value":"t1"},
            {"type":"fields/multiSelect","name":"days","label":"Days","value":["mon"],"options":[["mon","Monday"],["tue","Tuesday"]]},
            {"type":"fields/multiDynamicSelect","name":"clubs","label":"Clubs","value":["3"],"url":"/clubs.json"},
            {"type":"fields/radiobuttons","name":"level","label":"Level","value":"b","options":[["a","Easy"],["b","Hard"]]},
            {"type":"fields/dateTime","name":"at","label":"At","value":"2026-03-01 10:00"},
            {"type":"fields/location","name":"where","label":"Where","value":{"name":"North field","lat":"1"}},
            {"type":"fields/text","name":"fee","label":"Fee","valueIf":{"if":[{"==":[{"var":"level"},"b"]},"20"]}},
            {"type":"fields/text","name":"last","label":"Last"}""")

        // Every field is shown in turn, with its value.
        for (shown in listOf("Bring water", "Age", "Count", "Mail", "Site", "Password", "Monday", "Owls", "Hard", "Where", "North field", "Fee", "Last")) {
            // Each text gets up to 5 seconds of retried scrolls, since a field whose options load
            // from the host (clubs.json) may not show its text at once.
            compose.waitUntil(5_000) {
                runCatching { scrollFormTo(shown) }.isSuccess
            }
        }
        click("Save")

        // The location's object is sent as where[name] and where[lat]; fee is "20" from valueIf
        // because level is "b"; last, never filled, goes as an empty string.
        assertEquals(
            mapOf("title" to "Cup", "notes" to "Bring water", "age" to "12", "count" to "2", "mail" to "a@b.c",
                "site" to "https://x.y", "pw" to "s3cret", "token" to "t1", "days" to "[mon]", "clubs" to "[3]", "level" to "b",
                "at" to "2026-03-01 10:00", "where[name]" to "North field", "where[lat]" to "1", "fee" to "20", "last" to ""),
            params(waitForPost("/submit.json"))
        )
    }

    @Test
    @Config(shadows = [MapsRendererStandIn.GeocoderShadow::class])
    fun aPickedPositionWhoseNameLookupFailsCanStillBeSubmitted() {
        // Static value read by the geocoder shadow; cleared in finally so no later test sees
        // lookups fail.
        MapsRendererStandIn.geocodeError = "no network"
        try {
            val context = RuntimeEnvironment.getApplication()
            // The view model is built straight from ServiceModule's providers, with no page or
            // host.
            val viewModel = ServiceModule().run {
                LocationViewModel(provideGeocoder(context), providesFusedLocationProvider(context), providesPlacesClient(context))
            }
            viewModel.setLocation(LatLng(1.0, 2.0))
            // With no name from the lookup, the name is latitude and longitude joined by ", ".
            assertEquals("1.0, 2.0", viewModel.nameFlow.value)
            // A position named only by its coordinates can still be submitted.
            assertTrue(viewModel.isSubmittableFlow.value)
        } finally {
            MapsRendererStandIn.geocodeError = null
        }
    }

    @Test
    fun stateChoicesFollowTheChosenCountry() {
        // State options are keyed by country; Victoria starts chosen under Australia.
        startForm("""{"type":"fields/countryAndState","name":"place",
            "country":{"name":"country","label":"Country","value":"Australia","options":["Australia","New Zealand"]},
            "state":{"name":"state","label":"State","value":"Victoria","options":{"Australia":["Victoria","Queensland"],"New Zealand":["Otago","Canterbury"]}}}""")
        waitFor("Victoria")

        click("Australia"); click("New Zealand"); click("Close")
        // Changing the country drops a state that belongs to the old one.
        compose.onNodeWithText("Victoria").assertDoesNotExist()
        // "Change" opens the state's choices, now New Zealand's.
        click("Change"); click("Otago"); click("Close")
        click("Save")

        // Both parts are nested under the field's name, place.
        assertEquals(mapOf("place[country]" to "New Zealand", "place[state]" to "Otago"), params(waitForPost("/submit.json")))
    }

    @Test
    fun stateFieldShowsItsHint() {
        startForm("""{"type":"fields/countryAndState","name":"place",
            "country":{"name":"country","label":"Country","value":"Australia","options":["Australia"]},
            "state":{"name":"state","label":"State","hint":"Pick your state","value":"Victoria","options":{"Australia":["Victoria"]}}}""")
        waitFor("Pick your state")
    }

    @Test
    fun fieldWithAReloadActionReplacesTheFormWithTheOneTheBackendSends() {
        serve("reload.json", """{"components":[{"type":"embeddedForm","id":"f1","submitButton":{"text":"Save"},
            "onSubmit":{"controller":"actions/http/post","url":"/submit.json"},"components":[
              {"type":"fields/singleSelect","name":"kind","label":"Kind","value":"team","options":[["solo","Solo"],["team","Team"]]},
              {"type":"fields/text","name":"team_name","label":"Team name","value":"Owls"}]}]}""")
        // onUpdate on kind: changing it requests /reload.json with the new kind as a query
        // parameter.
        startForm("""{"type":"fields/singleSelect","name":"kind","label":"Kind","value":"solo","options":[["solo","Solo"],["team","Team"]],
            "onUpdate":{"controller":"actions/reloadWithParam","url":"/reload.json"}}""")

        click("Solo"); click("Team"); click("Close")
        // Team name exists only in the reloaded form.
        waitFor("Team name")
        // The new value, "team", is sent, not the old "solo".
        assertEquals("team", requests().single { it.path() == "/reload.json" }.queryParams().getValue("kind").single())

        click("Save")
        // The reloaded form's values are what is submitted.
        assertEquals(mapOf("kind" to "team", "team_name" to "Owls"), params(waitForPost("/submit.json")))
    }

    @Test
    fun invalidFieldsShowTheirErrorsAndNothingIsSent() {
        // Three rules: required on an empty title, a pattern that "abc" fails ("[0-9]+"), and
        // required on a variation whose quantity is empty.
        startForm("""{"type":"fields/text","name":"title","label":"Title","validation":{"required":{"message":"Title is needed"}}},
            {"type":"fields/text","name":"code","label":"Code","value":"abc","validation":{"pattern":{"regex":"[0-9]+","message":"Digits only"}}},
            {"type":"fields/storeItemVariation","name":"shirts","label":"Shirt","value":{"id":5,"quantity":""},
              "validation":{"required":{"message":"Quantity is needed"}}}""")

        click("Save")
        waitFor("Title is needed")
        compose.onNodeWithText("Digits only").assertExists()
        // The third error sits further down the form's own list.
        scrollFormTo("Quantity is needed")

        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Cup")
        compose.waitForIdle()
        // Typing alone clears the error; there is no new submit.
        compose.onNodeWithText("Title is needed").assertDoesNotExist()
        // Absence cannot be waited for, so a fixed pause gives any stray POST time to arrive.
        Thread.sleep(500)
        assertEquals(0, requests().count { it.method() == "POST" })
    }

    @Test
    fun dateTimeSendsThePickedTimeAsHoursAndMinutes() {
        // The time picker opens at the current time: the default zone's offset makes that 05:01 now (its id
        // is one that java.time knows, which Compose's date picker asks for today).
        val zone = TimeZone.getDefault()
        val now = System.currentTimeMillis()
        // Midnight UTC of today plus 301 minutes, minus now, is an offset that makes local time
        // 05:01: at 14:30 UTC it is -9 h 29 min, and 14:30 - 9:29 = 05:01. It stays within a day,
        // so toInt cannot overflow.
        TimeZone.setDefault(SimpleTimeZone((now / 86_400_000 * 86_400_000 + 301 * 60_000 - now).toInt(), "UTC"))
        try {
            // Started under the new zone so the pickers read it.
            startForm("""{"type":"fields/dateTime","name":"at","label":"At","value":"2026-03-01 10:00"}""")

            // The field's text holds the date along with its time, hence the substring match.
            compose.onNode(hasText("Mar 01, 2026", substring = true)).performClick()
            // The first OK closes the date picker and the second the time picker, which opened at
            // 05:01.
            click("OK")
            click("OK")
            click("Save")

            // The value reads like "2026-03-01 10:00"; the part after the space is the time.
            assertEquals("05:01", params(waitForPost("/submit.json")).getValue("at").substringAfter(" "))
        } finally {
            // Restored so later tests run in the machine's own zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun colourFieldShowsTheNameOfThePickedColour() {
        // use closes the names service when the block ends.
        ColorNameStandIn().use { names ->
            startPage("""{"type":"embeddedForm","id":"f1","submitButton":{"text":"Save"},
                "components":[{"type":"fields/color","name":"shirt","label":"Shirt colour","value":"#FF0000"}]}""") {
                // Protocol, host and path prefix are copied from the current Build.INSTANCE so
                // requests still reach the host; only the colour name prefix is sent to the names
                // service.
                val http = Build.INSTANCE
                Build.INSTANCE = object : BuildConf() {
                    override fun getProtocol() = http.protocol
                    override fun getHost() = http.host
                    override fun getPathPrefix() = http.pathPrefix
                    override fun getColorNamePrefix() = names.prefix()
                }
            }
            // "Red" is the name shown for #FF0000.
            waitFor("Red")

            // Clicking the hex value opens an editor with a text field.
            click("#FF0000")
            // The hex is replaced with 1010F0, given without "#", whose name should read "Blue".
            compose.onNode(hasSetTextAction()).performTextReplacement("1010F0")
            waitFor("Blue")
        }
    }

    @Test
    fun visibilityGroupShowsAndHidesItsFieldsByItsCondition() {
        startForm("""{"type":"fields/text","name":"title","label":"Title","value":"Cup"},
            {"type":"fields/singleSelect","name":"kind","label":"Kind","value":"solo","options":[["solo","Solo"],["team","Team"]]},
            {"type":"visibilityGroup","name":"team","visibleIf":{"==":[{"var":"kind"},"team"]},"components":[
              {"type":"fields/text","name":"team_name","label":"Team name","value":"Owls"}]}""")
        // kind starts as "solo", so the group's condition is false.
        compose.onNodeWithText("Team name").assertDoesNotExist()

        click("Solo"); click("Team"); click("Close")
        waitFor("Team name")
        click("Save")
        // The visible group's field is sent along with the others.
        assertEquals(mapOf("title" to "Cup", "kind" to "team", "team_name" to "Owls"), params(waitForPost("/submit.json")))
        // The form takes no clicks until the submit's response (a 404 here, shown in a snackbar) has landed.
        waitFor("Not Found")

        // Clears the log so the next waitForPost sees only the second submit.
        host!!.backend.clearLog()
        click("Team"); click("Solo"); click("Close")
        // The group's field must be gone before Save.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Team name")).fetchSemanticsNodes().isEmpty() }
        click("Save")
        // The hidden group's team_name is left out.
        assertEquals(mapOf("title" to "Cup", "kind" to "solo"), params(waitForPost("/submit.json")))
    }

    @Test
    fun aGroupsFieldHiddenByItsOwnConditionIsNeitherCheckedNorSent() {
        // The field shows only when title is "Mug"; with "Cup" it stays hidden.
        startForm("""{"type":"fields/text","name":"title","label":"Title","value":"Cup"},
            {"type":"visibilityGroup","name":"extra","components":[{"type":"fields/text","name":"nick","label":"Nick",
              "visibleIf":{"==":[{"var":"title"},"Mug"]},"validation":{"required":{"message":"Nick is needed"}}}]}""")
        click("Save")
        // Its required rule would otherwise block the submit, yet the POST holds only title.
        assertEquals(mapOf("title" to "Cup"), params(waitForPost("/submit.json")))
    }

    @Test
    fun multiEmbeddedFormKeepsItsPageWhenTheNextOneFailsToLoad() {
        // A page with no components, which the form cannot show.
        serve("b.json", """{"title":"No components"}""")
        startPage("""{"type":"multiEmbeddedForm","id":"m1","forms":[
            {"id":"a","title":"About you","components":[{"type":"fields/text","name":"first","label":"First name"}],
             "actionButtons":[{"text":"Next","onClick":{"controller":"component/action","action":{"name":"goTo","props":{"id":"b"}}}}]},
            {"id":"b","url":"/b.json"}]}""")
        // goTo b makes the form load b's URL.
        click("Next")
        compose.waitUntil(20_000) { requests().any { it.path() == "/b.json" } }
        // The form stays on page a.
        waitFor("First name")

        click("Next")
        // A second Next requests b again, so the failed load was not kept.
        compose.waitUntil(20_000) { requests().count { it.path() == "/b.json" } == 2 }
    }

    @Test
    fun multiEmbeddedFormGoesFromPageToPageAndSubmitsEveryPagesValues() {
        startPage("""{"type":"multiEmbeddedForm","id":"m1","forms":[
            {"id":"a","title":"About you","components":[
              {"type":"fields/text","name":"first","label":"First name","validation":{"required":{"message":"Name is needed"}}}],
             "actionButtons":[{"text":"Next","onClick":{"controller":"component/action","action":{"name":"goTo","props":{"id":"b"}}}}]},
            {"id":"b","title":"Your club","components":[{"type":"fields/text","name":"club","label":"Club","value":"Owls"}],
             "actionButtons":[{"text":"Send","onClick":{"controller":"component/action","action":{"name":"submit","props":{"url":"/join.json"}}}}]}]}""")
        waitFor("First name")

        // Next moves on with First name empty: leaving page a does not check its rules.
        click("Next"); waitFor("Club")
        click("Send")
        // Send checks every page's fields, and page a's error shows.
        waitFor("Name is needed")
        // Nothing is posted while a field is invalid.
        assertEquals(0, posts("/join.json").size)

        // onNode needs a single text field on screen, here First name's, so the form is back on
        // page a.
        compose.onNode(hasSetTextAction()).performTextInput("Ada")
        click("Next"); waitFor("Club"); click("Send")
        // One POST carrying both pages' values.
        assertEquals(mapOf("first" to "Ada", "club" to "Owls"), params(waitForPost("/join.json")))
    }

    // Uploads: files shared as a device's picker shares them (content URIs with a type and a size).

    private val png: ByteArray by lazy {
        // 40 by 30, all red; those sizes come back as original_width and original_height.
        val picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    private fun shared(name: String, bytes: ByteArray): Uri {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(MimeTypeMap.getSingleton()).apply {
            // Extension mappings for the three shared types, so each file's type can be looked up
            // from its name.
            addExtensionMimeTypeMapping("png", "image/png")
            addExtensionMimeTypeMapping("mp4", "video/mp4")
            addExtensionMimeTypeMapping("pdf", "application/pdf")
        }
        // FileProvider keeps each authority's roots for the life of the class; every test has its own cache dir.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // Written to the external cache dir and shared as a content URI under the app's
        // "<package>.provider" authority.
        val file = File(context.externalCacheDir, name).apply { writeBytes(bytes) }
        return FileProvider.getUriForFile(context, context.packageName + ".provider", file)
    }

    /** Answers the activity the app started for a result (a picker) with [uri]. */
    private fun answer(uri: Uri) {
        // nextStartedActivityForResult is null if nothing was started for a result, and the test
        // then fails at .intent.
        val request = shadowOf(activity).nextStartedActivityForResult
        // RESULT_OK with the URI as data, as a picker returns it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()
    }

    private fun uploadParams(crop: Boolean = false) =
        """"crop":$crop,"s3SignatureUrl":"${BackendStandIn.SIGNATURE_PATH}","s3DirectUploadUrl":"http://127.0.0.1:${AppHost.port()}",
           "bucket":"club","keyStartsWith":"up/","thumbnailKeyStartsWith":"thumbs/","fileCountLimit":1"""

    private fun waitForUploads() {
        compose.waitUntil(20_000) {
            // "Uploading" shows while an upload runs, so its absence means every upload has
            // settled.
            compose.onAllNodes(hasText("Uploading", substring = true)).fetchSemanticsNodes().isEmpty()
        }
    }

    private fun stored(url: String) = folder.root.resolve(url.substringAfter("${AppHost.port()}/")).readBytes()

    @Test
    fun imageVideoAndPdfAreUploadedAndWhatTheBackendKeepsIsSubmitted() {
        val image = shared("photo.png", png)
        // 3000 bytes counting up from 0, wrapping into negatives past 127 as toByte does.
        val videoBytes = ByteArray(3000) { it.toByte() }
        val video = shared("clip.mp4", videoBytes)
        val pdfBytes = "%PDF-1.4 club rules".toByteArray()
        val pdf = shared("rules.pdf", pdfBytes)
        val frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888)
        // A 16x9 frame registered at time 1 for the video's source, so the retriever returns a
        // picture for it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), 1L, frame)
        startForm("""{"type":"fields/multiImage","name":"images","label":"Pictures",${uploadParams()}},
            {"type":"fields/multiVideo","name":"videos","label":"Clips",${uploadParams()}},
            {"type":"fields/multiPdf","name":"files","label":"Docs",${uploadParams()}}""")

        click("Add an image"); click("Choose from gallery"); answer(image); waitForUploads()
        click("Add a video"); click("Choose from gallery"); answer(video); waitForUploads()
        // No gallery choice for a PDF: its picker opens directly.
        click("Add a PDF"); answer(pdf); waitForUploads()
        click("Save")

        val sent = params(waitForPost("/submit.json"))
        // URLs and the image's file size are left out here: the URLs carry the keys the signature
        // gave, and the image size is checked against the stored bytes.
        assertEquals(
            mapOf("images[0][image_file_name]" to "photo.png", "images[0][image_content_type]" to "image/png",
                "images[0][original_width]" to "40", "images[0][original_height]" to "30", "images[0][order_index]" to "0",
                "videos[0][video_file_name]" to "clip.mp4", "videos[0][video_content_type]" to "video/mp4",
                "videos[0][video_file_size]" to "3000", "videos[0][order_index]" to "0",
                "files[0][attachment_file_name]" to "rules.pdf", "files[0][attachment_content_type]" to "application/pdf",
                "files[0][attachment_file_size]" to "${pdfBytes.size}", "files[0][order_index]" to "0"),
            sent.filterKeys { !it.endsWith("_url]") && it != "images[0][image_file_size]" })
        // What was uploaded is what the backend now serves at each submitted url.
        assertArrayEquals(videoBytes, stored(sent.getValue("videos[0][source_url]")))
        assertArrayEquals(pdfBytes, stored(sent.getValue("files[0][source_url]")))
        // The size sent for the image equals the length of what the host stored.
        assertEquals(sent.getValue("images[0][image_file_size]").toLong(), stored(sent.getValue("images[0][source_url]")).size.toLong())
        // The video's thumbnail was stored as well.
        assertTrue(stored(sent.getValue("videos[0][thumbnail_url]")).isNotEmpty())
        // Each file was signed for its own type and put under the key the signature gave.
        val signed = requests().filter { it.path() == BackendStandIn.SIGNATURE_PATH }.map { it.queryParams().getValue("content_type").single() }
        // Four signatures for three files, an image/jpeg one right after the video's; the PUTs
        // carry the same types in the same order.
        assertEquals(listOf("image/png", "video/mp4", "image/jpeg", "application/pdf"), signed)
        assertEquals(listOf("image/png", "video/mp4", "image/jpeg", "application/pdf"), requests().filter { it.method() == "PUT" }.map { it.header("Content-Type") })
    }

    @Test
    fun croppedImageSendsItsCropWithTheUpload() {
        val image = shared("photo.png", png)
        // Crop on, at a 1:1 aspect ratio.
        startForm("""{"type":"fields/multiImage","name":"images","label":"Pictures","aspectRatio":"1:1",${uploadParams(crop = true)}}""")

        click("Add an image"); click("Choose from gallery"); answer(image)
        // The crop screen (uCrop) opens over the form; its OK crops and returns the result.
        val cropRequest = shadowOf(activity).nextStartedActivityForResult
        // The crop activity is built and run from the app's own intent.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).setup().get()
        val ok = crop.window.decorView.findViewWithText(activity.getString(android.R.string.ok))
        // OK is enabled only once uCrop has loaded the image.
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); ok.isEnabled }
        ok.performClick()
        compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); crop.isFinishing }
        // The crop's result code and intent go back to the app as its result.
        shadowOf(activity).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        waitForUploads()
        click("Save")

        val sent = params(waitForPost("/submit.json"))
        // A 1:1 crop of a 40x30 image takes the shorter side, giving 30 by 30.
        assertEquals("30", sent["images[0][crop_setting_attributes][width]"])
        assertEquals("30", sent["images[0][crop_setting_attributes][height]"])
        // From keyStartsWith "up/".
        assertTrue(sent.getValue("images[0][source_url]").contains("/up/"))
    }

    @Test
    fun failedUploadLeavesTheFormFreeToSubmitWithoutIt() {
        // The signature request is served with "500" in a sibling .status file, so the signature
        // step fails.
        serve("refused/upload_signature", """{"message":"no"}""")
        serve("refused/upload_signature.status", "500")
        val image = shared("photo.png", png)
        // The same upload settings, but signing at the refused path.
        startForm("""{"type":"fields/text","name":"title","label":"Title","value":"Cup"},
            {"type":"fields/multiImage","name":"images","label":"Pictures",${uploadParams().replace(BackendStandIn.SIGNATURE_PATH, "/refused/upload_signature")}}""")

        click("Add an image"); click("Choose from gallery"); answer(image)
        waitForUploads()
        click("Save")

        val sent = params(waitForPost("/submit.json"))
        assertEquals("Cup", sent["title"])
        // The failed upload leaves no file URL and no images entry in the POST.
        assertTrue(sent.keys.none { it.endsWith("[source_url]") })
        assertTrue(sent.keys.none { it.startsWith("images[") })
        // Without a signature no PUT is made.
        assertEquals(0, requests().count { it.method() == "PUT" })
    }
}

/**
 * Collects views whose text contains this text (findViewsWithText matches ignoring case) and
 * returns the only Button among them; zero or several Buttons fail.
 */
private fun android.view.View.findViewWithText(text: String): Button {
    val found = ArrayList<android.view.View>()
    findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
    return found.filterIsInstance<Button>().single()
}
