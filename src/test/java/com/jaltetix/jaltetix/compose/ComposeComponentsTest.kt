/*
 * Drives the app end to end under Robolectric for each kind of page component: every test writes
 * JSON and PNG files into a temporary folder, starts an AppHost over that folder, then looks for
 * text on screen, clicks, scrolls or counts the requests the host's backend logged. show builds a
 * one-tab launch page whose home page lists the given components followed by an "END" heading, so
 * seeing END proves every component before it rendered without breaking the list. The helpers
 * share the host and activity fields, which show or a test sets before any waiting or request
 * counting. stop closes the host and fails the test if any uncaught exception was kept meanwhile.
 */
package com.jaltetix.jaltetix.compose

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.jaltetix.jaltetix.host.AppHost
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter

/**
 * Every Compose component type on a page that the backend stand-in serves, as BaseActivity shows it
 * (through ComponentMapper), started as the launcher starts the app.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeComponentsTest {

    /**
     * Root of the files AppHost serves; each test gets a fresh, empty one, so no page or image
     * carries over between tests.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Empty because the activity comes from AppHost.start, not from the rule; the rule only finds
     * and drives whatever Compose content that activity shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set by show, or by a test that starts the app itself; it stays null until then, which is why
     * stop closes it through ?.
     */
    private var host: AppHost? = null

    // Crashlytics' handler would end the test VM on an uncaught exception: they are kept and fail the test.
    private val uncaught = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    /**
     * Replaces the process-wide default handler before each test, so exceptions on background
     * threads reach this list instead of ending the VM.
     */
    @org.junit.Before
    fun keepUncaught() {
        // (Firebase's own background failures under the host are left out.)
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            e.printStackTrace()
            // A throwable is kept unless some frame of its stack belongs to a class under
            // com.google.firebase; every one is printed either way.
            if (e.stackTrace.none { it.className.startsWith("com.google.firebase") }) uncaught += e
        }
    }

    @After
    fun stop() {
        // The host is closed before the check, so anything thrown while it shuts down is counted
        // as well.
        host?.close()
        // Comparing with an empty list makes a failure print every kept throwable.
        assertEquals("uncaught", emptyList<Throwable>(), uncaught)
    }

    /**
     * The activity AppHost.start returned; the ad test reads its fragments and the custom-tab test
     * the activities it started.
     */
    private var activity: android.app.Activity? = null

    /**
     * The tests rely on the host answering each file at its path relative to the folder; parent
     * folders are made first, so names such as "img/cover.png" work.
     */
    private fun serve(name: String, content: String) {
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)
    }

    /**
     * Absolute URL prefix on the loopback address, for components that need a full URL (images,
     * video, web pages) rather than a path.
     */
    private val base = "http://127.0.0.1:${AppHost.port()}"

    /** Serves a launch page with one tab whose page (these components, then an h1 "END") it shows, and starts the app. */
    private fun show(vararg components: String, page: String = "") {
        // One tab, selected at index 0, so the app opens straight onto /home.json.
        serve("app_launch/new.json@_detail=v1", """{"selectedTabIndex":0,"tabs":[{"id":"home","text":"Home","url":"/home.json"}]}""")
        // $page goes in before "components" with no comma of its own, so it must end in one: page
        // = "\"a\":1," gives {"title":"Components","a":1,"components":[...]}.
        serve("home.json", """{"title":"Components",$page"components":[${components.joinToString(",")},{"type":"h1","text":"END"}]}""")
        // Started only after both files exist, so the app's first requests find them.
        host = AppHost(folder.root.toPath()).also { activity = it.start() }
        // Returns once the page title shows, meaning the home page response has been rendered.
        waitFor("Components")
    }

    /** A 1x1 PNG served under this name. */
    private fun servePng(name: String) {
        // The decoded bytes are written unchanged, so the host returns them as the image's
        // content.
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeBytes(java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="))
    }

    /**
     * Counts GETs by path alone; the query string is not part of path() (the search test reads it
     * through queryParams), so "/search.json?scope=all" counts under "/search.json".
     */
    private fun gets(path: String) = host!!.backend.requests().count { it.method() == "GET" && it.path() == path }

    /**
     * Throws a ComposeTimeoutException if no GET of the path arrives within 20 seconds; used to
     * prove a component fetched its image or next page.
     */
    private fun waitForRequest(path: String) = compose.waitUntil(20_000) { gets(path) > 0 }

    /** Runs an alertDialog action's click: the node with this text is clicked, the dialog's message shows, OK closes it. */
    private fun clickShowsDialog(text: String, message: String) {
        // Scrolling first makes sure the lazy list has composed the node before it is looked up.
        scrollTo(text)
        // With substring matching several nodes can qualify (the text "Join" also sits inside
        // "Join the club"), so the first clickable one in tree order is clicked.
        compose.onAllNodes(hasText(text, substring = true) and hasClickAction())[0].performClick()
        waitFor(message)
        compose.onNodeWithText("OK").performClick()
        // Waiting until the message is gone keeps the next click from landing while the dialog
        // still covers the page.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(message)).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * An onClick action JSON for an alertDialog with a single cancel button named OK, the button
     * clickShowsDialog presses.
     */
    private fun dialog(message: String) =
        """{"controller":"actions/alertDialog","alertDialog":{"title":"Action","message":"$message","buttons":[{"name":"OK","cancel":true}]}}"""

    /** Scrolls the page's list to the component showing this text. */
    private fun scrollTo(text: String) {
        try {
            // The first scrollable node is the page's list; a nested list, as in the embedded list
            // test, comes after it at index 1.
            compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring = true))
        } catch (e: AssertionError) {
            // Rethrown with the screen's text, so the failure shows what the page held.
            throw AssertionError("\"$text\" not on the page\n${AppHost.screenText(compose)}", e)
        }
    }

    /**
     * On timeout the failure lists the paths requested so far, log lines of WARN or above that
     * mention "jaltetix" (stack traces cut to 1500 characters), and the screen text.
     */
    private fun waitFor(text: String, substring: Boolean = false) = try {
        compose.waitUntil(20_000) {
            // Callbacks posted to the main looper (responses, the map's load) run even while Compose is idle.
            ShadowLooper.idleMainLooper()
            // atLeastOneRootRequired = false lets polling begin before the activity has composed
            // any root, counting that as not shown instead of failing.
            compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()
        }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        throw AssertionError("\"$text\" not shown; requests ${host?.backend?.requests()?.map { it.path() }}\n" +
            org.robolectric.shadows.ShadowLog.getLogs().filter { it.type >= android.util.Log.WARN && "jaltetix" in "${it.tag} ${it.msg} ${it.throwable?.stackTraceToString()}" }.joinToString("\n") { "${it.tag}: ${it.msg} ${it.throwable?.stackTraceToString()?.take(1500)}" } +
            "\n" + AppHost.screenText(compose), e)
    }

    /** Each text shows on the page, scrolled to in turn. */
    private fun shows(vararg texts: String) {
        val missing = texts.filter {
            // Each text is tried on its own and a failing scroll is caught, so one run reports
            // every missing text rather than only the first.
            runCatching { compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(it, substring = true)) }.isFailure
        }
        if (missing.isNotEmpty()) throw AssertionError("not shown: $missing\n${AppHost.screenText(compose)}")
    }

    @Test
    fun textAndLayoutTypesShowTheirText() {
        show(
            """{"type":"h1","text":"Heading one"}""",
            """{"type":"h2","text":"Heading two"}""",
            """{"type":"h3","text":"Heading three"}""",
            """{"type":"body","text":"Body text"}""",
            """{"type":"listHeader","title":"List header","subtitle":"Its subtitle"}""",
            """{"type":"html","text":"<b>Bold</b> html"}""",
            """{"type":"sectionTitle","title":"Section title","heading":"h2"}""",
            """{"type":"fieldHeader","text":"Field header"}""",
            """{"type":"fieldLabel","header":"Label header","text":"Label text"}""",
            """{"type":"field","text":"Field text"}""",
            """{"type":"expandableText","text":"Expandable text","buttonText":"More"}""",
            """{"type":"spacer","size":40}""",
            """{"type":"separator","size":2,"color":"#ff0000"}""",
        )
        // "Bold html" checks that the html component drops its tags; spacer and separator show no
        // text, and END after them shows they did not break the list.
        shows("Heading one", "Heading two", "Heading three", "Body text", "List header", "Its subtitle", "Bold html",
            "Section title", "Field header", "Label header", "Label text", "Field text", "Expandable text", "END")
    }

    @Test
    fun listAndCardTypesShowTheirText() {
        servePng("img/cover.png")
        servePng("img/list.png")
        // Begins with its own quote (four quotes in a row) and is filled by format:
        // center.format("Row one", "In a row") gives "center":{"title":{"value":"Row
        // one"},"subtitle":{"value":"In a row"}}.
        val center = """"center":{"title":{"value":"%s"},"subtitle":{"value":"%s"}}"""
        show(
            """{"type":"basicListItem",${center.format("List item", "List item subtitle")}}""",
            """{"type":"basicCardItem",${center.format("Card item", "Card subtitle")}}""",
            """{"type":"basicIconImageCard","title":"Icon card","image":"$base/img/cover.png"}""",
            """{"type":"listGroupItem","title":"Group item","subtitle":"Group subtitle"}""",
            """{"type":"listGroupItemTop","title":"Group top"}""",
            """{"type":"listGroupItemCenter","title":"Group center"}""",
            """{"type":"listGroupItemBottom","title":"Group bottom"}""",
            """{"type":"listItemWithIcon","title":"Icon item","subtitle":"Icon subtitle"}""",
            """{"type":"accordionItemTop","title":"Accordion top","expandable":true,"expanded":true,
                "expandableItems":[{"leadingTitle":"10:00","title":"Kick-off"}]}""",
            """{"type":"accordionItemCenter","title":"Accordion center"}""",
            """{"type":"accordionItemBottom","title":"Accordion bottom"}""",
            """{"type":"album","title":{"value":"Album title"},"subtitle":{"value":"12 photos"},"coverImage":{"url":"$base/img/cover.png"}}""",
            """{"type":"article","title":{"value":"Article title"},"subtitle":{"value":"Article subtitle"}}""",
            """{"type":"articleFeature","title":{"value":"Feature title"}}""",
            """{"type":"articleImage","title":{"value":"Image article"}}""",
            """{"type":"imageList","images":[{"image":"$base/img/list.png"}]}""",
            """{"type":"galleryScroller","titles":[{"index":0,"title":{"value":"Gallery first"}}],
                "components":[{"type":"image","url":"$base/img/cover.png"}]}""",
            """{"type":"statsCardItem","top":{"title":{"value":"Stats title"}},"center":{"chart":{"type":"stackedBar","size":10,
                "data":[{"value":3,"color":"#ff0000"}],"legend":{"items":[{"title":{"value":"Wins"},"amount":{"value":"3"}}]}}}}""",
            """{"type":"embeddedList","format":"scroll","direction":"horizontal","height":"80",
                "sections":[{"items":[{"type":"basicListItem",${center.format("Row one", "In a row")}}]}]}""",
            """{"type":"embeddedList","format":"grid","columns":2,
                "sections":[{"items":[{"type":"basicCardItem",${center.format("Grid one", "x")}},{"type":"basicCardItem",${center.format("Grid two", "y")}}]}]}""",
        )
        // Kick-off checks that the accordion expanded at the start shows its item, Wins the chart
        // legend, and Row one and Grid one/two the items of the nested lists.
        shows("List item", "List item subtitle", "Card item", "Icon card", "Group item", "Group subtitle", "Group top",
            "Group center", "Group bottom", "Icon item", "Icon subtitle", "Accordion top", "Kick-off", "Accordion center",
            "Accordion bottom", "Album title", "12 photos", "Article title", "Article subtitle", "Feature title",
            "Image article", "Gallery first", "Stats title", "Wins", "Row one", "Grid one", "Grid two", "END")
        // Image components load through the host, so a GET of each image path proves they were
        // fetched.
        waitForRequest("/img/cover.png")
        waitForRequest("/img/list.png")
    }

    @Test
    fun cardAndListItemsWhoseSidesTakeTheWholeItemStillShow() {
        // The card's top and bottom each take half its height, and the list item's sides take 200
        // each around the centre; the side texts must still show.
        show("""{"type":"basicCardItem","top":{"height":"50%"},"center":{"title":{"value":"C"}},"bottom":{"height":"50%","title":{"value":"Card bottom"}}}""",
            """{"type":"basicListItem","left":{"width":200,"title":{"value":"Left side"}},"center":{"title":{"value":"x"}},"right":{"width":200}}""")
        shows("Card bottom", "Left side", "END")
    }

    @Test
    fun embeddedListLoadsItsNextPageWhenScrolledToItsEnd() {
        // Eight items, "First page 1" to "First page 8".
        val items = (1..8).joinToString(",") { """{"type":"listGroupItem","title":"First page $it"}""" }
        serve("list/2.json", """{"sections":[{"items":[{"type":"listGroupItem","title":"Second page 1"}]}]}""")
        show("""{"type":"embeddedList","format":"scroll","height":"200","nextPageUrl":"/list/2.json","sections":[{"items":[$items]}]}""")
        waitFor("First page 1")
        // Nothing asks for the next page while the list's end has not been reached.
        assertEquals(0, gets("/list/2.json"))

        // Index 1 is the embedded list, the page's list being 0; scrolling it to index 7 brings
        // its eighth and last item into view.
        compose.onAllNodes(hasScrollToNodeAction())[1].performScrollToIndex(7)
        waitFor("Second page 1")
        // Exactly one request: reaching the end once loads the next page once.
        assertEquals(1, gets("/list/2.json"))
    }

    @Test
    fun imageListLoadsItsNextPageWhenItsLastImageShows() {
        // (images of their own: one that another test loads comes from the image cache, with no request)
        servePng("img/paged.png")
        serve("img/more.json", """{"images":[{"image":"$base/img/paged.png"}]}""")
        // Two images, both the same served PNG; the list must ask for more.json once its last
        // image shows.
        show("""{"type":"imageList","nextPageUrl":"$base/img/more.json","images":[{"image":"$base/img/paged.png"},{"image":"$base/img/paged.png"}]}""")
        waitForRequest("/img/more.json")
    }

    @Test
    fun controlTypesShowTheirText() {
        servePng("img/sponsor.png")
        show(
            """{"type":"button","text":"Plain button"}""",
            """{"type":"textButton","text":{"value":"Text button"}}""",
            """{"type":"chip","text":{"value":"A chip"}}""",
            """{"type":"chipGroup","chipGroup":[{"title":"Chip one"},{"title":"Chip two"}]}""",
            """{"type":"callToAction","text":"Join the club","button":{"text":"Join"}}""",
            """{"type":"sponsorButton","title":"Sponsor","image":"$base/img/sponsor.png"}""",
            """{"type":"filterButton","text":{"value":"Filter by team"},"contextMenu":{"title":"Teams","items":[{"title":"Under 12","value":"u12"}]}}""",
            """{"type":"segmentBar","selectedIndex":1,"segments":[{"text":"Upcoming","url":"/a.json"},{"text":"Past","url":"/b.json"}]}""",
            """{"type":"searchBar","text":"Search players","url":"/search.json","param":"q"}""",
            """{"type":"flipGiveConsentCard","title":"Consent title","subtitle":"Consent subtitle","message":"Consent message","button":{"text":"I agree"}}""",
        )
        shows("Plain button", "Text button", "A chip", "Chip one", "Chip two", "Join the club", "Join", "Filter by team",
            "Upcoming", "Past", "Search players", "Consent title", "Consent subtitle", "Consent message", "I agree", "END")
        // The sponsor button loads its image from the host.
        waitForRequest("/img/sponsor.png")
    }

    @Test
    fun clicksRunTheirComponentsActions() {
        show(
            """{"type":"textButton","text":{"value":"Text button"},"onClick":${dialog("From a text button")}}""",
            """{"type":"chip","text":{"value":"A chip"},"onClick":${dialog("From a chip")}}""",
            """{"type":"listGroupItem","title":"Group item","onClick":${dialog("From a group item")}}""",
            """{"type":"basicListItem","center":{"title":{"value":"List item"}},"onClick":${dialog("From a list item")}}""",
            """{"type":"callToAction","text":"Join the club","button":{"text":"Join","onClick":${dialog("From a call to action")}}}""",
            """{"type":"article","title":{"value":"Article title"},"onClick":${dialog("From an article")}}""",
        )
        // Clicked in page order, each dialog closed before the next click.
        clickShowsDialog("Text button", "From a text button")
        clickShowsDialog("A chip", "From a chip")
        clickShowsDialog("Group item", "From a group item")
        clickShowsDialog("List item", "From a list item")
        clickShowsDialog("Join", "From a call to action")
        clickShowsDialog("Article title", "From an article")
    }

    @Test
    fun mediaAndAdTypesShowTheirContent() {
        servePng("img/photo.png")
        servePng("img/poster.png")
        show(
            """{"type":"image","url":"$base/img/photo.png","aspectRatio":"2:1"}""",
            """{"type":"video","url":"$base/video.mp4","posterImageUrl":"$base/img/poster.png"}""",
            """{"type":"banner","text":"Banner text"}""",
            """{"type":"bannerV2","text":"Second banner"}""",
            """{"type":"ad","targetingParams":{},"units":[{"type":"dfp-banner","adUnitId":"/1/test"},{"type":"fan-banner","placementId":"1_2"}]}""",
        )
        shows("Banner text", "Second banner", "END")
        waitForRequest("/img/photo.png")
        waitForRequest("/img/poster.png")
        waitForRequest("/app_serve")
        // The fan-banner unit shows through a fragment: the wait ends once a
        // ComposeFanBanner.FanBannerFragment is attached, idling the main looper on each poll so
        // posted fragment work runs. The cast needs the activity to be a FragmentActivity.
        compose.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .any { it is com.jaltetix.jaltetix.component.type.ad.ComposeFanBanner.FanBannerFragment }
        }
    }

    @Test
    @Config(shadows = [MapsRendererStandIn.MapsInitializerShadow::class, MapsRendererStandIn.MapViewShadow::class,
        MapsRendererStandIn.GeocoderShadow::class])
    fun mapShowsTheAddressOfItsPositionAndOpensItInMaps() {
        // Static value read by the geocoder shadow; the map is expected to show it as its address.
        MapsRendererStandIn.addressLine = "1 River Walk, London"
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.apps.maps.Maps")
        // Registers an activity that takes VIEW intents with the geo scheme, so a geo link can
        // resolve to the maps package.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
        }
        // Latitude 51.5 and longitude -0.12 are the coordinates that appear in the geo URI checked
        // below.
        show("""{"type":"map","latitude":51.5,"longitude":-0.12,"zoom":12}""")
        waitFor("1 River Walk, London")
        compose.onNodeWithText("1 River Walk, London").performClick()
        // Reads started activities until one has the geo scheme; first() throws if the sequence
        // ends, at a null, without one.
        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.scheme == "geo" }
        // Coordinates as given, then the address as q, with its spaces and comma left as they are
        // in dataString.
        assertEquals("geo:51.5,-0.12?q=1 River Walk, London", opened.dataString)
        // The intent names the maps package explicitly.
        assertEquals(maps.packageName, opened.`package`)
    }

    @Test
    fun asyncContainerShowsWhatItsUrlReturns() {
        serve("async/part.json", """{"components":[{"type":"body","text":"Loaded later"}]}""")
        show("""{"type":"h2","text":"Before"}""", """{"type":"asyncContainer","url":"/async/part.json"}""")
        waitFor("Loaded later")
        // One request: the container loads its URL once.
        assertEquals(1, gets("/async/part.json"))
    }

    @Test
    fun formContainersShowTheirFields() {
        show(
            """{"type":"embeddedForm","components":[{"type":"fields/text","name":"team","label":"Team name"}],
                "submitButton":{"text":"Save team"},"onSubmit":{"controller":"actions/post","url":"/teams.json"}}""",
            """{"type":"multiEmbeddedForm","forms":[{"id":"a","components":[{"type":"fields/text","name":"player","label":"Player name"}]}]}""",
        )
        // Only the submit button's text and END are checked here; field behaviour is tested in
        // ComposeFormTest.
        shows("Save team", "END")
    }

    @Test
    fun pageLevelTypesAndUnknownTypes() {
        servePng("img/face.png")
        // page adds profileHeaderV2 at page level, its trailing comma needed by show.
        show(
            """{"type":"webview","url":"$base/web.html"}""",
            """{"type":"noSuchType","text":"Never shown"}""",
            """{"type":"body","text":"After the unknown one"}""",
            page = """"profileHeaderV2":{"title":"Profile name","image":"$base/img/face.png"},""",
        )
        // The body after the unknown type still shows, so the unknown one is skipped without
        // stopping the list.
        shows("After the unknown one", "END")
        waitFor("Profile name", substring = true)
        // The unknown type's text never reaches the screen.
        compose.onNodeWithText("Never shown").assertDoesNotExist()
    }

    @Test
    fun searchBarShowsItsResultsInPlaceOfThePage() {
        serve("search.json", """{"sections":[{"items":[{"type":"listGroupItem","title":"Ann Smith"}]}]}""")
        // minSearchCharLength is 2, and the typed "Ann & Co" has 8 characters; the URL's own
        // scope=all must be kept beside the search parameter.
        show("""{"type":"searchBar","text":"Search players","url":"/search.json?scope=all","param":"q","minSearchCharLength":2}""",
            """{"type":"body","text":"Page body"}""")
        waitFor("Page body")

        // The search bar's is the only text field on the page.
        compose.onNode(androidx.compose.ui.test.hasSetTextAction()).performTextInput("Ann & Co")
        waitFor("Ann Smith")

        // Results take the place of the page body rather than showing above it.
        compose.onNodeWithText("Page body").assertDoesNotExist()
        // single(): the text is typed in one go, so exactly one search request is expected.
        val search = host!!.backend.requests().single { it.path() == "/search.json" }
        // The "&" comes back inside q's value, so it was encoded rather than read as a separator.
        assertEquals(listOf("Ann & Co"), search.queryParams()["q"])
        assertEquals(listOf("all"), search.queryParams()["scope"])
    }

    @Test
    fun componentRulesOfThePage() {
        serve("upcoming.json", """{"title":"Upcoming","components":[{"type":"body","text":"Upcoming games"}]}""")
        show(
            """{"type":"basicListItem","id":"tip","center":{"title":{"value":"Tap to dismiss"}},"onClick":{"controller":"actions/hideView","viewId":"tip"}}""",
            """{"type":"basicListItem","id":"stay","center":{"title":{"value":"Names another"}},"onClick":{"controller":"actions/hideView","viewId":"tip"}}""",
            """{"type":"embeddedList","format":"scroll","direction":"horizontal","height":"60",
                "filter":{"mode":"singleSelect","items":[{"title":"All","tag":""},{"title":"Girls","tag":"girls"}]},
                "sections":[{"items":[{"type":"listGroupItem","title":"Girls U12","tags":["girls"]},{"type":"listGroupItem","title":"Boys U12","tags":["boys"]}]}]}""",
            """{"type":"segmentBar","selectedIndex":1,"segments":[{"text":"Upcoming","url":"/upcoming.json"},{"text":"Past","url":"/past.json"}]}""",
        )
        // The last item of the filtered list is visible, so every component has rendered.
        waitFor("Boys U12")

        // A hideView action hides the component that names itself, not one whose action names another.
        compose.onNodeWithText("Names another").performClick()
        compose.onNodeWithText("Tap to dismiss").performClick()
        // The node leaves the tree once hidden, so the wait polls until none is found.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Tap to dismiss")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Names another").assertExists()

        // A filter chip keeps the items with its tag.
        compose.onNodeWithText("Girls").performClick()
        // Girls keeps items tagged "girls"; "Boys U12" carries only "boys" and goes.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Boys U12")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Girls U12").assertExists()

        // The selected segment takes no click; another loads its URL in place of the page.
        compose.onNodeWithText("Past").assertIsNotEnabled()
        // Limited to the clickable node, the segment, and not other text reading Upcoming.
        compose.onNode(hasText("Upcoming") and hasClickAction()).performClick()
        waitFor("Upcoming games")
        assertEquals(1, gets("/upcoming.json"))
        // The selected segment's URL is never fetched, neither at start nor by the click.
        assertEquals(0, gets("/past.json"))
    }

    @Test
    fun customChromeTabOpensItsUrlInPlaceOfThePage() {
        // Same launch file as show, but this page has only the custom tab and no title to wait
        // for, so the host is started here.
        serve("app_launch/new.json@_detail=v1", """{"selectedTabIndex":0,"tabs":[{"id":"home","text":"Home","url":"/home.json"}]}""")
        serve("home.json", """{"title":"Components","components":[{"type":"customChromeTab","url":"$base/terms.html"}]}""")
        host = AppHost(folder.root.toPath()).also { activity = it.start() }
        // Shadow of the activity, whose started intents are read below.
        val started = org.robolectric.Shadows.shadowOf(activity)
        val intents = mutableListOf<android.content.Intent>()
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasText("Home")).fetchSemanticsNodes(atLeastOneRootRequired = false)
            // nextStartedActivity removes each intent as it is read, so every one is gathered into
            // intents across polls.
            generateSequence { started.nextStartedActivity }.toCollection(intents)
            intents.any { it.action == android.content.Intent.ACTION_VIEW }
        }
        // single(): the tab opens once.
        val tab = intents.single { it.action == android.content.Intent.ACTION_VIEW }
        assertEquals("$base/terms.html", tab.dataString)
        // CustomTabsIntent puts EXTRA_SESSION on its intent and a plain VIEW intent lacks it, so
        // this tells the tab apart from an ordinary browser link.
        org.junit.Assert.assertTrue(tab.hasExtra(androidx.browser.customtabs.CustomTabsIntent.EXTRA_SESSION))
    }
}
