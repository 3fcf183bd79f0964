/*
 * Unchecked exception that JSONObject throws for bad sources and unreadable keys.
 */
package com.bratevia.json;

public class JSONException extends RuntimeException {
    public JSONException(String message) {
        super(message);
    }
}
