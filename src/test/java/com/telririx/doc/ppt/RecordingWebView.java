/*
 * Replaces Robolectric's WebView shadow so that every evaluateJavascript call is appended to a
 * per-WebView list before the default shadow handles it. Tests can then find the newest recorded
 * script that contains a given text. It only takes effect where a test configures it as a shadow,
 * since the cast in script needs Shadow.extract to return this class.
 */
package com.telririx.doc.ppt;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView that keeps every script the app runs in a page, not only the last one. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    private final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Recording before delegating keeps scripts in call order, with the newest at the end.
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** The last script run in this page that contains the text, or null. */
    static String script(WebView web, String text) {
        List<String> scripts = ((RecordingWebView) Shadow.extract(web)).scripts;
        // Searching from the end returns the newest match: if scripts a, b and c were run and both
        // a and c contain the text, c is returned.
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).contains(text)) {
                return scripts.get(i);
            }
        }
        return null;
    }
}
