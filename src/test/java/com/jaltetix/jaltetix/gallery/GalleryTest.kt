/*
 * Starts the whole program against an AppHost that serves files from a temporary folder, taps
 * buttons whose actions open a gallery, and checks paging, the dot indicator, saving, zoom and
 * next-page loading. Each test writes its JSON with serve, then startWithButton launches the host
 * and waits for the home button, and open taps it and takes the activity it started from
 * host.startNext. The View-layer tests first set up the content provider and database, then go
 * through a detail page. Every test gets a new folder and host from serveFromAStandIn and stop, so
 * nothing is shared between tests.
 */
package com.jaltetix.jaltetix.gallery

import android.app.Activity
import android.app.DownloadManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDataProvider
import com.jaltetix.jaltetix.app.database.TaDatabaseInitializer
import com.jaltetix.jaltetix.compose.gallery.ui.GalleryActivity
import com.jaltetix.jaltetix.host.AppHost
import com.jaltetix.jaltetix.screen.ComponentDetailScreen
import org.junit.After
import org.junit.Before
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The gallery from the program's start: a gallery/window or photoViewer/window action on a Compose
 * page opens the Compose GalleryActivity; a gallery/window action on a View-layer page opens the
 * View layer's own GalleryActivity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * An empty rule starts no activity itself; it finds Compose content in whatever activities the
     * host starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var host: AppHost

    @Before
    fun serveFromAStandIn() {
        // Built per test over the folder root and closed in stop, so each test talks to a new
        // backend with a new request log.
        host = AppHost(folder.root.toPath())
    }

    @After
    fun stop() {
        host.close()
    }

    /**
     * Writes content at a path relative to the folder, creating parent directories first, so
     * "jaltetix/detail.json" also creates the jaltetix directory.
     */
    private fun serve(name: String, content: String) =
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)

    /**
     * Media URLs point at the host's own backend, so requests for them show up in gets.
     */
    private fun media(name: String) = "${host.backend.baseUrl()}/media/$name"

    /** Three items, the video in the middle, as a gallery/window action's JSON opening [index]. */
    private fun galleryAction(index: Int) = """{"controller":"gallery/window","index":$index,"components":[
        {"type":"image","image":"${media("a.png")}"},
        {"type":"video","url":"${media("v.mp4")}"},
        {"type":"image","image":"${media("b.png")}"}]}"""

    /** Starts the program on a home page with one button running [onClick]; returns the first activity. */
    private fun startWithButton(text: String, onClick: () -> String): Activity {
        // The launch answer has one tab whose url, /home.json, is served on the next line; both
        // files must exist before host.start.
        serve("app_launch/new.json@_detail=v1", """{"selectedTabIndex":0,"tabs":[{"id":"home","text":"Home","url":"/home.json"}]}""")
        serve("home.json", """{"components":[{"type":"button","text":"$text","onClick":${onClick()}}]}""")
        // The returned activity is the parent that open later passes to host.startNext.
        val base = host.start()
        waitFor(text)
        return base
    }

    /** Clicks [text] on the Compose page and starts the activity it asked for. */
    private fun open(base: Activity, text: String): Activity {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
        // startNext gives null when the click started no activity, and error turns that into a
        // failure naming the clicked text.
        return host.startNext(base) ?: error("$text started nothing")
    }

    /**
     * Polls the semantics tree for up to 20 seconds; atLeastOneRootRequired = false lets a poll
     * find no node instead of throwing while no Compose root is showing yet.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()
    }

    /**
     * For conditions outside Compose: sleeps 50 ms between checks and idles the main looper so
     * posted work can run, and check throws once 20 seconds have passed.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Counts only GET requests the backend recorded for exactly this path.
     */
    private fun gets(path: String) = host.backend.requests().count { it.method() == "GET" && it.path() == path }

    /**
     * A getter, so each read takes a new shadow of the application's DownloadManager.
     */
    private val downloads get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))

    /** The gallery's window as drawn: the root that holds the header's back icon. */
    private fun galleryImage(): Bitmap =
        compose.onNode(isRoot() and hasAnyDescendant(hasText("chevron-left"))).captureToImage().asAndroidBitmap()

    /**
     * The indicator's dots, read from the bottom fifth of the drawn gallery: each run of lit columns is
     * a dot, and the brightest one is the current page. Returns (dot count, index of the brightest).
     */
    private fun indicator(): Pair<Int, Int> {
        val image = galleryImage()
        // For a 1000-pixel-high image, top is 800, so only rows 800 to 999 are read.
        val top = image.height * 4 / 5
        // A column's brightness is the highest low byte (the blue channel of the ARGB int) over
        // those rows.
        val columns = (0 until image.width).map { x ->
            (top until image.height).maxOf { y -> image.getPixel(x, y) and 0xFF }
        }
        val dots = mutableListOf<Int>()
        var inDot = false
        // A column above 40 starts a dot when the previous column was dark and raises that dot's
        // peak. For example, columns 0, 90, 120, 0, 60 give dots 120 and 60, so the result is (2,
        // 0).
        columns.forEach { lit ->
            if (lit > 40) {
                if (!inDot) dots += 0
                dots[dots.size - 1] = maxOf(dots.last(), lit)
            }
            inDot = lit > 40
        }
        // With no dots, maxOrNull is null and indexOf(null) is -1, so (0, -1) means no indicator
        // was drawn.
        return dots.size to dots.indexOf(dots.maxOrNull())
    }

    private fun swipe(left: Boolean) {
        // Limited to the root that holds the back icon, because the home page's root is also in
        // the tree.
        compose.onNode(hasScrollAction() and hasAnyAncestor(isRoot() and hasAnyDescendant(hasText("chevron-left"))))
            .performTouchInput { if (left) swipeLeft() else swipeRight() }
        compose.waitForIdle()
    }

    @Test
    fun galleryActionOpensTheChosenItemSwipingMovesPageAndIndicatorAndTheHeaderClosesIt() {
        // Index 2 opens the last of the three items, the second image.
        val base = startWithButton("Photos") { galleryAction(index = 2) }

        val gallery = open(base, "Photos")
        assertEquals(GalleryActivity::class.java, gallery.javaClass)
        waitFor("3 of 3")
        // Three dots, and the third is lit brightest.
        assertEquals(3 to 2, indicator())

        // A right swipe moves back one page.
        swipe(left = false)
        waitFor("2 of 3")
        // the video page plays its URL from the stand-in
        waitUntil("the video's request") { gets("/media/v.mp4") > 0 }
        swipe(left = false)
        waitFor("1 of 3")
        assertEquals(3 to 0, indicator())

        // The back icon is drawn as text, so it is found and tapped by that text.
        compose.onNodeWithText("chevron-left").performClick()
        compose.waitUntil(20_000) { gallery.isFinishing }
    }

    @Test
    fun savingHandsTheShownItemsUrlToTheDownloadManager() {
        val base = startWithButton("Photos") { galleryAction(index = 0) }
        open(base, "Photos")
        waitFor("1 of 3")

        // The save icon is drawn as the text arrow-down-to-line.
        compose.onNodeWithText("arrow-down-to-line").performClick()
        compose.waitUntil(20_000) { downloads.requestCount == 1 }

        // Index requestCount - 1 is the most recent request.
        val request = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
        assertEquals(media("a.png"), request.uri.toString())
        // The destination is passed as the message, so a failure shows the path that was built.
        assertTrue(request.destination.toString(), request.destination.toString().endsWith(".png"))
        // the toast follows the enqueue on the main thread
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "Download Started" }
    }

    @Test
    fun photoViewerActionOpensItsOnePhotoWithoutCounterOrDots() {
        val base = startWithButton("Photo") { """{"controller":"photoViewer/window","url":"${media("p.png")}"}""" }
        open(base, "Photo")
        waitFor("chevron-left")

        // (0, -1) means no dot was lit in the bottom fifth.
        assertEquals(0 to -1, indicator())
        // No counter such as "1 of 1" is shown for a single photo.
        compose.onAllNodes(hasText(" of ", substring = true)).assertCountEquals(0)
        compose.onNodeWithText("arrow-down-to-line").performClick()
        compose.waitUntil(20_000) { downloads.requestCount == 1 }
        assertEquals(media("p.png"), shadowOf(downloads.getRequest(downloads.requestCount - 1L)).uri.toString())
    }

    @Test
    fun galleryWithoutItemsSaysSoAndCloses() {
        // The only item is audio, so the gallery has no image or video to show.
        val base = startWithButton("Nothing") { """{"controller":"gallery/window","components":[{"type":"audio","url":"x"}]}""" }
        val gallery = open(base, "Nothing")

        compose.waitUntil(20_000) { gallery.isFinishing }
        assertEquals("Could not load images", ShadowToast.getTextOfLatestToast())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The innermost view with a click listener whose texts include [text]. */
    private fun clickable(view: View, text: String): View? =
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it), text) } }
            ?: view.takeIf { it.hasOnClickListeners() && text in texts(it) }

    /** Starts the program, opens the View-layer detail page and taps its gallery button running [action]. */
    private fun openViewLayerGallery(action: String): com.jaltetix.jaltetix.GalleryActivity {
        // A device creates the app's provider before the View layer opens its database.
        Robolectric.setupContentProvider(TaDataProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        // Opens the app's database file and creates its tables with the initializer's onCreate;
        // use closes the handle afterwards.
        SQLiteDatabase.openDatabase(app.getDatabasePath("gani.db").path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { TaDatabaseInitializer().onCreate(it) }
        // A detail/window action opens the View layer's ComponentDetailScreen; its page is served
        // next, after the home page but before the tap.
        val base = startWithButton("Details") { """{"controller":"detail/window","url":"/jaltetix/detail.json"}""" }
        serve("jaltetix/detail.json", """{"components":[{"type":"button","text":"Pictures","onClick":$action}]}""")
        val detail = open(base, "Details")
        assertEquals(ComponentDetailScreen::class.java, detail.javaClass)
        // The View page is built asynchronously, so this waits until a clickable view with the
        // button's text exists.
        waitUntil("the detail page") { clickable(detail.window.decorView, "Pictures") != null }

        clickable(detail.window.decorView, "Pictures")!!.performClick()
        // The cast fails if the action opened the Compose gallery instead of the View layer's own.
        return host.startNext(detail) as com.jaltetix.jaltetix.GalleryActivity
    }

    @Test
    fun viewLayerGalleryOpensFromItsOwnActionOnAViewLayerPage() {
        // Index 1 starts on the video in the middle.
        val gallery = openViewLayerGallery(galleryAction(index = 1))

        val pager = gallery.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun viewLayerGallerySaveWritesTheShownImageToDownloads() {
        val gallery = openViewLayerGallery(galleryAction(index = 0))
        // "Save", on a device that never grants the legacy storage write permission
        gallery.onOptionsItemSelected(RoboMenuItem(0))
        val resolver = shadowOf(gallery.contentResolver)
        // The save is an insert through MediaStore into the Downloads collection, so the test only
        // looks for an insert with that URI.
        waitUntil("the saved image") { resolver.insertStatements.any { it.uri == MediaStore.Downloads.EXTERNAL_CONTENT_URI } }
    }

    @Test
    fun viewLayerGallerySaveOfAnImageThatIsNotThereSaysItFailed() {
        val gallery = openViewLayerGallery(galleryAction(index = 0))
        // "Save" on a.png, which the stand-in doesn't serve
        gallery.onOptionsItemSelected(RoboMenuItem(0))
        // Looks for either outcome, so the wait ends on whichever appears and the assertion then
        // tells which one it was.
        val answer = { texts(gallery.window.decorView).firstOrNull { it == "Download failed" || it == "Download complete" } }
        // idleFor moves the looper clock on by 100 ms each round, so delayed posts also run.
        waitUntil("the save's answer") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); answer() != null }
        assertEquals("Download failed", answer())
    }

    @Test
    fun viewLayerGalleryPhotoZoomsByDoubleTapAndPinch() {
        // A real 40 by 30 PNG is served at media/a.png before the gallery opens, so the first page
        // gets a drawable.
        folder.root.resolve("media/a.png").apply { parentFile?.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val gallery = openViewLayerGallery(galleryAction(index = 0))
        val pager = gallery.findViewById<ViewPager2>(R.id.view_pager)
        // Looked up anew each call, because the pager's RecyclerView may rebind its view holders.
        val photo = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView as? android.widget.ImageView }
        waitUntil("the photo") { photo()?.drawable != null }
        // MSCALE_X of the image matrix is the horizontal scale applied to the drawable.
        val scale = { FloatArray(9).also { photo()!!.imageMatrix.getValues(it) }[android.graphics.Matrix.MSCALE_X] }
        val fitted = scale()

        // a double tap: two quick taps in one place
        fun touch(time: Long, action: Int, vararg xs: Float) = MotionEvent.obtain(0, time, action, xs.size,
            Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 200f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0).also { photo()!!.dispatchTouchEvent(it) }
        // Each tap lasts 60 ms and the second comes 100 ms after the first ends, within the
        // platform's default double-tap timeout of 300 ms.
        touch(0, MotionEvent.ACTION_DOWN, 150f); touch(60, MotionEvent.ACTION_UP, 150f)
        touch(160, MotionEvent.ACTION_DOWN, 150f); touch(220, MotionEvent.ACTION_UP, 150f)
        shadowOf(Looper.getMainLooper()).idle()
        val doubleTapped = scale()
        // A double tap is expected to double the fitted scale, within 1 percent.
        assertEquals(2 * fitted, doubleTapped, 0.01f * fitted)

        // a pinch: two fingers moving apart
        touch(1000, MotionEvent.ACTION_DOWN, 100f)
        // The pointer index, 1, is shifted into the action bits, so this adds a second finger at x
        // = 300.
        touch(1010, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 300f)
        (1..10).forEach { touch(1010L + 20 * it, MotionEvent.ACTION_MOVE, 100f - 10 * it, 300f + 10 * it) }
        // Lifts finger 1; after ten moves of 10 pixels each way the fingers are at 0 and 400,
        // twice their starting 200-pixel spread.
        touch(1300, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f, 400f)
        touch(1310, MotionEvent.ACTION_UP, 0f)
        // Spreading the fingers to twice the distance has to raise the scale by more than 20
        // percent.
        assertTrue("pinched from $doubleTapped to ${scale()}", scale() > doubleTapped * 1.2f)
    }

    @Test
    fun viewLayerGalleryDraggedLeftOnItsLastItemLoadsTheNextPage() {
        // Inserts a nextPageUrl key in front of "index" by editing the JSON text.
        val action = galleryAction(index = 2).replace("\"index\"", "\"nextPageUrl\":\"/gallery/more.json\",\"index\"")
        val gallery = openViewLayerGallery(action)
        // Served after the gallery opens but before the drag, so the request is only answered once
        // the drag asks for it.
        serve("gallery/more.json", """{"components":[{"type":"image","image":"${media("c.png")}"},
            {"type":"image","image":"${media("d.png")}"}],"previousPageUrl":"/gallery/first.json"}""")
        val pager = gallery.findViewById<ViewPager2>(R.id.view_pager)
        // Lets two seconds of looper time pass so the pager settles on the item it opened at.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, pager.currentItem)

        // a finger moving left on the last image, then the pager's drag
        val image = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView
        // The finger's own left move goes to the photo first; the fake drag below then moves the
        // pager past its last item.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 250f, 100f, 0))
        pager.beginFakeDrag()
        pager.fakeDragBy(-50f)
        pager.endFakeDrag()

        // The adapter now holds the two items from the next page in place of the first three.
        waitUntil("the next page") { pager.adapter!!.itemCount == 2 }
        assertEquals(1, gets("/gallery/more.json"))
        // The next page's previousPageUrl is taken over, and it has no nextPageUrl, so that
        // becomes null.
        assertEquals("/gallery/first.json", gallery.previousPageUrl)
        assertEquals(null, gallery.nextPageUrl)
    }
}
