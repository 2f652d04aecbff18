// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import android.content.Context;
import android.widget.Toast;

import com.gani.lib.dialog.GDialogProgress;
import com.gani.lib.ui.ProgressIndicator;
import com.gani.lib.ui.Ui;

import org.json.JSONException;

/**
 * Handles a JSON API response. Every response that arrived (any status) goes to onRestResponse;
 * a request that got no response goes to onHttpFailure. With async(true) these run on a worker
 * thread, otherwise on the UI thread. The progress indicator is shown while the request runs.
 */
public abstract class GRestCallback<R extends GHttpResponse<RR>, RR extends GRestResponse, E extends GHttpError<R>>
        implements GHttpCallback<R, E> {
    private final Context context;
    private final ProgressIndicator progressIndicator;
    private boolean async;

    public GRestCallback(Context context, ProgressIndicator progressIndicator) {
        this.context = context;
        this.progressIndicator = progressIndicator != null ? progressIndicator : ProgressIndicator.NULL;
    }

    /** The dialog is the progress indicator: it closes when the response arrives. */
    public GRestCallback(GDialogProgress progressDialog) {
        this(progressDialog, progressDialog);
    }

    public GRestCallback<R, RR, E> async(boolean async) {
        this.async = async;
        return this;
    }

    protected abstract void onRestResponse(RR response) throws JSONException;

    protected void onHttpFailure(E error) {
        GHttp.instance().alertHelper().alertCommonError(context, error.getResponse());
    }

    void onStart() {
        Ui.run(new Runnable() {
            @Override
            public void run() {
                progressIndicator.showProgress();
            }
        });
    }

    void onCancel() {
        Ui.run(new Runnable() {
            @Override
            public void run() {
                progressIndicator.hideProgress();
            }
        });
    }

    @Override
    public void onHttpResponse(final R response) {
        progressIndicator.hideProgress();
        Runnable handler = new Runnable() {
            @Override
            public void run() {
                handle(response);
            }
        };
        if (async) {
            HttpAsync.WORKERS.execute(handler);
        } else {
            handler.run();
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(R response) {
        GHttpAlert alert = GHttp.instance().alertHelper();
        if (response.getCode() == null) {
            onHttpFailure((E) response.getError());
            return;
        }
        if (response.hasError()) {
            alert.reportCodeError(response);
        }
        RR restResponse = response.asRestResponse();
        try {
            onRestResponse(restResponse);
        } catch (final JSONException e) {
            alert.reportJsonError(restResponse, e);
            final String message = alert.messageForJsonError(response.getUrl(), e);
            if (context != null && message != null) {
                Ui.run(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
