// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** A multipart/form-data POST carrying the parameters as fields and the uploads as files. */
public class HttpAsyncMultipart extends HttpAsync {
    /** A file part of a multipart request. */
    public interface Uploadable {
        String fileName();

        String mimeType();

        /** Size in bytes, or -1 when unknown. */
        long length();

        InputStream open() throws IOException;
    }

    public HttpAsyncMultipart(String url, GImmutableParams params, Map<String, Uploadable> uploads,
                              HttpHook hook, GHttpCallback callback) {
        super(HttpMethod.POST, url, params, uploads, hook, callback);
    }
}
