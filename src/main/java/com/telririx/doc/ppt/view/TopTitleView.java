/*
 * Title bar inflated from top_title_view with a back button, a bold title and two alternative
 * right-hand controls: a text button and an icon button. Both right controls start hidden;
 * setRightBtnIcon shows the icon button and setRightBtnVisibility shows the text button. Clicks go
 * through onClick to OnTopTitleListener, and either right control calls onRightClick.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telririx.doc.ppt.R;

/**
 * 自定义带标题的TOP
 */
public class TopTitleView extends LinearLayout implements View.OnClickListener {
    private ImageButton ibtnBack; //返回图标
    private TextView tvTitle; //标题
    private TextView tvRightBtn; //右按钮
    private ImageButton ibtnRight; //图标右按钮

    public interface OnTopTitleListener {
        void onBack();//返回前一页面

        void onRightClick();//右按钮
    }

    private OnTopTitleListener onTopTitleListener;

    public void setOnTopSearchListener(OnTopTitleListener onTopTitleListener) {
        this.onTopTitleListener = onTopTitleListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click here is ignored, including the back button.
        if (onTopTitleListener == null) return;
        switch (v.getId()) {
            case R.id.ibtnBack: //页面关闭
                onTopTitleListener.onBack();
                break;
            case R.id.tvRightBtn: //右按钮
            case R.id.ibtnRight: //右按钮
                onTopTitleListener.onRightClick();
                break;
        }
    }

    public TopTitleView(Context context) {
        this(context, null);
    }

    /**
     * Last values passed to setTitle and setRightText; they are still null when the constructor
     * reads them, so those calls leave the layout's own text in place.
     */
    private String title, rightText;

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.top_title_view, this);

        ibtnBack = findViewById(R.id.ibtnBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvRightBtn = findViewById(R.id.tvRightBtn);
        ibtnRight = findViewById(R.id.ibtnRight);

        // Fake bold draws the title heavier through its paint, without needing a bold font.
        tvTitle.getPaint().setFakeBoldText(true);
        setTitle(title);
        setRightText(rightText);

        tvRightBtn.setVisibility(View.GONE);
        ibtnRight.setVisibility(View.GONE);

        ibtnBack.setOnClickListener(this);
        tvRightBtn.setOnClickListener(this);
        ibtnRight.setOnClickListener(this);
    }

    //设置右边按钮图标
    public void setRightBtnIcon(int resId) {
        // Setting an icon also makes the icon button visible, so no separate visibility call is
        // needed.
        if (ibtnRight != null) {
            ibtnRight.setVisibility(View.VISIBLE);
            ibtnRight.setImageResource(resId);
        }
    }

    //返回按钮是否显示，View.VISIBLE,View.GONE
    public void setBackVisibility(int isVisibility) {
        if (ibtnBack != null) {
            ibtnBack.setVisibility(isVisibility);
        }
    }

    //右按钮是否显示
    //isVisibility 为 View.VISIBLE View.GONE
    public void setRightBtnVisibility(int isVisibility) {
        if (tvRightBtn != null) {
            tvRightBtn.setVisibility(isVisibility);
        }
    }

    public void setRightText(String text) {
        this.rightText = text;
        if (tvRightBtn == null) return;
        // Null or empty text is stored but leaves the button's current text on screen.
        if (!TextUtils.isEmpty(text))
            tvRightBtn.setText(text);
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle == null) return;
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }
}
