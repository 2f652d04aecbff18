/*
 * Opens the gallery screen by starting GalleryActivity with the action's whole JSON passed as a
 * string extra under the key "JSONObject", so the receiving activity gets text rather than a JSON
 * object. One overload serves the TaRichActivity path and the other the ComponentActivity path;
 * the second also runs the base Action.execute with its callbacks before starting the activity.
 */
package com.jaltetix.jaltetix.component.controller.gallery;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.gani.lib.ui.Ui;
import com.jaltetix.jaltetix.GalleryActivity;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class Window extends Action {
    @Override
    public void execute(TaRichActivity src, TaJsonObject json) {
        Intent intent = new Intent(Ui.context(), GalleryActivity.class);
        intent.putExtra("JSONObject", json.toString());
        src.startActivity(intent);
    }

    @Override
    public void execute(ComponentActivity activity, JSONObject jsonObject, Function1<JSONObject, Unit> navigateTo, Function1<ErrorItemModel, Unit> onError, Function1<Boolean, Unit> isLoading) {
        // The base handling runs first and receives the navigation, error and loading callbacks
        // unchanged.
        super.execute(activity, jsonObject, navigateTo, onError, isLoading);
        Intent intent = new Intent(Ui.context(), GalleryActivity.class);
        intent.putExtra("JSONObject", jsonObject.toString());
        activity.startActivity(intent);
    }
}
