package com.jalsavex.core.json;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

/**
 * A node of a parsed JSON document. Indexing a node by key gives the child node, which always
 * exists: a missing key gives a node with no value, whose readers return null (or the zero value
 * for the *Value readers). From Kotlin the readers are used as properties, e.g.
 * {@code json["user"]["name"].string}.
 *
 * Values are coerced the way org.json does: numbers and booleans read as text, numeric text reads
 * as a number, and "true"/"false" text reads as a boolean. Objects and arrays read as their JSON
 * text.
 *
 * @param <O> the concrete node type, built by {@link #createObject(String)}
 * @param <A> the array type, built by {@link #createArray(JSONArray)}
 */
public abstract class GJsonObject<O extends GJsonObject<O, A>, A extends GJsonArray<O>> {

    /**
     * JSONObject, JSONArray, String, Number or Boolean; null when the node has no value (a missing
     * key, JSON null, or text that could not be parsed).
     */
    @Nullable
    private final Object value;

    /**
     * Parses any JSON value, not only objects: "{...}", "[...]", "\"text\"", "12", "true". Null,
     * blank or unparsable text gives a node with no value.
     */
    public GJsonObject(@Nullable String rawString) {
        this.value = parse(rawString);
    }

    /**
     * Builds an object node from the map; nested maps and collections become JSON objects and
     * arrays.
     */
    public GJsonObject(@NonNull Map<String, ?> map) {
        this.value = new JSONObject(map);
    }

    /**
     * Factory hook for child nodes. rawString is the child's JSON text, or null when the child has
     * no value.
     */
    protected abstract O createObject(@Nullable String rawString);

    /**
     * Factory hook for array nodes; the array is wrapped, not copied.
     */
    protected abstract A createArray(@NonNull JSONArray array);

    /**
     * The child under key. Never null: reading a key of a node that is not an object, or a key
     * that is absent, gives a node with no value.
     */
    @NonNull
    public O get(@NonNull String key) {
        Object child = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        return createObject(rawOf(child));
    }

    /**
     * The value as text: strings as they are, numbers and booleans in their JSON form, objects and
     * arrays as JSON text. Null when the node has no value.
     */
    @Nullable
    public String getString() {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Like {@link #getString()}, but an empty string when the node has no value.
     */
    @NonNull
    public String getStringValue() {
        String string = getString();
        return string == null ? "" : string;
    }

    /**
     * This node when it holds something, otherwise null. No value, blank text, an empty object and
     * an empty array count as nothing; numbers and booleans (false included) are present.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public O getPresence() {
        if (value == null) {
            return null;
        }
        if (value instanceof String && ((String) value).trim().isEmpty()) {
            return null;
        }
        if (value instanceof JSONObject && ((JSONObject) value).length() == 0) {
            return null;
        }
        if (value instanceof JSONArray && ((JSONArray) value).length() == 0) {
            return null;
        }
        return (O) this;
    }

    /**
     * The elements when this node is an array, otherwise null.
     */
    @Nullable
    public A getArray() {
        return value instanceof JSONArray ? createArray((JSONArray) value) : null;
    }

    /**
     * Like {@link #getArray()}, but an empty array when this node is not an array.
     */
    @NonNull
    public A getArrayValue() {
        return value instanceof JSONArray ? createArray((JSONArray) value) : createArray(new JSONArray());
    }

    /**
     * A boolean, or the text "true"/"false" in any case; null for anything else.
     */
    @Nullable
    public Boolean getBool() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return null;
    }

    /**
     * {@link #getBool()}, or false.
     */
    public boolean getBoolValue() {
        Boolean bool = getBool();
        return bool != null && bool;
    }

    /**
     * A number or numeric text, truncated towards zero (2.9 gives 2); null for anything else.
     */
    @Nullable
    public Integer getInt() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        Double number = getDouble();
        return number == null ? null : number.intValue();
    }

    /**
     * {@link #getInt()}, or 0.
     */
    public int getIntValue() {
        Integer integer = getInt();
        return integer == null ? 0 : integer;
    }

    /**
     * A number or numeric text; null for anything else.
     */
    @Nullable
    public Double getDouble() {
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

    /**
     * {@link #getDouble()}, or 0.
     */
    public double getDoubleValue() {
        Double number = getDouble();
        return number == null ? 0.0 : number;
    }

    /**
     * The same text as {@link #getString()}, and "null" when the node has no value.
     */
    @NonNull
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * The JSON text of a parsed value, as the factory hooks expect it; null stays null.
     */
    @Nullable
    static String rawOf(@Nullable Object parsed) {
        if (parsed == null || parsed == JSONObject.NULL) {
            return null;
        }
        if (parsed instanceof String) {
            return JSONObject.quote((String) parsed);
        }
        // Objects, arrays, numbers and booleans print as JSON already.
        return parsed.toString();
    }

    @Nullable
    private static Object parse(@Nullable String rawString) {
        if (rawString == null || rawString.trim().isEmpty()) {
            return null;
        }
        try {
            Object parsed = new JSONTokener(rawString).nextValue();
            return parsed == JSONObject.NULL ? null : parsed;
        } catch (JSONException e) {
            Log.w(GJsonObject.class.getSimpleName(), "Not JSON: " + e.getMessage());
            return null;
        }
    }
}
