// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A JSON array seen as a list of objects of type O. Elements that are not objects are skipped when
 * iterating.
 */
public abstract class GJsonArray<O extends JSONObject> implements Iterable<O> {
    final JSONArray backend;
    private Class<?> wrapperClass;

    public GJsonArray(JSONArray backend) {
        this.backend = backend != null ? backend : new JSONArray();
    }

    public GJsonArray(O[] objects) throws JSONException {
        this.backend = new JSONArray();
        for (O object : objects) {
            backend.put(object);
            wrapperClass = object.getClass();
        }
    }

    protected abstract O[] createArray(int size);

    protected abstract O createObject(JSONObject backend);

    public int size() {
        return backend.length();
    }

    /** The element at index as O (wrapping it in place), or null when it is not an object. */
    private O objectAt(int index) {
        Object value = backend.opt(index);
        if (!(value instanceof JSONObject)) {
            return null;
        }
        if (wrapperClass != null && value.getClass() == wrapperClass) {
            @SuppressWarnings("unchecked") O wrapped = (O) value;
            return wrapped;
        }
        O object = createObject((JSONObject) value);
        wrapperClass = object.getClass();
        try {
            backend.put(index, object);
        } catch (JSONException e) {
            // The index exists, so this cannot happen.
        }
        return object;
    }

    public List<O> toList() {
        List<O> list = new ArrayList<>(size());
        for (O object : this) {
            list.add(object);
        }
        return list;
    }

    @Override
    public Iterator<O> iterator() {
        return new Iterator<O>() {
            private int index = advance(0);

            private int advance(int from) {
                int i = from;
                while (i < backend.length() && !(backend.opt(i) instanceof JSONObject)) {
                    i++;
                }
                return i;
            }

            @Override
            public boolean hasNext() {
                return index < backend.length();
            }

            @Override
            public O next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                O object = objectAt(index);
                index = advance(index + 1);
                return object;
            }
        };
    }

    @Override
    public String toString() {
        return backend.toString();
    }
}
