package com.jaltetix.jaltetix.screen

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDbPage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * ComponentDetailScreen started with its intent on a page the backend stand-in serves: each group of
 * component types is built through ComponentBuilder into the page, and shows its text and values.
 */
@RunWith(RobolectricTestRunner::class)
class ComponentDetailScreenTest {

    /**
     * Supplies the served folder and the backend, whose requests the tests inspect; the getters
     * below only forward to it.
     */
    @get:Rule
    val stand = ViewLayerStandIn()
    private val folder get() = stand.folder
    private val backend get() = stand.backend

    /**
     * Parent folders are created first, so names such as "jaltetix/page.json" work.
     */
    private fun serve(name: String, content: String) =
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)

    // The controller fetches only screen URLs of the app's own hosts: the stand-in's folder is named so.
    private fun url(name: String) = "${backend.baseUrl()}/jaltetix/$name"

    /**
     * A snapshot of the texts taken when show stopped polling; texts are not re-read later.
     */
    private class Shown(val texts: List<String>, val content: LinearLayout, val screen: ComponentDetailScreen)

    /** Starts the screen on a served page of these components; waits for the closing h1 "END". */
    private fun show(vararg components: String, name: String = "page.json", alsoWaitFor: String = "END"): Shown {
        /**
         * END goes last so its appearance marks that all earlier components were built. Components
         * built later, such as an asyncContainer's child, also need alsoWaitFor.
         */
        serve("jaltetix/$name", """{"components":[${components.joinToString(",")},{"type":"h1","text":"END"}]}""")
        val screen = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url(name))).setup().get()
        val content = screen.findViewById<LinearLayout>(R.id.primary_content_layout)
        var texts = texts(screen.window.decorView)
        /**
         * A 15 s limit. On timeout show still returns, and the later assertions report what was
         * missing along with the texts found.
         */
        val deadline = System.currentTimeMillis() + 15000
        while (("END" !in texts || alsoWaitFor !in texts) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            // Idling the main looper runs the work that background loads posted to it; without
            // this, nothing built off the main thread would appear.
            shadowOf(Looper.getMainLooper()).idle()
            texts = texts(screen.window.decorView)
        }
        return Shown(texts, content, screen)
    }

    /**
     * Case order matters, because TextInputLayout and WebView are both ViewGroups and would
     * otherwise fall into the generic branch. A TextInputLayout contributes its hint, then
     * recurses only into child 0. A WebView contributes the last URL loaded into it.
     */
    private fun texts(view: View): List<String> = when (view) {
        // The hint the field itself draws (getHint answers the enclosing TextInputLayout's).
        is TextView -> listOfNotNull(view.text?.toString(), ReflectionHelpers.getField<CharSequence?>(view, "mHint")?.toString())
        is TextInputLayout -> listOfNotNull(view.hint?.toString()) + texts(view.getChildAt(0))
        is WebView -> listOfNotNull(shadowOf(view).lastLoadedUrl)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null if the tree has none.
     */
    private fun recycler(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    /**
     * A substring match, so "Team | Event" is found inside a longer text, and the failure message
     * lists every text collected.
     */
    private fun Shown.assertShows(vararg expected: String) =
        expected.forEach { assertTrue("'$it' not in $texts", texts.any { t -> t.contains(it) }) }

    /**
     * count + 1 accounts for the END heading. For example, layoutTypes passes 10 components, so it
     * expects 11 children.
     */
    private fun Shown.assertBuilt(count: Int) = assertEquals("components built", count + 1, content.childCount)

    @Test
    fun layoutTypes() {
        // A target for the launch component's GET; its body does not matter, only that the request
        // arrives.
        serve("jaltetix/launched.json", "{}")
        serve("jaltetix/async.json", """{"components":[{"type":"h3","text":"async child"}]}""")
        val shown = show(
            """{"type":"container","components":[{"type":"h3","text":"in container"}]}""",
            """{"type":"well","components":[{"type":"h3","text":"in well"}]}""",
            """{"type":"hamburger","components":[{"type":"h3","text":"in hamburger"}]}""",
            """{"type":"galleryScroller","components":[{"type":"container","components":[{"type":"h3","text":"in gallery"}]}]}""",
            """{"type":"panningBackgroundImage","backgroundImage":"${url("bg.png")}"}""",
            """{"type":"asyncContainer","url":"${url("async.json")}"}""",
            """{"type":"expander"}""",
            """{"type":"spacer"}""",
            """{"type":"embeddedList","sections":[{"items":[{"title":"list row","template":"title"}]}]}""",
            """{"type":"launch","controller":"actions/http/get","url":"${url("launched.json")}"}""",
            alsoWaitFor = "async child",
        )
        shown.assertBuilt(10)
        shown.assertShows("in container", "in well", "in hamburger", "in gallery", "async child")
        // One item in one section should give the list's adapter exactly one row.
        assertEquals("embedded list rows", 1, recycler(shown.content)!!.adapter!!.itemCount)
        // the launch component's request goes out on a background thread
        val deadline = System.currentTimeMillis() + 15000
        while (backend.requests().none { it.path() == "/jaltetix/launched.json" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(backend.requests().any { it.path() == "/jaltetix/launched.json" })
    }

    @Test
    fun textTypes() {
        val shown = show(
            """{"type":"h2","text":"Heading two"}""",
            """{"type":"h3","text":"Heading three"}""",
            """{"type":"html","text":"<b>Bold</b> words"}""",
            """{"type":"field","text":"A field"}""",
            """{"type":"fieldHeader","text":"A header"}""",
            """{"type":"fieldLabel","text":"A label"}""",
            """{"type":"footnote","text":"A footnote"}""",
            """{"type":"appVersion"}""",
            """{"type":"icon","text":"An icon"}""",
        )
        // appVersion has no text of its own to assert, so only the count covers it.
        shown.assertBuilt(9)
        shown.assertShows("Heading two", "Heading three", "Bold words", "A field", "A header", "A label", "A footnote", "An icon")
    }

    @Test
    fun mediaTypes() {
        val shown = show(
            """{"type":"image","image":"${url("a.png")}","ratio":1.5}""",
            """{"type":"croppedImage","image":"${url("a.png")}"}""",
            """{"type":"imageList","images":[{"image":"${url("a.png")}"}]}""",
            """{"type":"imageWithTitle","image":"${url("a.png")}","title":"Pic title","subtitle":"Pic sub"}""",
            """{"type":"headerWithImage","image":"${url("a.png")}","text":"Header image"}""",
            """{"type":"profileHeader","title":"Profile name","subtitle":"Profile role","initials":"PN"}""",
            """{"type":"iconImageWithText","text":"Icon text","initials":"IT"}""",
            """{"type":"video","url":"${url("v.mp4")}","posterImageUrl":"${url("a.png")}"}""",
            """{"type":"map","latitude":-33.86,"longitude":151.2}""",
            """{"type":"webview","url":"${url("web.html")}"}""",
        )
        shown.assertBuilt(10)
        // The webview is checked by the URL it loaded, since it shows no TextView.
        shown.assertShows("Pic title", "Pic sub", "Profile name", "Profile role", "Icon text", url("web.html"))
    }

    @Test
    fun buttonAndNavigationTypes() {
        // notificationsDisabled shows only while the app's notifications are off.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val shown = show(
            """{"type":"button","text":"Press me","onClick":{"controller":"actions/http/get","url":"${url("pressed.json")}"}}""",
            """{"type":"colorButton","text":"Colour"}""",
            """{"type":"chip","text":"A chip"}""",
            """{"type":"actionBar","buttons":[{"text":"Bar button"}]}""",
            """{"type":"buttonScroller","buttons":[{"text":"Scroll button"}]}""",
            """{"type":"toolbar","buttons":[{"text":"Tool button"}]}""",
            """{"type":"segmentBar","segments":[{"text":"Seg one"},{"text":"Seg two"}],"selectedIndex":1}""",
            """{"type":"teamButtons","buttons":[{"text":"Team button"}]}""",
            """{"type":"teamIcons","icons":[{"text":"Team icon","image":"${url("a.png")}"}]}""",
            """{"type":"searchBar","text":"Search here","url":"${url("search.json")}","param":"q"}""",
            """{"type":"headerBar","text":["Team","Event"],"comments":"3","cheers":"2"}""",
            """{"type":"progressBar","title":"Progress title","leftText":"Left","rightText":"Right","percent":40}""",
            """{"type":"progressSteps","steps":[{"color":"#000000","icon":{"font":{"character":"S1"}}}]}""",
            """{"type":"calendar","tiles":[{"text":"Mon"}]}""",
            """{"type":"eventReplyBoxes","boxes":[{"text":"Going","count":4}]}""",
            """{"type":"notificationsDisabled","title":"Notifications off","message":"Turn them on","key":"nd"}""",
            """{"type":"textInput","paramNameForText":"body","submitAction":{"controller":"actions/http/post"}}""",
        )
        // 17 components plus END gives 18 children; notificationsDisabled counts because
        // notifications were turned off above.
        shown.assertBuilt(17)
        // "Team | Event" is the text expected for headerBar's two-element text array.
        shown.assertShows(
            "Press me", "Colour", "A chip", "Bar button", "Scroll button", "Seg one", "Seg two", "Team button", "Team icon",
            "Progress title", "Left", "Right", "S1", "Mon", "Going", "Notifications off", "Turn them on", "Team | Event"
        )
    }

    @Test
    fun aCalendarWithoutTilesAndASegmentWithoutAnActionTakingATap() {
        // Neither tiles nor selectedIndex nor a segment action is given. The test passes if
        // building these and tapping the segment throw nothing.
        val shown = show("""{"type":"calendar"}""", """{"type":"segmentBar","segments":[{"text":"Seg one"},{"text":"Seg two"}]}""")
        shown.assertBuilt(2)
        // Finds the "Seg one" TextView and clicks its parent, which is the view expected to take
        // the segment's tap.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "Seg one") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(shown.content)!!.parent as View).performClick()
    }

    @Test
    fun embeddedFormAndScanner() {
        val shown = show(
            """{"type":"embeddedForm","components":[{"type":"fields/text","name":"who","label":"Your name","value":"Ann"}],
               "submitButton":{"text":"Send form"},"onSubmit":{"controller":"actions/http/post","url":"${url("submit.json")}"}}""",
            """{"type":"scanner","onScan":{"controller":"actions/http/get"}}""",
        )
        shown.assertBuilt(2)
        // "Ann" is the field's prefilled value, and "Your name" its label, read through the hint.
        shown.assertShows("Your name", "Ann", "Send form")
    }

    @Test
    fun commerceTypesAnswerUnpaidAndUnavailable() {
        val shown = show(
            """{"type":"ad","units":[]}""",
            """{"type":"inAppProductButton","productId":"removeads2","text":"Remove ads"}""",
            """{"type":"paymentButton","payment":{"total":"1.00","currency":"USD"}}""",
            """{"type":"addToWallet","jwt":"x"}""",
        )
        // Only the build is checked; none of these types is required to show any text.
        shown.assertBuilt(4)
    }

    @Test
    fun unchangedETagShowsTheCachedPage() {
        val page = url("cached.json")
        // Seeds the local page cache with a body and its ETag "v1", so the screen can ask the
        // backend whether the page changed.
        TaDbPage.set(page, """{"components":[{"type":"footnote","text":"From the cache"}],"ETag":"v1"}""")
        // A request whose query is eTag=v1 gets status 304 with an empty body.
        serve("jaltetix/cached.json@eTag=v1.status", "304")
        serve("jaltetix/cached.json@eTag=v1", "")
        val screen = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(page)).setup().get()
        // A fixed wait of about 2 s, as 40 × 50 ms, idling the main looper each time, because no
        // END heading marks when this page is done.
        repeat(40) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

        // The cached ETag must travel as the eTag query parameter of the last request.
        assertEquals("v1", backend.lastRequest().queryParams()["eTag"]?.first())
        assertTrue(texts(screen.window.decorView).toString(), "From the cache" in texts(screen.window.decorView))
        // an unchanged page is no error: no snackbar tells of it
        assertTrue(texts(screen.window.decorView).toString(), texts(screen.window.decorView).none { "Not Modified" in it })
    }
}
