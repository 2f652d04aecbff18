/*
 * A date field: a caption above a row whose tap opens a dialog holding a DatePicker. The picker
 * starts at today's date and is limited by optional "minDate"/"maxDate" strings in yyyy-MM-dd
 * form. Each picker change writes a zero-padded yyyy-MM-dd string into dateString and the row
 * text, and a JSON "value" pre-fills both. getValue reports dateString only once dateModified is
 * set, by a JSON value or by opening the dialog, and "" otherwise.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gani.lib.ui.Ui;
import com.gani.lib.ui.layout.VerticalLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaIcon;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class Date extends SubmittableFieldController {

    private RelativeLayout contentLayout;
    private TaTextView dateTextView;
    private int year;
    private int month;
    private int day;
    private String switchName;
    /**
     * Kept in yyyy-MM-dd form. It is null until set by the JSON value, a picker change, or
     * dismissal of the dialog.
     */
    private String dateString;
    /**
     * Starts false, so a field that was never opened or pre-filled submits "".
     */
    private boolean dateModified;

    public Date(FormScreen context) {
        super(context, new VerticalLayout(context));
        // The row is inflated in the constructor, so initFromJson can add it below the caption.
        contentLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.date_time_arrow_layout, null);
        dateTextView = (TaTextView) contentLayout.findViewById(R.id.date_text_view);
        TaTextView contentTextView = (TaTextView) contentLayout.findViewById(R.id.arrow_text_view);
        contentTextView.text("     ")
                .setBackgroundDrawable(
                        TaIcon.valueOf("icon_right_arrow").drawable()
                                .sizeDp(3)
                                .color(Color.BLACK)
                );
        dateModified = false;
    }

    @Override
    public void initFromJson(TaJsonObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view().setLayoutParams(lp);
        view().setPadding(15, Ui.dimen(R.dimen.form_padding), 0, Ui.dimen(R.dimen.form_padding));
        view().setBackgroundColor(Color.WHITE);

        String minDate = jsonObject.getNullableString("minDate");
        String maxDate = jsonObject.getNullableString("maxDate");
        // One dialog per initFromJson call, shared by both click listeners below.
        final Dialog dialog = createDatePickerDialog(minDate, maxDate);
        TaTextView captionView = new TaTextView(getContext());
        captionView.text(jsonObject.getNullableString("caption")).fontSize(TaFontSize.heading());
        view().addView(captionView);
        view().addView(contentLayout);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.show();
                // Opening the dialog marks the field modified; closing it without a pick records
                // the date the picker shows.
                dateModified = true;
            }
        });

        dateTextView.text("Select Date").color(TaUiColor.color(R.color.colorAccent)).fontSize(TaFontSize.subHeading());

        // The whole field opens the same dialog as the row, so tapping the caption also picks a
        // date.
        view().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.show();
                dateModified = true;
            }
        });

        String value = jsonObject.getNullableString("value");
        if (value == null) {
            // default date
            year = 1990;
            month = 1;
            day = 1;
        } else {
            dateTextView.text(value);
            dateString = value;
            // The value must hold at least three dash-separated integers. Fewer parts throw
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            String[] date = value.split("-");
            year = Integer.valueOf(date[0]);
            month = Integer.valueOf(date[1]);
            day = Integer.valueOf(date[2]);
            // A pre-filled value counts as modified, so getValue returns it without the dialog
            // ever being opened.
            dateModified = true;
        }
    }

    private Dialog createDatePickerDialog(String minDate, String maxDate) {
        VerticalLayout firstLayer = new VerticalLayout(getContext());
        LinearLayout dateLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.date_picker_spinner_layout, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.addContentView(firstLayer, lp);

        final DatePicker datePicker = new DatePicker(getContext());
        dialog.addContentView(datePicker, lp);
        Calendar c = Calendar.getInstance();
        // The listener receives a zero-based month, so it adds one and pads month and day to two
        // digits: month 0 and day 5 become "01" and "05".
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                String yearText = String.valueOf(year);
                String monthText = String.valueOf((month + 1));
                if (monthText.length() == 1) {
                    monthText = "0" + monthText;
                }
                String dayText = String.valueOf(day);
                if (dayText.length() == 1) {
                    dayText = "0" + dayText;
                }
                dateString = yearText + "-" + monthText + "-" + dayText;
                dateTextView.text(dateString).color(Color.DKGRAY);
            }
        });
        // Bounds are parsed with the same yyyy-MM-dd pattern in the default locale. An unparseable
        // bound is logged to Crashlytics and left unset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (minDate != null) {
            try {
                datePicker.setMinDate(sdf.parse(minDate).getTime());
            } catch (ParseException e) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }
        }
        if (maxDate != null) {
            try {
                datePicker.setMaxDate(sdf.parse(maxDate).getTime());
            } catch (ParseException e) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }
        }
        // Closing the picker with no date yet recorded keeps the date it shows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dateString == null) {
                    // Locale.US keeps the digits ASCII on any device locale, matching the format
                    // the change listener produces.
                    dateString = String.format(Locale.US, "%d-%02d-%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                    dateTextView.text(dateString).color(Color.DKGRAY);
                }
            }
        });
        return dialog;
    }

    @Override
    public VerticalLayout view() {
        return (VerticalLayout) super.view();
    }

    @Override
    public String getValue() {
        if (dateModified) {
            return dateString;
        } else {
            return "";
        }
    }
}
