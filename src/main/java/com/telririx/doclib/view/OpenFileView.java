/*
 * Shows a bottom popup with two action rows and a cancel button, and reports the chosen action to
 * an OnOpenFileListener as a request code. The type field chooses between photo and video, both
 * for the row label and for the code sent.
 */
package com.telririx.doclib.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.telririx.doclib.R;

public class OpenFileView extends BottomPopupView implements View.OnClickListener {

    private RelativeLayout rlTakePhoto, rlSelectPhoto;
    private TextView tvCancel, tvTakePhoto, tvSelectPhoto;
    /**
     * 1 selects photo mode; setPhoto and onClick treat every other value as video.
     */
    private int type = 1;
    private Handler handler = new Handler();

    /**
     * Safe to call before the popup content exists: setPhoto skips views that are still null, and
     * assignViews applies the stored type once the views are found.
     */
    public void setType(int type) {
        this.type = type;
        setPhoto();
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        assignViews();
        setListener();
    }

    private void assignViews() {
        rlTakePhoto = findViewById(R.id.rlTakePhoto);
        rlSelectPhoto = findViewById(R.id.rlSelectPhoto);
        tvCancel = findViewById(R.id.tvCancel);
        tvTakePhoto = findViewById(R.id.tvTakePhoto);
        tvSelectPhoto = findViewById(R.id.tvSelectPhoto);

        setPhoto();
    }

    private void setPhoto() {
        if (tvTakePhoto != null) {
            tvTakePhoto.setText(type == 1 ? "拍照" : "录像");
        }
        if (tvSelectPhoto != null) {
            tvSelectPhoto.setText("从相册选择");
        }
    }

    private void setListener() {
        rlTakePhoto.setOnClickListener(this);
        rlSelectPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.openfileview;
    }

    public OpenFileView(Context context){
        super(context);
    }

    private OnOpenFileListener onOpenFileListener;

    public void setOnOpenFileListener(OnOpenFileListener onOpenFileListener) {
        this.onOpenFileListener = onOpenFileListener;
    }

    @Override
    public void onClick(View view) {
            // Cancel dismisses at once. With no listener set, the two action rows neither notify
            // anyone nor close the popup.
            if (view.getId() == R.id.tvCancel) dismiss();

            if (onOpenFileListener == null) return;

            if (view.getId() == R.id.rlTakePhoto){
                // Photo mode sends 1000 and video mode 1001, and the gallery row uses 2000 and
                // 2001 the same way, so one code tells the receiver both the source and the media
                // kind.
                onOpenFileListener.onTakePhoto(type == 1 ? 1000 : 1001);
            }else if (view.getId() == R.id.rlSelectPhoto){
                onOpenFileListener.onSelectPhoto(type == 1 ? 2000 : 2001);
            }
            dismiss();
    }

    public interface OnOpenFileListener{
        void onTakePhoto(int requestCode);
        void onSelectPhoto(int requestCode);
    }
}
