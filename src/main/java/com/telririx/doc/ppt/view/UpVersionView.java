/*
 * Centered XPopup dialog offering an app update, with a title, a reason text, an update button and
 * a close button. setContent may run before or after the popup is built: it stores the values, and
 * onCreate applies them again once the views exist.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telririx.bklib.utils.InstallUtils;
import com.telririx.doc.ppt.R;

/**
 * 更新提示
 */
public class UpVersionView extends CenterPopupView implements View.OnClickListener {
    private TextView tvTitle, tvReason;
    private Button btnUp;
    private ImageButton ibtnClose;

    /**
     * Defaults used when setContent is never called or is given empty arguments.
     */
    private String title = "发现新版本", reason = "";

    public UpVersionView(Context context) {
        super(context);
    }

    public void setContent(String title, String reason) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (tvTitle != null)
                tvTitle.setText(title);
        }

        // An empty value keeps the previous text. The stored reason keeps literal backslash-n
        // pairs, which turn into line breaks only when shown; for example, "a\nb" displays on two
        // lines.
        if (!TextUtils.isEmpty(reason)) {
            this.reason = reason;
            if (tvReason != null)
                tvReason.setText(reason.replace("\\n", "\n"));
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvReason = (TextView) findViewById(R.id.tvReason);
        btnUp = (Button) findViewById(R.id.btnUp);
        ibtnClose = (ImageButton) findViewById(R.id.ibtnClose);

        btnUp.setOnClickListener(this);
        ibtnClose.setOnClickListener(this);

        setContent(title, reason);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnClose) {
            dismiss();
        } else if (v.getId() == R.id.btnUp) {
            // Opens the store details page for this app's own package name, then closes the
            // dialog.
            InstallUtils.goToMarket(getContext(), "market://details?id=" + getContext().getPackageName());
            dismiss();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.upversionview;
    }
}
