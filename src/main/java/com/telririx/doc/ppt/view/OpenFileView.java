/*
 * Bottom sheet offering two source choices plus cancel, whose labels and reported codes depend on
 * an int type: 1 for photo, 2 for video, 3 for local document. setType may run before or after the
 * views exist. setPhoto relabels only views already found, and assignViews calls it again once
 * they are. Clicking either row passes a request code to OnOpenFileListener and dismisses the
 * sheet.
 */
package com.telririx.doc.ppt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telririx.doc.ppt.R;

@SuppressLint("ViewConstructor")
public class OpenFileView extends BottomPopupView implements View.OnClickListener {
    private RelativeLayout rlTakePhoto;
    private RelativeLayout rlSelectPhoto;
    private TextView tvCancel;
    private TextView tvTakePhoto, tvSelectPhoto;
    /**
     * Read by setPhoto for the labels and by onClick for the request codes.
     */
    private int type = 1;//1是拍照 2是录像 3是本地文档

    public void setType(int type) {
        this.type = type;
        setPhoto();
    }

    private OnOpenFileListener onOpenFileListener;
    private Handler handler = new Handler();

    public void setOnOPenFileListener(OnOpenFileListener onOpenFileListener) {
        this.onOpenFileListener = onOpenFileListener;
    }

    public OpenFileView(@NonNull Context context) {
        super(context);
    }

    private void assignViews() {
        rlTakePhoto = findViewById(R.id.rlTakePhoto);//拍照
        rlSelectPhoto = findViewById(R.id.rlSelectPhoto);//从相册选
        tvCancel = findViewById(R.id.tvCancel);//取消
        tvTakePhoto = findViewById(R.id.tvTakePhoto);
        tvSelectPhoto = findViewById(R.id.tvSelectPhoto);
        setPhoto();
    }

    /**
     * Any type other than 1 or 2 gets "选择文档", but only type 3 gets "从本地选择". For example, type 4
     * shows "选择文档" beside "从相册选择".
     */
    private void setPhoto() {
        if (tvTakePhoto != null) {
            tvTakePhoto.setText(type == 1 ? "拍照" : type == 2 ? "录像" : "选择文档");

        }
        if (tvSelectPhoto != null) {
            tvSelectPhoto.setText(type != 3 ? "从相册选择" : "从本地选择");
        }
    }

    private void setListener() {
        rlTakePhoto.setOnClickListener(this);
        rlSelectPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        assignViews();
        setListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            dismiss();
        }
        // Without a listener, cancel is the only click with an effect; row clicks leave the sheet
        // open.
        if (onOpenFileListener == null) {
            return;
        }
        // Type 1 maps to 1000 or 2000 and type 2 to 1001 or 2001, for take and select. Other types
        // pass through unchanged, so type 3 reports 3 from either row.
        if (v.getId() == R.id.rlTakePhoto) {
            onOpenFileListener.onTakePhoto(type == 1 ? 1000 : (type == 2 ? 1001 : type));
        } else if (v.getId() == R.id.rlSelectPhoto) {
            onOpenFileListener.onSelectPhoto(type == 1 ? 2000 : (type == 2 ? 2001 : type));
        }
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.openfileview;
    }

    public interface OnOpenFileListener {
        void onTakePhoto(int typePhoto);

        void onSelectPhoto(int typePhoto);
    }
}
