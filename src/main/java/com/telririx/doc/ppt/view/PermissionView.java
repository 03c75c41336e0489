/*
 * Centered dialog explaining one permission request, with a title, icon, permission name and
 * description, plus agree and decline buttons. setData stores the values and applies them at once
 * if the views exist. initPopupContent finds the views and applies the values again, so the data
 * may be set before or after the popup is built. A button click reports the answer through
 * OnPermissionListener and dismisses the dialog.
 */
package com.telririx.doc.ppt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.telririx.doc.ppt.R;

@SuppressLint("ViewConstructor")
public class PermissionView extends CenterPopupView implements View.OnClickListener {
    private String title, permissionDesc, permissionName;
    private int iconRes;

    private TextView tvNo, tvTitle, tvPermissionName, tvPermissioDesc;
    private Button btnYes;
    private ImageView ivIcon;

    @Override
    public void onClick(View v) {
        // When no listener is set, the click returns here, so neither button closes the dialog.
        if (onPermissionListener == null) {
            return;
        }
        if (v.getId() == R.id.btnYes) {
            onPermissionListener.onAgreeYes();
        } else if (v.getId() == R.id.tvNo) {
            onPermissionListener.onAgressNo();
        }
        dismiss();

    }

    public void setOnPermissionListener(OnPermissionListener onPermissionListener) {
        this.onPermissionListener = onPermissionListener;
    }

    private OnPermissionListener onPermissionListener;

    public PermissionView(@NonNull Context context) {
        super(context);
    }

    public void setData(String title, int iconRes, String permissionName, String permissionDesc) {
        this.title = title;
        this.iconRes = iconRes;
        this.permissionDesc = permissionDesc;
        this.permissionName = permissionName;
        setView();
    }

    /**
     * Each text is applied only when non-empty, and the icon only when its id is greater than
     * zero, so missing values keep what the layout defines. The null checks skip calls made before
     * assignViews.
     */
    private void setView() {
        if (!TextUtils.isEmpty(title)) {
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }
        if (!TextUtils.isEmpty(permissionName)) {
            if (tvPermissionName != null) {
                tvPermissionName.setText(permissionName);
            }
        }
        if (!TextUtils.isEmpty(permissionDesc)) {
            if (tvPermissioDesc != null) {
                tvPermissioDesc.setText(permissionDesc);
            }
        }
        if (iconRes > 0) {
            if (ivIcon != null) {
                ivIcon.setImageResource(iconRes);
            }
        }
    }

    @Override
    protected void initPopupContent() {
        // assignViews must run before setView and setListener, because both read the view fields.
        super.initPopupContent();
        assignViews();
        setView();
        setListener();
    }

    private void assignViews() {
        tvTitle = findViewById(R.id.tvTitle);
        ivIcon = findViewById(R.id.ivIcon);
        tvPermissionName = findViewById(R.id.tvPermissionName);
        tvPermissioDesc = findViewById(R.id.tvPermissioDesc);
        btnYes = findViewById(R.id.btnYes);
        tvNo = findViewById(R.id.tvNo);
    }

    private void setListener() {
        btnYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.permission_view;
    }

    public interface OnPermissionListener {
        void onAgreeYes();

        void onAgressNo();

    }
}
