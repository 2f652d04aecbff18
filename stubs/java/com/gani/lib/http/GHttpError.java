// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

/** A failed request: a non-2xx status, or no response at all. */
public class GHttpError<R extends GHttpResponse> {
    private final R response;

    public GHttpError(R response) {
        this.response = response;
    }

    public R getResponse() {
        return response;
    }

    /** The HTTP status, or null when no response arrived. */
    public Integer getCode() {
        return response.getCode();
    }

    public String getMessage() {
        if (response.getCode() == null) {
            return GHttp.instance().networkErrorMessage();
        }
        return "HTTP " + response.getCode() + " from " + response.getUrl();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
