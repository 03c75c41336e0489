/*
 * Builder methods fill one okhttp3.Request.Builder and return this, so calls chain, for example
 * new Request().url(u).put(body).addHeader(n, v).execute(). execute blocks the calling thread, so
 * on Android it cannot run on the main thread. All instances share one OkHttpClient, and with it
 * one connection pool.
 */
package com.telririx.doclib.wps.requset;

import com.telririx.doclib.wps.exception.YunException;
import com.telririx.doclib.wps.exception.YunResultException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One HTTP request to the WPS/Kdocs services, sent synchronously over OkHttp by execute().
 */
public class Request {
    /**
     * One static client for every request, so connections and threads are reused. Read and write
     * each get 60 seconds, and connecting gets 20.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

    public Request url(String url) {
        builder.url(url);
        return this;
    }

    public Request get() {
        builder.get();
        return this;
    }

    public Request put(RequestBody body) {
        // The project's RequestBody is converted with create() into the OkHttp body that the
        // builder takes.
        builder.put(body.create());
        return this;
    }

    /**
     * addHeader keeps earlier values under the same name, so calling it twice sends the header
     * twice.
     */
    public Request addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    /**
     * Sends the request and reads the whole reply. A failed connection throws YunException; a
     * reply outside 2xx throws YunResultException carrying the body and status code.
     */
    public Response execute() throws YunException {
        okhttp3.Response response;
        try {
            // Building fails with an unchecked exception when url was never set; that exception is
            // not caught here.
            response = client.newCall(builder.build()).execute();
        } catch (IOException e) {
            // Connection failures and timeouts end up here, with the message falling back to
            // toString when the exception has none.
            throw new YunException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
        }
        try {
            // The whole body is read into memory as text. A missing body counts as "".
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                // For example, a 403 reply throws YunResultException with the body text, the
                // message "HTTP 403" and the code 403. That exception is not an IOException, so
                // the catch below passes it through.
                throw new YunResultException(body, "HTTP " + response.code(), response.code(), null);
            }
            return new Response(response.code(), response.headers(), body);
        } catch (IOException e) {
            // Only a failure while reading the body lands here, with no body text available.
            throw new YunResultException(null, e.getMessage() != null ? e.getMessage() : e.toString(), e);
        } finally {
            // Closing in finally releases the connection on every path, including the ones that
            // throw.
            response.close();
        }
    }
}
