/*
 * Lets the user pick a country and then one of its regions through two single-choice dialogs.
 * Countries come from the countries_list.json asset, and regions come from
 * countries_and_regions_list.json keyed by country name. Confirming a country shows it, resets the
 * region text and rebuilds regionSelector for that country; the region row does nothing until a
 * regionSelector exists. A "country::region" JSON value pre-fills both texts. Submission goes
 * through getValueMap, which sends the two displayed texts, while getValue returns null.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gani.lib.Res;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.TaUiColor;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaIcon;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

public class Country_and_region extends SubmittableFieldController {
    private AlertDialog.Builder regionSelector;
    private FormScreen context;
    private RelativeLayout regionLayout;
    /**
     * Null until an item is tapped in the matching dialog; the OK handlers ignore a press while
     * the index is null.
     */
    private Integer countryIndex;
    private Integer regionIndex;
    private TaJsonObject pageJason;
    private String selectedCountry;
    private String selectedRegion;
    private TaTextView regionTView;
    private TaTextView countryTView;
    /**
     * Reused by every getValueMap call; the same two keys are overwritten each time.
     */
    private HashMap<String, String> result;
    private String name;

    public Country_and_region(FormScreen context) {
        super(context, new LinearLayout(context));
        this.context = context;
        result = new HashMap<>();
    }

    @Override
    public void initFromJson(TaJsonObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);
        LinearLayout layout = (LinearLayout) view();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);

        TaTextView title = new TaTextView(getContext());
        String caption = jsonObject.getNullableString("caption");
        Boolean required = jsonObject.getNullableBoolean("required");

        // A required field gets an asterisk appended, so a missing caption shows just "*".
        if (required != null && required) {
            caption = (caption == null ? "" : caption) + "*";
        }

        title.text(caption)
                .layoutParams(lp).padding(4, 5, 0, 0)
                .fontSize(TaFontSize.heading());

        layout.addView(title);

        // The builder is created once, with its list loaded from assets now, and a new dialog is
        // shown from it on each tap.
        final AlertDialog.Builder countrySelector = buildCountryDialog();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout countryLayout = (RelativeLayout) inflater.inflate(R.layout.country_layout, null);
        layout.addView(countryLayout);

        TaTextView countrySelectionTextView = (TaTextView) countryLayout.findViewById(R.id.arrow_text_view);
        countrySelectionTextView.text("     ")
                .setBackgroundDrawable(
                        TaIcon.valueOf("icon_right_arrow").drawable()
                                .sizeDp(3)
                                .color(Color.BLACK)
                );
        countryTView = (TaTextView) countryLayout.findViewById(R.id.country_placeholder_text_view);
        countryTView.text("Select Country")
                .color(TaUiColor.color(R.color.colorAccent))
                .fontSize(TaFontSize.subHeading()).padding(4, 5, 0, 0);

        countryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countrySelector.show();
            }
        });
        regionLayout = (RelativeLayout) inflater.inflate(R.layout.region_layout, null);
        layout.addView(regionLayout);
        TaTextView regionSelectionTextView = (TaTextView) regionLayout.findViewById(R.id.arrow_text_view);
        regionSelectionTextView.text("     ")
                .setBackgroundDrawable(
                        TaIcon.valueOf("icon_right_arrow").drawable()
                                .sizeDp(3)
                                .color(Color.BLACK)
                );
        regionTView = (TaTextView) regionLayout.findViewById(R.id.region_placeholder_text_view);
        regionTView.text("Select Region")
                .color(TaUiColor.color(R.color.colorAccent))
                .fontSize(TaFontSize.subHeading()).padding(4, 5, 0, 0);

        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (regionSelector != null) {
                    regionSelector.show();
                }
            }
        });
        String value = jsonObject.getNullableString("value");
        if (value != null) {
            // "A::B" shows A as the country and B as the region and builds A's region dialog. "A"
            // alone leaves the region placeholder. An empty value splits into one empty part,
            // which blanks the country text.
            String[] values = value.split("::");
            if (values.length > 0) {
                countryTView.text(values[0]);
                regionLayout.setVisibility(View.VISIBLE);
                regionSelector = buildRegionDialog(values[0]);
                if (values.length > 1) {
                    regionTView.text(values[1]);
                }
            }
        }
    }

    private AlertDialog.Builder buildCountryDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogThemeTwo);
        builder.setTitle("Country");
        final CharSequence[] contries = getCountryList().toArray(new CharSequence[getCountryList().size()]);

        // Index 0 is pre-checked, but the listener fires only on a tap, so OK without tapping
        // leaves countryIndex null and changes nothing.
        builder.setSingleChoiceItems(contries, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        countryIndex = item;
                    }
                }
        );
        builder.setCancelable(true);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (countryIndex != null) {
                    // The handler reads the same contries array the dialog lists, so the tapped
                    // index maps to the name shown. An empty name is ignored.
                    selectedCountry = contries[countryIndex].toString();
                    if (selectedCountry.length() > 0) {
                        countryTView.text(selectedCountry);
                        regionTView.setVisibility(View.VISIBLE);
                        regionTView.text("Select Region")
                                .color(TaUiColor.color(R.color.colorAccent));
                        // Clearing the index means an OK in the new region dialog does nothing
                        // until a region is tapped, so an index from the previous country's list
                        // is never applied to the new one.
                        regionIndex = null;
                        regionSelector = buildRegionDialog(selectedCountry);
                    }
                }

                dialog.dismiss();
            }
        });
        return builder;
    }


    private AlertDialog.Builder buildRegionDialog(String country) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogThemeTwo);
        builder.setTitle("Region");
        LinkedList<String> list = getRegions(country);
        // When the country has no entry in the regions asset, or the asset fails to parse, the
        // builder keeps only its title, with no items or buttons.
        if (list != null) {
            final CharSequence[] regions = list.toArray(new CharSequence[list.size()]);
            builder.setSingleChoiceItems(regions, 0,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            regionIndex = item;
                        }
                    }
            );
            builder.setCancelable(true);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (regionIndex != null) {
                        selectedRegion = regions[regionIndex].toString();
                        regionTView.text(selectedRegion);
                    }
                    dialog.dismiss();
                }
            });
        }

        return builder;
    }

    @Override
    public HashMap<String, String> getValueMap() {
        // Values are the displayed texts, so a region never chosen submits "Select Region". For
        // the name "addr" the keys are "addr[region]" and "addr[country]".
        result.put(getName().concat("[region]"), String.valueOf(regionTView.getText()));
        result.put(getName().concat("[country]"), String.valueOf(countryTView.getText()));
        return result;
    }

    @Override
    public String getValue() {
        return null;
    }

    /**
     * Reparses the regions asset on every call and keeps it in pageJason. Returns null for a
     * country absent from the file, or after a JSONException that is logged locally and to
     * Crashlytics.
     */
    private LinkedList<String> getRegions(String country) {
        try {
            pageJason = new TaJsonObject(Res.assetJsonObject("json/countries_and_regions_list.json"));

            String[] list = pageJason.getNullableStringArray(country);
            LinkedList<String> lList = new LinkedList<>();
            if (list != null) {
                for (String region : list) {
                    lList.add(region);
                }
                return lList;
            }
        } catch (JSONException e) {
            TaLog.e(this.getClass(), "Json Exception : " + e);
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }

        return null;
    }

    /**
     * Returns an empty list when the "countries" key is missing, and null when building or reading
     * the asset's JSON throws.
     */
    private ArrayList<String> getCountryList() {
        ArrayList<String> lList = null;
        try {
            pageJason = new TaJsonObject(Res.assetJsonObject("json/countries_list.json"));

            String[] list = pageJason.getNullableStringArray("countries");
            lList = new ArrayList<String>();
            if (list != null) {
                for (String country : list) {
                    lList.add(country);
                }

            }
            return lList;
        } catch (JSONException e) {
            TaLog.e(this.getClass(), "Json Exception : " + e);
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
        }
        return lList;
    }
}
