/*
 * Builds a select form field that works as a single choice or, when the spec sets multiple, as a
 * multiple choice. initFromJson draws a caption and a placeholder row, reads the options either as
 * [key, description] pairs or as strings, and applies any preset value through setValue. setValue
 * holds the central state: it splits a comma-separated key string into keyList, stores the value
 * without its trailing comma and calls updateSelection. updateSelection rebuilds the checked flags
 * and indices by comparing each option's description with the descriptions of the kept keys. Each
 * tap resyncs that state from keyList before the dialog opens, and Ok sends the chosen keys back
 * through setValue.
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
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaIcon;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SelectableSubmittableFieldController;
import com.jaltetix.jaltetix.screen.SelectScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Select extends SelectableSubmittableFieldController {
    private int id;
    /**
     * Committed value: a single key, or several keys joined by commas with no trailing comma, such
     * as "a,b".
     */
    private String returnValue ;
    /**
     * Spec placeholder, restored when a multiple-choice Ok leaves nothing checked or when
     * setTextView gets an empty title.
     */
    private  String placeholderTxt;
    private String name;
    private TaTextView placeholder;
    private  LinkedList<SelectScreen.Option> options;
    private ArrayList<String> optionValues;
    /**
     * Checked flag for each option index, handed to the multiple-choice dialog; it is sized once
     * the options are read and stays null if the spec has none.
     */
    private boolean[] selectedItems;
    /**
     * Indices checked in the multiple-choice dialog, in the order they were added; Ok reads the
     * keys from these.
     */
    private List<Integer> selections;
    /**
     * Index checked when the single-choice dialog opens, and the one its Ok commits.
     */
    private  Integer selection;
    /**
     * Keys of the committed value, such as [a, b]; updateSelection reads them to decide which
     * options are checked.
     */
    private ArrayList<String> keyList;

    public Select(FormScreen controller) {
        super(controller, new LinearLayout(controller));
        selection = 0;
        selections = new LinkedList<Integer>();
    }

    @Override
    public void setTextView(String title) {
        // A non-empty title replaces the label and an empty one restores the spec placeholder;
        // title must not be null.
        if( title.length()>0){
            placeholder.text(title).color(TaUiColor.color(R.color.colorAccent));
        }else{
            placeholder.text(placeholderTxt).color(TaUiColor.color(R.color.colorAccent));
        }

    }


    @Override
    public void initFromJson(TaJsonObject spec) throws JSONException {
        super.initFromJson(spec);

        // Wrapped in an ArrayList because setValue clears it and adds to it, which a fixed-size
        // Arrays.asList list would reject.
        keyList =  new ArrayList<String>(Arrays.asList(""));


        String componentName = spec.getNullableString("name");
        if(componentName !=null){
            this.name = componentName;
        }else{
            this.name = "";
        }



        // Make a parent layout in which all the views would be added
        LinearLayout linearLayout = (LinearLayout) view();
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setPadding(15, Ui.dimen(R.dimen.form_padding), 0, Ui.dimen(R.dimen.form_padding));
        linearLayout.setOrientation(LinearLayout.VERTICAL);




        /**
         *
         * Add header to the parent layout
         *
         */
        TaTextView header = new TaTextView(getContext()).padding(0, 0, 0, 5).fontSize(TaFontSize.subHeading());
        //check if the field is required
        String headerText = spec.getNullableString("caption");
        Boolean requiredField = spec.getNullableBoolean("required");

        // Caption "Colour" with required true shows "Colour*"; without a caption no header is
        // added.
        if( headerText != null && requiredField!= null && requiredField.booleanValue() == true) headerText = headerText+"*";

        if (headerText!=null){
            header.text(headerText);
            linearLayout.addView(header);

        }

        /**
         *
         * Add a select arrow and a placeholder text
         *
         */

        LayoutInflater li = LayoutInflater.from(getContext());
        RelativeLayout arrowLayout = (RelativeLayout)li.inflate(R.layout.select_arrow_layout,null);
        linearLayout.addView(arrowLayout);


        TaTextView arrow = (TaTextView) arrowLayout.findViewById(R.id.arrow_text_view);
        // The visible arrow comes from the background drawable set next, not from this text.
        arrow.text("     ");

        arrow.setBackgroundDrawable(TaIcon.valueOf("icon_right_arrow").drawable().sizeDp(3).color(Color.BLACK));


        placeholder =(TaTextView) arrowLayout.findViewById(R.id.placeholder_text_view);

        placeholder.color(TaUiColor.color(R.color.colorAccent)).fontSize(TaFontSize.subHeading());

        String selectPlaceHolderTxt = spec.getNullableString("placeholder");
        placeholderTxt = selectPlaceHolderTxt;
        if( selectPlaceHolderTxt !=null ){
            placeholder.text(selectPlaceHolderTxt).color(TaUiColor.color(R.color.colorAccent));
        }


        // Options
        options = new LinkedList<SelectScreen.Option>();
        optionValues = new ArrayList<String>();
        final ArrayList<String> optionKeys = new ArrayList<String>();

        // The same spec key is read both ways. The pairs are used when
        // getNullableTwoDimensionalArray returns them; the string form is used only when it
        // returns null.
        JSONArray[] optionPairs = spec.getNullableTwoDimensionalArray("options");
        String[] optionNames = spec.getNullableStringArray("options");
        if (optionPairs != null) {
            //options given as [key, description] pairs
            for (JSONArray opt : optionPairs) {
                options.add(new SelectScreen.Option(opt.getString(0), opt.getString(1)));
                optionKeys.add(opt.getString(0));
                optionValues.add(opt.getString(1));
            }
            // Sized to match the option lists, so index i means the same option in the dialog,
            // optionKeys, optionValues and selectedItems.
            selectedItems = new boolean[optionValues.size()];

            //get selected values
            String[] values = spec.getNullableStringArray("value");

            if( values != null ){
                String vals ="";
                for (String value : values ){

                    // keyList is rebuilt from the whole array on every pass, so it ends up holding
                    // all preset keys; setValue below then rebuilds it from vals.
                    keyList = new ArrayList<String>(Arrays.asList(values));

                    // Appends each preset description to what the label already shows. Placeholder
                    // "Pick" with presets a and b (Apple and Banana) gives "Pick Apple Banana"; an
                    // unknown key adds an empty word.
                    placeholder.text(placeholder.getText()+" "+ getOption(options,value));
                    vals+=value+",";
                }
                // vals keeps a trailing comma, such as "a,b,"; setValue drops it and stores "a,b".
                setValue(vals);

            }else{
                String value = spec.getNullableString("value");
                if ( value != null ){
                    // The placeholder text is set and then overwritten with the preset's
                    // description, or with an empty string if the key is unknown.
                    placeholder.text(spec.getNullableString("placeholder"));
                    placeholder.text(getOption(options,value));
                    setValue(value);

                    keyList = new ArrayList<String>(Arrays.asList(value));
                }

            }

        } else if (optionNames != null ) {
            //options given as strings
            for (String optionName : optionNames) {
                JSONArray opt;
                // A string that is not JSON at all becomes an option whose key and description are
                // both the raw string.
                try {
                    opt = new JSONArray(optionName);
                } catch (JSONException e) {
                    // Not a JSON pair: use the option name as the key and as the description.
                    options.add(new SelectScreen.Option(optionName, optionName));
                    optionKeys.add(optionName);
                    optionValues.add(optionName);
                    continue;
                }
                // A string that parses as JSON but has fewer than two entries, such as ["a"], is
                // logged and skipped; both entries are read before any add, so it adds no option.
                try {
                    String value = opt.getString(0);
                    String description = opt.getString(1);
                    options.add(new SelectScreen.Option(value,description));
                    optionKeys.add(opt.getString(0));
                    optionValues.add(opt.getString(1));
                } catch (JSONException e) {
                    TaLog.e(getClass(), "Error parsing option"+e);
                }
            }
            selectedItems = new boolean[optionValues.size()];


            //set selected value
            String[] values = spec.getNullableStringArray("value");

            if( values != null ) {
                String vals = "";
                for (String value : values) {

                    keyList =  new ArrayList<String>(Arrays.asList(values));

                    placeholder.text(placeholder.getText() + " " + getOption(options, value));
                    vals += value +",";

                }
                setValue(vals);
            } else {
                String val = spec.getNullableString("value");
                if (val != null) {
                    placeholder.text(spec.getNullableString("placeholder"));
                    placeholder.text(getOption(options,val));
                    setValue(val);

                    keyList =  new ArrayList<String>(Arrays.asList(val));
                }

            }



        }



        // Defaults to single choice when the spec has no multiple flag.
        final Boolean multiple = spec.getBoolean("multiple",false);

        // One builder serves every tap; each tap replaces its items and its Ok handler for the
        // current mode before a new dialog is created.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AlertDialogTheme);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        builder.setCancelable(true);
        builder.setTitle("Options");
        // Descriptions are captured once here, so the dialog always lists the options read during
        // initFromJson.
        final CharSequence[] val = optionValues.toArray(new CharSequence[optionValues.size()]);
        // Show the choice dialog when the field is tapped
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                if( multiple ) {


                    // Clears the indices and lets updateSelection refill them and selectedItems
                    // from the committed keys, so the dialog opens showing what was last committed
                    // rather than unconfirmed taps.
                    selections.clear();
                    if (selectedItems != null) updateSelection();

                    builder.setMultiChoiceItems(val, selectedItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int item, boolean isChecked) {
                            if (isChecked) {
                                selections.add(item);
                            } else {

                                // Checking appends the index. Unchecking removes it by value,
                                // which is why Integer.valueOf is used instead of the
                                // remove-by-position overload.
                                selections.remove(Integer.valueOf(item));
                            }
                        }
                    });

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (selections != null) {
                                String ans = "";
                                String choices = "";
                                // Builds a space-separated label and a comma-terminated key list
                                // in selections order. With nothing preset, checking Banana (b)
                                // and then Apple (a) gives the label "Banana Apple " and the
                                // choices "b,a,", which is stored as "b,a".
                                for (Integer index : selections) {
                                    ans += optionValues.get(index) + " ";
                                    choices  += optionKeys.get(index) + ",";
                                }

                                setValue(choices);
                                placeholder.text("");
                                placeholder.text(ans).color(TaUiColor.color(R.color.colorAccent));
                                // With nothing checked, choices is empty, so the value becomes the
                                // empty string and the label falls back to the spec placeholder.
                                if( ans.length() < 1 ){
                                    placeholder.text(placeholderTxt);
                                }
                                dialogInterface.dismiss();
                            }
                        }
                    });

                }else{
                    // Rebuilt from the committed keys so a cancelled tap is not shown as checked.
                    selection = 0;
                    selections.clear();
                    if (selectedItems != null) updateSelection();
                    // updateSelection leaves selection at the last matching index; with no
                    // matching key it stays 0, so the first option is checked.
                    builder.setSingleChoiceItems(val, selection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            selection = which;
                        }
                    });

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Guards against an empty option list; selection comes either from
                            // updateSelection or from the dialog, so it is within range whenever
                            // options exist.
                            if (selection != null && optionKeys.size()>0 ) {
                                setValue(optionKeys.get(selection));
                                placeholder.text(optionValues.get(selection)).color(TaUiColor.color(R.color.colorAccent));
                                // Passes the field name and the chosen key to the form fragment;
                                // only the single-choice Ok does this.
                                getFragment().updateViews(name, optionKeys.get(selection));
                                dialogInterface.dismiss();
                            }
                        }
                    });



                }

                final AlertDialog alertDialog = builder.create();
                // Button colours are set on show because getButton returns the buttons only once
                // the dialog has been shown.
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



    }

    /**
     * Returns the description of the first option whose key matches, or the empty string;
     * updateSelection compares this result with each option's description.
     */
    private String getOption(LinkedList<SelectScreen.Option> options, String key) {
        for (SelectScreen.Option option : options) {
            if (option.getId().equals(key)) {
                return option.getName();
            }
        }
        return "";
    }

    //sets the selected options
    @Override
    public void setValue(String val) {


        // keyList must already be a mutable list, which initFromJson sets up, so setValue relies
        // on initFromJson having run first.
        keyList.clear();

        // split drops trailing empty strings: "a,b," gives [a, b], "a," gives [a], and "" gives a
        // single empty key.
        String[] separated = val.split(",");

        for (String s: separated) {
            this.keyList.add(s);
        }

        // A single piece is stored on its own, so "a," becomes "a"; two or more pieces keep the
        // original string, whose trailing comma is trimmed below.
        if (separated.length == 1 ){
            //single selection
            this.returnValue = separated[0];
        }else{
            //multi selection
            this.returnValue = val;
        }


        if(this.returnValue.endsWith(",")) {
            this.returnValue = this.returnValue.substring(0, this.returnValue.length() - 1);
        }

        // Requires selectedItems, which initFromJson creates only when the spec lists options.
        updateSelection();

    }


    /**
     *
     * Set selected choice for a multi selection list
     */

    private void updateSelection() {

        // Matches by description, not by key: option i is checked if the description of any kept
        // key equals its own. For keyList [b] with options Apple and Banana, index 0 is cleared
        // and index 1 is set, selections gains 1 and selection becomes 1. An empty keyList leaves
        // the flags unchanged.
        for (int i =0; i < selectedItems.length;i++) {
            for( String id : keyList){
                if (optionValues.get(i).contentEquals(getOption(options,id))) {
                    selectedItems[i] = true;
                    this.selections.add(i);
                    selection = i;
                    break;
                }
                selectedItems[i]=false;
            }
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
    public String getValue() {
        // Null until a preset value or an Ok sets it.
        return this.returnValue;
    }

}
