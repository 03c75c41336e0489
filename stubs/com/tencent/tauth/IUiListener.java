// Stand-in for the QQ SDK's IUiListener: receives the outcome of a QQ share.
package com.tencent.tauth;

public interface IUiListener {
    /** response: the result as a JSON object; "ret" 0 means success. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
