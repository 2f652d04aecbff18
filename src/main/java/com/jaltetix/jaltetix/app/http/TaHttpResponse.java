/*
 * Makes GHttpResponse build the app's types: TaHttpError for failures and TaRestResponse for
 * parsed bodies. The cast in getError depends on createError being the source of the base class's
 * error.
 */
package com.jaltetix.jaltetix.app.http;

import com.gani.lib.http.GHttpResponse;

public class TaHttpResponse extends GHttpResponse<TaRestResponse> {

    public TaHttpResponse(String url) {
        super(url);
    }

    @Override
    protected TaHttpError createError() {
        return new TaHttpError(this);
    }

    @Override
    public TaHttpError getError() {
        return (TaHttpError)super.getError();
    }

    @Override
    protected TaRestResponse createRestResponse(String raw) {
        return new TaRestResponse(raw, this);
    }
}
