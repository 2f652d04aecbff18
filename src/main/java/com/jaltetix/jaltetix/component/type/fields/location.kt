/*
 * A form field for picking a location, either through Places autocomplete or by dropping a map
 * pin; it shows the chosen name or coordinates and submits name, address, latitude and longitude.
 * initFromJson must run first. It registers the field as a LocationListener on the host screen,
 * fills the four location fields from any saved "value", and makes a tap on the field open a
 * bottom sheet with the two options. A search reports back through notifyLocationSelected, and a
 * pin through setLatLng followed by a naming dialog. getValueMap then reads the same four fields
 * when the form is submitted.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat

import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.InsertMapsActivity
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.form.LocationListener
import com.jaltetix.jaltetix.component.controller.form.type.Location
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

import java.util.HashMap
import java.util.Locale

class location constructor(activity: TaRichActivity) : SubmitableComponentController(
    activity, LayoutInflater.from(activity).inflate(R.layout.location_field_layout,null)),
    LocationListener {


    /**
     * Raw JSON of the saved location, set by prefill or setValue; getValueMap does not read it and
     * uses the separate location fields instead.
     */
    private var value: TaKJsonObject? = null
    /**
     * Filled by getValueMap with keys built from the field's name plus a bracketed part; the same
     * map instance is returned on each call.
     */
    var result: HashMap<String, String> = HashMap()

    /**
     * Always null; this field submits through getValueMap.
     */
    override fun getValue(): String? {
        return null
    }

    /**
     * Name and address are added only when non-blank, and the coordinates only when at least one
     * of them was added; otherwise the result is null. Example: field name "loc", name "Cafe",
     * blank address, lat 1.5, lng 2.0 gives loc[name]=Cafe, loc[latitude]=1.5, loc[longitude]=2.0.
     * A pin whose name was left empty and that has no address gives null.
     */
    override fun getValueMap(): HashMap<String, String>? {
        // Nullable because the safe call yields Boolean?, which is why the later check tests for
        // null before reading it.
        var hasName: Boolean? = false
        if (locationName != null) {
             hasName = locationName?.isNotBlank()
        }
        var nothingStored = true
        if (hasName != null) {
            if (hasName) {
                result[getName() + "[name]"] = locationName.toString()
                nothingStored = false
            }
        }

        var hasAddress: Boolean? = false
        if (address != null) {
            hasAddress = address?.isNotBlank()
        }

        if (hasAddress != null) {
            if (hasAddress) {
                result[getName() + "[address]"] = address.toString()
                nothingStored = false
            }
        }

        if (!nothingStored) {

            result[getName() + "[latitude]"] = latitude.toString()
            result[getName() + "[longitude]"] = longitude.toString()
            return result
        }
        return null
    }

    /**
     * Returns the stored JSON. The getValue name is taken by the String? override, which has the
     * same parameters.
     */
    fun getValue_2(): TaKJsonObject? {
        return value
    }

    fun setValue(value: TaKJsonObject?) {
        this.value = value
    }

    /**
     * Safe to resolve here because the superclass constructor already received the inflated
     * location_field_layout.
     */
    val textView: TaTextView = view.findViewById(R.id.text_view)

    var latitude: Double? = null
    var longitude: Double? = null
    var address: String? = null
    var locationName: String? = null

    /**
     * Super runs first so the base controller is configured before this field adds its own setup.
     * The cast throws if the host activity is not a ComponentDetailScreen.
     */
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        (activity as ComponentDetailScreen).addLocationListener(this)
        view().setBackgroundColor(Color.WHITE)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The margin values are pixels, so the 40 gap varies with screen density.
        params.setMargins(0, 40, 0, 0)
        view().layoutParams = params
        textView.color(Color.BLACK).fontSize(TaFontSize.subHeading())

        // Prefill happens only when the JSON has a present "value"; otherwise all four location
        // fields stay null.
        val presence = jsonObject.get("value").presence
        if (presence != null) {
            latitude = presence.get("latitude").double
            longitude = presence.get("longitude").double
            address = presence.get("address").string
            locationName = presence.get("name").string
            value = presence
        }

        // Falls back to the label "Location" until a name is known.
        if (locationName != null) textView.text(locationName!!)
        else textView.text("Location")

        val drawable =
            TaIcon.valueOf("icon_location").drawable().sizeDp(25).color(Ui.color(R.color.colorAccentBlue))
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)


        // Specify the fields to return.
        val placeFields: List<Place.Field> =
            listOf(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)


        // One bottom sheet is built per initFromJson and reused on every tap of the field.
        val dialog = BottomSheetDialog(activity)
        val bottomSheetView = activity.layoutInflater.inflate(R.layout.location_picker_bottom_sheet, null)
        bottomSheetView.findViewById<TextView>(R.id.search_text_view).setTypeface(Typeface.DEFAULT_BOLD)
        bottomSheetView.findViewById<TextView>(R.id.drop_pin_text_view).setTypeface(Typeface.DEFAULT_BOLD)
        dialog.setContentView(bottomSheetView)

        bottomSheetView.findViewById<LinearLayout>(R.id.search).setOnClickListener {
            // Places must be initialized before Autocomplete can build its intent.
            initPlaces()
            // Suggestions are limited to the device's country. The selection comes back to the
            // host activity's onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFields)
                .setCountry(getCountryCode())
                .build(context)

            (context).startActivityForResult(intent, Location.AUTOCOMPLETE_REQUEST_CODE)

            dialog.dismiss()
        }

        bottomSheetView.findViewById<LinearLayout>(R.id.drop_pin).setOnClickListener {

            val intent = Intent(activity, InsertMapsActivity::class.java)
            // The map result returns to the activity under REQUEST_MAP_PIN.
            activity.startActivityForResult(intent, TaRichFragment.REQUEST_MAP_PIN)

            dialog.dismiss()
        }

        view().setOnClickListener {
            dialog.show()
        }
    }

    /**
     * Initializes only once per process; later calls do nothing.
     */
    private fun initPlaces() {
        if (!Places.isInitialized()) {
            val applicationContext = context.applicationContext
            val key = context.resources.getString(R.string.mapio)
            // The key passed is the first 39 characters of the string resource.
            Places.initialize(applicationContext, key.substring(0, 39))
        }
    }

    /**
     * SIM country wins, then the network country, and then the fallback. Example: SIM "GB" gives
     * "gb"; empty SIM on a GSM phone with network "de" gives "de"; neither available gives "US".
     */
    private fun getCountryCode(): String {
        var countryCode: String? = null
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Prefer the SIM country, then fall back to the network country
        val simCountryIso = manager.simCountryIso
        if (simCountryIso != null && simCountryIso.length == 2) { // SIM country code is available
            countryCode = simCountryIso.lowercase(Locale.US)
        }
        else if (manager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // not used on CDMA devices
            val networkCountryIso = manager.networkCountryIso
            if (networkCountryIso != null && networkCountryIso.length == 2) { // network country code is available
                countryCode = networkCountryIso.lowercase(Locale.US)
            }
        }

        return if(countryCode != null)
            countryCode
        else
            "US"
    }

    /**
     * Shows the coordinates as text, for example 1.3 and 103.8 become "1.3 103.8". The address and
     * the old name are kept until the naming dialog replaces the name.
     */
    fun setLatLng(lat: Double, lng: Double) {
        val message = String.format("Place: %s", "$lat $lng")
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        textView.text("$lat $lng")
        latitude = lat
        longitude = lng
        showPinNameDialog()
    }

    /**
     * Overwrites all four location fields. A place without a name shows empty text and leaves
     * locationName null.
     */
    override fun notifyLocationSelected(place: Place) {
        val message = String.format("Place: %s", place.name)
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()

        textView.text(place.name?.toString() ?: "")
        locationName = place.name?.toString()
        latitude = place.latLng?.latitude
        longitude = place.latLng?.longitude
        address = place.address
    }

    /**
     * Asks for a name after a pin drop; pressing Ok replaces both the stored name and the
     * displayed text.
     */
    private fun showPinNameDialog() {
        val alertBuilder: AlertDialog.Builder = MaterialAlertDialogBuilder(activity)
        val layout = TaLayout(activity).vertical()
            .padding(8, 8, 8, 8)
        layout.layoutParams = LinearLayout.LayoutParams(
            (Length.windowWidthPx() * 0.85).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        alertBuilder.setView(layout)
        alertBuilder.setTitle("Location Name")
        alertBuilder.setMessage("Please add a name for this location")

        // This local shadows the locationName property, which is why the button handler writes
        // through this.locationName.
        val locationName = TaEditText(activity)
        locationName.hint("location name")
        ViewCompat.setBackgroundTintList(
            locationName, ColorStateList.valueOf(TaUiColor.color(R.color.colorAccentBlue))
        )
        layout.addView(locationName)
        alertBuilder.setPositiveButton("Ok", { d, i ->
            this.locationName = locationName.text?.toString()
            textView.text(this.locationName)
            d.dismiss()
        })
        // Showing a dialog on a finishing or destroyed activity fails, so the dialog is skipped in
        // that case.
        if (!activity.isDestroyed && !activity.isFinishing) {
            val diag = alertBuilder.create()
            // The dialog's buttons exist only once it is shown, so the colour is applied in the
            // show listener.
            diag.setOnShowListener {
                diag.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    TaUiColor.color(R.color.colorAccentBlue)
                )
            }
            diag.show()
        }
    }
}
