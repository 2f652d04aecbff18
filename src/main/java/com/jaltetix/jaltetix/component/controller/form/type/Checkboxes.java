/*
 * Builds a vertical white list of checkboxes from the JSON "options" pairs and ticks each one
 * whose value appears in the JSON "value" array. It reports the ticked values as one comma-joined
 * string. Boxes are added to the layout in the order the options arrive. When no options are
 * supplied, checkBoxes stays null and the layout is empty.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Checkboxes extends SubmittableFieldController{

    private List<TaCheckbox> checkBoxes;

    public Checkboxes(FormScreen context) {
        super(context, new TaLayout(context));
    }

    @Override
    public String getValue() {
        // Each checked box appends its value and then a comma, so ticking a and c yields "a,c,"
        // with a trailing comma. No boxes, or none ticked, gives "".
        String result = "";
        if (checkBoxes == null) {
            return result;
        }
        for (TaCheckbox checkbox : checkBoxes) {
            if (checkbox.getCheckBox().isChecked()) {
                result += checkbox.getValue();
                result += ",";
            }
        }
        return result;
    }

    @Override
    public void initFromJson(TaJsonObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        view().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view().vertical();
        view().setPadding(15, 10, 0, 10);
        view().setBackgroundColor(Color.WHITE);

        String[] selectedValues = jsonObject.getNullableStringArray("value");
        JSONArray[] options = jsonObject.getNullableTwoDimensionalArray("options");

        if (options != null) {
            checkBoxes = new LinkedList<>();
            for (JSONArray option : options) {
                // Index 1 of each option is passed before index 0 to the TaCheckbox constructor.
                // An option array with fewer than two entries makes JSONArray.get throw
                // JSONException out of initFromJson.
                TaCheckbox checkbox = new TaCheckbox(getContext(), option.get(1).toString(), option.get(0).toString());
                checkBoxes.add(checkbox);
                view().addView(checkbox.getLayout());
            }

            // Pre-selection runs only after every box exists. A box is ticked when its value
            // exactly matches any selected string, so a duplicate in "value" just ticks it again.
            for (TaCheckbox checkbox : checkBoxes) {
                if (selectedValues != null) {
                    for (String selectedValue : selectedValues) {
                        if (checkbox.getValue().contentEquals(selectedValue)) {
                            checkbox.getCheckBox().setChecked(true);
                        }
                    }
                }
            }
        }

    }

    @Override
    public TaLayout view() {
        return (TaLayout) super.view();
    }
}
