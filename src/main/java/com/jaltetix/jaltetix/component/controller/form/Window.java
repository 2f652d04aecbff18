/*
 * Opens a form screen for a URL taken from an action, either through startActivityForResult on a
 * TaRichActivity or through the result launcher of a Compose BaseActivity. In both paths, when
 * param and paramValue are both present they are sent as one request parameter and the form is
 * shown with FormFragment; otherwise only the URL is passed.
 */
package com.jaltetix.jaltetix.component.controller.form;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity;
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class Window extends Action {
	@Override
	public void execute(TaRichActivity activity, TaJsonObject action) {
		recordAnalytics(action, activity);
		String elementKey = action.getNullableString("param");
		String elementValue = action.getNullableString("paramValue");
		Intent intent;
		// Request code is 1, or 221 when the action has any "ignore" value; the code comes back
		// with the activity result.
		int code = 1;
		if (action.getNullableString("ignore") != null) {
			code = 221;
		}
		if (elementKey != null && elementValue != null) {
			TaParams params = new TaParams();
			params.put(elementKey, elementValue);
			intent = FormScreen.intent(action.getNullableString("url"), params, FormFragment.class);
			activity.startActivityForResult(intent, code);
			return;
		}

		intent = FormScreen.intent(action.getNullableString("url"));
		activity.startActivityForResult(intent, code);
	}

	@Override
	public void execute(
			final ComponentActivity context,
			final JSONObject action,
			Function1<JSONObject, Unit> navigateTo,
			Function1<ErrorItemModel, Unit>  onError,
			Function1<Boolean, Unit>  isLoading
			) {
		recordAnalytics(new TaJsonObject(action), context);
		if (action != null) {
			String url = null, param = null, paramValue = null;
			// getString throws on a missing key, so the reads stop at the first missing one and
			// the later values stay null; the exception is recorded and the launch still goes
			// ahead, without parameters when either param value is null.
			try {
				url = action.getString("url");
				param = action.getString("param");
				paramValue = action.getString("paramValue");
			} catch (JSONException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			if (param != null && paramValue != null) {
				TaParams params = new TaParams();
				params.put(param, paramValue);
				((BaseActivity) context).getTaRichActivityResultLauncher().launch(FormScreen.intent(url, params, FormFragment.class));
				return;
			}
			((BaseActivity) context).getTaRichActivityResultLauncher().launch(FormScreen.intent(url));
		}
		}
}
