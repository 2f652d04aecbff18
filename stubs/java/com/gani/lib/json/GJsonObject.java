// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.json;

import com.gani.lib.logging.GLog;
import com.gani.lib.ui.Ui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A JSON object with null-tolerant, typed accessors. Its content is its own (it is a JSONObject),
 * so it serialises like any JSONObject; {@code backend} is that same object.
 *
 * @param <O> the object type nested objects come back as
 * @param <A> the array type nested arrays come back as
 */
public abstract class GJsonObject<O extends GJsonObject<O, A>, A extends GJsonArray<O>> extends JSONObject {
    protected final JSONObject backend = this;

    public GJsonObject() {
        super();
    }

    public GJsonObject(String json) throws JSONException {
        super(json);
    }

    /** Takes over the entries of {@code source} (a shallow copy). */
    public GJsonObject(JSONObject source) {
        super();
        copyFrom(source);
    }

    public GJsonObject(GJsonObject<?, ?> source) {
        this((JSONObject) source);
    }

    private void copyFrom(JSONObject source) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                super.put(key, source.opt(key));
            } catch (JSONException e) {
                GLog.w(GJsonObject.class, "Skipping " + key + ": " + e.getMessage());
            }
        }
    }

    protected abstract O createObject(JSONObject backend);

    protected abstract A createArray(JSONArray backend);

    @SuppressWarnings("unchecked")
    private O self() {
        return (O) this;
    }

    /** The names, usable both as an Iterator (like JSONObject.keys()) and in a for-each loop. */
    @Override
    public Keys keys() {
        List<String> names = new ArrayList<>();
        Iterator<String> keys = super.keys();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        return new Keys(names);
    }

    /** A snapshot of an object's names. */
    public static final class Keys implements Iterator<String>, Iterable<String> {
        private final List<String> names;
        private int next;

        Keys(List<String> names) {
            this.names = names;
        }

        @Override
        public boolean hasNext() {
            return next < names.size();
        }

        @Override
        public String next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return names.get(next++);
        }

        @Override
        public Iterator<String> iterator() {
            return names.iterator();
        }
    }

    // ---- writing (fluent, never throwing; an invalid entry is logged and skipped) ----

    @Override
    public O put(String name, Object value) {
        Object stored = value instanceof GJsonArray ? ((GJsonArray<?>) value).backend : value;
        try {
            super.put(name, stored);
        } catch (JSONException e) {
            GLog.w(GJsonObject.class, "Cannot put " + name + ": " + e.getMessage());
        }
        return self();
    }

    @Override
    public O put(String name, boolean value) {
        return put(name, (Object) value);
    }

    @Override
    public O put(String name, int value) {
        return put(name, (Object) value);
    }

    @Override
    public O put(String name, long value) {
        return put(name, (Object) value);
    }

    @Override
    public O put(String name, double value) {
        return put(name, (Object) value);
    }

    // ---- nullable readers: null when the key is missing, JSON null, or of another shape ----

    private Object value(String name) {
        Object value = opt(name);
        return value == JSONObject.NULL ? null : value;
    }

    public String getNullableString(String name) {
        Object value = value(name);
        return value == null ? null : value.toString();
    }

    public Boolean getNullableBoolean(String name) {
        Object value = value(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return null;
    }

    private Double number(String name) {
        Object value = value(name);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public Integer getNullableInt(String name) {
        Double number = number(name);
        return number == null ? null : number.intValue();
    }

    public Long getNullableLong(String name) {
        Double number = number(name);
        return number == null ? null : number.longValue();
    }

    public Double getNullableDouble(String name) {
        return number(name);
    }

    /** A colour such as "#ff0000" or "red" as a colour int. */
    public Integer getNullableColor(String name) {
        String value = getNullableString(name);
        if (value == null) {
            return null;
        }
        try {
            return Ui.color(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The nested object, wrapped. The wrapper replaces the plain entry, so later changes made through
     * it show in this object.
     */
    public O getNullableObject(String name) {
        Object value = value(name);
        if (!(value instanceof JSONObject)) {
            return null;
        }
        if (value.getClass() == getClass()) {
            @SuppressWarnings("unchecked") O wrapped = (O) value;
            return wrapped;
        }
        O object = createObject((JSONObject) value);
        put(name, object);
        return object;
    }

    public A getNullableArray(String name) {
        Object value = value(name);
        return value instanceof JSONArray ? createArray((JSONArray) value) : null;
    }

    /** Every element as text; null when the value is not an array. */
    public String[] getNullableStringArray(String name) {
        Object value = value(name);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            Object element = array.opt(i);
            strings[i] = element == null || element == JSONObject.NULL ? null : element.toString();
        }
        return strings;
    }

    // ---- readers with defaults ----

    public String getString(String name, String defaultValue) {
        String value = getNullableString(name);
        return value == null ? defaultValue : value;
    }

    public int getInt(String name, int defaultValue) {
        Integer value = getNullableInt(name);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        Boolean value = getNullableBoolean(name);
        return value == null ? defaultValue : value;
    }

    public double getDouble(String name, double defaultValue) {
        Double value = getNullableDouble(name);
        return value == null ? defaultValue : value;
    }

    /** Throws when the value is missing or not an array. */
    public A getArray(String name) throws JSONException {
        return createArray(getJSONArray(name));
    }

    public A getArray(String name, A defaultValue) {
        A value = getNullableArray(name);
        return value == null ? defaultValue : value;
    }
}
