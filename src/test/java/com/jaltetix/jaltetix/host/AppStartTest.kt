package com.jaltetix.jaltetix.host

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotSelected
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jaltetix.jaltetix.compose.base.ui.DeeplinkingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The program as the host starts it (MainActivity, then BaseActivity) against pages each test serves. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Holds the served pages; JUnit deletes it after each test, so no page leaks from one test
     * into the next.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * An empty rule that starts no activity itself; it reads the Compose hierarchy of the
     * activities AppHost starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Null until host() or a test assigns it, so stop can run after a test that never got to start
     * the app.
     */
    private var host: AppHost? = null

    @After
    fun stop() {
        host?.close()
    }

    /**
     * The optional status goes into a sibling "<name>.status" file, which is deleted when status
     * is null. Serving the same name again without a status therefore drops an earlier error
     * status, and the retry test relies on this.
     */
    private fun serve(name: String, content: String, status: Int? = null) {
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)
        folder.root.resolve("$name.status").apply { if (status != null) writeText("$status") else delete() }
    }

    /**
     * extra is placed between selectedTabIndex and "tabs", so it must end with its own comma, as
     * the onLoad test's string does.
     */
    private fun serveLaunch(extra: String = "") = serve(
        "app_launch/new.json@_detail=v1",
        """{"selectedTabIndex":0,$extra"tabs":[
            {"id":"home","text":"Home","url":"/home.json"},
            {"id":"clubs","text":"Clubs","url":"/clubs.json"}]}"""
    )

    private fun serveHome() = serve(
        "home.json",
        """{"title":"Start page","components":[
            {"type":"h1","text":"Welcome"},
            {"type":"body","text":"Two teams play today"},
            {"type":"button","text":"Say hello","onClick":{"controller":"actions/alertDialog",
                "alertDialog":{"title":"Hello","message":"From a button","buttons":[{"name":"OK","cancel":true}]}}}]}"""
    )

    private fun serveClubs() = serve(
        "clubs.json",
        """{"title":"Club list","components":[{"type":"h2","text":"Your clubs"},{"type":"body","text":"Riverside Runners"}]}"""
    )

    private fun start() {
        host().start()
    }

    private fun host() = AppHost(folder.root.toPath()).also { host = it }

    /**
     * atLeastOneRootRequired = false keeps the poll from throwing while no Compose root exists
     * yet, for example before BaseActivity has set its content. The poll times out after 20 s.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()
    }

    /**
     * Counts only GETs matching the path exactly, ignoring the query, so "/app_launch/new.json"
     * matches the request served from "app_launch/new.json@_detail=v1".
     */
    private fun gets(path: String) = host!!.backend.requests().count { it.method() == "GET" && it.path() == path }

    @Test
    fun firstPageShowsTheTabsAndTheFirstTabsComponents() {
        serveLaunch(); serveHome(); serveClubs()

        start()
        waitFor("Welcome")

        compose.onNode(hasText("Home") and isSelected()).assertExists()
        compose.onNode(hasText("Clubs") and isNotSelected()).assertExists()
        compose.onNodeWithText("Start page").assertExists()
        compose.onNodeWithText("Two teams play today").assertExists()
        compose.onNodeWithText("Say hello").assertExists()
        assertEquals(1, gets("/app_launch/new.json"))
        // The second tab's page must not be fetched until that tab is chosen.
        assertEquals(0, gets("/clubs.json"))
    }

    @Test
    fun tabClickShowsThatTabsPage() {
        serveLaunch(); serveHome(); serveClubs()
        start()
        waitFor("Welcome")

        compose.onNodeWithText("Clubs").performClick()
        waitFor("Riverside Runners")

        compose.onNode(hasText("Clubs") and isSelected()).assertExists()
        compose.onNodeWithText("Welcome").assertDoesNotExist()
        assertEquals(1, gets("/clubs.json"))
    }

    @Test
    fun buttonWithAnAlertDialogActionOpensTheDialog() {
        serveLaunch(); serveHome(); serveClubs()
        start()
        waitFor("Welcome")

        compose.onNodeWithText("Say hello").performClick()
        waitFor("From a button")
        compose.onNodeWithText("Hello").assertExists()

        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("From a button").assertDoesNotExist()
    }

    @Test
    fun pageAnsweredWithAnErrorShowsTheErrorScreenWhoseRetryLoadsItAgain() {
        serveLaunch(); serveClubs()
        serve("home.json", """{"message":"Down for repairs"}""", status = 500)
        start()
        waitFor("500: Down for repairs")

        // Overwrites home.json and deletes its .status file before Retry, so the second request
        // succeeds.
        serveHome()
        compose.onNodeWithText("Retry").performClick()
        waitFor("Welcome")

        compose.onNodeWithText("500: Down for repairs").assertDoesNotExist()
        // Two GETs, the failed one and the retried one, show that Retry fetched the page again
        // rather than reusing anything.
        assertEquals(2, gets("/home.json"))
    }

    @Test
    fun navBarOnLoadActionsRunWhenTheNavBarShows() {
        serveLaunch(""""onLoad":[{"controller":"actions/alertDialog","alertDialog":{"title":"News","message":"Season starts"}}],""")
        serveHome(); serveClubs()

        start()
        waitFor("Welcome")
        waitFor("Season starts")
    }

    @Test
    fun bottomSheetActionShowsItsPageInASheetThatItsCloseActionCloses() {
        serveLaunch(); serveClubs()
        serve("home.json", """{"components":[{"type":"button","text":"More","onClick":{"controller":"actions/bottomSheet","url":"/more.json"}}]}""")
        serve("more.json", """{"components":[{"type":"body","text":"Opening hours"},
            {"type":"button","text":"Done","onClick":{"controller":"actions/closeBottomSheet"}}]}""")
        start()
        waitFor("More")

        compose.onNodeWithText("More").performClick()
        waitFor("Opening hours")
        compose.onNodeWithText("Done").performClick()
        // The sheet closes asynchronously, so the test polls until its text is gone instead of
        // asserting right after the click.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Opening hours")).fetchSemanticsNodes().isEmpty() }

        assertEquals(1, gets("/more.json"))
    }

    @Test
    fun deepLinkOpensItsPageOverTheLaunchedApp() {
        serveLaunch(); serveHome(); serveClubs()
        serve("clubs/12.json@_detail=v1", """{"components":[{"type":"h1","text":"Club twelve"}]}""")
        // Built without start(), since here the launch comes from a deep link rather than from the
        // launcher.
        host = AppHost(folder.root.toPath())
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(host!!.backend.baseUrl() + "/clubs/12?_detail=v1"))
            .setClassName(RuntimeEnvironment.getApplication(), DeeplinkingActivity::class.java.name)

        // DeeplinkingActivity is started directly with the view intent, and startNext then starts
        // whatever it asked for, as the system would.
        host!!.startNext(Robolectric.buildActivity(DeeplinkingActivity::class.java, link).setup().get())
        waitFor("Club twelve")

        // Opening a deep link still loads the launch config once, besides fetching the linked
        // page.
        assertEquals(1, gets("/app_launch/new.json"))
        assertEquals(1, gets("/clubs/12.json"))
    }

    @Test
    fun detailWindowActionOpensTheViewLayerDetailScreen() {
        serveLaunch(); serveClubs()
        serve("home.json", """{"title":"Start page","components":[{"type":"h1","text":"Welcome"},
            {"type":"button","text":"Details","onClick":{"controller":"detail/window","url":"/jaltetix/detail.json"}}]}""")
        val base = host().start()
        waitFor("Welcome")

        compose.onNodeWithText("Details").performClick()
        compose.waitForIdle()
        // The detail screen is only requested here, not started: the intent it was asked for is
        // checked in place of the screen.
        val next = org.robolectric.Shadows.shadowOf(base).nextStartedActivity
        assertEquals(com.jaltetix.jaltetix.screen.ComponentDetailScreen::class.java.name, next.component!!.className)
        assertEquals("/jaltetix/detail.json", next.getStringExtra("url"))
    }
}
