package com.jalsavex.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.AbstractList;

/**
 * A read-only list view of a JSON array whose elements come back as nodes built by
 * {@link #createObject(String)}. Each read builds a fresh node, so keep the node rather than
 * indexing again in a loop body.
 *
 * @param <O> the element node type
 */
public abstract class GJsonArray<O> extends AbstractList<O> {

    @NonNull
    private final JSONArray backend;

    /**
     * Wraps the array without copying it.
     */
    public GJsonArray(@NonNull JSONArray backend) {
        this.backend = backend;
    }

    /**
     * Parses the text, which must be a JSON array.
     */
    public GJsonArray(@NonNull String rawString) throws JSONException {
        this(new JSONArray(rawString));
    }

    /**
     * Factory hook for elements. rawString is the element's JSON text, or null for a JSON null.
     */
    protected abstract O createObject(@Nullable String rawString);

    @Override
    public O get(int index) {
        if (index < 0 || index >= backend.length()) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + backend.length());
        }
        return createObject(GJsonObject.rawOf(backend.opt(index)));
    }

    @Override
    public int size() {
        return backend.length();
    }

    /**
     * The array's JSON text, so it can be parsed back.
     */
    @NonNull
    @Override
    public String toString() {
        return backend.toString();
    }
}
