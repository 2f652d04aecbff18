// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters that no longer change; serialisable so they can travel in intents. */
public abstract class GImmutableParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<String, Object> map;

    protected GImmutableParams() {
        this(null);
    }

    protected GImmutableParams(Map<String, Object> data) {
        map = data == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(data);
    }

    /** A read-only view of the entries. */
    protected Map<String, Object> getMap() {
        return Collections.unmodifiableMap(map);
    }

    public abstract GParams toMutable();

    public Object get(String key) {
        return map.get(key);
    }
}
