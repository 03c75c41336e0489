/*
 * Shows a downloaded document by name and format icon and offers three actions on it: sending it,
 * opening it in another app, or editing it in KdocActivity. setDatas builds filePath from the
 * KdocData passed in the intent and closes the screen when the data or file is missing; the edit
 * link is made visible only for files under the size limit. Share and open set handleType and go
 * through the storage permission check. Once permission is granted, onDocShareOrOpen lets members,
 * or holders of a recent order for the document, copy the file to a share folder and hand it off,
 * while others get the membership popup.
 */
package com.telririx.doc.ppt.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.utils.SendUtils;
import com.telririx.doc.ppt.view.PermissionView;
import com.telririx.doc.ppt.view.VipTipsView;
import com.telririx.doclib.activity.KdocActivity;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.utils.FileDocUtils;

import java.io.File;

public class DocLimitActivity extends BaseTopTitleActivity implements VipTipsView.OnVipListener {
    private Button btnShare;
    private Button btnUseOther;
    private TextView tvDoc;
    private TextView tvLimitDesc;
    private TextView tvUseEdit;

    private DaoManager daoManager;
    private KdocData kdocData;
    private String filePath;
    private Doc doc;
    private VipTipsView vipTipsView;
    private PermissionView permissionView;


    private String vipTitle = "非会员用户提醒";
    private String vipDesc = "此项功能，会员用户独享使用";
    private String vipBuyOrUse = "购买编辑";
    private String vipOpenVip = "开通会员";
    private String loginDesc = "如您已是会员，请";
    /**
     * -1 means no pending action, 1 send, 2 open in another app; onPermission resets it to -1
     * after the action runs.
     */
    private int handleType = -1;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnShare) {
            handleType = 1;
            showPermission("在发送文档时需要用到存储空间");
        } else if (id == R.id.btnUseOther) {
            handleType = 2;
            showPermission("在打开文档时需要用到存储空间");
        } else if (id == R.id.tvUseEdit) {
            // Hands both the KdocData and the resolved filePath to the editor and closes this
            // screen, so back navigation skips it.
            intent = new Intent(this, KdocActivity.class);
            intent.putExtra("kdocData", kdocData);
            intent.putExtra("filePath", filePath);
            Jump(intent);
            finish();
        }
    }

    /**
     * permissionType is set to 1 first so that onPermission acts on this request. With both
     * storage permissions already granted the action runs at once; otherwise the explanation popup
     * is shown until the user has agreed once, after which the stored file flag sends later
     * requests straight to launchPermissions.
     */
    private void showPermission(String msg) {
        permissionType = 1;
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            onPermission(true);
        } else {
            boolean isPermission = SharedUtils.getPermission(this, "file");
            if (isPermission) {
                launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                permissionView.setData("获取权限提醒", R.mipmap.icon_permission_file, "存储权限", msg);
                permissionView.setOnPermissionListener(new PermissionView.OnPermissionListener() {
                    @Override
                    public void onAgreeYes() {
                        SharedUtils.setPermission(DocLimitActivity.this, "file", true);
                        launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }

                    @Override
                    public void onAgressNo() {

                    }
                });
                // Back does not dismiss the explanation popup, but a touch outside does, without
                // requesting permissions.
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(true)
                        .asCustom(permissionView)
                        .show();
            }
        }
    }

    @Override
    protected void onPermission(Boolean isPermission) {
        if (isPermission) {
            // A denial, or any other permissionType, leaves handleType as it was.
            if (permissionType == 1) {
                onDocShareOrOpen();
                handleType = -1;
            }
        }
    }

    public void onDocShareOrOpen() {
        // Does nothing when the document has no database record or no action is pending.
        if (doc != null && handleType >= 0) {
            boolean docOrder = false;
            long currentTime = DateUtils.getCurrentTime(true);
            // A purchased document stays usable for 31 days after creation
            if (doc.getOrderId() > 0 && currentTime - doc.getCreateTime() < 31 * 24 * 60 * 60) {
                docOrder = true;
            }
            // Refreshes the logged-in user before isUserVip is read.
            setLoginUser();
            if (!isUserVip() && !docOrder) {
                goVipRecarge();
            } else {
                String basePath = getExternalFilesDir(null) + "/share/doc/";
                if (!FileUtils.isFolderExist(basePath)) {
                    FileUtils.makeDirs(basePath);
                }
                FileDocUtils.deleteFile(new File(basePath));
                // The action works on a copy: a document named Report with format pptx becomes
                // basePath + Report.pptx. When the file at filePath is missing, nothing is copied
                // and no message is shown.
                String docPath = basePath + kdocData.getName() + "." + kdocData.getFormat();
                if (FileUtils.isFileExist(filePath)) {
                    FileUtils.copyFile(filePath, docPath);
                    File file = new File(docPath);
                    if (handleType == 1) {
                        SendUtils.sendDocSahre(DocLimitActivity.this, file);
                    } else {
                        SendUtils.openOtherDoc(DocLimitActivity.this, docPath);
                    }
                }

            }
        }
    }

    private void goVipRecarge() {
        vipTipsView.setUser();
        // The buy option is hidden, so the popup only offers opening membership, handled in
        // onRechargeVip.
        vipTipsView.setBuyVisibility(View.GONE);
        vipTipsView.setVipData(vipTitle, vipDesc, vipBuyOrUse, vipOpenVip);
        vipTipsView.setLoginDesc(loginDesc);
        new XPopup.Builder(this).asCustom(vipTipsView).show();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_doc_limit);
    }

    @Override
    public void initViews() {
        super.initViews();
        tvDoc = findViewById(R.id.tvDoc);
        tvLimitDesc = findViewById(R.id.tvLimitDesc);
        btnShare = findViewById(R.id.btnShare);
        btnUseOther = findViewById(R.id.btnUseOther);
        tvUseEdit = findViewById(R.id.tvUseEdit);

        vipTipsView = new VipTipsView(this);
        permissionView = new PermissionView(this);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.doc_handle));
        // May be null; setDatas then closes the screen via loadFail.
        kdocData = (KdocData) getIntent().getSerializableExtra("kdocData");
        daoManager = DaoManager.getInstance(this);

        setLayoutParams();

        // Hidden until setDatas finds the file under the size limit.
        tvUseEdit.setVisibility(View.GONE);
    }

    @Override
    public void setDatas() {
        if (kdocData != null) {
            // doc stays null when no record matches the id, which later blocks share and open in
            // onDocShareOrOpen.
            doc = daoManager.findDoc(kdocData.getId());
            Drawable drawable = null;
            // The format is compared in lowercase, so PPTX and pptx get the same icon; an empty
            // format leaves drawable null and no icon is set.
            if (!TextUtils.isEmpty(kdocData.getFormat())) {
                if (kdocData.getFormat().toLowerCase().equals("ppt") || kdocData.getFormat().toLowerCase().equals("pptx")) {
                    drawable = ContextCompat.getDrawable(this, R.mipmap.icon_pptx);
                } else if (kdocData.getFormat().toLowerCase().equals("doc") || kdocData.getFormat().toLowerCase().equals("docx")) {
                    drawable = ContextCompat.getDrawable(this, R.mipmap.icon_docx);
                } else if (kdocData.getFormat().toLowerCase().equals("xls") || kdocData.getFormat().toLowerCase().equals("xlsx")) {
                    drawable = ContextCompat.getDrawable(this, R.mipmap.icon_excel);
                } else if (kdocData.getFormat().toLowerCase().equals("pdf")) {
                    drawable = ContextCompat.getDrawable(this, R.mipmap.icon_pdf);
                } else if (kdocData.getFormat().toLowerCase().equals("png") || kdocData.getFormat().toLowerCase().equals("jpeg") || kdocData.getFormat().toLowerCase().equals("jpg")) {
                    drawable = ContextCompat.getDrawable(this, R.mipmap.icon_png);
                } else {
                    drawable = ContextCompat.getDrawable(this, R.mipmap.icon_unknown);
                }
            }
            if (drawable != null) {
                tvDoc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            if (!TextUtils.isEmpty(kdocData.getName())) {
                tvDoc.setText(kdocData.getName());
            }

            // getFormat() is guarded by the same empty check used above, so a null format takes
            // the else branch.
            if (!TextUtils.isEmpty(kdocData.getFormat()) && (kdocData.getFormat().toLowerCase().equals("doc") || kdocData.getFormat().toLowerCase().equals("docx"))) {
                tvLimitDesc.setText("文档格式不兼容，选择其他方式操作");
            } else {
                tvLimitDesc.setText("模板已下载成功，选择其他方式操作");
                tvUseEdit.setTextColor(ContextCompat.getColor(this, R.color.colorThemePOrange));
                tvUseEdit.setText("文档打开？继续编辑 >");
                setFakeBoldText(tvUseEdit);
            }

            // Built by plain concatenation, e.g. base path /x/ with name a and format pptx gives
            // /x/a.pptx.
            filePath = kdocData.getBasePath() + kdocData.getName() + "." + kdocData.getFormat();
            if (!FileUtils.isFileExist(filePath)) {
                loadFail();
            } else {
                File file = new File(filePath);
                // The limit is 9.8 * 1024 * 1024 = 10,276,044.8 bytes: a 10,000,000-byte file
                // shows the edit link, while an 11,000,000-byte one gets the size message and the
                // link stays hidden.
                if (file.length() < 9.8 * 1024 * 1024) {
                    tvUseEdit.setVisibility(View.VISIBLE);
                } else {
                    tvLimitDesc.setText("模板大小超出限制，选择其他方式操作");
                }
            }
        } else {
            loadFail();
        }
    }

    private void loadFail() {
        ToastUtils.show(this, "文档错误！");
        finish();
    }

    private void setLayoutParams() {
        int width = BaseApplication.width;
        // Sets tvDoc to 7/20 of BaseApplication.width, e.g. 1080 gives 378, with integer division
        // applied after the multiply.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 7 / 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvDoc.setLayoutParams(params);
    }

    @Override
    public void setListener() {
        super.setListener();
        btnShare.setOnClickListener(this);
        btnUseOther.setOnClickListener(this);
        tvUseEdit.setOnClickListener(this);
        vipTipsView.setOnVipListener(this);
    }

    @Override
    public void onRechargeVip() {
        // Opened from the membership popup shown by goVipRecarge.
        Jump(RechargeVipActivity.class);
    }

    @Override
    public void onBuyOrUse() {

    }

}
