/*
 * Wraps Retrofit's enqueue so that every outcome reaches one ReceiveListener on the main thread. A
 * caller passes a Call and a loadingStyle; the same style comes back in either callback, so one
 * listener can tell which loading UI to close.
 */
package com.telririx.bklib.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs Retrofit calls asynchronously and hands each result to the listener on the main thread.
 */
public class RequestPresenter {

    private final ReceiveListener listener;
    /**
     * Bound to the main looper, so every result posted through it runs on the UI thread, whatever
     * thread Retrofit uses for its callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RequestPresenter(ReceiveListener listener) {
        this.listener = listener;
    }

    public <T> void sendParams(Call<T> call, final int loadingStyle) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Retrofit calls onResponse for every HTTP reply, including 4xx and 5xx
                        // codes, so onSuccess must check response.isSuccessful() or the body
                        // itself.
                        listener.onSuccess(response, loadingStyle);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Some exceptions have a null message; toString then still gives at least the
                // exception's class name, so the listener never receives null.
                final String error = t.getMessage() != null ? t.getMessage() : t.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(error, loadingStyle);
                    }
                });
            }
        });
    }
}
