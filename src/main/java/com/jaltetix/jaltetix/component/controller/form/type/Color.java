/*
 * A colour form field made of a text box holding a hex colour and a circle showing that colour.
 * Tapping the circle opens a dialog with a five-column palette read from the colors array
 * resource. Picking a swatch writes "#RRGGBB" into the text box at once; OK also stores it in
 * result and repaints the circle. getValue reads the text box, so initFromJson must run first.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.android.colorpicker.ColorPickerPalette;
import com.android.colorpicker.ColorPickerSwatch;
import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaEditText;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import org.json.JSONException;

public class Color extends SubmittableFieldController {

    private TaEditText editTextView;
    private String selectedColor;
    /**
     * Set only when OK is pressed in the dialog; getValue does not read it.
     */
    private String result;

    public Color(FormScreen context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.color_form_field_layout, null));
    }

    @Override
    public void initFromJson(TaJsonObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);

        String value = jsonObject.getNullableString("value");
        int colorValue = TaUiColor.color(value);
        // Masking keeps the low 24 bits and drops alpha, so 0xFF336699 formats as "#336699". This
        // seeds selectedColor for an OK pressed before any swatch is picked.
        colorValue &= 0xFFFFFF;
        this.selectedColor = String.format("#%06X", colorValue);
        TextInputLayout textInputLayout = (TextInputLayout) view().findViewById(R.id.text_input_layout);

        // The edit text is built in code and placed inside the inflated TextInputLayout, which
        // shows the caption as its hint.
        editTextView = new TaEditText(getContext());
        editTextView.text(value);
        textInputLayout.addView(editTextView);

        String placeholder = jsonObject.getNullableString("caption");
        // The caption becomes the hint only when there is no initial value. Without a caption no
        // focus listener is attached, so this field never shows or hides the keyboard.
        if (placeholder != null) {
            if (value == null || value.isEmpty()) {
                textInputLayout.setHint(placeholder);
            }
            editTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        getActivity().showKeyboard();
                    } else {
                        getActivity().hideKeyboard();
                        // On losing focus, null or empty text clears the hint, and any other text
                        // restores the caption as the hint.
                        if ((editTextView.getText() != null && editTextView.getText().toString().isEmpty()) || editTextView.getText() == null) {
                            textInputLayout.setHint("");
                        } else {
                            textInputLayout.setHint(placeholder);
                        }
                    }

                }
            });
        }
        final LinearLayout colorButtonLayout = (LinearLayout) view().findViewById(R.id.color_button_layout);
        colorButtonLayout.setBackground(drawColorCircle(value));

        final ScrollView view = (ScrollView)LayoutInflater.from(getContext()).inflate(R.layout.color_picker_pallet, null);
        final ColorPickerPalette colorPickerPalette = (ColorPickerPalette)view.findViewById(R.id.palette);

        // Each entry falls back to 0 if it is not a colour, and the TypedArray is recycled once it
        // has been copied.
        TypedArray ta = getContext().getResources().obtainTypedArray(R.array.colors);
        int[] colors = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            colors[i] = ta.getColor(i, 0);
        }
        ta.recycle();
        // Selecting a swatch updates the text box immediately, so Cancel still leaves the picked
        // hex text in place; only the circle keeps its old colour.
        colorPickerPalette.init(colors.length, 5, new ColorPickerSwatch.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                selectedColor = String.format("#%06X", (0xFFFFFF & color));
                editTextView.text(selectedColor);
                colorPickerPalette.drawPalette(colors, color);
            }
        });
        // Drawn with 0 as the selected colour, so no swatch is marked until one is picked, unless
        // an entry is itself 0.
        colorPickerPalette.drawPalette(colors, 0);

        // Built once and reused on every tap of the circle, so selectedColor carries over between
        // openings.
        final AlertDialog alert = new AlertDialog.Builder(getContext(), R.style.ColorDialogTheme)
                .setTitle(R.string.select_color)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result = selectedColor;
                        colorButtonLayout.setBackground(drawColorCircle(selectedColor)); //for change color
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setView(view).create();


        colorButtonLayout.setOnClickListener(new View.OnClickListener() { //for change color
            public void onClick(View v) {
                alert.show();
            }
        });
    }

    @Override
    public String getValue() {
        // Returns whatever text the box holds, typed or picked. editTextView is set only in
        // initFromJson.
        return editTextView.getText().toString();
    }

    @Override
    public RelativeLayout view() {
        return (RelativeLayout) super.view();
    }
    /**
     * Layers an oval in the given colour over a gray oval, with the inner layer inset 5 px on each
     * side so a gray ring surrounds the colour.
     */
    private LayerDrawable drawColorCircle(String selectedColor){
        ShapeDrawable ovalOut = new ShapeDrawable(new OvalShape());
        ovalOut.setIntrinsicHeight(150);
        ovalOut.setIntrinsicWidth(150);
        ovalOut.getPaint().setColor(TaUiColor.color(R.color.gray));

        ShapeDrawable ovalIn = new ShapeDrawable(new OvalShape());
        ovalIn.setIntrinsicHeight(50);
        ovalIn.setIntrinsicWidth(50);
        ovalIn.getPaint().setColor(TaUiColor.color(selectedColor));

        Drawable[] layers = new Drawable[2];
        layers[0] = ovalOut;
        layers[1] = ovalIn;

        LayerDrawable layerDrawable =new LayerDrawable(layers);
        layerDrawable.setLayerInset(0,0,0,0,0);
        layerDrawable.setLayerInset(1,5,5,5,5);
        return layerDrawable;
    }
}
