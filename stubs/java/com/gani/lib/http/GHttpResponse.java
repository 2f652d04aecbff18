// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import java.io.IOException;

/**
 * The outcome of one request: a status code and body, or the I/O failure that prevented them.
 *
 * @param <RR> the type the body is read as by asRestResponse()
 */
public abstract class GHttpResponse<RR extends GRestResponse> {
    private final String url;
    private Integer code;
    private String body = "";
    private IOException failure;
    private GHttpError error;
    private RR restResponse;

    public GHttpResponse(String url) {
        this.url = url;
    }

    protected abstract GHttpError createError();

    protected abstract RR createRestResponse(String raw);

    void setResult(int code, String body) {
        this.code = code;
        this.body = body == null ? "" : body;
    }

    void setFailure(IOException failure) {
        this.failure = failure;
    }

    public String getUrl() {
        return url;
    }

    /** The HTTP status, or null when no response arrived. */
    public Integer getCode() {
        return code;
    }

    /** True when no response arrived or its status is not 2xx. */
    public boolean hasError() {
        return code == null || code < 200 || code >= 300;
    }

    public GHttpError getError() {
        if (!hasError()) {
            return null;
        }
        if (error == null) {
            error = createError();
        }
        return error;
    }

    public String asString() {
        return body;
    }

    public RR asRestResponse() {
        if (restResponse == null) {
            restResponse = createRestResponse(body);
        }
        return restResponse;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url=" + url + ", code=" + code
                + (failure != null ? ", failure=" + failure : "") + "}";
    }
}
