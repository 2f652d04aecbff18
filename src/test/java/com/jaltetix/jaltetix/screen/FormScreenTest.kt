/*
 * Tests forms end to end on Robolectric, with pages and answers served as files by the
 * ViewLayerStandIn rule and every request recorded by its backend. Each test writes the JSON it
 * needs with serve and then drives real activities. Either openForm goes from a button's
 * form/window action to a FormScreen launched for a result, or a ComponentDetailScreen is built
 * straight onto a page with an embedded form. Views are found by walking the view tree for text or
 * widget type. Because network answers arrive off the main thread, every wait idles the main
 * looper in a loop until a condition holds.
 */
package com.jaltetix.jaltetix.screen

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.jaltetix.jaltetix.app.view.TaActivityResult
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.component.controller.form.FieldController
import com.jaltetix.jaltetix.component.controller.form.FormScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.GraphicsMode
import org.json.JSONObject

/**
 * The View layer's forms on pages the backend stand-in serves: a form/window action on a
 * ComponentDetailScreen page opens FormScreen, whose fields are filled and submitted; an embedded
 * form on a page submits through its onSubmit action.
 */
@RunWith(RobolectricTestRunner::class)
class FormScreenTest {

    /**
     * The rule supplies a temporary folder whose files the backend serves, and that backend
     * records each request so the tests can assert on method, path and parameters.
     */
    @get:Rule
    val stand = ViewLayerStandIn()
    private val folder get() = stand.folder
    private val backend get() = stand.backend

    /**
     * Writes a file the backend serves, creating parent folders first. The tests name a file
     * ending in ".POST" (for example submit.json.POST) as the answer to a POST on the path without
     * that suffix.
     */
    private fun serve(name: String, content: String) =
        folder.root.resolve(name).apply { parentFile?.mkdirs() }.writeText(content)

    private fun url(name: String) = "${backend.baseUrl()}/jaltetix/$name"

    /**
     * Polls every 50 ms and idles the main looper each time, so callbacks posted from background
     * fetches can run, for at most 15 s. The closing assert turns a timeout into a failure that
     * names what was awaited.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("waited for $what", done())
    }

    /**
     * Flattens the tree depth-first with the root first. Tests rely on this order when they
     * destructure the EditTexts of a form.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /** The view showing [text], clicked where a finger would: its nearest clickable ancestor. */
    private fun click(root: View, text: String) {
        // Matching ignores case. first throws if no TextView shows the text, which fails the test.
        var v: View? = views(root).first { it is TextView && it.text.toString().equals(text, ignoreCase = true) }
        // The matched label often has no listener of its own, so the walk goes up through parents.
        // The !! on the next line fails if no ancestor takes clicks.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The fields come in the order the form's JSON lists them, so tests can destructure them by
     * position.
     */
    private fun FormScreen.fields(): List<FieldController> = mainFragment.controller!!.children

    /** Opens FormScreen through a form/window action on a served page. */
    private fun openForm(form: String): FormScreen {
        serve("jaltetix/form.json", form)
        serve("jaltetix/page.json", """{"components":[{"type":"button","text":"Open form",
            "onClick":{"controller":"form/window","url":"${url("form.json")}"}}]}""")
        val page = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url("page.json"))).setup().get()
        idleUntil("the page") { "Open form" in texts(page.window.decorView) }
        click(page.window.decorView, "Open form")
        // The form must be started for a result with the refresh request code, so that its result
        // can ask the calling page to reload.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(FormScreen::class.java.name, started.intent.component!!.className)
        assertEquals(TaRichFragment.REQUEST_FOR_REFRESH, started.requestCode)
        val screen = Robolectric.buildActivity(FormScreen::class.java, started.intent).setup().get()
        // The fields appear only after form.json has been fetched, so an empty children list means
        // the form is still loading.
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
            {"type":"date","name":"day","caption":"Day"},
            {"type":"radiobuttons","name":"size","caption":"Size","options":["Small","Large"]}]}""")
        // Five fields are destructured in JSON order: text, select, checkbox, date and
        // radiobuttons.
        val (text, select, checkbox, date, radio) = screen.fields()
        val root = screen.window.decorView

        views(text.view()).filterIsInstance<EditText>().single().setText("Ann")
        select.view().performClick()
        val choose = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 is the second option pair, so the select submits its value "b" rather than
        // its label.
        choose.listView.performItemClick(choose.listView, 1, 1)
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Checking the box makes the form send the field's "on" value ("yes") instead of its "off"
        // value.
        views(checkbox.view()).filterIsInstance<CompoundButton>().single().isChecked = true
        date.view().performClick()
        // DatePicker counts months from zero, so the month given as 2 is submitted as 03 in the
        // yyyy-MM-dd value asserted below.
        views((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView).filterIsInstance<DatePicker>().single().updateDate(2025, 2, 7)
        radio.view().performClick()
        val size = ShadowDialog.getLatestDialog() as AlertDialog
        // Radio options are plain strings, so picking position 1 submits the string itself
        // ("Large").
        size.listView.performItemClick(size.listView, 1, 1)
        size.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        click(root, "Save")
        idleUntil("the submit") { backend.requests().any { it.method() == "POST" } }
        val sent = backend.requests().single { it.method() == "POST" }
        assertEquals("/jaltetix/submit.json", sent.path())
        // All five fields are sent as form parameters under their names, each with a single value.
        assertEquals(mapOf("who" to listOf("Ann"), "team" to listOf("b"), "agree" to listOf("yes"), "day" to listOf("2025-03-07"), "size" to listOf("Large")), sent.params())

        // An answer with no form, flash or message ends the form and asks its caller to reload.
        idleUntil("the form to close") { screen.isFinishing }
        // The result travels as a serializable TaActivityResult under RESULT_DATA, and
        // shouldReload is what tells the caller to refresh.
        val result = shadowOf(screen).resultIntent.getSerializableExtra(TaRichFragment.RESULT_DATA) as TaActivityResult
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(result.shouldReload())
    }

    @Test
    fun aFileFieldWithoutAPlaceholderOpensItsForm() {
        val screen = openForm("""{"title":"Photo","submit":"Save","action":"${url("submit.json")}","method":"post","fields":[
            {"type":"file","name":"photo","caption":"Photo"}]}""")
        assertEquals(1, screen.fields().size)
    }

    @Test
    fun twoEmailFieldsGetTheirOwnTextBackWhenTheScreenIsRecreated() {
        val screen = openForm("""{"title":"Invite","submit":"Save","action":"${url("submit.json")}","method":"post","fields":[
            {"type":"email","name":"from","caption":"From"},
            {"type":"email","name":"to","caption":"To"}]}""")
        val emails = screen.fields().map { views(it.view()).filterIsInstance<EditText>().single() }
        emails[0].setText("ann@example.com")
        emails[1].setText("bob@example.com")

        // what the form's fragment keeps of its views when Android recreates the screen, and hands back
        val state = SparseArray<Parcelable>()
        // Hierarchy state is keyed by view id, so each field gets its own text back only if the
        // two EditTexts save under distinct ids.
        screen.mainFragment!!.requireView().saveHierarchyState(state)
        emails.forEach { it.setText("") }
        screen.mainFragment!!.requireView().restoreHierarchyState(state)
        assertEquals(listOf("ann@example.com", "bob@example.com"), emails.map { it.text.toString() })
    }

    @Test
    fun aRejectedSubmitRebuildsTheFormWithItsErrors() {
        // The template has two %s slots: the first for a form-level "error" and the second for the
        // label's own error flag. The rejected answer is the same form with both filled, and the
        // first load has both empty.
        val form = """{"title":"Sign up","submit":"Save","action":"${url("submit.json")}","method":"post",%s"fields":[
            {"type":"label","caption":"Name","required":true%s},{"type":"text","name":"who"}]}"""
        serve("jaltetix/submit.json.POST", form.format(""""error":"Name is required",""", ""","error":true"""))
        val screen = openForm(form.format("", ""))
        // A required label shows its caption with a trailing asterisk.
        assertEquals("Name*", (screen.fields()[0].view() as TextView).text.toString())

        click(screen.window.decorView, "Save")
        idleUntil("the answer") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        // The untouched text field is still sent, as an empty string.
        assertEquals("", backend.requests().single { it.method() == "POST" }.param("who"))
        val shown = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Name is required", shown.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue("the form stays open", !screen.isFinishing)
        // The form is rebuilt from the answer, so there are still two fields and no second submit
        // button is left behind.
        assertEquals(2, screen.fields().size)
        assertEquals("one submit button", 1, texts(screen.window.decorView).count { it == "SAVE" })
    }

    @Test
    fun embeddedFormChecksRequiredFieldsThenSubmitsAndRunsTheResponsesAction() {
        // The submit answer names an onResponse action that GETs done.json, and the last wait
        // checks that this request happens.
        serve("jaltetix/submit.json.POST", """{"onResponse":{"controller":"actions/http/get","url":"${url("done.json")}"}}""")
        serve("jaltetix/done.json", "{}")
        serve("jaltetix/page.json", """{"components":[{"type":"embeddedForm","components":[
            {"type":"fields/text","name":"who","label":"Name","validation":{"required":{"message":"Name needed"}}},
            {"type":"fields/select","name":"team","label":"Team","options":[["a","Alpha"],["b","Beta"]]},
            {"type":"fields/checkbox","name":"agree","label":"Agree","on":"yes","off":"no"},
            {"type":"fields/date","name":"day","label":"Day"}],
            "submitButton":{"text":"Send"},"onSubmit":{"controller":"actions/http/post","url":"${url("submit.json")}"}}]}""")
        val page = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url("page.json"))).setup().get()
        val root = page.window.decorView
        idleUntil("the form") { "Send" in texts(root) }
        val form = page.findViewById<View>(com.jaltetix.jaltetix.R.id.primary_content_layout)
        // Only three EditTexts exist (text, select and date), because the checkbox is a
        // CompoundButton.
        val (who, team, day) = views(form).filterIsInstance<EditText>()

        // A required field left empty shows its message, and nothing is sent.
        click(form, "Send")
        assertEquals("Name needed", who.error?.toString())
        assertTrue(backend.requests().none { it.method() == "POST" })

        who.setText("Ann")
        team.performClick()
        val choose = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        choose.listView!!.performItemClick(choose.listView, 1, 1)
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        views(form).filterIsInstance<CompoundButton>().single().isChecked = true
        day.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This date field opens a material DatePickerDialog fragment rather than a platform
        // dialog. The date is set on it directly and then confirmed with its OK button.
        val picker = page.supportFragmentManager.fragments.filterIsInstance<com.wdullaer.materialdatetimepicker.date.DatePickerDialog>().single()
        picker.onDayOfMonthSelected(2025, 2, 7)
        click(picker.dialog!!.window!!.decorView, "OK")

        click(form, "Send")
        idleUntil("the submit") { backend.requests().any { it.method() == "POST" } }
        val sent = backend.requests().first { it.method() == "POST" }
        assertEquals("/jaltetix/submit.json", sent.path())
        // (the View layer's http actions always POST, naming their verb in _method)
        assertEquals(mapOf("_method" to listOf("POST"), "who" to listOf("Ann"), "team" to listOf("b"), "agree" to listOf("yes"), "day" to listOf("2025-03-07")), sent.params())
        idleUntil("the response's action") { backend.requests().any { it.path() == "/jaltetix/done.json" } }
    }

    @Test
    fun aCardFieldShowsABadNumbersErrorAndHandsAGoodCardToStripe() = stripeUnreachable {
        serve("jaltetix/page.json", """{"components":[{"type":"embeddedForm","components":[
            {"type":"fields/creditcard","name":"card","publishableKey":"pk_test_123"}],"submitButton":{"text":"Send"}}]}""")
        val page = Robolectric.buildActivity(ComponentDetailScreen::class.java, ComponentDetailScreen.intent(url("page.json"))).setup().get()
        idleUntil("the form") { "Send" in texts(page.window.decorView) }
        // The card field's only view is Stripe's CardInputWidget, reached by its type.
        val card = views(page.window.decorView).filterIsInstance<com.stripe.android.view.CardInputWidget>().single()

        // This number differs from the good one only in its last digit, and the number field is
        // expected to flag it at once.
        card.setCardNumber("4242424242424241")
        assertTrue("a bad number shows its error", views(card).filterIsInstance<com.stripe.android.view.CardNumberEditText>().single().shouldShowError)

        // a good card is sent to Stripe, which can't be reached here: the field says so
        card.setCardNumber("4242424242424242")
        card.setExpiryDate(12, 30)
        card.setCvcCode("123")
        // No click on Send is needed: once number, expiry and CVC are complete, the field contacts
        // Stripe by itself and reports the failure as a toast.
        idleUntil("Stripe's answer") { ShadowToast.getTextOfLatestToast() == "Invalid Card Details" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anImagePickedForAFileFieldIsUploadedAndItsUrlSubmitted() {
        // The signature answer supplies the object key and the authorization that the upload must
        // carry. The PUT file answers the upload to the direct-upload URL plus that key.
        serve("jaltetix/sign.json", """{"key":"up/photo.jpg","authorization":"sig","content_type":"image/jpeg","time":"now","acl":"public-read"}""")
        serve("jaltetix/s3/up/photo.jpg.PUT", "")
        serve("jaltetix/submit.json.POST", "{}")
        val screen = openForm("""{"title":"Photo","submit":"Save","action":"${url("submit.json")}","method":"post","fields":[
            {"type":"file","name":"photo","placeholder":"Photo","s3_signature_url":"${url("sign.json")}",
             "s3_direct_upload_url":"${url("s3")}","bucket":"pics","key_starts_with":"up/"}]}""")
        val picked = folder.newFile("picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Read permission is granted so the field can open the picked file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        // The gallery icon asks for a picture with the field's id as the request code.
        ((screen.fields().single().view() as ViewGroup).getChildAt(2) as ViewGroup).getChildAt(0).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Delivers the picked file's Uri as the result of the pick, as a gallery app would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        idleUntil("the upload") { backend.requests().any { it.method() == "PUT" } }
        val signed = backend.requests().single { it.path() == "/jaltetix/sign.json" }
        // The signature request carries the field's bucket as a query parameter.
        assertEquals("pics", signed.queryParams()["bucket"]?.single())
        val put = backend.requests().single { it.method() == "PUT" }
        assertEquals("/jaltetix/s3/up/photo.jpg", put.path())
        assertEquals("sig", put.header("Authorization"))
        // Every JPEG begins with the bytes FF D8. The size check rules out an empty or truncated
        // body.
        assertTrue("a JPEG is sent", put.body().size > 100 && put.body()[0] == 0xFF.toByte() && put.body()[1] == 0xD8.toByte())

        click(screen.window.decorView, "Save")
        idleUntil("the submit") { backend.requests().any { it.method() == "POST" } }
        // The file field submits a JSON object whose source_url is the direct-upload URL joined
        // with the signed key.
        val photo = JSONObject(backend.requests().single { it.method() == "POST" }.param("photo")!!)
        assertEquals(url("s3/up/photo.jpg"), photo.getString("source_url"))
        assertEquals("image/jpeg", photo.getString("image_content_type"))
    }
}
