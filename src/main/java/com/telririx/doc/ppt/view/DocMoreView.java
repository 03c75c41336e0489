/*
 * Shows a bottom sheet of actions for one document: share, rename, format change, delete and
 * cancel, with the document name on top. The setters only store values in fields when the views
 * don't exist yet. initPopupContent looks up the views and then replays the stored name and hide
 * flag, so the setters may be called before or after the popup is built. A click dismisses the
 * sheet and forwards the chosen action to the registered OnDocMoreListener.
 */
package com.telririx.doc.ppt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telririx.doc.ppt.R;

@SuppressLint("ViewConstructor")
public class DocMoreView extends BottomPopupView implements View.OnClickListener {
    private LinearLayout llDocShow;
    private TextView tvShare, tvRename, tvFormatChange, tvDelete, tvCancel, tvDocName;

    private boolean isHide = false;
    private String name;
    private OnDocMoreListener onDocMoreListener;

    public void setOnDocMoreListener(OnDocMoreListener onDocMoreListener) {
        this.onDocMoreListener = onDocMoreListener;
    }

    /**
     * Only a true flag hides the name row; false leaves its visibility unchanged. The flag also
     * switches the format-change label between "恢复" and "格式转换". The null checks let this run
     * before the views are found.
     */
    public void setHide(boolean isHide) {
        this.isHide = isHide;
        if (llDocShow != null && isHide) {
            llDocShow.setVisibility(View.GONE);
        }
        if (tvFormatChange != null) {
            if (isHide) {
                tvFormatChange.setText("恢复");
            } else {
                tvFormatChange.setText("格式转换");
            }
        }
    }

    public DocMoreView(@NonNull Context context) {
        super(context);
    }

    private void assignViews() {
        tvShare = findViewById(R.id.tvShare);
        tvRename = findViewById(R.id.tvRename);
        tvFormatChange = findViewById(R.id.tvFormatChange);
        tvDelete = findViewById(R.id.tvDelete);
        tvCancel = findViewById(R.id.tvCancel);
        tvDocName = findViewById(R.id.tvDocName);
        llDocShow = findViewById(R.id.llDocShow);
    }


    /**
     * Null or empty names are ignored, so a later empty call keeps the earlier name.
     * initPopupContent also routes the stored name through here, which does nothing when no name
     * was set.
     */
    public void setDocName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
            if (tvDocName != null) {
                tvDocName.setText(name);
            }
        }
    }

    private void setListener() {
        tvShare.setOnClickListener(this);
        tvRename.setOnClickListener(this);
        tvFormatChange.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initPopupContent() {
        // Views must be found first, because applying the name and flag and attaching listeners
        // all read the view fields.
        super.initPopupContent();
        assignViews();
        setDocName(name);
        setListener();
        setHide(isHide);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            dismiss();
        }
        // Without a listener, cancel is the only button with an effect; the other buttons leave
        // the sheet open.
        if (onDocMoreListener == null) {
            return;
        }
        dismiss();
        switch (v.getId()) {
            case R.id.tvDelete:
                onDocMoreListener.onDocDelete();
                break;
            case R.id.tvFormatChange:
                onDocMoreListener.onFormatChange();
                break;
            case R.id.tvRename:
                onDocMoreListener.onDocRename();
                break;
            case R.id.tvShare:
                onDocMoreListener.onDocShare();
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.docmoreview;
    }

    public interface OnDocMoreListener {
        void onDocShare();

        void onDocRename();

        void onFormatChange();

        void onDocDelete();
    }
}
