/*
 * Routes every GHttpAlert hook to Firebase Crashlytics logging. None of the four overrides shows
 * anything to the user, not even alertCommonError, which receives a Context. messageForJsonError
 * is the only one that returns text, and that text is a fixed message no matter what the URL or
 * exception is.
 */
package com.jaltetix.jaltetix.app.http;

import android.content.Context;

import com.gani.lib.http.GHttpAlert;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;

public class TaHttpAlert extends GHttpAlert<TaHttpResponse, TaRestResponse> {

    @Override
    public void reportCodeError(TaHttpResponse response) {
        final FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        // Relies on the response's toString for the logged detail.
        firebaseCrashlytics.log(getClass() + " http response code error: " + response);
    }

    @Override
    public void reportJsonError(TaRestResponse response, JSONException e) {
        final FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        // String.valueOf turns a null exception message into the text "null" instead of passing
        // null to log.
        firebaseCrashlytics.log(String.valueOf(e.getMessage()));
    }

    @Override
    public String messageForJsonError(String url, JSONException e) {
        final FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.log(String.valueOf(e.getMessage()));
        return "Failed communicating with server";
    }

    @Override
    public void alertCommonError(Context context, TaHttpResponse response) {
        final FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.log(getClass() + " common http error " + response);
    }

}
