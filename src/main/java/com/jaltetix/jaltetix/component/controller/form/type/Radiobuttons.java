/*
 * Builds a single-choice form field from a JSON spec: a grey caption, then a row holding a
 * placeholder label and a right arrow. initFromJson parses the options into parallel key and
 * description lists, preselects the spec's value and installs a tap handler that opens a
 * radio-button dialog. The dialog changes only the shared selection index; Ok commits it by
 * storing the key as the value, showing its description in the label and passing the field name
 * and key to the form fragment. getValue returns the committed key, or null if nothing was preset
 * or chosen.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gani.lib.ui.Ui;
import com.gani.lib.ui.layout.VerticalLayout;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaIcon;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.form.FormFragment;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SelectDialogFragment;
import com.jaltetix.jaltetix.component.controller.form.SelectableSubmittableFieldController;
import com.jaltetix.jaltetix.screen.SelectScreen;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class Radiobuttons extends SelectableSubmittableFieldController {
    private int id;
    /**
     * Committed option key, set by setValue and also by getOption when a preset value matches an
     * option.
     */
    private String result;
    private String name;
    /**
     * Index into the option lists that is checked when the dialog opens; the dialog's item handler
     * and its Ok handler share it.
     */
    private Integer selection;
    private  SelectDialogFragment.SelectDialogListener listener;
    private VerticalLayout view;
    private TaTextView  tView ;


    public Radiobuttons(FormScreen controller) {
        super(controller, new VerticalLayout(controller));
        // The screen's main fragment must implement SelectDialogListener, or this cast throws
        // while the field is being built.
        listener = (SelectDialogFragment.SelectDialogListener) controller.getMainFragment();
        // Starts at 0, so the first option is checked unless a preselected value matches another.
        selection = 0 ;
    }

    @Override
    public void initFromJson(TaJsonObject spec) throws JSONException {
        super.initFromJson(spec);

        // A missing name becomes the empty string, so updateViews is always given a non-null name.
        String componentName = spec.getNullableString("name");
        if(componentName !=null){
            this.name = componentName;
        }else{
            this.name = "";
        }

        // Reuses the layout the constructor passed to the superclass; the cast holds because that
        // layout was created as a VerticalLayout.
        final VerticalLayout layout = (VerticalLayout) view();
        view = layout;
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(15, Ui.dimen(R.dimen.form_padding), 0, Ui.dimen(R.dimen.form_padding));
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TaTextView tv = new TaTextView(getContext());

        Boolean required = spec.getNullableBoolean("required");
        String text = spec.getNullableString("caption");
        // Only a caption can carry the required marker: caption "Size" with required true shows
        // "Size*". With no caption, no header view is added.
        if( required!= null && required.booleanValue() == true && text != null) text = text+"*";
        if(text !=null) {
            tv.text(text).fontSize(TaFontSize.heading()).color(Color.GRAY);
            layout.addView(tv);
        }

        LayoutInflater li = LayoutInflater.from(getContext());
        RelativeLayout arrowLayout = (RelativeLayout)li.inflate(R.layout.select_arrow_layout,null);
        layout.addView(arrowLayout);

        TaTextView arrow = (TaTextView) arrowLayout.findViewById(R.id.arrow_text_view);
        // The visible arrow comes from the background drawable set next, not from this text.
        arrow.text("     ");


        arrow.setBackgroundDrawable(TaIcon.valueOf("icon_right_arrow").drawable().sizeDp(3).color(Color.BLACK));



                tView =(TaTextView) arrowLayout.findViewById(R.id.placeholder_text_view);

                // Starts as the spec's placeholder; it is replaced by the preset option's
                // description below, or by the chosen description after Ok.
                tView.color(TaUiColor.color(R.color.colorAccent)).text(spec.getNullableString("placeholder")).fontSize(TaFontSize.subHeading());

                // Options
                final LinkedList<SelectScreen.Option> options = new LinkedList<SelectScreen.Option>();
                // optionKeys and optionValues stay index-aligned, so entry i of each belongs to
                // the same option and a dialog index maps straight to a key.
                final ArrayList<String> optionValues = new ArrayList<String>();
                final ArrayList<String> optionKeys = new ArrayList<String>();

                String[] optionNames = spec.getNullableStringArray("options");
                if(optionNames != null ) {
                    for (String optionName : optionNames) {
                        try {
                            // Each option is a string holding a JSON array: ["s","Small"] gives
                            // key s and description Small. Both entries are read before anything
                            // is added, so an entry that fails to parse adds nothing here and is
                            // handled by the catch.
                            JSONArray opt = new JSONArray(optionName);
                            String value = opt.getString(0);
                            String description = opt.getString(1);
                            optionKeys.add(value);
                            optionValues.add(description);
                            options.add(new SelectScreen.Option(value, description));
                        } catch (JSONException e) {
                            TaLog.e(getClass(), "Error parsing option", e);
                            // Fall back to using option name as the key and as the description.
                            optionKeys.add(optionName);
                            optionValues.add(optionName);
                            options.add(new SelectScreen.Option(optionName, optionName));
                        }
                    }
                    final String defaultValue = spec.getNullableString("value");


                    if (defaultValue != null) {
                        // getOption returns the matching description, or null when no key matches;
                        // on a match it also stores the key as the field's value.
                        tView.text(getOption(options,defaultValue));
                        // With preset "m" and keys [s, m, l] this gives index 1, so the dialog
                        // opens with the second item checked; an unknown preset leaves selection
                        // at 0.
                        int defaultIndex = optionKeys.indexOf(defaultValue);
                        if (defaultIndex >= 0) {
                            selection = defaultIndex;
                        }
                    }

                }


                // Show the choice dialog when the field is tapped
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AlertDialogTheme);
                        builder.setTitle("Options");
                        // Tapping an item only moves the shared index and stores nothing. The
                        // index persists, though, so a dialog closed with Cancel reopens with the
                        // last tapped item checked.
                        builder.setSingleChoiceItems(optionValues.toArray(new CharSequence[optionValues.size()]),selection, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                selection = which;
                            }
                        });

                        builder.setCancelable(true);
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();

                            }
                        });

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // With no options the guard fails and Ok commits nothing.
                                if (selection != null && selection < optionKeys.size()) {
                                    setValue(optionKeys.get(selection));
                                    tView.text(optionValues.get(selection)).color(TaUiColor.color(R.color.colorAccent));

                                    // Passes the field name and the new key to the form fragment
                                    // through updateViews.
                                    getFragment().updateViews(name, optionKeys.get(selection));

                                    dialogInterface.dismiss();
                                }

                            }
                        });


                        final AlertDialog alertDialog = builder.create();
                        // The accent colour is applied on show because getButton returns the
                        // dialog's buttons only once the dialog has been shown.
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg) {
                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(TaUiColor.color(R.color.colorAccent));
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(TaUiColor.color(R.color.colorAccent));
                            }
                        });
                        alertDialog.show();


                    }
                });


                // Update the view if a value is preselected.
                String value = spec.getNullableString("value");
                // A preset value is passed to the fragment only when it exists and the fragment is
                // already visible; otherwise nothing is sent from here.
                FormFragment fragment = getFragment();
                if (value != null && fragment != null && fragment.isVisible()) {
                    fragment.updateViews(name, value);
                }

    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setValue(String val) {
        // Stores the key as given; the label and the dialog index are left unchanged.
        this.result = val;
    }

    //get option selected
    private String getOption(LinkedList<SelectScreen.Option> options, String key) {
        // Scans the options in order and stops at the first matching key. On a match it stores
        // that key as the value as a side effect; when nothing matches it returns null.
        for (SelectScreen.Option option : options) {
            if (option.getId().equals(key)) {
                result = key;
                return option.getName();
            }
        }
        return null;

    }
    @Override
    public String getValue() {
        return result;
    }

    @Override
    public void setTextView(String title) {
        // An empty title leaves the current label untouched; title must not be null because
        // length() is called on it.
        if (title.length() > 0){
            tView.text(title).color(TaUiColor.color(R.color.colorAccent));
        }
    }
}
