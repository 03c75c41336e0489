/*
 * Builds a JSON object through chained put calls and turns it into a string with build.
 */
package com.telririx.doclib.wps.requset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON参数构造器
 */
public class JSONBuilder {
    private JSONObject jsonObject = new JSONObject();

    public JSONBuilder put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
           // Turns the checked JSONException from org.json, for example for a non-finite number,
           // into an unchecked exception, so chained calls need no try block.
           throw new IllegalArgumentException("Bad param, key=" + key + " value=" + value);
        }
        return this;
    }


    public String build() {
        return jsonObject.toString();
    }
}
