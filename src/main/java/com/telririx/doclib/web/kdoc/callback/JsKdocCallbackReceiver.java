/*
 * Bridges JavaScript calls from a WebView page to native code. The page calls executeCallback with
 * an action name and a string payload, and the method routes it to the matching method of the
 * registered OnKdocCallbackListener. onFileChooser passes a file-chooser request (its callback and
 * params types come from WebChromeClient) to the same listener. create hands out one shared
 * instance, so the listener set last receives every callback. Until a listener is set, bridge
 * calls are only logged and file-chooser requests are dropped.
 */
package com.telririx.doclib.web.kdoc.callback;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Js回调
 */
public class JsKdocCallbackReceiver {
    /**
     * Action names the page passes as the first argument of executeCallback; each constant is one
     * switch case.
     */
    private static final String KDOCFILEINFO = "KDOCFILEINFO";
    private static final String KDOCSAVE = "KDOCSAVE";
    private static final String KDOCSTATUS = "KDOCSTATUS";
    private static final String KDOCLOAD = "KDOCLOAD";
    private static final String BACK = "BACK";
    private static final String LOGIN = "LOGIN";
    private static final String AUTH = "AUTH";
    private static final String REPORT = "REPORT";
    private static final String MEETING = "MEETING";
    private static final String KDOCEXPORTPDF = "KDOCEXPORTPDF";
    private static final String KDOCEXPORTPIC = "KDOCEXPORTPIC";
    private OnKdocCallbackListener onKdocCallbackListener;
    /**
     * Shared instance handed out by create.
     */
    private static JsKdocCallbackReceiver jsCallbackReceiver;

    /**
     * Builds the instance lazily on the first call and returns that same object afterwards, so
     * every caller sets and replaces one shared listener.
     */
    public static JsKdocCallbackReceiver create(){
        if (jsCallbackReceiver == null)
            jsCallbackReceiver = new JsKdocCallbackReceiver();
        return jsCallbackReceiver;
    }

    public void setOnKdocCallbackListener(OnKdocCallbackListener onKdocCallbackListener) {
        this.onKdocCallbackListener = onKdocCallbackListener;
    }

    /**
     * Without a listener the request is dropped and filePathCallback is never called.
     */
    public void onFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
        if (onKdocCallbackListener != null)
            onKdocCallbackListener.onFileChooser(filePathCallback, fileChooserParams);
    }

    @JavascriptInterface
    public void executeCallback(String action, String paramString){
        // Logs every call at error level with the action as tag; a null payload is logged as the
        // text "null".
        Log.e(action, String.valueOf(paramString));
        if (onKdocCallbackListener == null) return;
        // Matching is exact and case-sensitive, and an action with no case falls through and is
        // ignored.
        switch (action){
            case KDOCFILEINFO:
                onKdocCallbackListener.setKdocFile(paramString);
                break;
            case KDOCSAVE:
                onKdocCallbackListener.setKdocSave(paramString);
                break;
            case KDOCSTATUS:
                onKdocCallbackListener.setKdocStatus(paramString);
                break;
            case KDOCLOAD:
                // The isEmpty check guards against null before equals; only the exact text "true"
                // gives true, while null, "", or "TRUE" give false.
                onKdocCallbackListener.setKdocLoad(!TextUtils.isEmpty(paramString) && paramString.equals("true"));
                break;
            case BACK:
                onKdocCallbackListener.onBack(paramString);
                break;
            case LOGIN:
                onKdocCallbackListener.onLogin(paramString);
                break;
            case AUTH:
                onKdocCallbackListener.onAuth(paramString);
                break;
            case REPORT:
                onKdocCallbackListener.onReport(paramString);
                break;
            case MEETING:
                onKdocCallbackListener.onMeeting(paramString);
                break;
            case KDOCEXPORTPDF:
                onKdocCallbackListener.exportPdf(paramString);
                break;
            case KDOCEXPORTPIC:
                onKdocCallbackListener.exportPic(paramString);
                break;
        }
    }
}
