/*
 * Builds a colour form field from a circular swatch button, a text field showing the colour code,
 * and a palette dialog. initFromJson seeds the swatch and the text from "color", loads the palette
 * from the colors resource array, and creates one dialog that every tap on the swatch reuses. A
 * palette tap writes the code into the text field at once, while OK copies the pick into result
 * and repaints the swatch. getValue reads the text field, so the submitted value is whatever text
 * it holds.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.android.colorpicker.ColorPickerPalette
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.SubmitableComponentController

class color(activity: TaRichActivity) : SubmitableComponentController(
    activity,
    LayoutInflater.from(activity).inflate(R.layout.color_form_field_layout, null)
) {
    /**
     * Set only by the OK button and used only to repaint the swatch.
     */
    private var result: String? = null
    /**
     * Colour code as "#RRGGBB" without alpha, updated on each palette tap.
     */
    private var selectedColor: String? = null
    private val editTextView = TaEditText(context)

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        val button = view().findViewById<LinearLayout>(R.id.color_button_layout)
        jsonObject.get("color").getString()?.let {
            // Masking with 0xFFFFFF drops the alpha byte before formatting; e.g. 0xFF3366CC
            // becomes "#3366CC". The text field still gets the raw JSON string, not this formatted
            // code.
            selectedColor = "#%06X".format(0xFFFFFF and TaUiColor.color(it))
            editTextView.text(it)
            button.setBackground(drawColorCircle(it))
        }
        val textField = view().findViewById<TextInputLayout>(R.id.text_input_layout)
        editTextView.hint(jsonObject.get("caption").getString())
        textField.addView(editTextView)
        val colorPickerPalette = LayoutInflater.from(context)
            .inflate(R.layout.color_picker_pallet, null) as ScrollView
        val palette = colorPickerPalette.findViewById<ColorPickerPalette>(R.id.palette)
        // A TypedArray must be recycled after use, so the colours are copied into a plain IntArray
        // first.
        val colorArray = context.resources.obtainTypedArray(R.array.colors)
        val colors = IntArray(colorArray.length())
        for (i in 0 until colorArray.length()) {
            colors[i] = colorArray.getColor(i, 0)
        }
        colorArray.recycle()
        palette.init(colors.size, 5) {
            // The text updates here, before OK, so cancelling the dialog leaves the new code in
            // the text field while the swatch keeps its old colour.
            selectedColor = "#%06X".format(0xFFFFFF and it)
            editTextView.text(selectedColor)
            // Redraws the palette with the tapped colour marked as selected.
            palette.drawPalette(colors, it)
        }
        palette.drawPalette(colors, 0)
        // Built once; each click shows this same dialog, so the palette keeps its last marked
        // colour between openings.
        val alertDialog = MaterialAlertDialogBuilder(context)
            .setTitle(R.string.select_color)
            .setPositiveButton(android.R.string.ok) { dialog, whichButton ->
                result = selectedColor
                button.setBackground(drawColorCircle(result))
                embeddedForm?.updateViews()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .setView(colorPickerPalette)
            .create()
        button.setOnClickListener {
            alertDialog.show()
        }
    }

    override fun getValue(): String {
        return editTextView.getText().toString()
    }

    override fun view(): RelativeLayout {
        return super.view() as RelativeLayout
    }

    /**
     * Draws a gray oval under a coloured oval. LayerDrawable fits each layer to its own bounds
     * minus its insets, so on a 150 by 150 swatch the coloured oval spans 140 by 140 and leaves a
     * 5-pixel gray ring; the 50-pixel intrinsic size of the inner oval does not limit it.
     */
    private fun drawColorCircle(color: String?): LayerDrawable {
        val background = ShapeDrawable(OvalShape())
        background.setIntrinsicHeight(150)
        background.setIntrinsicWidth(150)
        background.paint.color = TaUiColor.color(R.color.gray)

        val circle = ShapeDrawable(OvalShape())
        circle.setIntrinsicHeight(50)
        circle.setIntrinsicWidth(50)
        circle.paint.color = TaUiColor.color(color)
        val layers = arrayOf<Drawable>(background, circle)
        val layerDrawable = LayerDrawable(layers)
        layerDrawable.setLayerInset(0, 0, 0, 0, 0)
        layerDrawable.setLayerInset(1, 5, 5, 5, 5)
        return layerDrawable
    }
}
