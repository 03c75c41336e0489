// Stand-in for XPopup's SimpleCallback: lifecycle callbacks of one popup, empty by default.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Only onShow and onDismiss exist here, whereas XPopup's callback also has hooks such as onCreated
 * and beforeDismiss.
 */
public class SimpleCallback {
    /** Called after the popup has been put on screen. */
    public void onShow(BasePopupView popupView) {
    }

    /** Called after the popup has been taken off screen. */
    public void onDismiss(BasePopupView popupView) {
    }
}
