// Stand-in for XPopup's PopupAnimation: how a popup's content enters the screen.
package com.lxj.xpopup.enums;

/**
 * Only one constant exists here, whereas XPopup's enum has many, such as ScaleAlphaFromCenter.
 */
public enum PopupAnimation {
    /** The content slides down from above its final place. */
    TranslateFromTop
}
