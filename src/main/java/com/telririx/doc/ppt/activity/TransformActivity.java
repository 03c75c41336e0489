/*
 * Runs a file-conversion screen whose two buttons change meaning with the intent extra it got:
 * with an "apply" item they pick a source, either from the in-app document list or from device
 * storage; with a ready KdocData they choose a PDF or an image target directly. Both buttons first
 * check membership and show the VIP popup for non-members. Each picking path sets exportType and
 * isSelectFile or isSelectDoc before launching a picker, and onActivityResult reads those flags to
 * route the result and then clears them. Local files are size-checked, typed by extension, added
 * to the database and copied into the record's base path. Every path ends by opening KdocActivity
 * in export mode and finishing this screen 200 ms later.
 */
package com.telririx.doc.ppt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.dao.BasePath;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.data.ApplyItemData;
import com.telririx.doc.ppt.utils.UriUtils;
import com.telririx.doc.ppt.view.PermissionView;
import com.telririx.doc.ppt.view.VipTipsView;
import com.telririx.doclib.activity.KdocActivity;
import com.telririx.doclib.data.KdocData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements VipTipsView.OnVipListener so the membership popup's buttons call back into
 * onRechargeVip and onBuyOrUse.
 */
public class TransformActivity extends BaseTopTitleActivity implements VipTipsView.OnVipListener {
    private TextView tvSelectDoc, tvSelectLocal;
    /**
     * Used only to delay finish() by 200 ms after the next screen has been started.
     */
    private Handler handler = new Handler();
    /**
     * True while a device-storage picker is open, so onActivityResult imports the returned Uri;
     * cleared after every result.
     */
    private boolean isSelectFile = false;
    /**
     * True while DocManagerActivity is open for picking, so onActivityResult reads a KdocData
     * back; cleared after every result.
     */
    private boolean isSelectDoc = false;
    /**
     * 数据
     */
    private ApplyItemData applyItemData;
    /**
     * Either passed in by intent or replaced by the document returned from DocManagerActivity.
     */
    private KdocData kdocData;
    private DaoManager daoManager;
    /**
     * Record created by addDoc during a local import; its ID is used to delete it again if a later
     * import step fails.
     */
    private Doc doc;
    /**
     * 1 goes with PDF targets and 2 with image targets: apply types 4, 6 and 8 give 1, while 5, 7,
     * 9 and 10 give 2. It is reset to -1 after each result.
     */
    private int exportType;
    /***
     *  VIP提示信息
     */

    private String vipTitle = "非会员用户提醒", vipDesc = "格式转换功能，会员用户独享使用", vipBuyOrUse = "购买编辑", vipOpenVip = "开通会员", loginDesc = "如您已是会员，请";
    /**
     * Both popups are built once in initViews and reused for every showing.
     */
    private VipTipsView vipTipsView;
    private PermissionView permissionView;

    @Override
    public void onClick(View v) {
        // setLoginUser runs before isUserVip on each click, and a non-member gets the VIP popup
        // and returns before any mode is checked.
        switch (v.getId()) {
            case R.id.tvSelectDoc:
                setLoginUser();
                if (!isUserVip()) {
                    goVipRecarge();
                    return;
                }
                // In apply mode this button opens the in-app document picker; in kdoc mode it asks
                // for target 1.
                if (applyItemData != null) {
                    goSelectDoc();
                } else if (kdocData != null) {
                    goTransform(1);
                }
                break;
            case R.id.tvSelectLocal:
                setLoginUser();
                if (!isUserVip()) {
                    goVipRecarge();
                    return;
                }
                // In apply mode the system picker needs storage permission first; in kdoc mode
                // this button asks for target 2.
                if (applyItemData != null) {
                    showPermission("在选择文档时需要用到存储空间");
                } else if (kdocData != null) {
                    goTransform(2);
                }
                break;
        }
    }

    /**
     * Sets permissionType to 1 so onPermission knows to open the file picker. If both storage
     * permissions are held, onPermission(true) runs at once. Otherwise, if the user agreed earlier
     * (stored under "file"), the request is made straight away; if not, the explanation popup is
     * shown first, and only agreeing stores the flag and makes the request.
     */
    private void showPermission(String desc) {
        permissionType = 1;
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onPermission(true);
        } else {
            boolean isPermission = SharedUtils.getPermission(this, "file");
            if (isPermission) {
                launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                permissionView.setData("获取权限提醒", R.mipmap.icon_permission_file, "存储权限", desc);
                permissionView.setOnPermissionListener(new PermissionView.OnPermissionListener() {
                    @Override
                    public void onAgreeYes() {
                        SharedUtils.setPermission(TransformActivity.this, "file", true);
                        launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE});
                    }

                    @Override
                    public void onAgressNo() {

                    }
                });
                // Back does not close the popup but a tap outside does; closing it that way stores
                // nothing, so the explanation shows again next time.
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(true)
                        .asCustom(permissionView)
                        .show();
            }

        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_transform);
    }

    @Override
    public void initViews() {
        super.initViews();
        tvSelectDoc = findViewById(R.id.tvSelectDoc);
        tvSelectLocal = findViewById(R.id.tvSelectLocal);
        vipTipsView = new VipTipsView(this);
        permissionView = new PermissionView(this);
    }

    @Override
    public void initDatas() {
        // If both extras are absent, neither branch below runs and the buttons do nothing after
        // the membership check.
        applyItemData = (ApplyItemData) getIntent().getSerializableExtra("apply");
        kdocData = (KdocData) getIntent().getSerializableExtra("kdocData");
        daoManager = DaoManager.getInstance(this);
        if (applyItemData != null) {
            setTitle(applyItemData.getName());
            // The popup text is rebuilt from the item name so it names the feature being used.
            vipDesc = applyItemData.getName() + "，会员用户独享使用";
            Drawable drawable = ContextCompat.getDrawable(this, applyItemData.getIconRes());
            tvSelectDoc.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvSelectDoc.setText("从文档选择");

            // The item type picks the second button's icon: 4 and 6 share one, 5 and 7 another.
            // Any other type keeps the item icon already loaded for the first button.
            if (applyItemData.getType() == 4) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_ppt_to_pdf_balck);
            } else if (applyItemData.getType() == 5) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_ppt_to_pic_balck);
            } else if (applyItemData.getType() == 6) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_ppt_to_pdf_balck);
            } else if (applyItemData.getType() == 7) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_ppt_to_pic_balck);
            } else if (applyItemData.getType() == 8) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_excel_to_pdf_balck);
            } else if (applyItemData.getType() == 9) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_excel_to_pic_balck);
            } else if (applyItemData.getType() == 10) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_pdf_to_pic_balck);
            }
            tvSelectLocal.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvSelectLocal.setText("从本地选择");
        } else if (kdocData != null) {
            setTitle("格式转换");
            // Format is compared in lower case, so "PPTX" matches as well as "pptx".
            if (kdocData.getFormat().toLowerCase().equals("ppt") || kdocData.getFormat().toLowerCase().equals("pptx")) {
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_ppt_to_pdf);
                tvSelectDoc.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvSelectDoc.setText("PPT转PDF");

                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_ppt_to_pic);
                tvSelectLocal.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvSelectLocal.setText("PPT转图片");

            } else if (kdocData.getFormat().toLowerCase().equals("doc") || kdocData.getFormat().toLowerCase().equals("docx")) {
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_word_to_pdf);
                tvSelectDoc.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvSelectDoc.setText("Word转PDF");
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_word_to_pic);
                tvSelectLocal.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvSelectLocal.setText("Word转图片");
            } else if (kdocData.getFormat().toLowerCase().equals("xls") || kdocData.getFormat().toLowerCase().equals("xlsx")) {
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_excel_to_pdf);
                tvSelectDoc.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvSelectDoc.setText("Excel转PDF");
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_excel_to_pic);
                tvSelectLocal.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvSelectLocal.setText("Excel转图片");
            } else if (kdocData.getFormat().toLowerCase().equals("pdf")) {
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_pdf_to_pic);
                tvSelectDoc.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvSelectDoc.setText("PDF转图片");
                // A PDF has only one target, so the second button is hidden.
                tvSelectLocal.setVisibility(View.GONE);
            }

            // Built the same way as the filePath extra that goTransform passes on.
            File file = new File(kdocData.getBasePath() + kdocData.getName() + "." + kdocData.getFormat());
            // Only files without a link URL are measured. 9.8 * 1024 * 1024 is 10,276,044.8 bytes,
            // so a file of 10,276,045 bytes or more triggers a popup that cannot be dismissed and
            // whose confirm closes the screen.
            if (TextUtils.isEmpty(kdocData.getLink_url()) && file.exists() && file.length() > 9.8 * 1024 * 1024) {
                new XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm("操作提醒", "格式转换文档限制9.8MB以内", "", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        }, true)
                        .show();
            }
        }
    }

    @Override
    public void setDatas() {
    }


    @Override
    protected void onPermission(Boolean bool) {
        if (bool) {
            if (permissionType == 1) {
                // Starts at -1 so an unmatched type leaves no target set.
                exportType = -1;
                isSelectFile = true;
                String[] type = null;
                if (applyItemData.getType() == 5 || applyItemData.getType() == 4) {
                    type = new String[]{"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
                } else if (applyItemData.getType() == 7 || applyItemData.getType() == 6) {
                    type = new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
                } else if (applyItemData.getType() == 9 || applyItemData.getType() == 8) {
                    type = new String[]{"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
                } else if (applyItemData.getType() == 10) {
                    type = new String[]{"application/pdf"};
                }


                if (applyItemData.getType() == 5 || applyItemData.getType() == 7 || applyItemData.getType() == 9 || applyItemData.getType() == 10) {
                    exportType = 2;
                } else if (applyItemData.getType() == 4 || applyItemData.getType() == 6 || applyItemData.getType() == 8) {
                    exportType = 1;
                }
                if (type != null) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, type);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    launch(intent);
                }
            }
        }
    }

    /**
     * For PPT, Word and Excel formats the button's number becomes exportType; PDF always gives 2;
     * any other format keeps the current value. Example: a pptx opened with the second button gets
     * exportType 2.
     */
    private void goTransform(int type) {
        if (kdocData.getFormat().toLowerCase().equals("ppt") || kdocData.getFormat().toLowerCase().equals("pptx")
                || kdocData.getFormat().toLowerCase().equals("doc") || kdocData.getFormat().toLowerCase().equals("docx")
                || kdocData.getFormat().toLowerCase().equals("xls") || kdocData.getFormat().toLowerCase().equals("xlsx")) {
            exportType = type;
        } else if (kdocData.getFormat().toLowerCase().equals("pdf")) {
            exportType = 2;
        }
        intent = new Intent(this, KdocActivity.class);
        intent.putExtra("kdocData", kdocData);
        intent.putExtra("filePath", kdocData.getBasePath() + kdocData.getName() + "." + kdocData.getFormat());
        intent.putExtra("isExport", true);
        intent.putExtra("exportType", exportType);
        Jump(intent);
        // The screen closes 200 ms after KdocActivity is started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }


    /**
     * Uses the same type groups as onPermission but as file extensions passed in "formats",
     * starting at the root folder ID. isSelectDoc is set before launch so onActivityResult can
     * route the returned document.
     */
    private void goSelectDoc() {
        List<String> list = new ArrayList<>();
        if (applyItemData.getType() == 5 || applyItemData.getType() == 4) {
            list.add("ppt");
            list.add("pptx");
        } else if (applyItemData.getType() == 7 || applyItemData.getType() == 6) {
            list.add("doc");
            list.add("docx");
        } else if (applyItemData.getType() == 9 || applyItemData.getType() == 8) {
            list.add("xls");
            list.add("xlsx");
        } else if (applyItemData.getType() == 10) {
            list.add("pdf");
        }

        if (applyItemData.getType() == 5 || applyItemData.getType() == 7 || applyItemData.getType() == 9 || applyItemData.getType() == 10) {
            exportType = 2;
        } else if (applyItemData.getType() == 4 || applyItemData.getType() == 6 || applyItemData.getType() == 8) {
            exportType = 1;
        }
        isSelectDoc = true;
        intent = new Intent(this, DocManagerActivity.class);
        intent.putExtra("title", "选择文档");
        intent.putExtra("id", SharedUtils.getRootFolderID(this));
        intent.putStringArrayListExtra("formats", (ArrayList<String>) list);
        intent.putExtra("isSelect", true);
        launch(intent);
    }


    @Override
    public void setListener() {
        super.setListener();
        tvSelectDoc.setOnClickListener(this);
        tvSelectLocal.setOnClickListener(this);
        vipTipsView.setOnVipListener(this);
    }


    /**
     * setUser runs before the popup is filled, and the buy button is hidden, so only the
     * join-membership action is offered.
     */
    private void goVipRecarge() {
        vipTipsView.setUser();
        vipTipsView.setBuyVisibility(View.GONE);
        vipTipsView.setVipData(vipTitle, vipDesc, vipBuyOrUse, vipOpenVip);
        vipTipsView.setLoginDesc(loginDesc);
        new XPopup.Builder(this)
                .asCustom(vipTipsView)
                .show();
    }

    @Override
    public void onRechargeVip() {
        // Opens the membership purchase screen from the popup.
        Jump(RechargeVipActivity.class);
    }

    /**
     * Left empty; goVipRecarge hides the buy button.
     */
    @Override
    public void onBuyOrUse() {

    }

    /**
     * Only RESULT_OK is handled, and a missing data intent shows an error toast. A file pick is
     * imported; a document pick replaces kdocData, is checked against the 9.8 MB limit and is then
     * sent to goTransform with the exportType set in goSelectDoc. Over the limit, the popup
     * appears but the screen stays open.
     */
    @Override
    protected void onActivityResult(ActivityResult result) {
        super.onActivityResult(result);
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data == null) {
                ToastUtils.show(this, "选择文件错误！");
                return;
            }
            if (isSelectFile) {
                goHandeleFile(data);
            } else if (isSelectDoc) {
                kdocData = (KdocData) data.getSerializableExtra("kdocData");
                if (kdocData != null) {
                    File file = new File(kdocData.getBasePath() + kdocData.getName() + "." + kdocData.getFormat());
                    if (TextUtils.isEmpty(kdocData.getLink_url()) && file.exists() && file.length() > 9.8 * 1024 * 1024) {
                        showMB(9.8f);
                        return;
                    }
                    goTransform(exportType);
                }
            }
        }
        // Cleared after every result, cancelled ones included, so a later result is not routed by
        // a stale flag; goTransform has already read exportType by this point.
        exportType = -1;
        isSelectFile = false;
        isSelectDoc = false;
    }

    /**
     * Resolves the Uri to a path and rejects an empty path or a missing file. Files over 9.5 *
     * 1024 * 1024 = 9,961,472 bytes are refused. The format comes from the case-insensitive
     * extension and the name is the file name with it removed: "report.docx" has length 11, so
     * substring(0, 6) gives "report".
     */
    private void goHandeleFile(Intent data) {
        try {
            String path = UriUtils.getFileAbsolutePath(this, data.getData());
            if (TextUtils.isEmpty(path) || !FileUtils.isFileExist(path)) {
                ToastUtils.show(this, "选择文件不存在");
                return;
            }
            File file = new File(path);
            KdocData kData = new KdocData();
            if (file.length() > (9.5 * 1024 * 1024)) {
                showMB(9.5f);
                return;
            }
            String name = file.getName();
            if (name.toLowerCase().endsWith(".ppt")) {
                kData.setFormat("ppt");
                kData.setName(name.substring(0, name.length() - 4));
            } else if (name.toLowerCase().endsWith(".pptx")) {
                kData.setFormat("pptx");
                kData.setName(name.substring(0, name.length() - 5));
            } else if (name.toLowerCase().endsWith(".doc")) {
                kData.setFormat("doc");
                kData.setName(name.substring(0, name.length() - 4));
            } else if (name.toLowerCase().endsWith(".docx")) {
                kData.setFormat("docx");
                kData.setName(name.substring(0, name.length() - 5));
            } else if (name.toLowerCase().endsWith(".xls")) {
                kData.setFormat("xls");
                kData.setName(name.substring(0, name.length() - 4));
            } else if (name.toLowerCase().endsWith(".xlsx")) {
                kData.setFormat("xlsx");
                kData.setName(name.substring(0, name.length() - 5));
            } else if (name.toLowerCase().endsWith(".pdf")) {
                kData.setFormat("pdf");
                kData.setName(name.substring(0, name.length() - 4));
            } else {
                ToastUtils.show(this, "文件格式不支持");
                return;
            }
            kData.setName(true);
            // A null record aborts before anything is copied.
            doc = daoManager.addDoc(kData, this);
            if (doc == null) {
                ToastUtils.show(this, "导入文档失败！");
                return;
            }
            kData.setId(doc.getID());
            // The name is read back from the record, and that same name builds the copy target and
            // the filePath extra.
            kData.setName(doc.getName());

            // A missing base path or a failed copy deletes the new record, so no entry is left
            // without its file.
            BasePath basePath = daoManager.findBasePath(doc.getPathId());
            if (basePath == null) {
                delDoc(doc.getID());
                ToastUtils.show(this, "导入文档失败！");
                return;
            }
            boolean b = FileUtils.copyFile(path, basePath.getBasePath() + doc.getName() + "." + doc.getFormat());
            if (!b) {
                delDoc(doc.getID());
                ToastUtils.show(this, "导入文档失败！");
                return;
            }
            // Once the copy succeeds, the record is updated with its base path and saved status.
            kData.setBasePath(basePath.getBasePath());
            kData.setSaveStatus(true);
            daoManager.updateDoc(kData, this);

            intent = new Intent(this, KdocActivity.class);
            intent.putExtra("kdocData", kData);
            intent.putExtra("filePath", basePath.getBasePath() + doc.getName() + "." + doc.getFormat());
            intent.putExtra("isExport", true);
            intent.putExtra("exportType", exportType);
            Jump(intent);
            // Posts the new KdocData so EventBus subscribers can react to the imported document.
            EventBus.getDefault().post(kData);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        } catch (Exception e) {

        }
    }

    /**
     * The message includes the given limit, so 9.5f shows "9.5MB"; both handlers are empty and the
     * screen stays open.
     */
    private void showMB(float mb) {
        new XPopup.Builder(this)
                .asConfirm("操作提醒", "选择文档限制" + mb + "MB以内", "", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, true)
                .show();
    }

    /**
     * Wraps the single ID in a list because daoManager.delDoc takes a list of IDs.
     */
    private void delDoc(long id) {
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        daoManager.delDoc(ids);
    }
}
