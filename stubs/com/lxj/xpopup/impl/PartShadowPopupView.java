// Stand-in for XPopup's PartShadowPopupView: a full-width drop-down that opens below its atView, shading only the area under it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.TOP;
    }

    @Override
    protected boolean isContentFullWidth() {
        return true;
    }
}
