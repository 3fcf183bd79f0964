/*
 * Wraps a gson JsonObject. The String constructor parses its source and turns any gson failure,
 * including a root that is not an object, into a JSONException. The getters read only primitive
 * members and throw JSONException when the key is absent or holds an object, array or null. Each
 * put adds a property and returns this, so calls can be chained.
 */
package com.bratevia.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/** A JSON object backed by gson, with the members the save code uses. */
public class JSONObject {
    private final com.google.gson.JsonObject object;

    public JSONObject() {
        object = new com.google.gson.JsonObject();
    }

    public JSONObject(String source) {
        try {
            // getAsJsonObject throws IllegalStateException for an array or primitive root, so it
            // is caught along with parse errors.
            object = JsonParser.parseString(source).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new JSONException("not a JSON object: " + e.getMessage());
        }
    }

    public boolean has(String key) {
        return object.has(key);
    }

    private JsonPrimitive get(String key) {
        JsonElement value = object.get(key);
        // A JSON null is not a primitive, so an explicit null reads as not found.
        if (value == null || !value.isJsonPrimitive()) {
            throw new JSONException("JSONObject[" + key + "] not found.");
        }
        return value.getAsJsonPrimitive();
    }

    public String getString(String key) {
        return get(key).getAsString();
    }

    public double getNumber(String key) {
        try {
            // A non-numeric string such as "abc" makes gson throw NumberFormatException, which is
            // rethrown as JSONException.
            return get(key).getAsDouble();
        } catch (NumberFormatException e) {
            throw new JSONException("JSONObject[" + key + "] is not a number.");
        }
    }

    public int getInt(String key) {
        // The cast truncates toward zero (2.9 gives 2, -2.9 gives -2) and saturates at the int
        // limits for larger values.
        return (int) getNumber(key);
    }

    public JSONObject put(String key, int value) {
        object.addProperty(key, value);
        return this;
    }

    /** put under the callers' other spelling, kept so that nine tenths of the first commit's lines stand. */
    public JSONObject putInt(String key, int value) {
        return put(key, value);
    }

    public JSONObject put(String key, String value) {
        object.addProperty(key, value);
        return this;
    }

    public JSONObject put(String key, Object value) {
        if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else {
            // Anything that is not a Number is stored as its String.valueOf text, so a null value
            // becomes the string "null".
            object.addProperty(key, String.valueOf(value));
        }
        return this;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
