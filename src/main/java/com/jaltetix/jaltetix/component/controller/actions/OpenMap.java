/*
 * Opens an external maps search for the payload's "location" string through an ACTION_VIEW intent.
 * One overload serves TaRichActivity callers and the other serves Compose-based ComponentActivity
 * callers. A missing location does nothing beyond analytics.
 */
package com.jaltetix.jaltetix.component.controller.actions;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class OpenMap extends Action {

    @Override
    public void execute(TaRichActivity activity, TaJsonObject object) {
        recordAnalytics(object, activity);
        String location = object.getNullableString("location");
        if (location != null) {
            // Uri.encode leaves spaces and commas unescaped because they are in its allowed set.
            // For example, "Main St, Springfield" is appended as it is, while "&" becomes "%26" so
            // it cannot split the query.
            String uri = "http://maps.google.com/maps?q=" + Uri.encode(location, " ,");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    @Override
    public void execute(ComponentActivity activity, JSONObject jsonObject, Function1<JSONObject, Unit> navigateTo,
                        Function1<ErrorItemModel, Unit> onError, Function1<Boolean, Unit> isLoading) {
        // The base implementation runs first. The plain JSONObject is then wrapped so the same
        // nullable getters and analytics call can be reused.
        super.execute(activity, jsonObject, navigateTo, onError, isLoading);
        TaJsonObject object = new TaJsonObject(jsonObject);
        recordAnalytics(object, activity);
        String location = object.getNullableString("location");
        if (location != null) {
            String uri = "http://maps.google.com/maps?q=" + Uri.encode(location, " ,");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }
}
