/*
 * Shows an integer counter, a numeric text box between minus and plus buttons, and submits the
 * box's raw text. initFromJson fills the box from the JSON "value" and "caption". It then adds a
 * watcher that trims leading zeros and refreshes the embedded form after every change. It also
 * adds click handlers that step the number down, never below zero, or up by one.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.controller.BorderFactory

class quantity(context: TaRichActivity) :
    SubmitableComponentController(context, LayoutInflater.from(context).inflate(R.layout.quantiy_form_field_layout, null)) {

    val textInput: TaEditText = this.view.findViewById(R.id.text_input)
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)

        textInput.setText("0")

        textInput.setInputType(InputType.TYPE_CLASS_NUMBER)

        // Set the input filter to accept only integers
        textInput.keyListener = DigitsKeyListener.getInstance()
        textInput.text(jsonObject.get("value").getString())
        textInput.hint(jsonObject.get("caption").getString())
        textInput.textColor(Color.BLACK)
        textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val inputText = s.toString()
                // Strip leading zeros only if the length is greater than 1 and has a leading zero
                if (inputText.length > 1 && hasLeadingZero(inputText)) {
                    // Writing the parsed number back drops the zeros, so "007" becomes "7". This
                    // set re-enters the watcher, but the new text no longer starts with zero, and
                    // "00" becomes "0", which is one character, so it stops there. Text too large
                    // for Int parses to null and is left as typed.
                    textInput.setText(stripLeadingZeros(inputText.toIntOrNull() ?: return))
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Runs on every change, including the ones made by the buttons and by zero
                // stripping, so the embedded form is refreshed each time.
                this@quantity.embeddedForm?.updateViews()
            }
        })

        val minusTextViewLayout = this.view.findViewById<LinearLayout>(R.id.minus_text_view_layout)
        minusTextViewLayout.background =BorderFactory.createRoundedBorders(
            Color.WHITE,
            Color.GRAY,
            100f
        )
        val minusTextView = this.view.findViewById<TaTextView>(R.id.minus_text_view)
        minusTextView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_remove").drawable().sizeDp(25).color(
            R.color.colorAccentBlue))
        // "3" becomes "2" and "0" stays "0". An empty box is reset to "0", and text that does not
        // parse as Int is left alone.
        minusTextView.setOnClickListener {
            if (textInput.text.toString().isNotEmpty()) {
                val intVal = textInput.text.toString().toIntOrNull() ?: return@setOnClickListener
                if (intVal > 0) {
                    textInput.setText(stripLeadingZeros(intVal - 1))
                }
            } else {
                textInput.setText("0")
            }
        }

        val plusTextViewLayout = this.view.findViewById<LinearLayout>(R.id.plus_text_view_layout)
        plusTextViewLayout.background =BorderFactory.createRoundedBorders(
            Color.WHITE,
            Color.GRAY,
            100f
        )
        val plusTextView = this.view.findViewById<TaTextView>(R.id.plus_text_view)
        plusTextView.text("   ").setBackgroundDrawable(TaIcon.valueOf("icon_add").drawable().sizeDp(25).color(
            R.color.colorAccentBlue))
        // "4" becomes "5". Empty text is reset to "0" rather than stepped, and unparseable text is
        // left alone.
        plusTextView.setOnClickListener {
            if (textInput.text.toString().isNotEmpty()) {
                val intVal = textInput.text.toString().toIntOrNull() ?: return@setOnClickListener
                textInput.setText(stripLeadingZeros(intVal + 1))
            } else {
                textInput.setText("0")
            }

        }
    }

    /**
     * Returns the text as shown, so an empty box submits an empty string, not 0.
     */
    override fun getValue(): String {
        return textInput.text.toString()
    }
    override fun view(): LinearLayout {
        return super.view() as LinearLayout
    }

    // Helper function to strip leading zeros
    private fun stripLeadingZeros(number: Int): String {
        // Removes a run of leading zeros unless they make up the whole string, so "0" is kept.
        return "^0+(?!$)".toRegex().replaceFirst(number.toString(), "")
    }

    private fun hasLeadingZero(value: String): Boolean {
        return value.startsWith("0")
    }
}
