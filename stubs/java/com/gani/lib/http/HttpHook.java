// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

/** Observes a request while its body is being sent. */
public interface HttpHook {
    HttpHook DUMMY = new HttpHook() {
        @Override
        public void onUploadProgress(long bytesSent, long totalBytes) {
        }
    };

    /** Called on the request's worker thread; totalBytes is -1 when unknown. */
    void onUploadProgress(long bytesSent, long totalBytes);
}
