/*
 * Shows a dialog over this activity and closes the activity once that dialog goes away. A "url"
 * extra fetches JSON on the lifecycle scope, builds its "components" into a scrolling vertical
 * layout and shows them in an AlertDialog. An "alert" extra is parsed directly into a hand-built
 * Dialog with a title, a message, an optional text input and buttons. Both paths call finish() on
 * dismiss or cancel, and closeAllDialogs dismisses every tracked dialog plus the alert window
 * before finishing.
 */
package com.jaltetix.jaltetix.screen

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaToolTipManager
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.type.Button
import com.jaltetix.jaltetix.helper.handleError

import java.util.LinkedList

import kotlinx.coroutines.launch

class TaTransparentActivity : TaRichActivity() {

    /**
     * Set only by the "alert" path just before showing; the "url" path registers its dialog
     * through addDialog, so closeAllDialogs has to dismiss both kinds.
     */
    private var alertWindow: Dialog? = null

    override fun closeAllDialogs() {
        for (dialog in dialogs) {
            dialog.dismiss()
        }
        alertWindow?.dismiss()
        // Closes the activity even when no dialog was open.
        finish()
    }

    private fun isCancelButton(buttonObject: TaKJsonObject): Boolean {
        // An explicit "cancel" flag wins, even when false; only when getBool gives null does a
        // name containing "Cancel" (case-sensitive) decide. For example {"name":"Cancel order"}
        // gives true, and {"cancel":false,"name":"Cancel"} gives false.
        return buttonObject.get("cancel").getBool()
            ?: buttonObject.get("name").getString()?.contains("Cancel") == true
    }

    private fun createButtonWithInput(
        dialogObject: TaKJsonObject,
        aButton: Button,
        buttonObject: TaKJsonObject,
        vLayout: TaLayout,
        dialog: Dialog,
        inputField: TaEditText
    ): Boolean? {
        // Gives true after building an input-aware button when the style contains
        // "PLAIN_TEXT_INPUT", and null otherwise, including when "style" is missing; it never
        // gives false, and the caller builds a plain button on null.
        return dialogObject.get("style").getString()?.let {
            if (it.contains("PLAIN_TEXT_INPUT")) {
                aButton.createAlertDialogButtonWithInput(
                    buttonObject,
                    vLayout,
                    dialog,
                    inputField
                )
                // Every input-style button is tied to the same inputField that onCreate adds to
                // the layout.
                aButton.setEditText(inputField)
                true
            } else
                null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the superclass's dialog setup, then initialises tooltips, analytics and the dialog
        // list here before any dialog is added.
        super.onCreateForDialog(savedInstanceState)
        toolTips = LinkedList()
        toolTipManager = TaToolTipManager(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        dialogs = LinkedList()

        intent?.let { intent ->
            intent.getStringExtra("url")?.let { url ->
                lifecycleScope.launch {
                    val application = App.context()
                    val repository = Repository(application)

                    val result = repository.genericGetNetworkCall(
                        url
                    )
                    when (result) {
                        is CallResult.Success,
                        is CallResult.Cached -> {
                            // Success and Cached share this branch; the casts take the data from
                            // whichever one arrived.
                            val data =
                                ((result as? CallResult.Success)?.data
                                    ?: (result as CallResult.Cached).data)

                            val rootViewData = TaJsonObject(data)

                            val vRootScroll = ScrollView(this@TaTransparentActivity)
                            val vRootLayout = LinearLayout(this@TaTransparentActivity)
                            vRootScroll.addView(vRootLayout)
                            vRootLayout.orientation = LinearLayout.VERTICAL

                            rootViewData.getNullableArray("components")?.let {
                                val handler = ComponentBuilder(this@TaTransparentActivity)
                                for (component in it) {
                                    // Each component is flagged as a modal child before the
                                    // builder adds it to the layout.
                                    component.setJsonString("isModalChild", "true")
                                    handler.addComponent(component, vRootLayout)
                                }
                            }

                            // Declared var because the fullscreen extra swaps in a builder themed
                            // with FullScreenModal; the swap must come before setTitle and
                            // setView, which apply to whichever builder is current.
                            var alertBuilder = AlertDialog.Builder(this@TaTransparentActivity)

                            this@TaTransparentActivity.intent?.let { intent ->
                                intent.getBooleanExtra("fullscreen", false).let {
                                    if (it) {
                                        alertBuilder = AlertDialog.Builder(
                                            this@TaTransparentActivity,
                                            R.style.FullScreenModal
                                        )
                                    }
                                }
                            }

                            rootViewData.getNullableString("title")?.let {
                                alertBuilder.setTitle(it)
                            }
                            alertBuilder.setView(vRootScroll)

                            Ui.run {
                                val dialog = alertBuilder.create()
                                // The response can arrive after the activity started finishing,
                                // and a window must not be attached to an activity that is going
                                // away.
                                if (!isFinishing && !isDestroyed) {
                                    addDialog(dialog)
                                    // Dismiss and cancel both finish the activity, so the activity
                                    // does not outlive its only dialog.
                                    dialog.setOnDismissListener {
                                        finish()
                                    }

                                    dialog.setOnCancelListener {
                                        finish()
                                    }

                                    dialog.show()
                                }
                            }
                        }

                        is CallResult.Error -> {
                            // No dialog is built on this path, so nothing here calls finish().
                            handleError(mainFragment, result)
                        }
                    }

                }
            }
        }

        // Independent of the "url" path; an intent carrying both extras produces two dialogs.
        intent.getStringExtra("alert")?.let {

            val jsonObject = TaKJsonObject(it)

            Ui.run {
                val dialog = Dialog(this)
                val vRootLayout = TaLayout(this).vertical().padding(8, 8, 8, 8)
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                // The content width is 85% of the window width, e.g. 1080 px gives 918 px; height
                // wraps the content.
                dialog.addContentView(
                    vRootLayout,
                    LinearLayout.LayoutParams(
                        (Length.windowWidthPx() * 0.85).toInt(),
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )

                val title = TaTextView(this).gravity(Gravity.LEFT)
                    .layoutParams(params)
                    .padding(5, 0, 0, 15).color(Color.BLACK)
                    .fontSize(TaFontSize.h2())

                // Without an "alertDialog" object the block returns early: no dialog is shown and
                // no finish() listener is attached.
                val alertDialog = jsonObject.get("alertDialog").getPresence() ?: return@run
                alertDialog.get("title").getString()?.let {
                    title.text(it)
                    vRootLayout.addView(title)
                }

                dialog.setCancelable(true)

                alertDialog.get("message").getString()?.let {
                    val message = TaTextView(this)
                        .text(it).gravity(Gravity.CENTER)
                        .padding(5, 0, 0, 5)
                        .layoutParams(params)
                    vRootLayout.addView(message)
                }

                val inputField = TaEditText(this)

                // A missing style counts as empty, so the input field is left out of the layout.
                val style = alertDialog.get("style").getString() ?: ""
                if (style.contains("PLAIN_TEXT_INPUT")) {
                    // The field is always created and passed to the buttons, but it is only shown
                    // for input-style dialogs.
                    inputField.hint(alertDialog.get("placeholder").getString()).setWidth(400)
                    vRootLayout.addView(inputField)
                }

                alertDialog.get("buttons")
                    .getArray()?.forEach {
                        val aButton = Button(this)
                        // Computed for every button but only used when a plain button is built
                        // below.
                        val isCancelButton = isCancelButton(it)
                        var isInputdialog =
                            createButtonWithInput(
                                alertDialog,
                                aButton,
                                it,
                                vRootLayout,
                                dialog,
                                inputField
                            )
                        // Null means the dialog is not input-style, so a plain button is built
                        // with the cancel flag.
                        if (isInputdialog == null) {
                            aButton.createDialogButton(
                                it,
                                vRootLayout,
                                dialog,
                                isCancelButton,
                            )
                        }
                    }

                dialog.setOnDismissListener {
                    finish()
                }

                dialog.setOnCancelListener {
                    finish()
                }

                // Kept so closeAllDialogs can dismiss this dialog, which is never registered
                // through addDialog.
                alertWindow = dialog
                dialog.show()
            }
        }


    }
}
