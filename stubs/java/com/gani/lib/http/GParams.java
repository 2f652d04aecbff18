// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mutable request parameters.
 *
 * @param <P> the concrete type, returned by the fluent setters
 * @param <I> the immutable counterpart
 */
public abstract class GParams<P extends GParams<P, I>, I extends GImmutableParams> {
    private final Map<String, Object> map;

    protected GParams() {
        this(null);
    }

    /** Starts from a copy of the given entries. */
    protected GParams(Map<String, Object> initialData) {
        map = initialData == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(initialData);
    }

    protected Map<String, Object> getMap() {
        return map;
    }

    public abstract P copy();

    protected abstract I createImmutable(Map<String, Object> data);

    @SuppressWarnings("unchecked")
    public P put(String key, Object value) {
        map.put(key, value);
        return (P) this;
    }

    public Object get(String key) {
        return map.get(key);
    }

    public I toImmutable() {
        return createImmutable(new LinkedHashMap<>(map));
    }
}
