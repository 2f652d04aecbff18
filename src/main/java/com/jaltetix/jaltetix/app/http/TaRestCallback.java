/*
 * A REST callback base that turns failed responses into on-screen feedback. onRestResponse sends
 * any error to onHttpFailure. That first tries onJsonErrorResponse, which shows a server "message"
 * in a Snackbar or accepts a 304, and only then offers a retry Snackbar that calls the
 * ScreenController again with the same URL and params. The activity, fragment, caller and retry
 * fields are set only by the six-argument constructor, so callbacks built with the other
 * constructors never show either Snackbar.
 */
package com.jaltetix.jaltetix.app.http;

import android.content.Context;
import android.view.View;

import com.gani.lib.http.GRestCallback;
import com.gani.lib.ui.ProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaDialogProgress;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaRichFragment;
import com.jaltetix.jaltetix.screen.ScreenController;

import org.json.JSONException;

import java.net.HttpURLConnection;

public abstract class TaRestCallback extends GRestCallback<TaHttpResponse, TaRestResponse, TaHttpError> {

    /**
     * Null unless the six-argument constructor was used; both failure paths check it before
     * touching the UI.
     */
    private TaRichActivity activity;
    private ScreenController caller;
    private String url;
    private TaImmutableParams params;
    private TaRichFragment fragment;
    /**
     * When false, a failure that onJsonErrorResponse did not handle is dropped silently.
     */
    private boolean retry;

    /**
     * Every constructor forces async mode.
     */
    public TaRestCallback(Context context, ProgressIndicator progressIndicator) {
        super(context, progressIndicator);
        async(true);
    }

    public TaRestCallback(TaDialogProgress progressDialog){
        super(progressDialog);
        async(true);
    }

    public TaRestCallback(TaRichActivity activity, TaRichFragment fragment, ScreenController screenController, String url, TaImmutableParams params, boolean retry) {
        // The fragment doubles as the progress indicator, so it must not be null here.
        this(fragment.getContext(), fragment);
        this.fragment = fragment;
        this.activity = activity;
        this.caller = screenController;
        this.url = url;
        this.params = params;
        this.retry = retry;
        this.async(true);
    }

    /**
     * Only failures are handled here; successful responses do nothing unless a subclass overrides
     * this.
     */
    @Override
    protected void onRestResponse(TaRestResponse response) throws JSONException  {
        TaHttpResponse httpResponse = response.getHttpResponse();
        if(httpResponse.hasError()) {
            onHttpFailure(httpResponse.getError());
        }
    }

    private boolean onJsonErrorResponse(TaHttpError error) {
        try {
            // An unparsable error body becomes an empty object in TaRestResponse, so "message" is
            // then null and control falls through to the 304 check.
            TaRestResponse errorResponse = error.getResponse().asRestResponse();
            TaJsonObject copy = errorResponse.getResult();
            String message = copy.getNullableString("message");
            if (message != null) {
                // With a message but no activity the error counts as unhandled, which lets
                // onHttpFailure decide, though it also exits without an activity.
                if(activity == null)
                    return false;
                // The message counts as handled even when there is no view to show it on
                if(activity.getMainFragment() != null && activity.getMainFragment().getView() != null) {
                    Snackbar snackbar = Snackbar.make(activity.getMainFragment().getView(), message, Snackbar.LENGTH_INDEFINITE);
                    // Dismissing the message closes the whole activity, not just the Snackbar.
                    snackbar.setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    });
                    snackbar.show();
                }
                return true;
            }
        } catch (JSONException exception) {
            final FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.log(String.valueOf(exception.getMessage()));
        }
        // Without a message, only HTTP 304 Not Modified (sent back for an If-None-Match request)
        // counts as handled; a null code counts as unhandled.
        return (error.getCode() != null && error.getCode() == HttpURLConnection.HTTP_NOT_MODIFIED);
    }


    /**
     * Order matters: onJsonErrorResponse runs first and may already have shown a Snackbar, which
     * suppresses the retry prompt.
     */
    protected void onHttpFailure(TaHttpError error) {
        if (!onJsonErrorResponse(error) && retry) {
            if(activity == null || activity.getMainFragment() == null)
                return;
            View view = activity.getMainFragment().getView();
            if(view == null)
                return;

            Snackbar snackbar = Snackbar.make(view, "No network Connection", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry repeats the original url and params through the stored caller;
                    // nothing resets state between attempts.
                    caller.asyncRetrieve(url, params);
                }
            });
            snackbar.show();
        }
    }
}
