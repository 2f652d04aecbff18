// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib;

import com.gani.lib.ui.Ui;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Access to the app's bundled assets. */
public final class Res {
    private Res() {
    }

    /** Reads an asset file and parses it as a JSON object; a read failure is reported as a JSONException. */
    public static JSONObject assetJsonObject(String assetPath) throws JSONException {
        try (InputStream in = Ui.context().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            JSONException failure = new JSONException("Cannot read asset " + assetPath + ": " + e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }
}
