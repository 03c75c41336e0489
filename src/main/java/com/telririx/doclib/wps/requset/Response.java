/*
 * Request.execute creates it only after the body has been read in full, so its methods never touch
 * the network. The package-private constructor keeps creation inside this package.
 */
package com.telririx.doclib.wps.requset;

import com.telririx.doclib.wps.exception.YunException;
import com.telririx.doclib.wps.exception.YunJsonException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Headers;

/**
 * A reply already read in full: status code, headers and body text.
 */
public class Response {
    private final int code;
    private final Headers headers;
    private final String body;

    Response(int code, Headers headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    /**
     * The body parsed as a JSON object; a body that is not one throws YunJsonException.
     */
    public JSONObject getJSONObject() throws YunException {
        try {
            // An empty body or a JSON array fails here too. The thrown message includes the whole
            // body text, and the exception also carries the status code.
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new YunJsonException("Bad JSON reply: " + body, code, e);
        }
    }

    /**
     * Header value by name (case-insensitive), null when absent.
     */
    public String getHeader(String name) {
        // When the header is repeated, OkHttp's Headers.get returns the last value.
        return headers.get(name);
    }
}
