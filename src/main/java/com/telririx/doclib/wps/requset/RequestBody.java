/*
 * Describes an HTTP request body in one of four forms: a JSONBuilder, a file, a byte array or a
 * string, each set by its own constructor. create converts it to an OkHttp body for sending, and
 * content opens the same bytes as an InputStream. The media type is parsed from the constructor's
 * string, or is JSON for the builder and no-argument forms.
 */
package com.telririx.doclib.wps.requset;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;

public final class RequestBody {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private MediaType mediaType;
    private JSONBuilder jsonBuilder;
    private File file;
    private byte[] content;
    private String bodyString;
    private ProgressListener listener;

    /**
     * With no payload set, create sends the JSON body "{}" while content returns null.
     */
    public RequestBody() {
        this.mediaType = JSON;
    }


    public RequestBody(JSONBuilder jsonBuilder) {
        this.mediaType = JSON;
        this.jsonBuilder = jsonBuilder;
    }


    /**
     * mediaType stays null, so contentType returns null, and create passes null as the media type.
     */
    public RequestBody(File file) {
        this.file = file;
    }


    /**
     * MediaType.parse returns null for a string it cannot parse, which leaves the body without a
     * content type.
     */
    public RequestBody(String mediaType, byte[] content) {
        this.mediaType = MediaType.parse(mediaType);
        this.content = content;
    }


    public RequestBody(String mediaType, File file, ProgressListener listener) {
        this.mediaType = MediaType.parse(mediaType);
        this.file = file;
        this.listener = listener;
    }


    public RequestBody(String mediaType, String bodyString) {
        this.mediaType = MediaType.parse(mediaType);
        this.bodyString = bodyString;
    }


    /**
     * Checks the sources in a fixed order, JSON builder first; each constructor sets only one
     * source, so the order picks that one. The builder form always uses the JSON type, whatever
     * mediaType holds.
     */
    okhttp3.RequestBody create() {
        if (jsonBuilder != null) {
            return okhttp3.RequestBody.create(JSON, jsonBuilder.build());
        } else if (file != null) {
            return okhttp3.RequestBody.create(mediaType, file);
        } else if (content != null) {
            return okhttp3.RequestBody.create(mediaType, content);
        } else if (bodyString != null) {
            return okhttp3.RequestBody.create(mediaType, bodyString);
        }
        return okhttp3.RequestBody.create(JSON, "{}");
    }

    public InputStream content() {
        // Each call opens a new FileInputStream that the caller must close; if the file is
        // missing, the stack trace is printed and null is returned.
        if (file != null) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (jsonBuilder != null) {
            try {
                // Serialized fresh on every call, so puts made to the builder after construction
                // still show up.
                byte[] bytes = jsonBuilder.build().getBytes("utf-8");
                return new ByteArrayInputStream(bytes);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (content != null) {
            return new ByteArrayInputStream(content);
        } else if (bodyString != null) {
            try {
                byte[] bytes = bodyString.getBytes("utf-8");
                return new ByteArrayInputStream(bytes);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String contentType() {
        // Returns null when built from a file alone or from an unparsable media
        // type.
        return mediaType == null ? null : mediaType.toString();
    }
}
