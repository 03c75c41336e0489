/*
 * One callback, Refresh, for reloading a page.
 */
package com.telririx.bklib.listener;

/**
 * Called when the user taps the no-network state of a LoadingView to load the page again.
 */
public interface WifiListener {

    void Refresh();
}
