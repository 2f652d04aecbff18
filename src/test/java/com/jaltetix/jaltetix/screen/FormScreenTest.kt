package com.jaltetix.jaltetix.screen

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.jaltetix.backend.BackendStandIn
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.config.BuildConf
import com.jaltetix.jaltetix.app.database.TaDataProvider
import com.jaltetix.jaltetix.app.database.TaDatabaseInitializer
import com.jaltetix.jaltetix.app.view.TaActivityResult
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.component.controller.form.FieldController
import com.jaltetix.jaltetix.component.controller.form.FormScreen
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The View layer's forms on pages the backend stand-in serves: a form/window action on a
 * ComponentDetailScreen page opens FormScreen, whose fields are filled and submitted; an embedded
 * form on a page submits through its onSubmit action.
 */
@RunWith(RobolectricTestRunner::class)
class FormScreenTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendStandIn
    private lateinit var production: BuildConf
    private val uncaught = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @Before
    fun pointTheAppAtTheStandIn() {
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            e.printStackTrace()
            if (e.stackTrace.none { it.className.startsWith("com.google.firebase.sessions") }) uncaught += e
        }
        backend = BackendStandIn(folder.root.toPath())
        production = Build.INSTANCE
        Build.INSTANCE = object : BuildConf() {
            override fun getProtocol() = "http"
            override fun getHost() = "127.0.0.1:${backend.port()}"
            override fun getPathPrefix() = backend.baseUrl()
        }
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        Robolectric.setupContentProvider(TaDataProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        SQLiteDatabase.openDatabase(app.getDatabasePath("gani.db").path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { TaDatabaseInitializer().onCreate(it) }
    }

    @After
    fun restore() {
        assertEquals("uncaught", emptyList<Throwable>(), uncaught)
        backend.close()
        Build.INSTANCE = production
    }

    private fun serve(name: String, content: String) =
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)

    private fun url(name: String) = "${backend.baseUrl()}/jaltetix/$name"

    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("waited for $what", done())
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /** The view showing [text], clicked where a finger would: its nearest clickable ancestor. */
    private fun click(root: View, text: String) {
        var v: View? = views(root).first { it is TextView && it.text.toString().equals(text, ignoreCase = true) }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun FormScreen.fields(): List<FieldController> = mainFragment.controller!!.children

    /** Opens FormScreen through a form/window action on a served page. */
    private fun openForm(form: String): FormScreen {
        serve("jaltetix/form.json", form)
        serve("jaltetix/page.json", """{"components":[{"type":"button","text":"Open form",
            "onClick":{"controller":"form/window","url":"${url("form.json")}"}}]}""")
        val page = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url("page.json"))).setup().get()
        idleUntil("the page") { "Open form" in texts(page.window.decorView) }
        click(page.window.decorView, "Open form")
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(FormScreen::class.java.name, started.intent.component!!.className)
        assertEquals(TaRichFragment.REQUEST_FOR_REFRESH, started.requestCode)
        val screen = Robolectric.buildActivity(FormScreen::class.java, started.intent).setup().get()
        idleUntil("the form's fields") { screen.mainFragment?.controller?.children?.isNotEmpty() == true }
        return screen
    }

    @Test
    fun formWindowOpensTheFormAndSubmitsItsFields() {
        serve("jaltetix/submit.json.POST", "{}")
        val screen = openForm("""{"title":"Sign up","submit":"Save","action":"${url("submit.json")}","method":"post","fields":[
            {"type":"text","name":"who","caption":"Name"},
            {"type":"select","name":"team","caption":"Team","options":[["a","Alpha"],["b","Beta"]]},
            {"type":"checkbox","name":"agree","caption":"Agree","on":"yes","off":"no"},
            {"type":"date","name":"day","caption":"Day"}]}""")
        val (text, select, checkbox, date) = screen.fields()
        val root = screen.window.decorView

        views(text.view()).filterIsInstance<EditText>().single().setText("Ann")
        select.view().performClick()
        val choose = ShadowDialog.getLatestDialog() as AlertDialog
        choose.listView.performItemClick(choose.listView, 1, 1)
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        views(checkbox.view()).filterIsInstance<CompoundButton>().single().isChecked = true
        date.view().performClick()
        views((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView).filterIsInstance<DatePicker>().single().updateDate(2025, 2, 7)
        shadowOf(Looper.getMainLooper()).idle()

        click(root, "Save")
        idleUntil("the submit") { backend.requests().any { it.method() == "POST" } }
        val sent = backend.requests().single { it.method() == "POST" }
        assertEquals("/jaltetix/submit.json", sent.path())
        assertEquals(mapOf("who" to listOf("Ann"), "team" to listOf("b"), "agree" to listOf("yes"), "day" to listOf("2025-03-07")), sent.params())

        // An answer with no form, flash or message ends the form and asks its caller to reload.
        idleUntil("the form to close") { screen.isFinishing }
        val result = shadowOf(screen).resultIntent.getSerializableExtra(TaRichFragment.RESULT_DATA) as TaActivityResult
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(result.shouldReload())
    }
}
