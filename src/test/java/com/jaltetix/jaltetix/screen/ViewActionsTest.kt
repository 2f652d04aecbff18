/*
 * Robolectric tests that drive each view-layer action end to end. Each test writes JSON pages into
 * a temporary folder that the AppHost backend serves, opens ComponentDetailScreen on one page,
 * taps a button whose JSON names a "controller", and checks what follows: requests the backend
 * recorded, the next started activity, a shown dialog, or stored values. The helpers work as a
 * pipeline. serve writes a file, url builds its address, open wraps components in a page ending
 * with an "END" heading and waits for it, tap clicks the nearest clickable ancestor of a text, and
 * waitFor polls in real time while idling the main looper. Activities started by a tap are not
 * launched by themselves, so tests build them from the recorded intent and return their results
 * with receiveResult.
 */
package com.jaltetix.jaltetix.screen

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.MatrixCursor
import android.provider.ContactsContract
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.jaltetix.jaltetix.app.database.TaDataProvider
import com.jaltetix.jaltetix.app.database.TaDatabaseInitializer
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.host.AppHost
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * The View layer's actions (component/Action's controllers) run from a ComponentDetailScreen page that the
 * backend stand-in serves: each page holds buttons whose "controller" is the action, and a test taps them.
 */
@RunWith(RobolectricTestRunner::class)
class ViewActionsTest {

    /**
     * Each test gets an empty root. AppHost serves from it, so pages written by serve exist only
     * for the test that wrote them.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Recreated in start for every test. backend is a getter, so it always reads the current host,
     * never one closed by an earlier test.
     */
    private lateinit var host: AppHost
    private val backend get() = host.backend
    private val app get() = RuntimeEnvironment.getApplication()

    // Crashlytics' handler would end the test VM on an uncaught exception: they are kept and fail the test.
    private val uncaught = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    /**
     * The steps run in a fixed order: the exception handler, then the host, then the provider,
     * then the tables. This order means the database is ready before any screen reads or writes
     * stored values.
     */
    @Before
    fun start() {
        // Installed first, so exceptions on any thread started later in the test are recorded.
        // Exceptions whose stack holds a com.google.firebase.sessions frame are only printed and
        // never fail the test.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            e.printStackTrace()
            if (e.stackTrace.none { it.className.startsWith("com.google.firebase.sessions") }) uncaught += e
        }
        // Rooted at the temporary folder, so a file written by serve under "jaltetix/" is
        // reachable at url(name).
        host = AppHost(folder.root.toPath())
        // A device creates the app's provider, which registers the tables, before the Application opens the database.
        Robolectric.setupContentProvider(TaDataProvider::class.java)
        // Opens the app's database file by path and runs the initializer's onCreate on it, so the
        // tables exist. use closes this handle afterwards.
        SQLiteDatabase.openDatabase(app.getDatabasePath("gani.db").path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { TaDatabaseInitializer().onCreate(it) }
    }

    /**
     * The drain runs five rounds of 40 ms sleep plus a looper idle, about 200 ms in all. The host
     * closes only after that, so late requests still get answers. The uncaught check comes last,
     * so a crash in any late callback fails this test rather than the next one.
     */
    @After
    fun stop() {
        // Responses to the test's last requests reach their screens now, not in the next test's set-up.
        repeat(5) { Thread.sleep(40); idle() }
        host.close()
        assertEquals("uncaught", emptyList<Throwable>(), uncaught)
    }

    /**
     * Creates subdirectories for nested names such as "docs/report.pdf". Serving a name again
     * overwrites the earlier content.
     */
    private fun serve(name: String, content: String) =
        folder.root.resolve("jaltetix/$name").apply { parentFile?.mkdirs() }.writeText(content)

    // The screen controller fetches only URLs of the app's own hosts: the stand-in's folder is named so.
    private fun url(name: String) = "${backend.baseUrl()}/jaltetix/$name"

    /**
     * Runs every task queued on the paused main looper. Callbacks that network threads post to the
     * main thread wait until this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks once before sleeping, so a condition that is already true returns at once. Otherwise
     * each round sleeps 30 ms of real time for background threads, idles the looper for posted
     * callbacks, and checks again. It stops when the condition holds or after 15000 ms, and then
     * asserts with `what` as the message.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        var ok = done()
        while (!ok && System.currentTimeMillis() < deadline) {
            Thread.sleep(30)
            idle()
            ok = done()
        }
        assertTrue(what, ok)
    }

    /**
     * Matches the exact served path. Tests use the list's size to count how many times an action
     * fetched a file, and single() to require exactly one request.
     */
    private fun requested(name: String) = backend.requests().filter { it.path() == "/jaltetix/$name" }

    /** A button whose own JSON is the action (the button hands its whole JSON to the controller). */
    private fun button(text: String, action: String) = """{"type":"button","text":"$text",""" + action.trim().removePrefix("{")

    /** Starts ComponentDetailScreen on a served page of these components and waits for them to show. */
    private fun open(vararg components: String, name: String = "page.json", intent: Intent? = null): ComponentDetailScreen {
        // END is appended after the given components, so seeing it means everything before it was
        // rendered. Two opens in one test need different names, because the second serve would
        // overwrite the first page.
        serve(name, """{"components":[${components.joinToString(",")},{"type":"h1","text":"END"}]}""")
        // setup runs create, start and resume. The default intent points the screen at url(name).
        val screen = Robolectric.buildActivity(ComponentDetailScreen::class.java, intent ?: ComponentDetailScreen.intent(url(name)))
            .setup().get()
        // The page arrives over HTTP, so it is not shown when setup returns.
        waitFor("page shown") { "END" in texts(screen.window.decorView) }
        return screen
    }

    /**
     * Depth-first, in child order. Buttons are TextViews too, so their labels appear in the list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first TextView whose whole text equals `text`, in the same depth-first order as
     * texts. It returns null when there is none.
     */
    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text?.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the text: the nearest view (itself or a parent) that takes clicks. */
    private fun tap(root: View, text: String) {
        // The error lists every shown text, so a failing tap says what was on screen.
        var v: View? = find(root, text) ?: error("'$text' not in ${texts(root)}")
        // The label may sit inside a container that holds the listener, so the loop climbs
        // parents. It ends with null once the parent is no longer a View.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        assertNotNull("nothing takes a tap on '$text'", v)
        // The idle lets main-thread work posted by the action run before tap returns.
        v!!.performClick()
        idle()
    }

    private fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /**
     * A dialog that was already dismissed is not returned. The call errors instead, so the test
     * fails with a plain message.
     */
    private fun shownDialog(): Dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: error("no dialog shows")

    // ---- http

    @Test
    fun httpPostSendsItsParamsAndRunsTheResponseAction() {
        // The POST's response names a follow-up GET. A request for after.json is the evidence that
        // the response's action ran.
        serve("sent.json", """{"onResponse":{"controller":"actions/http/get","url":"${url("after.json")}"}}""")
        serve("after.json", "{}")
        val screen = open(button("Send", """{"controller":"actions/http/post","url":"${url("sent.json")}","formData":{"name":"Ann","age":"7"}}"""))
        tap(screen, "Send")
        waitFor("the response's action ran") { requested("after.json").isNotEmpty() }

        // single() also fails the test if the tap sent the POST twice.
        val sent = requested("sent.json").single()
        assertEquals("POST", sent.method())
        assertEquals("Ann", sent.param("name"))
        assertEquals("7", sent.param("age"))
        // the view layer sends every verb as a POST that names the verb
        assertEquals("POST", sent.param("_method"))
        // The follow-up action is sent the same way, naming GET in _method.
        assertEquals("GET", requested("after.json").single().param("_method"))
    }

    // ---- dialogs

    @Test
    fun alertShowsAndItsButtonCloses() {
        // alert shows its title and message in a dialog on the screen itself, with no extra
        // activity.
        val screen = open(button("Warn", """{"controller":"actions/alert","title":"Heads up","message":"Mind the gap"}"""))
        tap(screen, "Warn")
        val dialog = shownDialog()
        assertTrue(texts(dialog.window!!.decorView).toString(), texts(dialog.window!!.decorView).containsAll(listOf("Heads up", "Mind the gap")))
        (dialog as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun alertDialogOpensTheModalHostAndItsButtonRunsInTheCaller() {
        serve("yes.json", "{}")
        val screen = open(button("Ask", """{"controller":"actions/alertDialog","alertDialog":{"title":"Sure?","message":"It can't be undone",
            "buttons":[{"text":"No","cancel":true},{"text":"Yes","icon":"✓","controller":"actions/http/get","url":"${url("yes.json")}"}]}}"""))
        tap(screen, "Ask")
        // alertDialog does not show anything in the calling screen. It starts
        // TaTransparentActivity for a result, which the test then builds from that intent.
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(TaTransparentActivity::class.java.name, asked.intent.component!!.className)

        // The dialog belongs to the modal host, so shownDialog now returns the host's dialog.
        val modal = Robolectric.buildActivity(TaTransparentActivity::class.java, asked.intent).setup().get()
        idle()
        val dialog = shownDialog()
        // Both buttons' labels and the Yes button's icon text are rendered.
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Sure?", "It can't be undone", "No", "Yes", "✓")))
        // Tapping Yes finishes the host. The button's action travels back in the host's result
        // instead of running there.
        tap(dialog.window!!.decorView, "Yes")
        assertTrue("the modal host closes", modal.isFinishing)

        // Hands the host's result code and intent to the screen, as onActivityResult would. Only
        // then does the Yes action fetch yes.json in the caller.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(modal).resultCode, shadowOf(modal).resultIntent)
        waitFor("the button's action ran in the caller") { requested("yes.json").isNotEmpty() }
    }

    @Test
    fun bottomSheetShowsItsComponentsAndCloseBottomSheetRunsOnClose() {
        serve("closed.json", "{}")
        // The sheet holds components of its own. Its Done button closes the sheet and carries
        // onClose.
        val screen = open(button("Sheet", """{"controller":"actions/bottomSheet","components":[
            {"type":"h3","text":"In the sheet"},
            {"type":"button","text":"Done","controller":"actions/closeBottomSheet","onClose":{"controller":"actions/http/get","url":"${url("closed.json")}"}}]}"""))
        tap(screen, "Sheet")
        val sheet = shownDialog()
        assertTrue(texts(sheet.window!!.decorView).contains("In the sheet"))
        // closeBottomSheet dismisses the sheet synchronously within the tap, and its onClose fetch
        // follows asynchronously.
        tap(sheet.window!!.decorView, "Done")
        assertFalse(sheet.isShowing)
        waitFor("onClose ran") { requested("closed.json").isNotEmpty() }
    }

    @Test
    fun modalShowsItsPageAndCloseModalClosesItAndRunsOnClose() {
        // The modal's page has a title and a button that closes the modal with an onClose fetch.
        serve("modal.json", """{"title":"A modal","components":[{"type":"button","text":"Close it","controller":"actions/closeModal",
            "onClose":{"controller":"actions/http/get","url":"${url("modal_closed.json")}"}}]}""")
        serve("modal_closed.json", "{}")
        val screen = open(button("Modal", """{"controller":"detail/modal","url":"${url("modal.json")}"}"""))
        tap(screen, "Modal")
        // detail/modal starts its host with a plain start, not for a result, and passes the page
        // address in the "url" extra.
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(TaTransparentActivity::class.java.name, started.component!!.className)
        assertEquals(url("modal.json"), started.getStringExtra("url"))

        val modal = Robolectric.buildActivity(TaTransparentActivity::class.java, started).setup().get()
        // The modal loads its page over HTTP, so the test waits for "Close it" in the latest
        // dialog before taking it.
        waitFor("the modal's page shows") { ShadowDialog.getLatestDialog()?.let { "Close it" in texts(it.window!!.decorView) } == true }
        val dialog = shownDialog()
        tap(dialog.window!!.decorView, "Close it")
        assertFalse(dialog.isShowing)
        // Closing the modal's dialog also finishes the host activity.
        assertTrue(modal.isFinishing)
        waitFor("onClose ran") { requested("modal_closed.json").isNotEmpty() }
    }

    // ---- windows

    @Test
    fun eachWindowActionOpensItsScreen() {
        // Each triple holds a controller, the JSON fields it takes and the activity it must start.
        // The button's label is the controller string itself, so tap(screen, controller) finds it.
        val windows = listOf(
            Triple("detail/window", """"url":"${url("d.json")}"""", ComponentDetailScreen::class.java),
            Triple("list/window", """"url":"${url("l.json")}"""", ListScreen::class.java),
            Triple("form/window", """"url":"${url("f.json")}","param":"team","paramValue":"7"""",
                com.jaltetix.jaltetix.component.controller.form.FormScreen::class.java),
            Triple("chat/window", """"url":"${url("c.json")}"""", com.jaltetix.jaltetix.compose.chat.ui.ChatActivity::class.java),
            Triple("gallery/window", """"index":0,"components":[{"type":"image","image":"${url("g.png")}"}]""",
                com.jaltetix.jaltetix.GalleryActivity::class.java),
            Triple("photoViewer/window", """"image":"${url("p.png")}"""", PhotoViewer::class.java),
            Triple("webview/window", """"url":"${url("w.html")}"""", WebViewer::class.java),
            Triple("list/modal", """"url":"${url("lm.json")}"""", TaTransparentListActivity::class.java),
        )
        val screen = open(*windows.map { (c, args) -> button(c, """{"controller":"$c",$args}""") }.toTypedArray())
        // nextStartedActivity consumes each start, so every tap is checked against the activity
        // that tap started.
        for ((controller, _, screenClass) in windows) {
            tap(screen, controller)
            val started = shadowOf(screen).nextStartedActivity
            assertNotNull("$controller started nothing", started)
            assertEquals(controller, screenClass.name, started.component!!.className)
            val extras = started.extras!!
            // The extras are rendered as strings for the failure message and for the generic check
            // below.
            val shown = extras.keySet().associateWith { extras.get(it).toString() }
            // chat, gallery and form carry their values under their own keys. Every other window
            // passes only if some extra string begins with url(""), the served folder's address.
            when (controller) {
                "chat/window" -> assertEquals(url("c.json"), started.getStringExtra("CHAT_CONTENT_KEY"))
                "gallery/window" -> assertEquals(url("g.png"), org.json.JSONObject(started.getStringExtra("JSONObject")!!)
                    .getJSONArray("components").getJSONObject(0).getString("image"))
                "form/window" -> {
                    assertEquals(url("f.json"), started.getStringExtra("url"))
                    // The param/paramValue pair arrives as one entry of the TaImmutableParams
                    // under "params": "team" maps to "7".
                    assertEquals("7", (extras.get("params") as com.jaltetix.jaltetix.app.http.TaImmutableParams).get("team"))
                }
                else -> assertTrue("$controller: $shown", shown.values.any { it.startsWith(url("")) })
            }
        }
    }

    @Test
    fun closeWindowHandsOnCloseBackToTheScreenThatOpenedIt() {
        // This page is served directly, not through open, so it ends with its own END heading.
        serve("second.json", """{"components":[{"type":"button","text":"Back","controller":"actions/closeWindow",
            "onClose":{"controller":"actions/http/get","url":"${url("back.json")}"}},{"type":"h1","text":"END"}]}""")
        serve("back.json", "{}")
        val first = open(button("Next", """{"controller":"detail/window","url":"${url("second.json")}"}"""))
        tap(first, "Next")
        // detail/window starts the next screen for a result, which is the path onClose takes back
        // to the first screen.
        val next = shadowOf(first).nextStartedActivityForResult
        val second = Robolectric.buildActivity(ComponentDetailScreen::class.java, next.intent).setup().get()
        waitFor("second page shown") { "Back" in texts(second.window.decorView) }
        tap(second, "Back")
        assertTrue(second.isFinishing)
        // After the result is delivered, the onClose fetch of back.json runs in the first screen,
        // not the finished second one.
        shadowOf(first).receiveResult(next.intent, shadowOf(second).resultCode, shadowOf(second).resultIntent)
        waitFor("onClose ran in the first screen") { requested("back.json").isNotEmpty() }
    }

    // ---- intents

    @Test
    fun intentActionsHandTheirValuesToTheSystem() {
        // Each action hands its values to the system in an intent rather than fetching. Copy is
        // the exception, because it writes the clipboard.
        val screen = open(
            button("Email", """{"controller":"actions/emailDialog","to":"a@b.example,c@d.example","subject":"Hi","body":"Text"}"""),
            button("Sms", """{"controller":"actions/smsDialog","to":"0400111222","message":"See you"}"""),
            button("Link", """{"controller":"actions/openUrl","url":"${url("x.html")}"}"""),
            button("Tab", """{"controller":"actions/openSafariDialog","url":"${url("tab.html")}"}"""),
            button("Map", """{"controller":"actions/openMap","location":"North Field"}"""),
            button("Copy", """{"controller":"actions/copyToClipboard","url":"${url("copied")}"}"""),
            button("Settings", """{"controller":"actions/openSettings"}"""),
        )
        // Taps, then returns and consumes the intent that the tap started. It errors with the
        // label if the tap started nothing.
        fun next(text: String): Intent { tap(screen, text); return shadowOf(screen).nextStartedActivity ?: error("$text started nothing") }

        // Email starts a chooser whose EXTRA_INTENT holds the send intent. The comma-separated
        // "to" value is split into a two-element address array.
        next("Email").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            assertEquals(listOf("a@b.example", "c@d.example"), it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            assertEquals("Hi", it.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        // The number becomes an smsto: URI, and the message goes in EXTRA_TEXT.
        next("Sms").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
            assertEquals("smsto:0400111222", it.dataString)
            assertEquals("See you", it.getStringExtra(Intent.EXTRA_TEXT))
        }
        assertEquals(url("x.html"), next("Link").dataString)
        assertEquals(url("tab.html"), next("Tab").dataString)
        // The location is appended as it stands, so the space in "North Field" shows in the data
        // string.
        assertEquals("http://maps.google.com/maps?q=North Field", next("Map").dataString)
        // Copy starts no activity, so it is tapped without next. The "url" value lands as the
        // clipboard's first item text.
        tap(screen, "Copy")
        assertEquals(url("copied"), app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        next("Settings").let {
            assertEquals(ListScreen::class.java.name, it.component!!.className)
            // openSettings takes no url from the page. It opens ListScreen on the fixed settings
            // path under the backend's base URL, with _list=v1.
            assertEquals("${backend.baseUrl()}/users/current/settings.json?_list=v1", it.getStringExtra("url"))
        }
    }

    // ---- checks and page actions

    @Test
    fun occurrenceChecksRunFirstThenSubsequent() {
        // All four files are served so every branch's fetch gets a response.
        for (n in listOf("first", "later", "nth", "other")) serve("$n.json", "{}")
        val screen = open(
            button("Once", """{"controller":"actions/firstOccurrenceCheck","key":"tip",
                "onFirst":{"controller":"actions/http/get","url":"${url("first.json")}"},
                "onSubsequent":{"controller":"actions/http/get","url":"${url("later.json")}"}}"""),
            button("Count", """{"controller":"actions/nthOccurrenceCheck","key":"rate","n":[2],
                "onN":{"controller":"actions/http/get","url":"${url("nth.json")}"},
                "default":{"controller":"actions/http/get","url":"${url("other.json")}"}}"""),
        )
        // The two taps share the key "tip". The first tap runs onFirst and the second
        // onSubsequent, so the key's count persists between taps.
        tap(screen, "Once"); tap(screen, "Once")
        // With n = [2], the first count runs default and the second runs onN. Waiting after each
        // tap keeps the counts in order.
        tap(screen, "Count"); waitFor("default on the first count") { requested("other.json").size == 1 }
        tap(screen, "Count"); waitFor("onN on the second count") { requested("nth.json").size == 1 }
        // The Once fetches run in the background, so they are checked here after both counts.
        waitFor("onFirst once, then onSubsequent") { requested("first.json").size == 1 && requested("later.json").size == 1 }
        // The second Count ran onN only; default still has exactly one request.
        assertEquals(1, requested("other.json").size)
    }

    @Test
    fun pageActionsHideRunLaterAndReload() {
        serve("timed.json", "{}")
        val screen = open(
            button("Hide me", """{"controller":"actions/hideView"}"""),
            button("Later", """{"controller":"actions/setTimeout","interval":200,"onTimeout":[{"controller":"actions/http/get","url":"${url("timed.json")}"}]}"""),
            button("Again", """{"controller":"actions/reload","url":"${url("again.json")}"}"""),
        )
        // Taken before the tap. hideView keeps the view in the tree, so isShown is what changes.
        val hide = find(screen.window.decorView, "Hide me")!!
        tap(screen, "Hide me")
        assertFalse(hide.isShown)

        // With interval 200 ms, nothing is requested right after the tap. idleFor(250 ms) moves
        // the looper's clock past the interval, and the fetch then needs real time, hence the
        // wait.
        tap(screen, "Later")
        assertTrue(requested("timed.json").isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
        waitFor("the timed action ran") { requested("timed.json").isNotEmpty() }

        // reload starts a new screen for a result on its url and finishes the current one.
        tap(screen, "Again")
        assertEquals(url("again.json"), shadowOf(screen).nextStartedActivityForResult.intent.getStringExtra("url"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logoutForgetsTheUserAndOpensTheClubsPage() {
        // A stored user makes the logout's clearing observable below.
        TaDbValue.set("user", "someone")
        val screen = open(button("Log out", """{"controller":"actions/logout"}"""))
        tap(screen, "Log out")
        (shownDialog() as androidx.appcompat.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(TaDbValue.getString("user"))
        // After logout the next screen opens the clubs detail path under the backend's base URL,
        // and the current screen finishes.
        assertEquals("${backend.baseUrl()}/users/current/clubs.json?_detail=v1", shadowOf(screen).nextStartedActivity.getStringExtra("url"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun registerDeviceTokenPostsTheStoredToken() {
        serve("register.json", "{}")
        // The token stored under DEVICE_UUID is the value registerDeviceToken posts as
        // "gcm_token".
        com.jaltetix.jaltetix.app.database.DbMap.put(com.jaltetix.jaltetix.app.push.MyFirebaseMessagingService.DEVICE_UUID, "token-1234")
        val screen = open(button("Register", """{"controller":"actions/registerDeviceToken","url":"${url("register.json")}"}"""))
        tap(screen, "Register")
        waitFor("token posted") { requested("register.json").isNotEmpty() }
        assertEquals("token-1234", requested("register.json").single().param("gcm_token"))
    }

    // ---- openPdf

    @Test
    fun openPdfDownloadsTheFileAndOffersItThroughTheFileProvider() {
        // Served at docs/report.pdf. The download is later compared byte for byte through its
        // text.
        folder.root.resolve("jaltetix/docs").mkdirs()
        folder.root.resolve("jaltetix/docs/report.pdf").writeBytes("%PDF-1.4 stand-in".toByteArray())
        // FileProvider keeps each authority's roots for the life of the class; every test has its own files dir.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val screen = open(button("Pdf", """{"controller":"actions/openPdf","url":"${url("docs/report.pdf")}"}"""))
        tap(screen, "Pdf")
        // Each poll consumes one started activity. Activities started with other actions are
        // passed over until an ACTION_VIEW intent appears, and that intent stays in offered.
        var offered: Intent? = null
        // (the storage permission requests go first)
        waitFor("the pdf is offered") { offered = shadowOf(screen).nextStartedActivity; offered?.action == Intent.ACTION_VIEW }

        assertEquals(Intent.ACTION_VIEW, offered!!.action)
        assertEquals("application/pdf", offered!!.type)
        // The file is offered through the app's FileProvider authority with a read grant. The
        // viewer reads a content URI, not a file path.
        assertEquals("content", offered!!.data!!.scheme)
        assertEquals("com.jaltetix.jaltetix.provider", offered!!.data!!.authority)
        assertTrue(offered!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The download lands in the screen's external files dir, named after the URL's last
        // segment.
        val saved = java.io.File(screen.getExternalFilesDir(null), "report.pdf")
        assertEquals("%PDF-1.4 stand-in", saved.readText())
    }

    // ---- auth

    @Test
    fun webDialogOpensTheProviderAndItsRedirectPostsTheResult() {
        serve("sso_done.json", "{}")
        // With a fullRequestUrl, the provider's page is opened directly at that address.
        val screen = open(button("Sign in", """{"controller":"actions/auth/webDialog",
            "provider":{"name":"club","fullRequestUrl":"${url("login.html")}"},
            "paramNameForFormData":"formData","formDataProviderName":"provider","formDataCallbackURL":"callback",
            "onSuccess":{"controller":"actions/http/post","url":"${url("sso_done.json")}"}}"""))
        tap(screen, "Sign in")
        // The first activity started is the view of the login page.
        assertEquals(url("login.html"), shadowOf(screen).nextStartedActivity.dataString)

        // The provider sends the browser back to the app: the system hands the redirect to the receiver.
        val redirect = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("com.jaltetix.jaltetix.sso://done?token=abc"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolves through the manifest's intent filters, so this checks that the redirect's
        // scheme is claimed by WebDialogRedirectUriReceiverActivity.
        val receiver = app.packageManager.resolveActivity(redirect, 0)
        assertEquals(com.jaltetix.jaltetix.app.auth.WebDialogRedirectUriReceiverActivity::class.java.name, receiver?.activityInfo?.name)
        redirect.setClassName(app, receiver!!.activityInfo.name)
        // Building the receiver delivers the redirect. onSuccess then posts the provider's name
        // under "provider" (formDataProviderName) and the full redirect URI under "callback"
        // (formDataCallbackURL).
        Robolectric.buildActivity(com.jaltetix.jaltetix.app.auth.WebDialogRedirectUriReceiverActivity::class.java, redirect).setup()
        waitFor("the result is posted") { requested("sso_done.json").isNotEmpty() }
        val posted = requested("sso_done.json").single()
        assertEquals("club", posted.param("provider"))
        assertEquals("com.jaltetix.jaltetix.sso://done?token=abc", posted.param("callback"))
    }

    @Test
    fun googleSignInComesBackThroughAppAuthAndPostsTheCode() {
        serve("google_done.json", "{}")
        // AppAuth looks for a browser to open the provider's page, so one is installed first.
        installBrowser()
        val screen = open(button("Google", """{"controller":"actions/auth/webDialog",
            "provider":{"name":"google","clientId":"client-1","redirectUrl":"com.jaltetix.jaltetix:/oauth2redirect"},
            "paramNameForFormData":"formData","formDataProviderName":"provider","formDataCallbackURL":"callback",
            "onSuccess":{"controller":"actions/http/post","url":"${url("google_done.json")}"}}"""))
        tap(screen, "Google")
        // A provider with clientId and redirectUrl goes through AppAuth, started for a result with
        // RC_SIGN_IN.
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ComponentDetailScreen.RC_SIGN_IN, signIn.requestCode)

        // AppAuth opens the provider's page in the browser ...
        val manager = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, signIn.intent).setup()
        val page = shadowOf(manager.get()).nextStartedActivity.data!!
        assertEquals("accounts.google.com", page.host)
        // ... which sends the redirect back to the app
        val redirect = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("com.jaltetix.jaltetix:/oauth2redirect?code=abc&state=${page.getQueryParameter("state")}"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val receiver = app.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name
        assertEquals(RedirectUriReceiverActivity::class.java.name, receiver)
        val received = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, redirect.setClassName(app, receiver)).setup().get()
        // The receiver starts the management activity again. Delivering that intent as a new
        // intent to the paused manager completes the flow, and the manager finishes with the
        // result.
        manager.pause().newIntent(shadowOf(received).nextStartedActivity).resume()
        assertTrue(manager.get().isFinishing)
        // The manager's result reaches the screen as RC_SIGN_IN. Its code is then posted to
        // onSuccess.
        shadowOf(screen).receiveResult(signIn.intent, shadowOf(manager.get()).resultCode, shadowOf(manager.get()).resultIntent)

        waitFor("the code is posted") { requested("google_done.json").isNotEmpty() }
        val posted = requested("google_done.json").single()
        assertEquals("google", posted.param("provider"))
        // The callback carries the returned code followed by the code_verifier that AppAuth
        // generated for the request.
        assertTrue(posted.param("callback"), posted.param("callback")!!.startsWith("com.jaltetix.jaltetix:/oauth2redirect?code=abc&code_verifier="))
    }

    /** A browser as AppAuth looks for one: it takes http and https views. */
    private fun installBrowser() {
        // Installs a package with a signature and one activity whose filter takes browsable http
        // and https views. That is enough for AppAuth to find a browser.
        val pm = shadowOf(app.packageManager)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        pm.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
        })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
    }

    @Test
    fun contactDialogHandsThePickedNumberToOnSelect() {
        // The permission is granted up front, so the picker opens without a request. The provider
        // below answers every query under ContactsContract.AUTHORITY.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val screen = open(button("Pick", """{"controller":"actions/contactDialog","filter":"sms","paramNameForValue":"to",
            "onSelect":{"controller":"actions/smsDialog","message":"Hello"}}"""))
        tap(screen, "Pick")
        val pick = shadowOf(screen).nextStartedActivityForResult
        // The "sms" filter makes the picker list phone numbers.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.data)

        // The picked row's URI goes to the screen as the picker's result. The provider returns the
        // same number for any URI.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(android.net.Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")))
        idle()
        // The picked number is passed to onSelect under "to" (paramNameForValue), so its smsDialog
        // addresses that number.
        val sms = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("smsto:0400999888", sms.dataString)
    }

    /** The device's contacts: one phone number. */
    class Contacts : ContentProvider() {
        /**
         * Every query returns one row holding the number. insert, update and delete change
         * nothing.
         */
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf<Any>("0400999888")) }
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    // ---- billing

    @Test
    fun paymentHandsItsNextActionToStripe() = stripeUnreachable {
        // A test publishable key and client secret start the payment flow.
        val screen = open(button("Pay", """{"controller":"actions/auth/payment","publishableKey":"pk_test_123","clientSecret":"pi_123_secret_456"}"""))
        tap(screen, "Pay")
        // Stripe can't fetch the payment here: it hands the failure back to the page through its relay screen
        waitFor("Stripe's relay") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val relay = shadowOf(screen).nextStartedActivityForResult.intent
        // The relay is checked by class name. Its extras hold the flow's outcome.
        assertEquals("com.stripe.android.view.PaymentRelayActivity", relay.component!!.className)
        val failure = relay.getParcelableExtra<com.stripe.android.payments.PaymentFlowResult.Unvalidated>("extra_args")!!.exception
        // The reported failure is a connection error, so the flow did try to fetch the payment.
        assertTrue("$failure", failure is com.stripe.android.core.exception.APIConnectionException)
    }

    @Test
    fun storePurchaseWithBillingUnavailableLeavesTheAppUnpaid() {
        // The device has no store app: the billing service can't be bound (and, as on a device, unbinding
        // what never connected reports no disconnection).
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND")
        // Unbinding then reports no disconnection to the billing client.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        serve("paid.json", "{}")
        val screen = open(
            button("Buy", """{"controller":"actions/storePurchase","mode":"purchase","productId":"removeads2",
                "onSuccess":{"controller":"actions/http/post","url":"${url("paid.json")}"}}"""),
            button("Restore", """{"controller":"actions/storePurchase","mode":"restore","productId":"removeads2",
                "onSuccess":{"controller":"actions/http/post","url":"${url("paid.json")}"}}"""),
        )
        // Buy gets about 600 ms of real time and looper turns before Restore, so its failed
        // attempt settles first.
        tap(screen, "Buy")
        repeat(20) { Thread.sleep(30); idle() }
        tap(screen, "Restore")
        // Restore's outcome is a dialog whose text begins "Unable to find subscription".
        waitFor("restore says nothing was found") {
            ShadowDialog.getLatestDialog()?.let { d -> d.isShowing && texts(d.window!!.decorView).any { it.startsWith("Unable to find subscription") } } == true
        }
        // Neither attempt posted to onSuccess or stored a subscription expiry or a "removeads2"
        // entry.
        assertTrue(requested("paid.json").isEmpty())
        assertNull(TaDbValue.getString("subscriptionExp"))
        assertNull(TaDbValue.getString("removeads2"))
    }
}
