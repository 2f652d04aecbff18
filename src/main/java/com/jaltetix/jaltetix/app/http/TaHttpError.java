/*
 * Wraps a failed TaHttpResponse; the package-private constructor means only
 * TaHttpResponse.createError builds one.
 */
package com.jaltetix.jaltetix.app.http;

import com.gani.lib.http.GHttpError;

public class TaHttpError extends GHttpError<TaHttpResponse> {

    TaHttpError(TaHttpResponse response) {
        super(response);
    }

}
