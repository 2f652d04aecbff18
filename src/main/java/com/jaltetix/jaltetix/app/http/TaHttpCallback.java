/*
 * Splits each HTTP response into a success or failure callback by its error state, so subclasses
 * implement only onHttpSuccess and onHttpFailure.
 */
package com.jaltetix.jaltetix.app.http;

import com.gani.lib.http.GHttpCallback;

public abstract class TaHttpCallback implements GHttpCallback<TaHttpResponse, TaHttpError> {

    @Override
    public void onHttpResponse(TaHttpResponse response) {

        if(response.hasError()) {
            onHttpFailure(response.getError());
        } else {
            onHttpSuccess(response);
        }
    }

    public abstract void onHttpSuccess(TaHttpResponse response);

    public abstract void onHttpFailure(TaHttpError error);

}
