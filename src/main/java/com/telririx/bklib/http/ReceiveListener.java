/*
 * Callback pair for RequestPresenter: onSuccess gets the raw Retrofit Response, onFailure gets an
 * error text, and both return the loadingStyle that was passed in.
 */
package com.telririx.bklib.http;

import retrofit2.Response;

/**
 * Result of a request sent through RequestPresenter, delivered on the main thread. loadingStyle is
 * the value the request was sent with (0 none, 1 popup, 2 in-page LoadingView, 3 popup with text).
 */
public interface ReceiveListener {

    void onSuccess(Response response, int loadingStyle);

    void onFailure(String error, int loadingStyle);
}
