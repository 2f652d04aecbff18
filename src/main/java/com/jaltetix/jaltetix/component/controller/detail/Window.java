/*
 * Opens a generic detail screen from a component, with three execute variants: two for
 * TaRichActivity and one for a ComponentActivity with JSONObject params. When
 * "enableJetPackCompose" is true, each variant hands off to the compose Window singleton and
 * records no analytics here. Otherwise it records analytics and starts ComponentDetailScreen for
 * the "url" parameter.
 */
package com.jaltetix.jaltetix.component.controller.detail;

import androidx.activity.ComponentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity;
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel;
import com.jaltetix.jaltetix.screen.ComponentDetailScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ability to open generic detail window from another component
 */
public class Window extends Action {


    public Window(){}

    @Override
    public void execute(TaRichActivity activity, TaJsonObject params) {
        if ( params == null )  return;
        Boolean enableComposeUI = params.getNullableBoolean("enableJetPackCompose");
        // Boolean.TRUE.equals treats a missing (null) flag as false, so the legacy screen is used.
        if(Boolean.TRUE.equals(enableComposeUI)){
            com.jaltetix.jaltetix.compose.Window.Companion.getInstance().execute(activity,params);
        }else {
            recordAnalytics(params, activity);
            String url = params.getNullableString( "url" );
            // Started for a result with request code 1. The calling activity receives that code in
            // its result callback.
            activity.startActivityForResult( ComponentDetailScreen.intent( url ) , 1 );
        }
    }

    @Override
    public void execute(TaRichActivity activity, TaJsonObject params, String teamHomeUrlPath) {
        if ( params == null ) return;
        Boolean enableComposeUI = params.getNullableBoolean("enableJetPackCompose");
        if(Boolean.TRUE.equals(enableComposeUI)){
            com.jaltetix.jaltetix.compose.Window.Companion.getInstance().execute(activity,params);
        }else {
            recordAnalytics( params, activity );
            String url = params.getNullableString( "url" );
            // The team home path goes into the intent only in this overload.
            activity.startActivityForResult( ComponentDetailScreen.intent( url, teamHomeUrlPath ),
                    1 );
        }
    }

    @Override
    public void execute(ComponentActivity activity, JSONObject params, Function1<JSONObject, Unit> moveTo, Function1<ErrorItemModel, Unit> onError,
                        Function1<Boolean, Unit> isLoading) {
        if ( params == null ) return;

        String url = null;
        Boolean enableComposeUI = null;

        // Both getters throw on a missing key. Because url is read first, a missing url also
        // leaves the flag null, and the legacy branch then runs with a null url.
        try {
            url = params.getString( "url" );
          enableComposeUI  = params.getBoolean("enableJetPackCompose");
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if(Boolean.TRUE.equals(enableComposeUI)){
            // The navigation, error and loading callbacks are not forwarded; null is passed
            // instead.
            com.jaltetix.jaltetix.compose.Window.Companion.getInstance().execute(activity,params,null,null,null);
        }else {
            recordAnalytics( new TaJsonObject(params), activity );
            // Only a BaseActivity provides the launcher. For any other activity, analytics is
            // recorded but no screen opens.
            if(activity instanceof BaseActivity){
                ((BaseActivity) activity).getTaRichActivityResultLauncher().launch(ComponentDetailScreen.intent( url ));
            }
        }


    }
}
