/*
 * Tests the list screen on Robolectric against lists served from files by the ViewLayerStandIn
 * backend. Each test serves JSON, opens ListScreen or a ComponentDetailScreen, and waits by idling
 * the main looper until rows, requests or dialogs show up. Rows are checked by having ListAdapter
 * create and bind a fresh holder per position, so rows off screen count too. Other tests cover
 * paging, polling, multi-select, the list modal and the dynamic-select dialogs of embedded forms.
 * The channel tests swap Build.INSTANCE so that the socket prefix points at a
 * PhoenixChannelsStandIn.
 */
package com.jaltetix.jaltetix.screen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.backend.PhoenixChannelsStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.adapter.ListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * The View layer's list: ListScreen opened by the list/window action on a list the backend stand-in
 * serves, its rows built through ListAdapter's templates, paging, polling, multi-select, the list
 * modal, and the select dialogs of an embedded form handing their choice back.
 */
@RunWith(RobolectricTestRunner::class)
class ListScreenTest {

    /**
     * The rule provides the served folder and the backend that records every request.
     */
    @get:Rule
    val stand = ViewLayerStandIn()
    private val folder get() = stand.folder
    private val backend get() = stand.backend

    /**
     * Every served name is placed under jaltetix/, matching the path that url builds.
     */
    private fun serve(name: String, content: String) =
        folder.root.resolve("jaltetix/$name").apply { parentFile?.mkdirs() }.writeText(content)

    // The controllers fetch only URLs of the app's own hosts: the stand-in's folder is named so.
    private fun url(name: String) = "${backend.baseUrl()}/jaltetix/$name"

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike FormScreenTest's wait, this one asserts inside the loop, so it fails as soon as the
     * deadline passes. It also moves the looper clock forward, not only running what is already
     * due.
     */
    private fun waitUntil(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(30)
            // the main looper's clock moves on too, so animation frames (a smooth scroll's) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
    }

    /**
     * Counts requests whose path matches exactly, so a query string or a different prefix would
     * not count.
     */
    private fun gets(name: String) = backend.requests().count { it.path() == "/jaltetix/$name" }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Compares the text exactly, case included, and returns the first match found depth-first.
     */
    private fun viewWithText(root: View, text: String): View? = when (root) {
        is TextView -> root.takeIf { it.text?.toString() == text }
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the view showing [text], or the nearest parent that takes clicks. */
    private fun click(root: View, text: String) {
        // When no view matches, the failure lists every text in the tree to help diagnose it.
        var v: View? = viewWithText(root, text) ?: error("'$text' not in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        idle()
    }

    /** A smooth scroll to the last row, its frames run as [waitUntil] waits. */
    private fun scrollToEnd(screen: ListScreen) = list(screen).smoothScrollToPosition(adapter(screen).itemCount - 1)

    /**
     * Wraps the given item JSON strings into one section object.
     */
    private fun section(vararg items: String) = """{"items":[${items.joinToString(",")}]}"""

    private fun openList(name: String): ListScreen {
        val screen = Robolectric.buildActivity(ListScreen::class.java, ListScreen.intent(url(name), true)).setup().get()
        waitUntil("the list's rows") { adapter(screen).itemCount > 0 }
        return screen
    }

    /**
     * The list's RecyclerView lives on the ListFragment as listCommon, and its adapter is expected
     * to be a ListAdapter.
     */
    private fun list(screen: ListScreen) = (screen.mainFragment as ListFragment).listCommon
    private fun adapter(screen: ListScreen) = list(screen).adapter as ListAdapter

    /** Each row as the adapter builds and binds it, by its text. */
    private fun rowTexts(screen: ListScreen): List<List<String>> {
        // Each position gets a new holder of its view type, so rows are read regardless of what is
        // on screen. A failing bind becomes a "failed: ..." entry, so the assert message shows the
        // exception instead of the test stopping there.
        val adapter = adapter(screen)
        val parent = list(screen)
        return (0 until adapter.itemCount).map { i ->
            runCatching {
                val holder = adapter.createViewHolder(parent, adapter.getItemViewType(i))
                adapter.bindViewHolder(holder, i)
                texts(holder.itemView)
            }.getOrElse { it.printStackTrace(); listOf("failed: $it") }
        }
    }

    @Test
    fun listWindowActionOpensTheListWithARowOfEachTemplate() {
        val textTemplates = listOf(
            "featured", "event", "eventIconImage", "news", "newsIconImage", "title", "titleOnlySmall",
            "basicProfileImage", "basicIconImage", "basicIconNoImage", "listItemWithIcon", "sponsor", "featureButton",
            "bannerV2", "commentIncoming", "commentOutgoing", "commentImageIncoming", "commentImageOutgoing",
            "commentVideoIncoming", "commentVideoOutgoing", "systemComment", "commentPoll", "playerProfile", "listHeader",
            "listGroupItem", "listGroupItemTop", "listGroupItemCenter", "listGroupItemBottom", "eventFeatured",
            "newsFeatured", "iconTitleOnlySmall", "iconTitleOnly", "digitalPass", "basicNoImage", "actionButton",
        )
        val imageTemplates = listOf("album", "photo", "video", "sponsorButton", "spacer", "separator", "liveScore")
        // Text templates carry a title and text, so each can be found by "Row <template>". Image
        // templates carry only an image and are counted but not searched for text.
        val rows = textTemplates.map { """{"id":"$it","template":"$it","title":"Row $it","text":"Row $it"}""" } +
            imageTemplates.map { """{"id":"$it","template":"$it","image":"${url("a.png")}"}""" }
        serve("list.json", """{"header":{"components":[{"type":"h3","text":"List header"}]},
            "sections":[${section(*rows.toTypedArray())}],
            "footer":{"components":[{"type":"footnote","text":"List footer"}]}}""")
        serve("page.json", """{"components":[{"type":"button","text":"Open list",
            "onClick":{"controller":"list/window","url":"${url("list.json")}"}}]}""")
        val detail = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url("page.json"))).setup().get()
        waitUntil("the page") { viewWithText(detail.window.decorView, "Open list") != null }

        click(detail.window.decorView, "Open list")
        // A list/window action starts ListScreen with startActivity, not for a result. The
        // activity is then built by hand from the captured intent.
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(ListScreen::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ListScreen::class.java, intent).setup().get()
        waitUntil("the list's rows") { adapter(screen).itemCount > 0 }

        val shown = rowTexts(screen)
        // The header and footer each take an adapter position. That gives 35 text rows plus 7
        // image rows plus 2, which is 44 entries.
        assertEquals("header, rows, footer", 1 + rows.size + 1, shown.size)
        assertTrue(shown.first().toString(), "List header" in shown.first())
        assertTrue(shown.last().toString(), "List footer" in shown.last())
        // Index i + 1 skips the header, so each text template's row is checked at its own
        // position.
        textTemplates.forEachIndexed { i, t -> assertTrue("$t: ${shown[i + 1]}", "Row $t" in shown[i + 1]) }
        // Opening and showing the list fetches list.json once only.
        assertEquals(1, gets("list.json"))
    }

    /** One holder bound to the rows at [positions] in turn, as the list recycles it: its view after the last. */
    private fun rebound(screen: ListScreen, vararg positions: Int): View {
        // The holder gets the first position's view type, and binding it to later positions mimics
        // RecyclerView reusing a holder for items of that type.
        val adapter = adapter(screen)
        val holder = adapter.createViewHolder(list(screen), adapter.getItemViewType(positions[0]))
        positions.forEach { adapter.bindViewHolder(holder, it) }
        return holder.itemView
    }

    @Test
    fun aRecycledRowShowsOnlyWhatItsNewItemHasAndAPollTakesADecimalResult() {
        serve("rows.json", """{"sections":[${section(
            """{"template":"iconTitleOnlySmall","title":"Icon","icon":{"material":"star","backgroundColor":"red"}}""",
            """{"template":"iconTitleOnlySmall","title":"Subtitled","subtitle":"Second line"}""",
            """{"template":"digitalPass","title":"No image"}""",
            """{"template":"digitalPass","title":"Image","image":"${url("a.png")}"}""",
            """{"template":"commentPoll","title":"Poll","options":[{"text":"Yes","value":"42.5%"}]}""")}]}""")
        val screen = openList("rows.json")

        // Row 0 sets an icon with a background colour and row 1 has none. After rebinding to row
        // 1, the subtitle must be visible, the background cleared and the icon layout's top
        // padding back to 0.
        val subtitled = rebound(screen, 0, 1)
        assertEquals(View.VISIBLE, subtitled.findViewById<View>(R.id.label_subtitle).visibility)
        assertNull(subtitled.findViewById<View>(R.id.thumbnail_background).background)
        assertEquals(0, subtitled.findViewById<View>(R.id.icon_layout).paddingTop)

        // A digitalPass holder first bound to the row without an image and then to the one with an
        // image must size its thumbnail exactly as a fresh binding does.
        val recycled = rebound(screen, 2, 3).findViewById<View>(R.id.thumbnail_image).layoutParams
        val fresh = rebound(screen, 3).findViewById<View>(R.id.thumbnail_image).layoutParams
        assertEquals(fresh.width to fresh.height, recycled.width to recycled.height)

        // The poll option's value "42.5%" shows as progress 42.
        assertEquals(42, rebound(screen, 4).findViewById<ProgressBar>(R.id.progress_indicator).progress)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageUntilThereIsNone() {
        // Thirty rows on the first page, so a page holding one more row brings the count to 31.
        val firstPage = (1..30).map { """{"title":"Row $it"}""" }.toTypedArray()
        serve("first.json", """{"nextPageUrl":"${url("second.json")}","sections":[${section(*firstPage)}]}""")
        serve("second.json", """{"sections":[${section("""{"title":"Next page row"}""")}]}""")
        val screen = openList("first.json")
        assertEquals(0, gets("second.json"))

        scrollToEnd(screen)
        waitUntil("the second page") { adapter(screen).itemCount == 31 }
        assertEquals("Next page row", rowTexts(screen).last().first())

        // the second page names no next one: scrolling to its end asks for nothing more
        scrollToEnd(screen)
        waitUntil("the scroll") { list(screen).scrollState == RecyclerView.SCROLL_STATE_IDLE }
        // Ten rounds of 30 ms give any late fetch of a further page time to show up before the
        // count is checked.
        repeat(10) { Thread.sleep(30); idle() }
        assertEquals(1, gets("second.json"))
    }

    @Test
    fun pollingAppendsThePolledRowsAndStopsWhenTheAnswerNamesNoPollingUrl() {
        // The first answer asks for polling every 50 in pollUpdate and for polled items to be
        // appended. The poll's answer names no pollingUrl of its own.
        serve("polled.json", """{"pollingUrl":"${url("poll.json")}","pollUpdate":50,"pollingAppendItems":true,
            "sections":[${section("""{"title":"First"}""")}]}""")
        serve("poll.json", """{"pollingAppendItems":true,"sections":[${section("""{"title":"Polled"}""")}]}""")
        val screen = openList("polled.json")

        waitUntil("the polled row") { adapter(screen).itemCount == 2 }
        assertEquals(listOf("First", "Polled"), rowTexts(screen).map { it.first() })
        // About ten poll intervals pass, yet poll.json must be requested only once, because
        // polling stops after an answer with no pollingUrl.
        repeat(10) { Thread.sleep(50); idle() }
        assertEquals(1, gets("poll.json"))
    }

    /** Opens a list of rows a, b and c under the page's [editAction], long-presses a and taps c: the action mode shows. */
    private fun selectAAndC(editAction: String): Pair<ListScreen, android.view.ActionMode> {
        // Every row has its own detail action and a per-row edit action, so the page-level
        // editAction has to be picked over them.
        val row = { id: String -> """{"id":"$id","title":"Row $id","controller":"detail/window","url":"${url("$id.json")}",
            "editActions":[{"title":"Copy one","controller":"actions/copyToClipboard","url":"$id"}]}""" }
        serve("select.json", """{"editActions":[$editAction],"sections":[${section(row("a"), row("b"), row("c"))}]}""")
        val screen = openList("select.json")
        idle()
        val rows = list(screen)

        // A long press starts selection on row a. A plain click on row c then adds it to the
        // selection instead of opening its detail.
        assertTrue(rows.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick())
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        // The action mode is read from the adapter's private actionMode field by reflection.
        return screen to ReflectionHelpers.getField(adapter(screen), "actionMode")
    }

    @Test
    fun multiSelectHandsTheChosenIdsToThePagesEditAction() {
        val (screen, mode) = selectAAndC("""{"title":"Copy ids","controller":"actions/copyToClipboard","paramNameForSelectedId":"url"}""")
        // The action mode's title is the number of selected rows: a and c make "2".
        assertEquals("2", mode.title.toString())
        assertEquals("Copy ids", mode.menu.getItem(0).title.toString())
        mode.menu.performIdentifierAction(mode.menu.getItem(0).itemId, 0)
        idle()

        val clipboard = screen.getSystemService(android.content.ClipboardManager::class.java)
        // paramNameForSelectedId is "url", so the copy action receives the list of selected ids in
        // its url and copies "[a, c]".
        assertEquals("[a, c]", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // the action ends the selection
        assertEquals(0, adapter(screen).selectList.size)
    }

    @Test
    fun multiSelectSendsTheChosenIdsWithAnHttpEditAction() {
        serve("remove.json.POST", "{}")
        val (_, mode) = selectAAndC("""{"title":"Remove","controller":"actions/http/post","url":"${url("remove.json")}","paramNameForSelectedId":"ids"}""")
        mode.menu.performIdentifierAction(mode.menu.getItem(0).itemId, 0)
        waitUntil("the edit action's request") { backend.requests().any { it.method() == "POST" } }

        // The selected ids go out as one "ids" parameter holding the list's string form.
        assertEquals("[a, c]", backend.requests().single { it.method() == "POST" }.param("ids"))
    }

    @Test
    fun listModalShowsTheListInADialog() {
        serve("modal.json", """{"sections":[${section("""{"title":"In the modal"}""")}]}""")
        serve("opener.json", """{"sections":[${section("""{"title":"Open modal","controller":"list/modal","url":"${url("modal.json")}"}""")}]}""")
        val screen = openList("opener.json")
        idle()

        // A list/modal row starts TaTransparentListActivity, which has to be built from the
        // captured intent for its dialog to appear.
        list(screen).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(TaTransparentListActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(TaTransparentListActivity::class.java, intent).setup()
        waitUntil("the modal") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        waitUntil("the modal's row") { "In the modal" in texts(dialog.window!!.decorView) }
    }

    private fun edits(view: View): List<android.widget.EditText> = when (view) {
        is android.widget.EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { edits(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first RecyclerView found depth-first, or null if there is none.
     */
    private fun recycler(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    /** Waits for the select dialog's options, taps each of [names] in its list, then its Ok. */
    private fun choose(detail: ComponentDetailScreen, vararg names: String) {
        // The select dialog is a DialogFragment shown under the tag "a tag". Its view exists only
        // once the fragment has been created.
        waitUntil("the select dialog") { detail.supportFragmentManager.findFragmentByTag("a tag")?.view != null }
        val dialog = detail.supportFragmentManager.findFragmentByTag("a tag") as androidx.fragment.app.DialogFragment
        val root = dialog.requireView()
        waitUntil("the options") { (recycler(root)?.adapter?.itemCount ?: 0) > 0 }
        val options = recycler(root)!!
        names.forEach { name ->
            // rows below the dialog's fold are scrolled to first
            waitUntil("option $name") { viewWithText(options, name) != null || options.scrollBy(0, 100).let { false } }
            click(options, name)
        }
        // The button's label is matched exactly, trailing space included.
        click(root, "Ok ")
    }

    @Test
    fun selectDialogsHandTheChosenItemsBackToTheirFormFields() {
        serve("options.json", """{"sections":[${section(
            """{"value":"a","name":"Ann","title":"Ann"}""", """{"value":"b","name":"Bea","title":"Bea"}""",
            """{"value":"c","name":"Cid","title":"Cid"}""")}]}""")
        serve("form.json", """{"components":[{"type":"embeddedForm","components":[
            {"type":"fields/singleDynamicSelect","name":"player","label":"Player","url":"${url("options.json")}"},
            {"type":"fields/multiDynamicSelect","name":"players","label":"Players","url":"${url("options.json")}"}],
            "submitButton":{"text":"Send form"},"onSubmit":{"controller":"actions/http/post","url":"${url("submit.json")}"}}]}""")
        serve("submit.json", "{}")
        val detail = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url("form.json"))).setup().get()
        waitUntil("the form") { edits(detail.window.decorView).size == 2 }
        // The two EditTexts come in form order: the single select, then the multi select.
        val (single, multi) = edits(detail.window.decorView)

        single.performClick(); idle()
        choose(detail, "Bea")
        assertEquals("Bea", single.text.toString())

        // Runs pending fragment transactions so the first dialog has finished going away before
        // the second opens under the same tag.
        detail.supportFragmentManager.executePendingTransactions()
        multi.performClick(); idle()
        choose(detail, "Ann", "Cid")
        assertEquals("Ann, Cid", multi.text.toString())

        click(detail.window.decorView, "Send form")
        waitUntil("the submitted form") { gets("submit.json") == 1 }
        val sent = backend.requests().last { it.path() == "/jaltetix/submit.json" }
        assertEquals("b", sent.param("player"))
        // The multi select sends its values as one JSON-style array with no spaces, while the
        // single select sends its value as is.
        assertEquals("[a,c]", sent.param("players"))
    }

    @Test
    fun singleSelectDialogStaysOpenWhenOkIsTappedBeforeAChoice() {
        serve("options.json", """{"sections":[${section("""{"value":"b","name":"Bea","title":"Bea"}""")}]}""")
        serve("form.json", """{"components":[{"type":"embeddedForm","components":[
            {"type":"fields/singleDynamicSelect","name":"player","label":"Player","url":"${url("options.json")}"}]}]}""")
        val detail = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url("form.json"))).setup().get()
        waitUntil("the form") { edits(detail.window.decorView).size == 1 }
        val single = edits(detail.window.decorView).single()

        single.performClick(); idle()
        // With no names, only Ok is tapped. The dialog must stay open so that the second choose
        // finds it and picks an option.
        choose(detail)
        choose(detail, "Bea")
        assertEquals("Bea", single.text.toString())
    }

    @Test
    fun multiSelectDialogDropsAPreselectedValueWhoseChipIsTapped() {
        serve("options.json", """{"sections":[${section("""{"value":"a","name":"Ann","title":"Ann"}""")}]}""")
        serve("form.json", """{"components":[{"type":"embeddedForm","components":[
            {"type":"fields/multiDynamicSelect","name":"players","label":"Players","url":"${url("options.json")}","value":["z"],"selected":[["z","Zed"]]}],
            "submitButton":{"text":"Send form"},"onSubmit":{"controller":"actions/http/post","url":"${url("submit.json")}"}}]}""")
        serve("submit.json", "{}")
        val detail = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url("form.json"))).setup().get()
        waitUntil("the form") { edits(detail.window.decorView).size == 1 }

        edits(detail.window.decorView).single().performClick(); idle()
        // The preselected item shows as a chip in the dialog, and tapping it removes it from the
        // selection.
        waitUntil("the chip") { detail.supportFragmentManager.findFragmentByTag("a tag")?.view?.let { viewWithText(it, "Zed") } != null }
        click(detail.supportFragmentManager.findFragmentByTag("a tag")!!.requireView(), "Zed")
        choose(detail)
        click(detail.window.decorView, "Send form")
        waitUntil("the submitted form") { gets("submit.json") == 1 }
        // After the chip is dropped and nothing else is picked, the field submits an empty array.
        assertEquals("[]", backend.requests().last { it.path() == "/jaltetix/submit.json" }.param("players"))
    }

    @Test
    fun updatesOnTheListsChannelChangeAndDeleteRows() {
        val channels = PhoenixChannelsStandIn()
        val standIn = Build.INSTANCE
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = standIn.protocol
            override fun getHost() = standIn.host
            override fun getPathPrefix() = standIn.pathPrefix
            override fun getSocketPrefix() = channels.baseUrl()
        }
        try {
            serve("live.json", """{"ws":{"socket":{"endpoint":"/socket/websocket"},"topic":"list:7"},
                "sections":[${section("""{"id":"a","title":"Before"}""", """{"id":"b","title":"Gone soon"}""")}]}""")
            val screen = openList("live.json")
            // Updates can only arrive once the list has joined the topic named in its "ws" block.
            waitUntil("the channel's join") { channels.joinedCount("list:7") == 1 }

            // the channel hands the value under "onResponse" to the controller, which reads its own "onResponse" or "action"
            channels.broadcast("list:7", "update", """{"onResponse":{"onResponse":{"action":"update","updatedItems":[{"id":"a","title":"After"}]}}}""")
            waitUntil("the changed row") { rowTexts(screen).first().first() == "After" }
            // A delete event removes rows by their ids, so only row a, with its updated title, is
            // left.
            channels.broadcast("list:7", "delete", """{"onResponse":{"action":"delete","items":["b"]}}""")
            waitUntil("the deleted row") { adapter(screen).itemCount == 1 }
            assertEquals("After", rowTexts(screen).single().first())
        } finally {
            channels.close()
        }
    }

    @Test
    fun aRefreshedListListensOnOneSocket() {
        val channels = PhoenixChannelsStandIn()
        val standIn = Build.INSTANCE
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = standIn.protocol
            override fun getHost() = standIn.host
            override fun getPathPrefix() = standIn.pathPrefix
            override fun getSocketPrefix() = channels.baseUrl()
        }
        try {
            serve("live.json", """{"ws":{"socket":{"endpoint":"/socket/websocket"},"topic":"list:7"},
                "sections":[${section("""{"id":"a","title":"Row"}""")}]}""")
            val screen = openList("live.json")
            waitUntil("the channel's join") { channels.joinedCount("list:7") == 1 }

            (screen.mainFragment as ListFragment).onRefresh()
            waitUntil("the second join") { channels.events().count { it.event() == "phx_join" } == 2 }
            waitUntil("the first socket's close") { channels.joinedCount("list:7") == 1 }
        } finally {
            channels.close()
            Build.INSTANCE = standIn
        }
    }
}
