/*
 * Lets the user pick a place through the Places autocomplete overlay and submits its name,
 * latitude and longitude. The constructor registers the controller with the FormScreen as a
 * location listener. initFromJson fills the label from any saved "value" object and makes a tap
 * start the autocomplete activity. The screen later passes the chosen Place to
 * notifyLocationSelected, which updates the label and the stored fields. getValueMap then turns
 * that state into bracketed form keys.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gani.lib.ui.Ui;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaIcon;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;
import com.jaltetix.jaltetix.component.controller.form.LocationListener;
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class Location extends SubmittableFieldController implements LocationListener {

    /**
     * Request code passed to startActivityForResult, so the returning autocomplete result can be
     * told apart from other activity results.
     */
    public static int AUTOCOMPLETE_REQUEST_CODE = 6548;

    /**
     * One map is kept for the controller's life. Each getValueMap call overwrites the same three
     * keys rather than building a new map.
     */
    private HashMap<String, String> result;
    private TaJsonObject value;
    private Double latitude;
    private Double longitude;
    private String address;
    private String name;


    public Location(FormScreen context) {
        super(context, new TaTextView(context));
        // registering current controller with formscreen listener
        context.addLocationListener(this);
        result = new HashMap<String, String>();
    }

    @Override
    public void initFromJson(TaJsonObject data) throws JSONException {
        super.initFromJson(data);


        view().setBackgroundColor(Color.WHITE);
        view().setPadding(10, 0, 10, 0);
        view().setLayoutParams
                (new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Boolean isRequired = data.getNullableBoolean("required");
        String hint = data.getNullableString("caption");
        if(hint == null) {
            hint = "Location";
        }

        if(isRequired != null && isRequired) {
            hint += "*";
        }

        view().color(Color.BLACK).fontSize(TaFontSize.subHeading());


        // Latitude, longitude, address and name stay null when the saved "value" object or any of
        // its keys is missing.
        value = data.getNullableObject("value");
        if(value != null) {
            latitude = value.getNullableDouble("latitude");
            longitude = value.getNullableDouble("longitude");
            address = value.getNullableString("address");
            name = value.getNullableString("name");
        }

        // Shows the saved place name, or the caption (default "Location", with "*" when required) when none is set.
        if(name != null) {
            view().text(name);
        } else {
            view().text(hint);
        }


        view().setCompoundDrawablesWithIntrinsicBounds
                (TaIcon.valueOf("icon_location").drawable().sizeDp(25).color(Ui.color(R.color.colorAccent)), null, null, null);

        // These three Place fields are the only ones read back in notifyLocationSelected.
        List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG );


        view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //initializing places
                initPlaces();

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                            .setTypeFilter(TypeFilter.ADDRESS)
                            .setCountry(getCountryCode())
                        .build(getContext());

                getContext().startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);

            }
        });


    }

    /**
     * The Places.isInitialized check means the SDK is initialized at most once per process,
     * whichever Location field is tapped first.
     */
    private void initPlaces() {
        if (!Places.isInitialized()) {
            String AP = getContext().getResources().getString(R.string.mapio);
            Places.initialize(getContext().getApplicationContext(), AP.substring(0, 39));
        }
    }

    /**
     * Tries the SIM country first. On a CDMA phone it goes straight to "US". Otherwise it tries
     * the network country, with "US" as the last default. A SIM reporting "GB" yields "gb". Codes
     * not exactly two characters long are skipped.
     */
    private String getCountryCode(){
        TelephonyManager tm = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm.getSimCountryIso();
        if (code != null && code.length() == 2)
            return code.toLowerCase(Locale.US);


        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
        {
            // Default to US
            return "US";
        }
        else
        {
            code = tm.getNetworkCountryIso();
            if (code != null && code.length() == 2)
                return code.toLowerCase(Locale.US);

            // Default to US
            return "US";
        }
    }

    /**
     * Keys are the field name plus a bracketed suffix, so a field named "loc" gives "loc[name]",
     * "loc[latitude]" and "loc[longitude]". The place name is preferred, with the address as
     * fallback when no name is known. With no coordinates, String.valueOf gives the text "null".
     */
    @Override
    public HashMap<String, String> getValueMap() {

        if(name != null) {
            result.put(getName().concat("[name]"), name);
        } else {
            result.put(getName().concat("[name]"), address);
        }

        result.put(getName().concat("[latitude]"), String.valueOf(latitude));
        result.put(getName().concat("[longitude]"), String.valueOf(longitude));

        return result;
    }

    /**
     * This field reports its data through getValueMap, and getValue returns null.
     */
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public TaTextView view() {
        return (TaTextView) super.view();
    }

    /**
     * Called with the place chosen in the autocomplete overlay. It replaces the label text and all
     * four stored values, so a later getValueMap submits the new place.
     */
    @Override
    public void notifyLocationSelected(Place place) {
        String toastMsg = String.format("Place: %s", place.getName());
        Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_LONG).show();
        view().text(String.valueOf(place.getName()));
        name = String.valueOf(place.getName());
        latitude = place.getLatLng().latitude;
        longitude = place.getLatLng().longitude;
        address = place.getAddress();
    }


}
