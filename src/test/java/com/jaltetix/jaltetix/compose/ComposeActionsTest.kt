package com.jaltetix.jaltetix.compose

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.jaltetix.backend.BackendStandIn
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.app.push.MyFirebaseMessagingService
import com.jaltetix.jaltetix.compose.base.service.PurchaseManager
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import com.jaltetix.jaltetix.compose.gallery.ui.GalleryActivity
import com.jaltetix.jaltetix.host.AppHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The actions that ActionMapper maps, each run from a button on a page the backend stand-in serves, through
 * the navigation graph's action and error collectors (Action.execute), as the running program runs them.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeActionsTest {

    private companion object {
        /**
         * This is the action Android puts on the Intent it starts when an app requests runtime
         * permissions. started() skips Intents with this action so that a permission prompt raised
         * at launch is never mistaken for the Intent an action opened.
         */
        const val PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS"
    }

    /**
     * Each test gets a fresh folder, so response files written by serve in one test never reach
     * another.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The rule is empty because AppHost.start launches the activity itself, and the rule then
     * finds whatever Compose roots that activity shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This is nullable so that stop can run through host?. even when a test fails before any host
     * was built.
     */
    private var host: AppHost? = null
    /**
     * This is the activity AppHost.start returned. It is set either by start or directly by the
     * hideView test, and started() reads its shadow to see launched Intents.
     */
    private lateinit var activity: Activity

    @After
    fun stop() {
        host?.close()
        // fill is a static switch that the ad tests turn on, so it is reset after every test to
        // keep later tests from getting filled interstitials.
        InterstitialAd.fill = false
    }

    /**
     * This writes one response file under the folder root. In these tests a method suffix marks
     * non-GET responses (likes.json.POST), a query is written after @ (new.json@_detail=v1), and a
     * sibling .status file carries a non-default HTTP status.
     */
    private fun serve(name: String, content: String, status: Int? = null) {
        // Parent folders are created first so that nested names such as clubs/12.json or
        // docs/rules.pdf can be written.
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)
        // When status is null, any earlier .status file is deleted. Re-serving a name without a
        // status therefore drops a status set before, which the second app_settings.json in the
        // club ad test relies on.
        folder.root.resolve("$name.status").apply { if (status != null) writeText("$status") else delete() }
    }

    /** Serves the launch page (one tab, /home.json) and a home page with a button per action, then starts the app. */
    private fun start(vararg buttons: Pair<String, String>) {
        // This is the launch response with one tab whose page is /home.json, the page the next
        // line fills with the test's buttons.
        serve("app_launch/new.json@_detail=v1", """{"selectedTabIndex":0,"tabs":[{"id":"home","text":"Home","url":"/home.json"}]}""")
        serve("home.json", page("Welcome", *buttons))
        host = AppHost(folder.root.toPath())
        // start blocks only until the activity exists, so waitFor on the next line holds each test
        // until the home page has actually rendered.
        activity = host!!.start()
        waitFor("Welcome")
    }

    /**
     * This builds the page JSON by plain string concatenation, so the text and action strings go
     * in unescaped. For example, page("Hi", "Go" to "{}") gives
     * {"components":[{"type":"h1","text":"Hi"},{"type":"button","text":"Go","onClick":{}}]}.
     */
    private fun page(heading: String, vararg buttons: Pair<String, String>) =
        """{"components":[{"type":"h1","text":"$heading"}""" +
            buttons.joinToString("") { (text, action) -> """,{"type":"button","text":"$text","onClick":$action}""" } + "]}"

    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        // atLeastOneRootRequired = false lets the poll return an empty list instead of throwing
        // while no Compose root exists yet, such as just after launch or while switching windows.
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()
    }

    private fun waitForNone(text: String) = compose.waitUntil(20_000) {
        // This is the mirror of waitFor and is used to prove that a dialog, modal, page or hidden
        // view has gone. It also polls safely when no root is present.
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes(atLeastOneRootRequired = false).isEmpty()
    }

    private fun click(text: String) {
        // onNodeWithText throws if the node is absent, so the click first waits for the text to
        // appear. It still expects exactly one match, so a dialog's button text must not also
        // appear on the page beneath it.
        waitFor(text)
        compose.onNodeWithText(text).performClick()
    }

    private fun requests(method: String, path: String) =
        host!!.backend.requests().filter { it.method() == method && it.path() == path }

    /**
     * count is 1-based. For example, waitForRequest("GET", "/home.json", 2) waits until two
     * matching requests exist and returns the second, which is how the reload tests tell a reload
     * apart from the first load.
     */
    private fun waitForRequest(method: String, path: String, count: Int = 1): BackendStandIn.Request {
        idleUntil { requests(method, path).size >= count }
        return requests(method, path)[count - 1]
    }

    /** The next Intent the page's activity started once the action has run (past the start's permission request). */
    private fun started(): Intent {
        val shadow = shadowOf(activity)
        idleUntil {
            // The first loop peeks and discards any permission-request Intents at the head of the
            // queue, so the check below only succeeds on an Intent started by something else.
            while (shadow.peekNextStartedActivity()?.action == PERMISSION_REQUEST) shadow.nextStartedActivity
            shadow.peekNextStartedActivity() != null
        }
        // This consumes the Intent, so each later call to started() sees the next one in order.
        // The chat, gallery and link tests depend on this, because they click several buttons in a
        // row.
        return shadow.nextStartedActivity
    }

    /**
     * Lets the main looper run until [done] holds (at most 20 s), for work that other threads hand back to it
     * (a response, a download, an ad load): compose.waitUntil alone does not run the looper's posted tasks.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (true) {
            // waitForIdle runs the main looper's pending tasks and lets Compose settle before the
            // condition is tested each round.
            compose.waitForIdle()
            if (done()) return
            // Past the 20 s deadline, check throws IllegalStateException with this message and
            // fails the test.
            check(System.currentTimeMillis() < until) { "condition still false after 20 s" }
            // The short sleep gives background threads time to finish and post their results
            // before the looper is drained again.
            Thread.sleep(20)
        }
    }

    /** Lets the main looper run for a while. */
    private fun idle(millis: Long) {
        val until = System.currentTimeMillis() + millis
        // This reuses idleUntil with a time-based condition. For example, idle(1500) keeps
        // draining the looper every 20 ms until at least 1.5 s have passed.
        idleUntil { System.currentTimeMillis() >= until }
    }

    /**
     * This clicks a button and returns the first non-permission Intent the activity started after
     * it.
     */
    private fun clicked(text: String): Intent {
        click(text)
        return started()
    }

    // --- http

    @Test
    fun httpPostSendsItsFormDataAndRunsTheActionInItsResponse() {
        // The .POST suffix means only a POST to /likes.json gets this body. Its onResponse is a
        // single action rather than a list.
        serve("likes.json.POST", """{"onResponse":{"controller":"actions/alertDialog","alertDialog":{"title":"Thanks","message":"Liked it"}}}""")
        start("Like" to """{"controller":"actions/http/post","url":"/likes.json","formData":{"club":"12","note":"great day"}}""")

        click("Like")
        val post = waitForRequest("POST", "/likes.json")
        waitFor("Liked it")

        // formData entries are expected to arrive as ordinary request parameters, with the space
        // in "great day" intact.
        assertEquals("12", post.param("club"))
        assertEquals("great day", post.param("note"))
    }

    @Test
    fun eachVerbIsSentAsItsOwnMethodAndARespondedListOfActionsRunsInOrder() {
        // Only PATCH has its own response file, so the PUT, DELETE and GET calls all receive the
        // plain {} body that the next line serves.
        serve("clubs/12.json.PATCH", """{"onResponse":[{"controller":"actions/alertDialog","alertDialog":{"title":"Saved","message":"Name changed"}}]}""")
        serve("clubs/12.json", "{}")
        start(
            "Rename" to """{"controller":"actions/http/patch","url":"/clubs/12.json","params":{"name":"Rovers"}}""",
            "Replace" to """{"controller":"actions/http/put","url":"/clubs/12.json","params":{"name":"Hawks"}}""",
            "Remove" to """{"controller":"actions/http/delete","url":"/clubs/12.json"}""",
            "Fetch" to """{"controller":"actions/http/get","url":"/clubs/12.json","params":{"page":"2"}}""",
        )

        click("Rename")
        assertEquals("Rovers", waitForRequest("PATCH", "/clubs/12.json").param("name"))
        waitFor("Name changed")
        click("Replace")
        assertEquals("Hawks", waitForRequest("PUT", "/clubs/12.json").param("name"))
        click("Remove")
        waitForRequest("DELETE", "/clubs/12.json")
        click("Fetch")
        // GET params are expected to travel in the query string, so they are read from queryParams
        // rather than from param.
        assertEquals(listOf("2"), waitForRequest("GET", "/clubs/12.json").queryParams()["page"])
    }

    @Test
    fun errorResponseShowsItsMessageAndRunsNoResponseAction() {
        // The 422 status goes into likes.json.POST.status. The body's message is expected on
        // screen, while its onResponse must not run.
        serve("likes.json.POST", """{"message":"Sign in first","onResponse":{"controller":"actions/alertDialog","alertDialog":{"message":"Liked it"}}}""", status = 422)
        start("Like" to """{"controller":"actions/http/post","url":"/likes.json"}""")

        click("Like")
        waitFor("Sign in first")
        compose.onNodeWithText("Liked it").assertDoesNotExist()
    }

    @Test
    fun registerDeviceTokenPostsTheStoredToken() {
        // The token is stored before the app starts, so the action reads an existing value rather
        // than waiting for a push registration.
        DbMap.put(MyFirebaseMessagingService.DEVICE_UUID, "token-4711")
        serve("devices.json", "{}")
        start("Notify me" to """{"controller":"actions/registerDeviceToken","url":"/devices.json"}""")

        click("Notify me")
        assertEquals("token-4711", waitForRequest("POST", "/devices.json").param("gcm_token"))
    }

    @Test
    fun updateInAppPurchaseSendsOnlyAPurchaseStoredOnTheDevice() {
        serve("purchases.json", "{}")
        start(
            "Restore" to """{"controller":"actions/updateInAppPurchase","url":"/purchases.json","params":{"productId":"gold"}}""",
            "Restore silver" to """{"controller":"actions/updateInAppPurchase","url":"/purchases.json","params":{"productId":"silver"}}""",
        )
        // Only silver has a stored purchase, so clicking "Restore" for gold is expected to send
        // nothing. The saved purchase JSON should arrive unchanged as purchase_detail.
        PurchaseManager(RuntimeEnvironment.getApplication()).savePurchase("silver", """{"orderId":"GPA.1"}""")

        click("Restore")
        click("Restore silver")
        val sent = waitForRequest("POST", "/purchases.json")

        assertEquals("silver", sent.param("product_id"))
        assertEquals("""{"orderId":"GPA.1"}""", sent.param("purchase_detail"))
        // The first POST found was silver, and this count of one shows that the gold click made no
        // request of its own.
        assertEquals(1, requests("POST", "/purchases.json").size)
    }

    // --- dialogs, sheets and modals

    @Test
    fun alertDialogButtonsRunTheirActionsAndCloseItAndACancelButtonOnlyCloses() {
        serve("likes.json", "{}")
        serve("reports.json", "{}")
        start(
            "Leave" to """{"controller":"actions/alertDialog","alertDialog":{"title":"Leave club?","message":"You can join again later",
                "buttons":[{"name":"Leave now","controller":"actions/http/post","url":"/likes.json"},{"name":"Stay","cancel":true}]}}""",
            "Flag" to """{"controller":"actions/alertDialog","alertDialog":{"message":"Something wrong here?",
                "buttons":[{"name":"No","cancel":true},{"name":"Report it","controller":"actions/http/post","url":"/reports.json"}]}}""",
        )

        click("Leave")
        click("Leave now")
        waitForRequest("POST", "/likes.json")
        // A button with a controller runs it and also closes the dialog, which the vanished
        // message proves.
        waitForNone("You can join again later")

        click("Leave")
        click("Stay")
        waitForNone("You can join again later")
        // The count stays at one, so "Stay", a cancel button, closed the dialog without running
        // any action.
        assertEquals(1, requests("POST", "/likes.json").size)

        // "Flag" puts the cancel button first, which checks that the running button is found by
        // its own entry and not by its position.
        click("Flag")
        click("Report it")
        waitForRequest("POST", "/reports.json")
        waitForNone("Something wrong here?")
    }

    @Test
    fun optionDialogShowsItsOptionsAndTheChosenOneRuns() {
        serve("likes.json", "{}")
        // The options sit directly in buttons, not under an alertDialog object as the alert tests
        // use.
        start("Options" to """{"controller":"actions/optionDialog2","buttons":[
            {"name":"Like","controller":"actions/http/post","url":"/likes.json"},{"name":"Cancel","cancel":true}]}""")

        click("Options")
        click("Like")
        waitForRequest("POST", "/likes.json")
        // "Cancel" appears only in the option dialog, so its absence shows that the dialog closed
        // after "Like" ran.
        waitForNone("Cancel")
    }

    @Test
    fun modalShowsItsPageUntilItsCloseActionClosesIt() {
        serve("rules.json", page("Club rules", "Got it" to """{"controller":"actions/closeModal"}"""))
        start("Rules" to """{"controller":"detail/modal","url":"/rules.json"}""")

        click("Rules")
        click("Got it")
        waitForNone("Club rules")
        // The modal's close leaves the page underneath in place, so no reload is needed for
        // "Welcome" to exist.
        compose.onNodeWithText("Welcome").assertExists()
    }

    // --- intents

    @Test
    fun chatGalleryAndPhotoViewerStartTheirActivities() {
        start(
            "Chat" to """{"controller":"chat/window","url":"/chats/5.json?_chat=v1"}""",
            "Photos" to """{"controller":"gallery/window","index":1,"components":[{"type":"image","image":"/a.png"},{"type":"image","image":"/b.png"}]}""",
            "Photo" to """{"controller":"photoViewer/window","url":"/c.png"}""",
        )

        // Each click's Intent is read in turn through clicked, because started() consumes the
        // Intents in queue order.
        val chat = clicked("Chat")
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("/chats/5.json?_chat=v1", chat.getStringExtra("CHAT_CONTENT_KEY"))

        val gallery = clicked("Photos")
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        val shown = JSONObject(gallery.getStringExtra("GALLERY_CONTENT_KEY")!!)
        // index and components are expected to be passed along to the gallery as one JSON string
        // extra.
        assertEquals(1, shown.getInt("index"))
        assertEquals(2, shown.getJSONArray("components").length())

        val photo = clicked("Photo")
        assertEquals(GalleryActivity::class.java.name, photo.component!!.className)
        val one = JSONObject(photo.getStringExtra("GALLERY_CONTENT_KEY")!!).getJSONArray("components")
        // A single photo URL becomes a one-item components list in the same gallery format.
        assertEquals("/c.png", one.getJSONObject(0).getString("image"))
    }

    @Test
    fun linkActionsOpenTheirViewIntents() {
        start(
            "Website" to """{"controller":"actions/openUrl","url":"https://club.example/news"}""",
            "Tab" to """{"controller":"actions/openCustomChromeTab","url":"https://club.example/shop"}""",
            "Rate us" to """{"controller":"actions/openAppStore"}""",
            "Settings" to """{"controller":"actions/openSettings"}""",
            "Map" to """{"controller":"actions/openMap","location":"North Field"}""",
        )
        // The app-store and settings Intents are built from the app's own package name.
        val pkg = activity.packageName

        clicked("Website").let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://club.example/news", it.dataString) }
        clicked("Tab").let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://club.example/shop", it.dataString) }
        clicked("Rate us").let { assertEquals("market://details?id=$pkg", it.dataString) }
        clicked("Settings").let {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it.action)
            assertEquals("package:$pkg", it.dataString)
        }
        // The location is expected in the query as given, with its space left unencoded.
        clicked("Map").let { assertEquals("http://maps.google.com/maps?q=North Field", it.dataString) }
    }

    @Test
    fun shareEmailAndCopyHandOnTheirText() {
        start(
            "Share" to """{"controller":"actions/share","subject":"Match","status":"We won","url":"https://club.example/m/1"}""",
            "Mail" to """{"controller":"actions/emailDialog","to":"a@club.example,b@club.example","subject":"Training","body":"See you"}""",
            "Copy" to """{"controller":"actions/copyToClipboard","url":"https://club.example/invite"}""",
        )

        val share = clicked("Share")
        // Sharing is wrapped in a chooser, so the real ACTION_SEND Intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("https://club.example/m/1", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("We won", sent.getStringExtra(Intent.EXTRA_SUBJECT))

        val mail = clicked("Mail").getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The comma-separated "to" string is expected to be split into the EXTRA_EMAIL array in
        // order.
        assertEquals(listOf("a@club.example", "b@club.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Training", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("See you", mail.getStringExtra(Intent.EXTRA_TEXT))

        click("Copy")
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // Copying starts no activity, so the test waits on the clipboard instead of calling
        // started().
        compose.waitUntil(20_000) { clipboard.hasPrimaryClip() }
        assertEquals("https://club.example/invite", clipboard.primaryClip!!.getItemAt(0).text)
    }

    // --- close and reload

    @Test
    fun closeWindowReturnsToThePageBeforeAndRunsItsOnClose() {
        serve("second.json", page("Second page", "Back" to """{"controller":"actions/closeWindow",
            "onClose":{"controller":"actions/alertDialog","alertDialog":{"message":"Closed"}}}"""))
        // enableJetPackCompose is set on every detail/window in this file, so the second page is
        // expected to open in the same Compose activity, where both pages can be searched by text.
        start("Next" to """{"controller":"detail/window","url":"/second.json","enableJetPackCompose":true}""")

        click("Next")
        waitFor("Second page")
        compose.onNodeWithText("Welcome").assertDoesNotExist()
        click("Back")
        // onClose is expected to run as part of closing, and its dialog shows over the page that
        // is revealed again.
        waitFor("Closed")
        waitFor("Welcome")
        compose.onNodeWithText("Second page").assertDoesNotExist()
    }

    @Test
    fun closeWindowOnTheFirstPageClosesTheActivity() {
        start("Close" to """{"controller":"actions/closeWindow"}""")

        click("Close")
        // With no earlier page to return to, closing is expected to finish the activity itself.
        compose.waitUntil(20_000) { activity.isFinishing }
    }

    @Test
    fun closeAllWindowsGoesBackToTheFirstPage() {
        serve("second.json", page("Second page", "Deeper" to """{"controller":"detail/window","url":"/third.json","enableJetPackCompose":true}"""))
        serve("third.json", page("Third page", "Done" to """{"controller":"actions/closeAllWindows"}"""))
        start("Next" to """{"controller":"detail/window","url":"/second.json","enableJetPackCompose":true}""")

        click("Next")
        click("Deeper")
        // From the third page, closeAllWindows is expected to unwind both pushed pages at once.
        click("Done")
        waitFor("Welcome")
        compose.onNodeWithText("Third page").assertDoesNotExist()
        compose.onNodeWithText("Second page").assertDoesNotExist()
    }

    @Test
    fun reloadLoadsTheShownPageAgainOrReplacesItWithItsUrl() {
        serve("second.json", page("Second page",
            "Refresh" to """{"controller":"actions/reload"}""",
            "Elsewhere" to """{"controller":"actions/reload","url":"/third.json"}"""))
        serve("third.json", page("Third page"))
        start("Refresh home" to """{"controller":"actions/reload"}""", "Next" to """{"controller":"detail/window","url":"/second.json","enableJetPackCompose":true}""")

        click("Refresh home")
        // A reload with no url fetches the shown page again, which appears here as a second GET
        // /home.json.
        waitForRequest("GET", "/home.json", 2)
        click("Next")
        click("Refresh")
        waitForRequest("GET", "/second.json", 2)
        click("Elsewhere")
        // With a url, the reload replaces the shown page rather than pushing a new one, so "Second
        // page" is gone.
        waitFor("Third page")
        compose.onNodeWithText("Second page").assertDoesNotExist()
    }

    @Test
    fun reloadAppLoadsTheLaunchPageAgain() {
        start("Restart" to """{"controller":"actions/reloadApp","url":"/app_launch/new.json?_detail=v1"}""")

        click("Restart")
        // Counting from 2 includes the launch request made by start.
        waitForRequest("GET", "/app_launch/new.json", 2)
        waitFor("Welcome")
    }

    @Test
    fun setTimeoutRunsItsActionAfterTheInterval() {
        start("Later" to """{"controller":"actions/setTimeout","interval":300,
            "onTimeout":{"controller":"actions/alertDialog","alertDialog":{"message":"Time is up"}}}""")

        click("Later")
        waitFor("Time is up")
    }

    @Test
    fun hideViewHidesTheComponentAndIncrementKeyStoresItsKey() {
        // These are the same launch and home responses that start writes, but the home page here
        // has a button with an id that hideView can target.
        serve("app_launch/new.json@_detail=v1", """{"selectedTabIndex":0,"tabs":[{"id":"home","text":"Home","url":"/home.json"}]}""")
        serve("home.json", """{"components":[{"type":"h1","text":"Welcome"},
            {"type":"button","id":"tip","text":"Dismiss tip","onClick":{"controller":"actions/hideView","viewId":"tip"}},
            {"type":"button","text":"Seen","onClick":{"controller":"actions/incrementKey","key":"intro_seen"}}]}""")
        host = AppHost(folder.root.toPath())
        // This does not wait for "Welcome", because click below waits for its own button text.
        activity = host!!.start()

        click("Dismiss tip")
        waitForNone("Dismiss tip")
        click("Seen")
        // incrementKey is expected to record the key as a true boolean in the cacheKeyManager
        // preferences file.
        val prefs = activity.getSharedPreferences("cacheKeyManager", 0)
        compose.waitUntil(20_000) { prefs.getBoolean("intro_seen", false) }
    }

    @Test
    fun analyticsConsentAndCacheResetRunAndLaterActionsStillRun() {
        start(
            "Track" to """{"controller":"actions/logAnalyticsEvent","name":"club_joined","params":{"club":12,"paid":true},
                "analyticsFunnelEventName":"join_funnel"}""",
            "Consent" to """{"controller":"actions/ads/promptConsent"}""",
            "Clear" to """{"controller":"actions/resetCache"}""",
            "Hello" to """{"controller":"actions/alertDialog","alertDialog":{"message":"Still here"}}""",
        )

        click("Track")
        click("Consent")
        click("Clear")
        // resetCache is only visible through its toast, and that toast is awaited before the next
        // action runs.
        compose.waitUntil(20_000) { ShadowToast.getTextOfLatestToast() == "Cache Cleared!" }
        click("Hello")
        // A dialog still opening after analytics, consent and the cache reset shows that these
        // actions left the action pipeline working.
        waitFor("Still here")
    }

    // --- ads

    @Test
    fun interstitialShowsAtMostOnceADay() {
        // fill makes the ad load succeed. before is recorded because shows() is a static count
        // that carries over between tests.
        InterstitialAd.fill = true
        val before = InterstitialAd.shows()
        start(
            "Load ad" to """{"controller":"actions/ads/loadInterstitial","screenViewCountThreshold":0,"targeting":{"gender":"male","sport":"football"}}""",
            "Show ad" to """{"controller":"actions/ads/showInterstitial"}""",
        )

        click("Load ad")
        // Idling between load and show lets the ad load finish before the show is attempted.
        compose.waitForIdle()
        click("Show ad")
        compose.waitUntil(20_000) { InterstitialAd.shows() == before + 1 }

        click("Load ad")
        compose.waitForIdle()
        click("Show ad")
        compose.waitForIdle()
        // A second load and show on the same day is expected to leave the count at one.
        assertEquals(before + 1, InterstitialAd.shows())
    }

    @Test
    fun aClubsInterstitialLoadsOnlyWhenItsAppSettingsAllowAds() {
        InterstitialAd.fill = true
        val before = InterstitialAd.shows()
        // The first settings response turns ads off, so the load is expected to fetch settings and
        // then not fill an ad.
        serve("app_settings.json", """{"adDisabled":true}""")
        start(
            "Load ad" to """{"controller":"actions/ads/loadInterstitial","screenViewCountThreshold":0,"targeting":{"clubId":12,"governingBodyIds":["7"]}}""",
            "Show ad" to """{"controller":"actions/ads/showInterstitial"}""",
        )

        click("Load ad")
        // The clubId targeting value is expected to arrive as the club_id query parameter.
        assertEquals(listOf("12"), waitForRequest("GET", "/app_settings.json").queryParams()["club_id"])
        // The fixed idle waits give the settings request and the ad load time to finish, because
        // there is no event to wait on when nothing is shown.
        idle(1500)
        click("Show ad")
        idle(500)
        assertEquals(before, InterstitialAd.shows())

        // This re-serves the settings without a status and with ads allowed, so the second load
        // can fill.
        serve("app_settings.json", """{"adDisabled":false}""")
        click("Load ad")
        // This time only governingBodyIds is given in targeting, and it is expected to be sent as
        // the array parameter governing_body_ids[].
        assertEquals(listOf("7"), waitForRequest("GET", "/app_settings.json", 2).queryParams()["governing_body_ids[]"])
        idle(1500)
        click("Show ad")
        idleUntil { InterstitialAd.shows() == before + 1 }
    }

    // --- the legacy hand-off to the View layer's component.Action

    @Test
    fun formWindowAndUnknownControllersGoToTheViewLayer() {
        start(
            "Join" to """{"controller":"form/window","url":"/clubs/12/join.json"}""",
            "Members" to """{"controller":"list/window","url":"/clubs/12/members.json"}""",
        )

        val form = clicked("Join")
        // Controllers the Compose layer does not handle itself are expected to fall through to
        // activities in the View layer, named here by class name.
        assertEquals("com.jaltetix.jaltetix.component.controller.form.FormScreen", form.component!!.className)
        assertEquals("/clubs/12/join.json", form.getStringExtra("url"))

        val list = clicked("Members")
        assertEquals("com.jaltetix.jaltetix.screen.ListScreen", list.component!!.className)
    }

    @Test
    fun openPdfDownloadsTheFileAndOpensItInAViewer() {
        // The PDF is served as a plain file and is expected to be downloaded before the viewer
        // Intent starts.
        serve("docs/rules.pdf", "%PDF-1.4 rules")
        start("Rules" to """{"controller":"actions/openPdf","url":"/docs/rules.pdf"}""")

        val view = clicked("Rules")
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The Intent is expected to point at the downloaded copy, whose name keeps rules.pdf.
        assertTrue(view.dataString!!.endsWith("rules.pdf"))
    }
}
