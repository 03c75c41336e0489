// Stand-in for XPopup's popup settings: the options an XPopup.Builder hands to the popup it builds.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    /** Translucent dark background over the rest of the screen. */
    public boolean hasShadowBg = true;
    /** The status bar area is covered (and shaded) too. */
    public boolean hasStatusBarShadow = false;
    /** Drop the built content on dismiss, so the next show builds it again. */
    public boolean isDestroyOnDismiss = false;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    /** Touches outside the content also reach the views beneath the popup. */
    public boolean isClickThrough = false;
    /** The built-in confirm popups close by themselves after confirm. */
    public boolean autoDismiss = true;
    /** Focus the first text field and open the keyboard when shown. */
    public boolean autoOpenSoftInput = false;
    public PopupAnimation popupAnimation;
    public SimpleCallback callback;
    /** The popup's area starts below this view's bottom edge. */
    public View atView;
}
