/*
 * A vertical LinearLayout that centres one gray 14sp TextView. Every constructor funnels into
 * init, so the view looks the same whether it is built in code or inflated from XML.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of an empty list: a centred message.
 */
public class EmptyView extends LinearLayout {

    private TextView tvEmpty;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tvEmpty = new TextView(context);
        // Default text until setEmptyTxt replaces it. The size is in sp, so it follows the user's
        // font scale.
        tvEmpty.setText("暂无数据");
        tvEmpty.setTextColor(Color.parseColor("#999999"));
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvEmpty.setGravity(Gravity.CENTER);
        addView(tvEmpty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmptyTxt(String text) {
        // Works at any time after construction, since every constructor runs init and creates
        // tvEmpty.
        tvEmpty.setText(text);
    }
}
