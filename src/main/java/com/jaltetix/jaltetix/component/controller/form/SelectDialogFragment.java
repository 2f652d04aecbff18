/*
 * Shows a dialog that lists options as radio buttons for one choice or checkboxes for several,
 * preselects the options whose ids appear in the passed-in value keys, and reports the confirmed
 * choice to the target fragment. newInstance packs every input into the argument bundle.
 * onCreateView unpacks the bundle, seeds selectedOptions, builds the layout and picks an adapter
 * in initList. onViewCreated casts the target fragment to SelectDialogListener. The item holders
 * share selectedOptions with the dialog: their clicks add or remove entries, and update() rechecks
 * a recycled row by comparing ids against that list.
 */
package com.jaltetix.jaltetix.component.controller.form;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gani.lib.select.DtoItemSelectHolder;
import com.gani.lib.select.ItemSelectScreenHelper;
import com.gani.lib.ui.list.DtoRecyclerAdapter;
import com.gani.lib.ui.style.Length;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaCheckBox;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.TaRadioButton;
import com.jaltetix.jaltetix.screen.SelectScreen;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectDialogFragment extends DialogFragment {
    private LinkedList<SelectScreen.Option> options;
    private Boolean isCheckBoxes, isSelect;
    private ItemSelectScreenHelper helper;
    private Integer id;
    private String name;
    private SelectDialogListener listener;
    /**
     * Ids of the preselected options, copied from the valueKeys argument when onCreateView runs.
     */
    private CopyOnWriteArrayList<String> keyList;
    /**
     * Working selection shared by the dialog and every item holder; the confirm handler reads it
     * in insertion order, and a radio click always cuts it back to one entry.
     */
    private List<SelectScreen.Option> selectedOptions;
    /**
     * Every radio button created by a radio holder; a radio click unchecks all of them before
     * checking its own, which keeps single choice across rows.
     */
    private List<TaRadioButton> radioButtons;
    private List<TaCheckBox> checkBoxes;

    /**
     * Each argument goes into the bundle so the framework can recreate the fragment; putInt and
     * putBoolean unbox id, isCheckBoxes and isSelect, so none of them may be null.
     */
    public static SelectDialogFragment newInstance(LinkedList<SelectScreen.Option> options, Integer id, ArrayList<String> valueKeys, String name, Boolean isCheckBoxes, Boolean isSelect) {
        SelectDialogFragment selectDialogFragment = new SelectDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("options", options);
        args.putBoolean("isCheckBoxes", isCheckBoxes);
        args.putInt("id", id);
        args.putString("name", name);
        args.putStringArrayList("valueKeys", valueKeys);
        args.putBoolean("isSelect", isSelect);
        selectDialogFragment.setArguments(args);
        return selectDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // State is rebuilt from the arguments every time the view is created, so a recreated
        // dialog goes back to the initial keys and drops any clicks made before.
        selectedOptions = new LinkedList<>();
        radioButtons = new LinkedList<>();
        checkBoxes = new LinkedList<>();
        // Cast back to the LinkedList type that newInstance stored.
        options = (LinkedList<SelectScreen.Option>) getArguments().getSerializable("options");
        isCheckBoxes = getArguments().getBoolean("isCheckBoxes");
        id = getArguments().getInt("id");
        name = getArguments().getString("name");
        isSelect = getArguments().getBoolean("isSelect");
        keyList = new CopyOnWriteArrayList<>();
        ArrayList<String> valueKeyList = getArguments().getStringArrayList("valueKeys");
        // The key list may be absent, and then nothing is preselected.
        if (valueKeyList != null) {
            for (String key : valueKeyList) {
                keyList.add(key);
            }
        }
        // Preselects each option whose id equals a key, following option order: options A, B, C
        // with keys ["C", "A"] give [A, C]. An option is added once per matching key, so a
        // duplicate key adds it twice.
        for (SelectScreen.Option opt : options) {
            for (String id : keyList) {
                if (id.equals(opt.getId())) {
                    selectedOptions.add(opt);
                }
            }
        }
        // The helper gets the whole argument bundle and the checkbox flag, and is passed on to
        // each item holder.
        helper = new ItemSelectScreenHelper(getArguments(), getArguments().getBoolean("isCheckBoxes"));

        LinearLayout layout;
        // Oreo and later use a separate layout resource; both layouts must provide the recycler
        // view and the confirm and cancel ids looked up below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layout = (LinearLayout) inflater.inflate(R.layout.select_fragment_layout_oreo, container);
        } else {
            layout = (LinearLayout) inflater.inflate(R.layout.select_fragment_layout, container);
        }

        // Minimum width is the window width divided by 2.5: a 1080 px window gives 432 px.
        layout.setMinimumWidth((Double.valueOf(Length.windowWidthPx() / 2.5)).intValue());
        RecyclerView list = layout.findViewById(R.id.select_recycler_view_layout);
        TaTextView confirmButton = layout.findViewById(R.id.confirm_button);
        LinearLayout confirmButtonLayout = layout.findViewById(R.id.confirm_button_layout);
        TaTextView CancelButton = layout.findViewById(R.id.cancel_button);
        LinearLayout CancelButtonLayout = layout.findViewById(R.id.cancel_button_layout);
        // Asks the dialog window for no title and swipe-to-dismiss; a missing dialog or window
        // raises a NullPointerException, which is logged to Crashlytics so the view is still
        // returned.
        try {
            getDialog().getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
            getDialog().getWindow().requestFeature(android.view.Window.FEATURE_SWIPE_TO_DISMISS);
        }catch (NullPointerException e){
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }
        confirmButton.text("Ok ").padding(10, 5, 5, 5).fontSize(TaFontSize.heading()).bold()
                .color(TaUiColor.color(R.color.colorAccent));
        confirmButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins names with spaces and ids with commas, each leaving a trailing separator:
                // selecting A (id 3) then C (id 7) gives ids "3,7," and names "A C ".
                String ids = "";
                String names = "";
                for (SelectScreen.Option opt : selectedOptions) {
                    names = names + opt.getName() + " ";
                    ids = ids + opt.getId() + ",";
                }
                // The listener is set in onViewCreated; id, name and isSelect are passed back
                // unchanged from the arguments.
                listener.onSelectFinished(ids, names, id, name, isSelect);
                SelectDialogFragment.this.dismiss();
            }
        });
        CancelButton.text("Cancel").padding(5, 5, 5, 0).fontSize(TaFontSize.heading()).bold()
                .color(TaUiColor.color(R.color.colorAccent)).isClickable();
        CancelButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses without calling the listener.
                SelectDialogFragment.this.dismiss();
            }
        });
        initList(list);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The target fragment set by the caller must implement SelectDialogListener, or this cast
        // throws.
        listener = (SelectDialogListener) getTargetFragment();
    }

    /**
     * isCheckBoxes picks the row type: radio rows when false, checkbox rows when true; both
     * adapters get the full options list.
     */
    private void initList(RecyclerView list) {
        if (!isCheckBoxes) {
            RadioItemAdapter adapter = new RadioItemAdapter(options);
            adapter.initForList(list, false);
        } else {
            CheckboxItemAdapter adapter = new CheckboxItemAdapter(options);
            adapter.initForList(list, false);
        }

    }

    /**
     * Gets the joined id and name strings built by the confirm handler, plus the field id, name
     * and isSelect flag given to newInstance.
     */
    public interface SelectDialogListener {
        void onSelectFinished(String selectedIds, String selectedNames, Integer id, String name, Boolean isSelect);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Builds one checkbox row per option; every row shares the helper and the dialog's selection
     * list.
     */
    public class CheckboxItemAdapter extends DtoRecyclerAdapter<SelectScreen.Option, DtoItemSelectHolder<SelectScreen.Option>> {
        CheckboxItemAdapter(List<SelectScreen.Option> subjects) {
            super(subjects);
        }

        @Override
        protected DtoItemSelectHolder<SelectScreen.Option> onCreateItemHolder(ViewGroup parent, int viewType) {
            return new CheckboxItemHolder(parent, helper, true);
        }
    }

    /**
     * Builds one radio row per option and hands each row the shared radioButtons list.
     */
    public class RadioItemAdapter extends DtoRecyclerAdapter<SelectScreen.Option, DtoItemSelectHolder<SelectScreen.Option>> {
        RadioItemAdapter(List<SelectScreen.Option> subjects) {
            super(subjects);
        }

        @Override
        protected DtoItemSelectHolder<SelectScreen.Option> onCreateItemHolder(ViewGroup parent, int viewType) {
            return new RadioButtonItemHolder(parent, helper, true, radioButtons);
        }

    }

    /**
     * Row with a label and a checkbox whose value is the bound option; tapping the box or the rest
     * of the row both change the option's place in selectedOptions.
     */
    private class CheckboxItemHolder extends DtoItemSelectHolder<SelectScreen.Option> {
        private TaTextView label;
        private TaCheckBox box;

        private CheckboxItemHolder(ViewGroup parent, ItemSelectScreenHelper helper, boolean multiselect) {
            super(inflate(parent, R.layout.select_dialog_fragment_checkbox), helper, multiselect);

            View v = getLayout();
            v.setPadding(0, 15, 0, 15);
            label = (TaTextView) v.findViewById(R.id.label);
            label.padding(0, 0, 12, 0).fontSize(TaFontSize.largeHeading());
            box = (TaCheckBox) v.findViewById(R.id.checkbox);
            checkBoxes.add(box);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A checkbox flips its own state before its click listener runs, so isChecked
                    // already gives the new state here.
                    if (box.isChecked()) {
                        selectedOptions.add(box.getValue());
                    } else {
                        // Removes one entry equal to the box's option.
                        selectedOptions.remove(box.getValue());
                        for (String id : keyList) {
                            if (id.equals(box.getValue().getId())) {

                            }
                        }
                    }
                }
            });
            // A tap elsewhere on the row flips the box in code, and setChecked does not fire the
            // box's click listener, so the selection list is updated here as well.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (box.isChecked()) {
                        box.setChecked(false);
                        selectedOptions.remove(box.getValue());

                        for (String id : keyList) {
                            if (id.equals(box.getValue().getId())) {

                            }
                        }
                    } else {
                        box.setChecked(true);
                        selectedOptions.add(box.getValue());
                    }
                }
            });

        }

        /**
         * Rows are recycled, so the box is first reset to unchecked and then checked if any
         * selected option has the same id; without the reset a reused row would keep the previous
         * option's state.
         */
        @Override
        public void update(final SelectScreen.Option item) {
            box.setValue(item);
            label.text(item.getName());
            box.setChecked(false);
            for (SelectScreen.Option option : selectedOptions) {
                if (option.getId().contentEquals(item.getId())) {
                    box.setChecked(true);
                }
            }
        }
    }

    /**
     * Row with one radio button that carries the option; single choice comes from clearing
     * selectedOptions and unchecking every registered button on each click.
     */
    private class RadioButtonItemHolder extends DtoItemSelectHolder<SelectScreen.Option> {
        private TaRadioButton radioButton;

        private RadioButtonItemHolder(ViewGroup parent, ItemSelectScreenHelper helper, boolean multiselect, final List<TaRadioButton> radioButtons) {
            super(inflate(parent, R.layout.select_dialog_fragment_radio_button), helper, multiselect);
            View v = getLayout();
            v.setPadding(0, 15, 0, 15);
            radioButton = v.findViewById(R.id.radiobutton);
            radioButton.setPadding(0, 0, 12, 0);
            radioButton.setTextSize(TaFontSize.largeHeading());
            // Adds this button to the list shared by all radio rows so that a click in any row can
            // uncheck it.
            radioButtons.add(radioButton);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update(radioButton.getValue());
                }
            });
            // A tap on the row replaces the selection with this option, unchecks every button,
            // then checks this one; checking last leaves only this button on.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOptions.clear();
                    selectedOptions.add(radioButton.getValue());
                    for (TaRadioButton rb : radioButtons) {
                        rb.setChecked(false);
                    }
                    radioButton.setChecked(true);
                }
            });

            // A tap on the button itself runs the same steps, so the other rows are cleared as
            // well and not just this button toggled.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOptions.clear();
                    selectedOptions.add(radioButton.getValue());
                    for (TaRadioButton rb : radioButtons) {
                        rb.setChecked(false);
                    }
                    radioButton.setChecked(true);
                }
            });
        }

        /**
         * Same reset as the checkbox row: unchecked first, then checked only when an option with
         * this id is in selectedOptions.
         */
        @Override
        public void update(final SelectScreen.Option item) {
            radioButton.setText(item.getName());
            radioButton.setValue(item);
            radioButton.setChecked(false);
            for (SelectScreen.Option option : selectedOptions) {
                if (option.getId().contentEquals(item.getId())) {
                    radioButton.setChecked(true);
                }
            }

        }
    }

}
