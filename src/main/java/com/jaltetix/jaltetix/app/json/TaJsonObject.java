/*
 * Extends the generic GJsonObject wrapper with lookups that return null instead of throwing:
 * string arrays, arrays of arrays, raw arrays, "dp" sizes and asset images scaled to the screen.
 * Each reader goes straight to the wrapped JSONObject backend and catches its own exception, logs
 * the message to Firebase Crashlytics and returns null. Callers must therefore treat null as
 * meaning "missing or malformed". The two factory overrides let the base class create TaJsonObject
 * and TaJsonArray children when it reads nested values.
 */
package com.jaltetix.jaltetix.app.json;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.gani.lib.json.GJsonObject;
import com.gani.lib.ui.Ui;
import com.gani.lib.ui.style.Length;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaLog;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaJsonObject extends GJsonObject<TaJsonObject, TaJsonArray> {


    public TaJsonObject() {
    }

    public TaJsonObject(String jsonString) throws JSONException {
        super(jsonString);
    }

    /**
     * Builds the new object from the other object's toString() text, so a TaKJsonObject whose text
     * is not valid JSON makes this constructor throw.
     */
    public TaJsonObject(TaKJsonObject asJSONObject) throws JSONException {
        super( asJSONObject.toString());
    }

    public TaJsonObject(JSONObject backend) {

        super(backend);
    }

    public TaJsonObject(GJsonObject innerJson) {
        super(innerJson);
    }


    @Override
    protected TaJsonObject createObject(JSONObject backend) {
        return new TaJsonObject(backend);
    }

    @Override
    protected TaJsonArray createArray(JSONArray backend) {
       return new TaJsonArray(backend);
    }

    /**
     * Stores jsonString as a plain string value and does not parse it. A put failure is only
     * logged to TaLog and Crashlytics, and this is still returned so calls can be chained.
     */
    public TaJsonObject setJsonString(String name, String jsonString) {
        try {
            this.backend.put(name, jsonString);
        } catch (JSONException e) {
            TaLog.e(getClass(), "Json exception " + ": " + e.toString());
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));


        }
        return this;
    }



    /**
     * Returns null when the key is missing, the value is not an array, or any element fails
     * getString, so the caller gets either every element or none.
     */
    @Override
    public String[] getNullableStringArray(String name) {
        try {
            JSONArray jsonArray = backend.getJSONArray(name);
            String[] stringArray = new String[jsonArray.length()];
            for (int i = 0; i < stringArray.length; i ++) {
                stringArray[i] = jsonArray.getString(i);
            }
            return stringArray;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            return null;
            }

    }

    /**
     * Each element must itself be an array: [[1,2],[3]] gives two JSONArrays, while [1,[2]]
     * returns null because element 0 is not an array.
     */
    public JSONArray[] getNullableTwoDimensionalArray(String name) {
        try {
            JSONArray jsonArray = backend.getJSONArray(name);
            JSONArray[] twoDimensionalArray = new JSONArray[jsonArray.length()];
            for (int i = 0; i < twoDimensionalArray.length; i ++) {
                twoDimensionalArray[i] = jsonArray.getJSONArray(i);
            }
            return twoDimensionalArray;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            return null ;
            }

    }

    /**
     * Reads the asset path from the given subtitle object, not from this one. The image is scaled
     * to half the window width when the actionBarSize theme attribute resolves, otherwise to 200
     * px, with the height keeping the aspect ratio. A missing key gives null, and so does an
     * IOException from opening the asset.
     */
    public Drawable getNullableImage(TaJsonObject subtitle, String key){
        try {
            String title = subtitle.getNullableString(key);
            if (title != null) {
                    AssetManager asset = Ui.context().getAssets();
                    InputStream ims = asset.open(title);
                    Drawable d;
                    try {
                        // The stream is closed in the finally block even when decoding throws.
                        d = Drawable.createFromStream(ims, null);
                    } finally {
                        ims.close();
                    }
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    int width = 0;
                    TypedValue typedValue = new TypedValue();
                    boolean isResolved = Ui.context().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
                    if(isResolved) {
                        width = Length.windowWidthPx() / 2;
                    } else {
                        width = 200;
                    }
                    int initialWidth = bitmap.getWidth();
                    // Multiplying before dividing keeps integer precision: a 400x300 bitmap on a
                    // 1080 px window gives width 540 and height 300*540/400 = 405.
                    int height = (bitmap.getHeight() * width) / initialWidth;

                    // The false filter argument turns off bilinear filtering when resizing.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    return new BitmapDrawable(Ui.context().getResources(), scaled);
            } else {
                return null ;
            }
        } catch (IOException ex) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
        }
        return null;
    }

    /**
     * Returns null both when the key is absent and when its value is not an array.
     */
    public JSONArray getNullableJsonArray(String name) {
        try {
            return backend.getJSONArray(name);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * Reads a value such as "12dp" and returns its number, or null if missing or not a number.
     */
    public Integer getNullableDp(String key) {
        try {
            String value = getNullableString(key);
            if (value != null) {
                // The "dp$" pattern strips only a trailing "dp": "12" also gives 12, while "12px"
                // or "dp12" throws NumberFormatException and ends in null.
                return Integer.valueOf(value.replaceFirst("dp$", ""));
            }
        } catch (NumberFormatException ex) {
            FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
        }
        return null;
    }

}
