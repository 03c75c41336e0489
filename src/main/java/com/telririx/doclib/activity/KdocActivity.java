/*
 * Runs an online document editor inside a web view for one local document record, passed in the
 * intent as KdocData. It first authorizes against the document service. Then it creates, uploads
 * or reopens the remote copy and loads its edit link. Later it either downloads the edited file
 * back to the record's local path or exports it as a PDF or a stacked image. Replies to base-class
 * requests arrive in onSuccess and are forwarded as Handler messages keyed by the integer codes
 * below, and worker threads post back through the same handler, so most reply handling runs on the
 * handler's looper. The record is shared state: each change to it is broadcast on EventBus by
 * sendEventMsg, and saving waits until the editor reports that it has loaded.
 */
package com.telririx.doclib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.doclib.R;
import com.telririx.doclib.bean.AccessTokenBean;
import com.telririx.doclib.bean.CreateKdocFileBean;
import com.telririx.doclib.bean.KdocDownloadUrlBean;
import com.telririx.doclib.bean.KdocExportBean;
import com.telririx.doclib.bean.KdocFileDelBean;
import com.telririx.doclib.bean.KdocFileLinkBean;
import com.telririx.doclib.bean.KdocRefreshTokenBean;
import com.telririx.doclib.bean.KdocRequestUploadBean;
import com.telririx.doclib.bean.KdocTokenBean;
import com.telririx.doclib.bean.KdocUploadCommitBean;
import com.telririx.doclib.config.DocConfig;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.data.KdocFileInfoData;
import com.telririx.doclib.data.KdocSaveData;
import com.telririx.doclib.engine.GlideEngine;
import com.telririx.doclib.engine.ImageCropCompressEngine;
import com.telririx.doclib.engine.ImageCropEngine;
import com.telririx.doclib.engine.MeSandboxFileEngine;
import com.telririx.doclib.utils.AssetsUtils;
import com.telririx.doclib.utils.CookieUtils;
import com.telririx.doclib.utils.FileDocUtils;
import com.telririx.doclib.utils.SharedDocUtils;
import com.telririx.doclib.view.OpenFileView;
import com.telririx.doclib.web.kdoc.KdocWebView;
import com.telririx.doclib.web.kdoc.callback.JsKdocCallbackReceiver;
import com.telririx.doclib.web.kdoc.callback.OnKdocCallbackListener;
import com.telririx.doclib.web.kdoc.callback.OnKdocSettingListener;
import com.telririx.doclib.wps.requset.UploadCommitData;
import com.telririx.doclib.wps.requset.WpsHttp;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * WPS文档在线编辑
 */
public class KdocActivity extends BaseActivity implements OnKdocSettingListener,
        OnKdocCallbackListener, OpenFileView.OnOpenFileListener {
    /**
     * Tag for the Log.d calls that print raw metadata replies and request addresses.
     */
    private final String TAG = KdocActivity.class.getCanonicalName();
    /**
     * Message codes consumed by the switch in the handler below. Each code maps to one reply or
     * timer, and the values only need to be distinct from each other and from zero.
     */
    private final static int DISSMISS = 2000;
    private final static int TOAST = 2001;
    private final static int SETTITLE = 2002;
    private final static int GETTOKEN = 2003;
    private final static int REFRESHTOKEN = 2004;
    private final static int TESTINGAUTH = 2005;
    private final static int CREATEKDOC = 2006;
    private final static int FILELINK = 2007;
    private final static int REQUESTUPLOAD = 2008;
    private final static int COMMITUPLOAD = 2009;
    private final static int SAVETYPEMSG = 2010;
    private final static int KDOCDOWNLOAD = 2011;
    private final static int DOWNLOADURL = 2012;
    private final static int SAVEFAIL = 2013;
    private final static int KDOCDELETE = 2014;
    private final static int KDOCEXPORTPIC = 2015;
    /**
     * Posted ten seconds after an edit link starts loading. It marks the load as slow so the back
     * key can close the screen without saving.
     */
    private final static int KDOCLONGTIME = 2016;
    //平台项目名称
    private String project = "sample.project";
    /**
     * The record received through the intent. Its openid, openfileid, link_url, fileid, groupid,
     * name and saved flag are filled in as the flow proceeds, and each change is posted on
     * EventBus.
     */
    private KdocData kdocData;
    private ImageEngine imageEngine;
    private PictureSelectorStyle selectorStyle;
    /**
     * Current access token. It is read from SharedDocUtils in testingAuth and replaced by
     * setAccessToken after an exchange or refresh. Most requests return early while it is null.
     */
    private AccessTokenBean accessTokenBean;
    private KdocTokenBean kdocTokenBean;
    private KdocRefreshTokenBean kdocRefreshTokenBean;
    private CreateKdocFileBean createKdocFileBean;
    private KdocFileLinkBean kdocFileLinkBean;
    private KdocRequestUploadBean kdocRequestUploadBean;
    private KdocUploadCommitBean kdocUploadCommitBean;
    private KdocDownloadUrlBean kdocDownloadUrlBean;
    private KdocExportBean kdocExportBean;
    /**
     * Describes the output file of an export, kept apart from kdocData and posted on EventBus by
     * itself.
     */
    private KdocData exportKdocData;
    /**
     * Per-page results of an image export as reported by the web page. Its size is the target that
     * downPicCount must reach.
     */
    private List<KdocExportBean> listKdocExports;
    private ImageCropCompressEngine imageCompressEngine;
    private UploadCommitData uploadCommitData;
    private OpenFileView openFileView;
    /**
     * File chosen for upload, kept so the commit step can resend its byte size.
     */
    private File uploadFile;
    private boolean isExport = false;
    private boolean isExportDel = false;
    /**
     * Intent flag, default true. When the record's stored owner openid differs from the signed-in
     * one, it allows reusing the stored edit link before falling back to a re-upload.
     */
    private boolean isDiffUser = true;
    /**
     * When true, saving requires DocConfig.getUser() to be non-null; otherwise a login prompt
     * appears.
     */
    private boolean isLoginSave = false;
    /**
     * When true, the existing remote file is deleted and filePath is uploaded again as a new one.
     */
    private boolean isReset = false;
    /**
     * Decides what setLoadUrl shows: the authorization page when false, the document flow when
     * true.
     */
    private boolean isAuthLogin = false;
    /**
     * Together with testingWpsId, this records the two checks started by testingAuth. Each
     * successful check posts TESTINGAUTH, and only the message that finds both flags true loads
     * the document, so whichever check finishes second triggers the load.
     */
    private boolean testingRefreshToken = false;
    /**
     * Marks a pending token refresh so that onFail can treat a failed request as a failed refresh.
     */
    private boolean isRefreshing = false;
    private boolean testingWpsId = false;
    /**
     * Set from the web page's load callback. goSave does nothing until it is true.
     */
    private boolean isKdocLoad = false;
    /**
     * Lock that lets getWpsFileDownloadUrl run once per 1.5 seconds; KDOCDOWNLOAD clears it.
     */
    private boolean isDownload = false;
    /**
     * True while a download-based save is in flight. The fifteen-second SAVEFAIL timer reports
     * failure only if it is still true, and the success and failure paths clear it.
     */
    private boolean isSaveDoc = false;
    /**
     * Set just before a picker opens so that dismissing the chooser popup does not cancel the web
     * page's file request.
     */
    private boolean isPicture = false;
    /**
     * Load stage of the edit link: 0 before any link, 1 while loading, 2 once the ten-second timer
     * has fired.
     */
    private int isLoadDocType = 0;
    /**
     * Export target read from the intent: 1 means PDF, 2 means images, and goExport rejects any
     * other value.
     */
    private int exportType;
    /**
     * Callback from the web page's file chooser. It must receive a result, or null, through
     * onUplaodReceiveValue.
     */
    private ValueCallback uploadValueCallback;
    private String filePath;
    private String wps_sid;
    private KdocWebView webKdoc;
    private RelativeLayout rlTop;
    private ImageButton ibtnBack;
    private TextView tvTitle;
    /**
     * Scratch Message field. A new Message is built before each send, because a sent Message
     * belongs to the queue until it is handled.
     */
    private Message msg;
    /**
     * Current save mode: -1 is idle, 0 means save and then close (back key), 2 is a silent
     * background save that skips dialogs, the loading title and failure toasts. SAVETYPEMSG resets
     * it to -1.
     */
    private int saveType = -1;//当前保存类型
    /**
     * Local target path basePath + name + "." + format, computed by goSave. goDownWpsFile refuses
     * to run while it is empty.
     */
    private String outPath;//输出路径
    public BasePopupView inputPopupView;//编辑弹框
    private KdocSaveData kdocSaveData;
    private KdocFileInfoData kdocFileInfoData;
    private KdocFileDelBean kdocFileDelBean;
    /**
     * Download address of the edited file, taken from the API reply or from the metadata endpoint.
     */
    private String docDownFileUrl;
    /**
     * Pages finished in an image export, whether downloaded, failed or skipped as invalid.
     * KDOCEXPORTPIC compares it with the list size.
     */
    private int downPicCount = 0;
    /**
     * Set when at least one page file exists after download. isPicError below is set when at least
     * one page failed or was skipped.
     */
    private boolean isPicCompleted = false;
    private boolean isPicError = false;

    /**
     * Created during field initialization, so it uses the looper of the thread that builds the
     * activity. All reply messages and delayed steps are serialized on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each case handles one reply or timer. Replies count as successful only when the bean
            // is non-null, its state code is 0 and its data is non-null.
            switch (msg.what) {
                case DISSMISS:
                    disMissTitleLoading();
                    break;
                case TOAST:
                    //Toast
                    String showMsg = msg.obj.toString();
                    if (!TextUtils.isEmpty(showMsg)) {
                        showToast(showMsg);
                    }
                    break;
                case SETTITLE:
                    //设置顶部栏显示
                    if (rlTop != null) {
                        // arg1 carries a View visibility constant chosen by setLoadUrl.
                        rlTop.setVisibility(msg.arg1);
                    }
                    break;
                case GETTOKEN:
                    //保存Token
                    boolean isSuccess = true;
                    // Reply to the authorization-code exchange. On success setAccessToken stores
                    // the token and loads the document; otherwise the screen shows a toast and
                    // closes.
                    kdocTokenBean = (KdocTokenBean) msg.obj;
                    if (kdocTokenBean != null && kdocTokenBean.getStateCode() == 0 && kdocTokenBean.getData() != null) {
                        setAccessToken();
                    } else {
                        isSuccess = false;
                    }
                    //授权失败
                    if (!isSuccess) {
                        loadFailOrSuccessFinish(getString(R.string.auth_fail));
                    }
                    break;
                case REFRESHTOKEN:
                    // Reply to refreshToken. onFail also sends this code with no obj, which fails
                    // the null check and takes the failure branch: cookies are cleared and the
                    // authorization page is shown.
                    isRefreshing = false;
                    kdocRefreshTokenBean = (KdocRefreshTokenBean) msg.obj;
                    if (kdocRefreshTokenBean != null && kdocRefreshTokenBean.getStateCode() == 0 && kdocRefreshTokenBean.getData() != null) {
                        testingRefreshToken = true;
                        // On this path setAccessToken only persists the refreshed token, because
                        // kdocTokenBean is still null; loading is left to TESTINGAUTH.
                        setAccessToken();
                        // If the session check has not finished yet, this message finds
                        // testingWpsId false and does nothing, and the session check's own
                        // TESTINGAUTH triggers the load later.
                        handler.sendEmptyMessageDelayed(TESTINGAUTH, 100);
                    }
                    //刷新Token失败
                    if (!testingRefreshToken) {
                        //清空cookie
                        CookieUtils.clearCookies(KdocActivity.this);
                        isAuthLogin = false;
                        setLoadUrl();
                    }
                    break;
                case TESTINGAUTH:
                    // Both checks passed. Clearing the flags afterwards makes any later duplicate
                    // TESTINGAUTH a no-op, so the document loads once.
                    if (testingRefreshToken && testingWpsId) {
                        //加载地址
                        isAuthLogin = true;
                        setLoadUrl();
                        testingRefreshToken = false;
                        testingWpsId = false;
                    }
                    break;
                case CREATEKDOC:
                    // Reply to createNewWpsFile. The new remote file id is stored and broadcast,
                    // and then its edit link is requested.
                    createKdocFileBean = (CreateKdocFileBean) msg.obj;
                    boolean isCreateSuccess = true;
                    if (createKdocFileBean != null && createKdocFileBean.getStateCode() == 0 && createKdocFileBean.getData() != null) {
                        if (kdocData != null) {
                            kdocData.setOpenfileid(createKdocFileBean.getData().getOpen_fileid());
                            sendEventMsg();
                        }
                        //获取文件链接
                        getFileLink();
                    } else {
                        isCreateSuccess = false;
                    }
                    //加载失败或无数据
                    if (!isCreateSuccess) {
                        loadFailOrSuccessFinish(getString(R.string.load_doc_fail));
                    }
                    break;
                case FILELINK:
                    // Reply to getFileLink. The link is saved on the record and loaded, with type
                    // 1 when exporting so the web view loads it for export.
                    kdocFileLinkBean = (KdocFileLinkBean) msg.obj;
                    boolean isFileLinkSuccess = true;
                    if (kdocFileLinkBean != null && kdocFileLinkBean.getStateCode() == 0 && kdocFileLinkBean.getData() != null) {
                        if (kdocData != null) {
                            kdocData.setLink_url(kdocFileLinkBean.getData().getLink_url());
                            sendEventMsg();
                        }
                        //加载地址
                        loadKdocUrl(kdocFileLinkBean.getData().getLink_url(), isExport ? 1 : 0);
                    } else {
                        isFileLinkSuccess = false;
                    }
                    //加载失败或无数据
                    if (!isFileLinkSuccess) {
                        loadFailOrSuccessFinish(getString(R.string.load_doc_fail));
                    }
                    break;
                case REQUESTUPLOAD:
                    //返回requestUpload数据
                    kdocRequestUploadBean = (KdocRequestUploadBean) msg.obj;
                    boolean isRequestSuccess = true;
                    if (kdocRequestUploadBean != null && kdocRequestUploadBean.getStateCode() == 0 && kdocRequestUploadBean.getData() != null) {
                        //上传文档内容
                        uploadWpsFile();
                    } else {
                        isRequestSuccess = false;
                    }
                    //加载失败或无数据
                    if (!isRequestSuccess) {
                        loadFailOrSuccessFinish(getString(R.string.load_doc_fail));
                    }
                    break;
                case COMMITUPLOAD:
                    // Reply to the upload commit. The record now belongs to the signed-in user's
                    // openid and the new remote file id, and the edit link is fetched next.
                    kdocUploadCommitBean = (KdocUploadCommitBean) msg.obj;
                    boolean isCommitSuccess = true;
                    if (kdocUploadCommitBean != null && kdocUploadCommitBean.getStateCode() == 0 && kdocUploadCommitBean.getData() != null) {
                        if (kdocData != null) {
                            if (accessTokenBean != null) {
                                kdocData.setOpenid(accessTokenBean.getOpenid());
                            }
                            kdocData.setOpenfileid(kdocUploadCommitBean.getData().getOpen_fileid());
                            sendEventMsg();
                        }
                        //获取文件链接
                        getFileLink();
                    } else {
                        isCommitSuccess = false;
                    }
                    //加载失败或无数据
                    if (!isCommitSuccess) {
                        loadFailOrSuccessFinish(getString(R.string.load_doc_fail));
                    }
                    break;
                // Resetting through the queue lets code that already holds saveType finish its
                // checks first.
                case SAVETYPEMSG:
                    //重置当前保存类型
                    saveType = -1;
                    break;
                case KDOCEXPORTPIC:
                    //判断是否加载完全
                    if (listKdocExports != null && listKdocExports.size() == downPicCount) {
                        if (isPicCompleted) {
                            goGeneratePic();
                        } else {
                            loadFailOrSuccessFinish("格式转换失败！");
                        }
                        if (isPicError) {
                            showToast("部分内容转换失败");
                        }
                        // isPicCompleted means at least one page exists, so a partial set still
                        // produces an image, with an extra toast when some pages failed.
                        isPicError = false;
                        isPicCompleted = false;
                        downPicCount = 0;
                    }
                    break;
                case KDOCDOWNLOAD:
                    // Releases the 1.5-second lock taken by getWpsFileDownloadUrl.
                    isDownload = false;
                    break;
                case DOWNLOADURL:
                    // Reply to the API download-address request. A missing or empty address falls
                    // back to the metadata route, which uses fileid, groupid and the session
                    // cookie.
                    kdocDownloadUrlBean = (KdocDownloadUrlBean) msg.obj;
                    boolean isDownloadSuccess = true;
                    if (kdocDownloadUrlBean != null && kdocDownloadUrlBean.getStateCode() == 0 && kdocDownloadUrlBean.getData() != null && !TextUtils.isEmpty(kdocDownloadUrlBean.getData().getUrl())) {
                        //下载文档内容
                        docDownFileUrl = kdocDownloadUrlBean.getData().getUrl();
                        goDownWpsFile();
                    } else {
                        isDownloadSuccess = false;
                    }
                    //下载方式失败
                    if (!isDownloadSuccess) {
                        // The fallback needs fileid and groupid; if either is missing,
                        // getWpsMetadataUrl reports a failed save.
                        getWpsMetadataUrl();
                    }
                    break;
                case SAVEFAIL:
                    // Fifteen-second timeout armed by goSave. It acts only while isSaveDoc is
                    // still true, because goDownWpsFile and downFail clear the flag and remove
                    // this message. The calls inside use the handler's own send methods.
                    if (isSaveDoc) {
                        sendEmptyMessage(DISSMISS);
                        //显示失败
                        if (saveType != 2) {
                            showToast("保存失败");
                        }
                        //重置当前保存方式
                        sendEmptyMessage(SAVETYPEMSG);
                        //重置保存状态
                        setSavaStatus(false);
                    }
                    isSaveDoc = false;
                    break;
                case KDOCDELETE:
                    // The delete reply is only stored; nothing reads it to change the flow.
                    kdocFileDelBean = (KdocFileDelBean) msg.obj;
                    break;
                // Sets stage 2 even if the document has already loaded; onKeyDown pairs it with
                // isKdocLoad, so a loaded editor still saves on back.
                case KDOCLONGTIME:
                    //超时
                    isLoadDocType = 2;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared end path for both success and failure. The toast is posted to the UI thread because
     * callers include download callbacks and worker threads. finish is delayed 100 ms through the
     * handler so the toast is queued first; an empty message only closes.
     */
    private void loadFailOrSuccessFinish(String showMsg) {
        //更改状态
        if (!TextUtils.isEmpty(showMsg)) {
            // Runnable for the toast, posted because showToast may be reached from a worker
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(showMsg);
                }
            });
        }
        //finish
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * 授权完成处理Token
     */
    private void setAccessToken() {
        // Prefers a token from the code exchange over a refreshed one. The winning token is
        // stamped with the current time in seconds, serialized with Gson and stored, and its app
        // id is saved when present. Only the exchange branch marks the user authorized, starts
        // loading and queues the success toast.
        if (kdocTokenBean != null) {
            if (kdocTokenBean.getData() != null) {
                accessTokenBean = kdocTokenBean.getData();
                if (!TextUtils.isEmpty(kdocTokenBean.getData().getAppid())) {
                    SharedDocUtils.setWpsAppId(KdocActivity.this, kdocTokenBean.getData().getAppid());
                }
                // Stamped in seconds; for example 12,345 ms since the epoch gives 12.
                kdocTokenBean.getData().setStamptime(getCurrentTime(true));
                SharedDocUtils.setWpsToken(KdocActivity.this, new Gson().toJson(kdocTokenBean.getData()));
                isAuthLogin = true;
                setLoadUrl();
                msg = new Message();
                msg.what = TOAST;
                msg.obj = getString(R.string.auth_success);
                handler.sendMessageDelayed(msg, 100);
            }
        } else if (kdocRefreshTokenBean != null) {
            // Refresh branch: stores the new token and app id but leaves loading to TESTINGAUTH.
            if (kdocRefreshTokenBean.getData() != null) {
                accessTokenBean = kdocRefreshTokenBean.getData();
                if (!TextUtils.isEmpty(kdocRefreshTokenBean.getData().getAppid())) {
                    SharedDocUtils.setWpsAppId(KdocActivity.this, kdocRefreshTokenBean.getData().getAppid());
                }
                kdocRefreshTokenBean.getData().setStamptime(getCurrentTime(true));
                SharedDocUtils.setWpsToken(KdocActivity.this, new Gson().toJson(kdocRefreshTokenBean.getData()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initDatas uses the views found in initViews, setDatas resizes the web
        // view, and setListener hands openFileView to the listener. A null record still runs the
        // later steps, which check for null themselves.
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(R.layout.activity_kdoc);
        //初始化组件
        initViews();
        //初始化数据
        initDatas();
        //设置数据
        setDatas();
        //设置监听
        setListener();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // These ids must exist in activity_kdoc; the web view is the KdocWebView that the editor
        // runs in.
        webKdoc = findViewById(R.id.webKdoc);
        rlTop = findViewById(R.id.rlTop);
        ibtnBack = findViewById(R.id.ibtnBack);
        tvTitle = findViewById(R.id.tvTitle);
        // Popup content for choosing camera or gallery, shown later by goSelectPicture.
        openFileView = new OpenFileView(KdocActivity.this);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // The title reads as the authorization prompt until setLoadUrl hides the top bar.
        tvTitle.setText(getString(R.string.auth_wps));
        filePath = getIntent().getStringExtra("filePath");
        isExport = getIntent().getBooleanExtra("isExport", false);
        isExportDel = getIntent().getBooleanExtra("isExportDel", false);
        exportType = getIntent().getIntExtra("exportType", 0);
        isDiffUser = getIntent().getBooleanExtra("isDiffUser", true);
        isLoginSave = getIntent().getBooleanExtra("isLoginSave", false);
        isReset = getIntent().getBooleanExtra("isReset", false);
        kdocData = (KdocData) getIntent().getSerializableExtra("kdocData");
        selectorStyle = DocConfig.getSelectorStyle();
        // Without a record, the screen toasts and closes, and no authorization is started.
        if (kdocData == null) {
            //结束activity并显示错误
            loadFailOrSuccessFinish("接收数据为空！");
            return;
        }
        // Hidden until setLoadUrl decides to show the authorization page.
        rlTop.setVisibility(View.GONE);
        //初始化
        FileDownloader.setup(KdocActivity.this);
        // Falls back to a default picker style when DocConfig supplies none.
        if (selectorStyle == null) {
            selectorStyle = new PictureSelectorStyle();
        }
        //设置GLide
        imageEngine = GlideEngine.createGlideEngine();
        //初始化标题字体样式
        tvTitle.getPaint().setFakeBoldText(true);
        //获取项目名称
        project = SharedDocUtils.getWpsProject(KdocActivity.this);
        //处理pptx文档
        setDocData();
        //设置Cookie
        setCookie();
        //进行授权测试
        testingAuth();
    }

    /**
     * 处理pptx文档，无本地文件时使用空白模板
     */
    private void setDocData() {
        // Makes sure a PowerPoint document with no remote file has a local file to upload, so
        // loadWpsFile uploads it instead of creating an empty remote file. Export and reset are
        // excluded.
        if (kdocData == null || TextUtils.isEmpty(kdocData.getFormat())) {
            return;
        }
        // The format comparison ignores case, so "PPT" and "pptx" both qualify. The remote file id
        // must be empty.
        if ((kdocData.getFormat().toLowerCase().equals("pptx") || kdocData.getFormat().toLowerCase().equals("ppt")) && TextUtils.isEmpty(kdocData.getOpenfileid()) && !isExport && !isReset) {
            // With no caller path, the default is <files dir>/assets/doc/temp/pptx_empty.pptx, and
            // the folder is created if needed.
            if (TextUtils.isEmpty(filePath)) {
                //默认创建pptx模板
                filePath = getFilesDir().getPath() + "/assets/doc/temp/";
                if (!FileDocUtils.isFolderExist(filePath)) {
                    FileDocUtils.makeDirs(filePath);
                }
                filePath += "pptx_empty.pptx";
            }
            // The bundled asset doc/pptx_empty.pptx is written to filePath when no file is there,
            // including a caller path that does not exist. A failed copy is ignored, and
            // loadWpsFile then falls back to createNewWpsFile.
            if (!FileDocUtils.isFileExist(filePath)) {
                //写入文件
                try {
                    InputStream inputStream = getAssets().open("doc/pptx_empty.pptx");
                    File file = new File(filePath);
                    AssetsUtils.writeBytesToFile(inputStream, file);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 设置数据
     */
    private void setDatas() {
        // Runs after initDatas, so kdocData has already been checked.
        setWebLayoutParams();
        imageCompressEngine = new ImageCropCompressEngine();
        // Creates the record's base folder so saves and exports can write into it.
        if (kdocData != null && !FileDocUtils.isFolderExist(kdocData.getBasePath())) {
            FileDocUtils.makeDirs(kdocData.getBasePath());
        }
    }

    /**
     * 设置webView参数
     */
    private void setWebLayoutParams() {
        // Fills the parent in both modes; in export mode it also applies a negative bottom margin.
        if (kdocData == null) {
            return;
        }
        //设置宽高，重新布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Export mode uses 55 dp for PowerPoint formats and 50 dp otherwise. The margin is
        // negative, so the web view extends that far past its parent's bottom edge.
        if (isExport) {
            int bottom = 0;
            if (kdocData.getFormat().toLowerCase().equals("pptx") || kdocData.getFormat().toLowerCase().equals("ppt")) {
                bottom = XPopupUtils.dp2px(KdocActivity.this, 55);
            } else {
                bottom = XPopupUtils.dp2px(KdocActivity.this, 50);
            }
            layoutParams.setMargins(0, 0, 0, (0 - bottom));
        }
        webKdoc.setLayoutParams(layoutParams);
    }

    /**
     * 设置Cookie
     */
    private void setCookie() {
        // Copies the stored session id into the web cookie store for each service domain. With an
        // empty id no cookie is set, and testingAuth then goes straight to the authorization page.
        wps_sid = SharedDocUtils.getWpsSid(KdocActivity.this);
        // Field kept for testingAuth and the worker threads that resend it as a cookie header.
        if (!TextUtils.isEmpty(wps_sid)) {
            CookieUtils.setCookies(KdocActivity.this, "ksord.com", "wps_sid=" + wps_sid, true);
            CookieUtils.setCookies(KdocActivity.this, "openapi.wps.cn", "wps_sid=" + wps_sid, false);
            CookieUtils.setCookies(KdocActivity.this, "kdocs.cn", "wps_sid=" + wps_sid, false);
            CookieUtils.setCookies(KdocActivity.this, "www.kdocs.cn", "wps_sid=" + wps_sid, false);
            CookieUtils.setCookies(KdocActivity.this, "wps.cn", "wps_sid=" + wps_sid, false);
            CookieUtils.setCookies(KdocActivity.this, "www.wps.cn", "wps_sid=" + wps_sid, false);
            CookieUtils.setCookies(KdocActivity.this, "wpscdn.cn", "wps_sid=" + wps_sid, false);
            //兼容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later, the same cookie is also set with SameSite=None; Secure
                // against the https origins.
                CookieUtils.setCookies(KdocActivity.this, "https://ksord.com", "wps_sid=" + wps_sid + "; SameSite=None; Secure", true);
                CookieUtils.setCookies(KdocActivity.this, "https://openapi.wps.cn", "wps_sid=" + wps_sid + "; SameSite=None; Secure", false);
                CookieUtils.setCookies(KdocActivity.this, "https://kdocs.cn", "wps_sid=" + wps_sid + "; SameSite=None; Secure", false);
                CookieUtils.setCookies(KdocActivity.this, "https://www.kdocs.cn", "wps_sid=" + wps_sid + "; SameSite=None; Secure", false);
                CookieUtils.setCookies(KdocActivity.this, "https://wps.cn", "wps_sid=" + wps_sid + "; SameSite=None; Secure", false);
                CookieUtils.setCookies(KdocActivity.this, "https://www.wps.cn", "wps_sid=" + wps_sid + "; SameSite=None; Secure", false);
                CookieUtils.setCookies(KdocActivity.this, "https://wpscdn.cn", "wps_sid=" + wps_sid + "; SameSite=None; Secure", false);
            }
        }
    }

    /**
     * 进行授权测试
     */
    private void testingAuth() {
        //导出时转换文件为空
        if (isExport && TextUtils.isEmpty(filePath)) {
            // Export and reset both read filePath, so both end the screen when it is empty.
            loadFailOrSuccessFinish("要转换的文档不能为空");
            return;
        }
        //如果是重置,却未传入文件路径
        if (isReset && TextUtils.isEmpty(filePath)) {
            loadFailOrSuccessFinish("文档不能为空");
            return;
        }
        // Stored token from an earlier authorization, or null.
        accessTokenBean = SharedDocUtils.getWpsToken(KdocActivity.this);
        // Tries the stored credentials only when the session id, access token and refresh token
        // are all non-empty. The refresh and the session check then run at the same time and meet
        // in TESTINGAUTH.
        if (TextUtils.isEmpty(wps_sid) || accessTokenBean == null || TextUtils.isEmpty(accessTokenBean.getAccess_token()) || TextUtils.isEmpty(accessTokenBean.getRefresh_token())) {
            // No usable credentials: the authorization page is shown directly.
            isAuthLogin = false;
            setLoadUrl();
        } else {
            //显示正在检测状态
            showLoadingTitle("授权检测中...");
            //刷新一下Token
            refreshToken();
            //测试wps_sid是否有效
            testingWpsSid();
        }
    }

    /**
     * 加载地址
     */
    private void setLoadUrl() {
        //隐藏加载动画
        handler.sendEmptyMessageDelayed(DISSMISS, 150);
        // The loading title is hidden 150 ms later in either branch.
        msg = new Message();
        msg.what = SETTITLE;
        //未授权，加载授权地址
        if (!isAuthLogin) {
            // Not authorized: the top bar stays visible so the user can leave with its back
            // button.
            msg.arg1 = View.VISIBLE;
            // Template for the authorization page; the app id and redirect placeholders are
            // replaced with values from SharedDocUtils.
            String url = "https://openapi.wps.cn/oauthapi/v2/authorize?response_type=code&appid=YOUR_WPS_APP_ID&autologin=false&redirect_uri=http://redirect.example/kauth.html&scope=user_info,cloud_file,file_selector&state=STATE&login_type=1&switch_account=disabled";
            // The same redirect value is later stripped by onAuth to read the returned code, so
            // the two must match.
            url = url.replace("YOUR_WPS_APP_ID", SharedDocUtils.getWpsAppId(KdocActivity.this));
            url = url.replace("http://redirect.example/kauth.html", SharedDocUtils.getWpsRedirectUrl(KdocActivity.this));
            webKdoc.loadWebUrl(url, null);
        } else {
            // Authorized: the bar is hidden and the page is cleared. The export page limit is set,
            // handleDoc may delete the remote copy for a reset, and loadWpsFile then chooses
            // upload, create or link.
            msg.arg1 = View.GONE;
            //加载空链接
            webKdoc.loadWebUrl(null, null);
            //设置导出图片的最大页数
            setExportPicMaxPage(SharedDocUtils.getWpsMaxPage(KdocActivity.this));
            //是否重置文档
            handleDoc();
            //重置或加载WPS文件
            loadWpsFile();
        }
        // Sent last so that msg.arg1 carries the visibility chosen in either branch.
        handler.sendMessage(msg);
    }

    /**
     * 是否重置文档
     */
    private void handleDoc() {
        // Acts only for a reset with a token and an existing remote file id.
        if (kdocData == null || accessTokenBean == null || !isReset || TextUtils.isEmpty(kdocData.getOpenfileid())) {
            return;
        }
        //删除原文档
        delWpsFile();
        //重置kdocData
        kdocData.setOpenid("");
        // delWpsFile has already read the old id into its request, so clearing the ids now is
        // safe. With the id empty, loadWpsFile uploads filePath, which testingAuth guarantees is
        // set for a reset.
        kdocData.setOpenfileid("");
        kdocData.setLink_url("");
        kdocData.setGroupid("");
        kdocData.setFileid("");
        kdocData.setSaveStatus(false);
        sendEventMsg();
    }

    /**
     * 删除文件
     */
    private void delWpsFile() {
        // Asks the service to delete the record's remote file. The KDOCDELETE reply is only
        // stored.
        if (accessTokenBean != null && kdocData != null) {
            // params and apiAskService come from BaseActivity; every request rebuilds params
            // before sending.
            params = new HashMap<>();
            params.put("access_token", accessTokenBean.getAccess_token());
            params.put("open_fileids", kdocData.getOpenfileid());
            //异步加载
            sendParams(apiAskService.fileDelete(project, params), "", 0);
        }
    }

    /**
     * 加载WPS文件
     */
    private void loadWpsFile() {
        // Chooses how to open the document. A missing owner is filled with the signed-in openid,
        // which makes the later owner check match. With no remote id, an existing local file is
        // uploaded; otherwise an empty file is created, except for PDF. With a remote id and a
        // matching owner (case-insensitive), the stored link is loaded or fetched. A different
        // owner is handled below by isDiffUser.
        if (kdocData != null && accessTokenBean != null) {
            //赋值openid
            if (TextUtils.isEmpty(kdocData.getOpenid())) {
                // The owner is adopted right away, so a record with an empty openid is treated as
                // the signed-in user's from here on.
                kdocData.setOpenid(accessTokenBean.getOpenid());
                sendEventMsg();
            }
            //判断Openfileid是否有数据
            if (TextUtils.isEmpty(kdocData.getOpenfileid())) {
                // An upload is preferred whenever the local file exists.
                if (!TextUtils.isEmpty(filePath) && FileDocUtils.isFileExist(filePath)) {
                    //本地文件存在时上传
                    requestUploadWpsFile();
                } else {
                    // The service cannot create an empty PDF here, so a PDF record without a local
                    // file ends the screen.
                    if (!kdocData.getFormat().toLowerCase().equals("pdf")) {
                        //初始化为空文档
                        createNewWpsFile();
                    } else {
                        // A PDF with neither a remote id nor a local file closes the screen with
                        // this message.
                        loadFailOrSuccessFinish("暂不支持创建PDF");
                    }
                }
            } else {
                //判断Kdocs openid 和 授权返回的openid是否一致
                if (kdocData.getOpenid().toLowerCase().equals(accessTokenBean.getOpenid().toLowerCase())) {
                    /**
                     * 识别历史平台访问的文档id，并加载
                     * */
                    if (!TextUtils.isEmpty(kdocData.getLink_url())) {
                        //直接获取Link地址，加载url
                        loadKdocUrl(kdocData.getLink_url(), isExport ? 1 : 0);
                    } else {
                        //获取文件链接
                        getFileLink();
                    }
                } else {
                    //是否允许不是同一个用户
                    if (isDiffUser) {
                        // Another user's document is allowed: its stored link is reused first,
                        // then a re-upload of the local file, and otherwise the screen fails.
                        if (!TextUtils.isEmpty(kdocData.getLink_url())) {
                            loadKdocUrl(kdocData.getLink_url(), isExport ? 1 : 0);
                        } else if (!TextUtils.isEmpty(filePath) && FileDocUtils.isFileExist(filePath)) {
                            /**
                             * 重新上传此文档
                             * */
                            requestUploadWpsFile();
                        } else {
                            /**
                             *本地文件删除或改名，且不是同一账号不予重新处理
                             * */
                            loadFailOrSuccessFinish(getString(R.string.doc_damage));
                        }
                    } else {
                        /**
                         * 不允许不同用户时，重新上传此文档
                         * */
                        if (!TextUtils.isEmpty(filePath) && FileDocUtils.isFileExist(filePath)) {
                            // Re-uploading makes a new remote file under the signed-in account;
                            // COMMITUPLOAD then replaces the record's openid and file id.
                            requestUploadWpsFile();
                        } else {
                            /**
                             *本地文件删除或改名，且不是同一账号不予重新处理
                             * */
                            loadFailOrSuccessFinish(getString(R.string.doc_damage));
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Registers this activity with the JS callback receiver, so web page events reach onBack,
        // setKdocLoad, setKdocSave, exportPdf and the others below.
        JsKdocCallbackReceiver.create().setOnKdocCallbackListener(KdocActivity.this);
        openFileView.setOnOpenFileListener(KdocActivity.this);
        ibtnBack.setOnClickListener(KdocActivity.this);
    }

    /**
     * Runs for every successful base-class request and turns the body type into a message code. A
     * body matching none of the types keeps what = 0, which no case handles.
     */
    @Override
    protected void onSuccess(Response response, int code) {
        super.onSuccess(response, code);
        //处理服务器返回的数据
        msg = new Message();
        // The instanceof tests run one after another, and the first match sets the code.
        if (response.body() instanceof KdocTokenBean) {
            //获取Kdoc授权Token
            msg.what = GETTOKEN;
        } else if (response.body() instanceof KdocRefreshTokenBean) {
            //刷新Token
            msg.what = REFRESHTOKEN;
        } else if (response.body() instanceof CreateKdocFileBean) {
            msg.what = CREATEKDOC;
        } else if (response.body() instanceof KdocFileLinkBean) {
            msg.what = FILELINK;
        } else if (response.body() instanceof KdocRequestUploadBean) {
            msg.what = REQUESTUPLOAD;
        } else if (response.body() instanceof KdocUploadCommitBean) {
            msg.what = COMMITUPLOAD;
        } else if (response.body() instanceof KdocDownloadUrlBean) {
            msg.what = DOWNLOADURL;
        } else if (response.body() instanceof KdocFileDelBean) {
            msg.what = KDOCDELETE;
        }
        // The body is passed unchanged, and the matching case casts it back.
        msg.obj = response.body();
        // Sent immediately; the handler processes it in queue order after any earlier messages.
        handler.sendMessage(msg);
    }

    /**
     * Any failed request ends a pending download save. With isSaveDoc false, a pending SAVEFAIL
     * does no more than reset, so no second failure toast appears from it.
     */
    @Override
    protected void onFail(String message, int type) {
        super.onFail(message, type);
        // Cleared before the refresh check, so a failure during a save and a failed refresh are
        // both handled.
        isSaveDoc = false;
        handler.sendEmptyMessageDelayed(DISSMISS, 200);
        //刷新Token请求失败，按刷新失败处理：加载授权地址
        if (isRefreshing) {
            // The flag is cleared before the empty REFRESHTOKEN is sent, so only one failure
            // message goes out.
            isRefreshing = false;
            handler.sendEmptyMessage(REFRESHTOKEN);
        }
    }

    /**
     * 获取当前时间戳，isSecond为true时以秒为单位
     *
     * @return long
     */
    private long getCurrentTime(Boolean isSecond) {
        // Integer division truncates: 12,345 ms gives 12 when isSecond is true and 12,345 when it
        // is false.
        return System.currentTimeMillis() / (isSecond ? 1000 : 1);
    }


    /**
     * Application-wide callbacks, so they fire for every activity in the app. Only a stopped
     * activity does anything: it starts a silent background save.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A stopped activity starts the same background save as leaving the screen.
            onEnterBackground();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 注册生命周期监听
     */
    private void initBackgroundCallBack() {
        // Registers the callbacks on Android 10 and later only; onDestroy unregisters under the
        // same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same version check as initBackgroundCallBack, so unregistering matches
        // registering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * 用户离开页面时
     */
    @Override
    protected void onUserLeaveHint() {
        // Runs when the user leaves with Home or the recents key. saveType is set to -1 and then
        // to 2 by onEnterBackground, so the save runs silently.
        super.onUserLeaveHint();
        /**
         * 初始化保存类型
         * */
        saveType = -1;
        /**
         * 处理切换到后台的保存
         */
        onEnterBackground();
    }

    /**
     * 进入后台时调用
     */
    private void onEnterBackground() {
        // Mode 2 skips the rename dialog, the login prompt, the loading title and the failure
        // toasts in goSave and downFail.
        saveType = 2;
        goSave();
    }

    /**
     * 返回键处理
     *
     * @param keyCode 编码
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event; repeats go to the default handling. Returning true
        // keeps the system from closing the screen before the save decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The link timed out and the editor never reported loaded, so there is nothing to save
            // and the screen closes directly.
            if (isLoadDocType == 2) {
                if (!isKdocLoad) {
                    finish();
                    return true;
                }
            }
            /**
             * 返回退出保存的判断
             * */
            onBack(null);
            // The back event is consumed because onBack decides whether and when the screen
            // closes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 输出返回事件的监听
     *
     * @param message
     */
    @Override
    public void onBack(String message) {
        //退出Activity
        saveType = 0;
        // Mode 0 closes the screen once the save succeeds, or at once when the file is already
        // current. The web page's own back event also arrives here.
        goSave();
    }

    /**
     * 功能键事件监听
     *
     * @param message
     */
    @Override
    public void onReport(String message) {
        // Called by the web page for its report button; only a toast is shown.
        showToast(getString(R.string.wps_report));
    }

    /**
     * 功能键事件监听
     *
     * @param message
     */
    @Override
    public void onMeeting(String message) {
        showToast(getString(R.string.wps_meeting));
    }

    /**
     * 文档加载完成回调
     *
     * @param message
     */
    @Override
    public void setKdocLoad(boolean message) {
        //完成加载
        isKdocLoad = message;
        /**
         * 导出格式
         * */
        if (isKdocLoad && isExport) {
            // Export starts only after the editor reports loaded, because it runs through the
            // loaded page.
            goExport();
        }
    }

    @Override
    public void setKdocFile(String info) {
        // The web page reports file info as JSON. Its id becomes the record's fileid, and
        // getWpsMetadata then fetches the group id that the metadata download route needs.
        if (!TextUtils.isEmpty(info)) {
            kdocFileInfoData = new Gson().fromJson(info, KdocFileInfoData.class);
            if (kdocFileInfoData != null) {
                // Refetches when fileid or groupid is missing, or when the reported id differs
                // from the stored one, ignoring case.
                if (kdocData != null && (TextUtils.isEmpty(kdocData.getFileid()) || TextUtils.isEmpty(kdocData.getGroupid()) || !kdocData.getFileid().toLowerCase().equals(kdocFileInfoData.getId().toLowerCase()))) {
                    /**
                     * 获取Fileid，再获取Groupid
                     * */
                    kdocData.setFileid(kdocFileInfoData.getId());
                    sendEventMsg();
                    // Started through the UI thread; getWpsMetadata does its network work on its
                    // own thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getWpsMetadata();
                        }
                    });
                }
            }
        }
    }

    /**
     * 保存文档回调
     *
     * @param message
     */
    @Override
    public void setKdocSave(String message) {
        // The web page reports the result of a save as JSON.
        if (!TextUtils.isEmpty(message)) {
            kdocSaveData = new Gson().fromJson(message, KdocSaveData.class);
            // Any result other than "nochange", compared in lower case, marks the record unsaved
            // and fetches the remote file so the local copy matches.
            if (kdocSaveData != null && !kdocSaveData.getResult().toLowerCase().equals("nochange")) {
                /**
                 * 保存状态设置为false
                 * */
                setSavaStatus(false);
                /**
                 * 获取下载地址
                 * */
                getWpsFileDownloadUrl();
            }
        }
    }

    /**
     * 保存状态回调，状态为6时重置保存状态
     *
     * @param message
     */
    @Override
    public void setKdocStatus(String message) {
        // Status reports are ignored until the editor has loaded.
        if (!isKdocLoad) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            // A message that does not parse as a number is ignored by the empty catch. Status 6
            // marks the record unsaved.
            try {
                //加载文档保存状态为 6时
                if (Integer.valueOf(message) == 6) {
                    //保存状态设置为false
                    setSavaStatus(false);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置保存状态
     */
    private void setSavaStatus(boolean isSaveStatus) {
        // Broadcasts only on a real change, so repeated calls with the same value post nothing.
        if (kdocData == null) {
            return;
        }
        // Compares with the current flag to avoid duplicate EventBus posts.
        if (kdocData.isSaveStatus() != isSaveStatus) {
            kdocData.setSaveStatus(isSaveStatus);
            sendEventMsg();
        }
    }

    /**
     * 文档格式转换为pdf的回调
     */
    @Override
    public void exportPdf(String message) {
        // The web page's PDF export result, as JSON. An empty message, a false status or a missing
        // address ends the screen with a failure toast.
        if (TextUtils.isEmpty(message)) {
            loadFailOrSuccessFinish("格式转换失败！");
            return;
        }
        kdocExportBean = new Gson().fromJson(message, KdocExportBean.class);
        // On success the download is started from the UI thread.
        if (kdocExportBean != null && kdocExportBean.isStatus() && !TextUtils.isEmpty(kdocExportBean.getUrl())) {
            //下载
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //下载保存
                    goSavePdf();
                }
            });
            return;
        }
        loadFailOrSuccessFinish("格式转换失败！");
    }

    /**
     * 保存pdf文件
     */
    private void goSavePdf() {
        // Downloads the exported PDF into the record's base folder. The file name comes from the
        // source name, with the getDocPrefix part for the source format replaced by the one for
        // "pdf".
        if (kdocData == null || TextUtils.isEmpty(kdocData.getBasePath()) || kdocExportBean == null || TextUtils.isEmpty(kdocExportBean.getUrl())) {
            return;
        }
        // A separate record, so the source record and its remote ids stay unchanged.
        exportKdocData = new KdocData();
        exportKdocData.setBasePath(kdocData.getBasePath());
        // The prefix swap is a plain text replacement on the source name.
        exportKdocData.setName(kdocData.getName().replace(FileDocUtils.getDocPrefix(kdocData.getFormat()), FileDocUtils.getDocPrefix("pdf")));
        // The boolean overload sets the named flag that goSave checks before showing the rename
        // dialog.
        exportKdocData.setName(true);
        exportKdocData.setOpenid(kdocData.getOpenid());
        exportKdocData.setFormat("pdf");
        // If basePath + name + ".pdf" already exists, dxformatter's text for the current time is
        // appended to the name, so the old file is kept.
        if (FileDocUtils.isFileExist(exportKdocData.getBasePath() + exportKdocData.getName() + "." + exportKdocData.getFormat())) {
            exportKdocData.setName(exportKdocData.getName() + FileDocUtils.dxformatter.format(new Date(System.currentTimeMillis())));
        }
        // Accept-Encoding: identity asks the server for the file without transfer compression, so
        // the bytes saved are the file itself.
        FileDownloader.getImpl().create(kdocExportBean.getUrl())
                .addHeader("Accept-Encoding", "identity")
                .setPath(exportKdocData.getBasePath() + exportKdocData.getName() + "." + exportKdocData.getFormat())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Success is judged by the file existing at the target path, not by the
                        // callback alone.
                        if (FileDocUtils.isFileExist(exportKdocData.getBasePath() + exportKdocData.getName() + "." + exportKdocData.getFormat())) {
                            //显示成功
                            downExportSuccess();
                        } else {
                            loadFailOrSuccessFinish("格式转换失败！");
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // A download error ends the screen with the same conversion-failure
                        // message.
                        loadFailOrSuccessFinish("格式转换失败！");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    /**
     * 导出文件保存成功
     */
    private void downExportSuccess() {
        // Marks the export saved and posts it on EventBus by itself. When isExportDel is set, the
        // source's remote file is also deleted before the screen closes.
        if (exportKdocData == null) {
            return;
        }
        exportKdocData.setSaveStatus(true);
        // Posted separately from kdocData, so subscribers see a second record for the new file.
        EventBus.getDefault().post(exportKdocData);
        // Uses the source record's remote file id, so the remote file is removed while the local
        // source stays.
        if (isExportDel) {
            //删除原格式
            delWpsFile();
        }
        // finish is delayed 300 ms after a delete request and 10 ms otherwise.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFailOrSuccessFinish("格式转换成功");
            }
        }, isExportDel ? 300 : 10);
    }

    /**
     * 文档格式转换为jpg的回调
     */
    @Override
    public void exportPic(String message) {
        // The web page's image export result: a JSON array with one bean per page. An empty
        // message or an empty list ends the screen.
        if (TextUtils.isEmpty(message)) {
            loadFailOrSuccessFinish("格式转换失败！");
            return;
        }
        // TypeToken keeps the generic element type, so Gson builds KdocExportBean items instead of
        // maps.
        listKdocExports = new Gson().fromJson(message, new TypeToken<List<KdocExportBean>>() {
        }.getType());
        if (listKdocExports == null || listKdocExports.size() == 0) {
            loadFailOrSuccessFinish("格式转换失败！");
            return;
        }
        //下载
        goSavePic();
    }

    /**
     * 保存jpg文件
     */
    private void goSavePic() {
        // Downloads every valid page at the same time into basePath/cache/. Each finished, failed
        // or skipped page raises downPicCount and queues KDOCEXPORTPIC, which starts goGeneratePic
        // once every page is accounted for.
        if (kdocData == null || TextUtils.isEmpty(kdocData.getBasePath()) || listKdocExports == null || listKdocExports.size() == 0) {
            return;
        }
        //多地址下载
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // A finished task counts as a success only if its file exists.
                if (FileDocUtils.isFileExist(task.getPath())) {
                    isPicCompleted = true;
                } else {
                    isPicError = true;
                }
                //下载图片完成
                downPicCount++;
                // The delayed message, not a direct call, lets the handler do the count check in
                // order with the other pages.
                handler.sendEmptyMessageDelayed(KDOCEXPORTPIC, 100);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed page still counts toward the total, or the export would never finish.
                isPicError = true;
                //下载图片失败完成
                downPicCount++;
                handler.sendEmptyMessageDelayed(KDOCEXPORTPIC, 100);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
        // The output name is derived as for PDF, but with the "jpg" prefix and format.
        exportKdocData = new KdocData();
        exportKdocData.setBasePath(kdocData.getBasePath());
        // The base name is built before the cache pages, so the page files and the final image
        // share it.
        exportKdocData.setName(kdocData.getName().replace(FileDocUtils.getDocPrefix(kdocData.getFormat()), FileDocUtils.getDocPrefix("jpg")));
        exportKdocData.setName(true);
        exportKdocData.setOpenid(kdocData.getOpenid());
        exportKdocData.setFormat("jpg");
        if (FileDocUtils.isFileExist(exportKdocData.getBasePath() + exportKdocData.getName() + "." + exportKdocData.getFormat())) {
            exportKdocData.setName(exportKdocData.getName() + FileDocUtils.dxformatter.format(new Date(System.currentTimeMillis())));
        }
        /**
         * 保证基础路径已存在
         * */
        if (!FileDocUtils.isFolderExist(exportKdocData.getBasePath() + "cache/")) {
            //创建缓存目录
            FileDocUtils.makeDirs(exportKdocData.getBasePath() + "cache/");
        }
        //删除缓存文件
        FileDocUtils.deleteFile(new File(exportKdocData.getBasePath() + "cache/"));
        // Only valid pages become tasks; invalid ones are counted as failures at once.
        List<BaseDownloadTask> tasks = new ArrayList<>();
        int count = listKdocExports.size();
        for (int i = 0; i < count; i++) {
            // A page is valid when its bean is non-null, its status is true and its address is
            // non-empty.
            if (listKdocExports.get(i) != null && listKdocExports.get(i).isStatus() && !TextUtils.isEmpty(listKdocExports.get(i).getUrl())) {
                //指定下载文件地址
                String downPath = exportKdocData.getBasePath() + "cache/" + exportKdocData.getName() + "-" + (i + 1) + "." + exportKdocData.getFormat();
                // For basePath /b/ and name doc, page index 0 goes to /b/cache/doc-1.jpg, and any
                // old file there is removed first.
                if (FileDocUtils.isFileExist(downPath)) {
                    FileDocUtils.deleteFile(downPath);
                }
                // The page index is the task tag, and the path keeps the 1-based page number for
                // goGeneratePic to find.
                BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(listKdocExports.get(i).getUrl())
                        .addHeader("Accept-Encoding", "identity").setPath(downPath).setTag(i);
                tasks.add(baseDownloadTask);
            } else {
                // Example: with 3 beans where the second has status false, the count is 1 before
                // the download starts, so the two real tasks bring it to 3.
                isPicError = true;
                //下载图片失败完成
                downPicCount++;
                handler.sendEmptyMessageDelayed(KDOCEXPORTPIC, 100);
            }
        }
        //设置并发下载
        queueSet.disableCallbackProgressTimes(); // 不回调下载进度
        // Each failed task is retried once before error fires.
        queueSet.setAutoRetryTimes(1);  // 失败时重试次数
        // Runs the tasks in parallel; with an empty task list only the counted failures remain.
        queueSet.downloadTogether(tasks);//并发下载
        queueSet.start();//开始任务
    }

    /**
     * 生成图片
     */
    private void goGeneratePic() {
        // With one page, that page file is compressed directly. With more, the decodable pages are
        // stacked top to bottom on a worker thread and the result is compressed.
        int count = listKdocExports.size();
        // Counts list entries, not successful downloads.
        if (count == 1) {
            //直接返回
            if (listKdocExports.get(0) != null && listKdocExports.get(0).isStatus() && !TextUtils.isEmpty(listKdocExports.get(0).getUrl())) {
                String cachPath = exportKdocData.getBasePath() + "cache/" + exportKdocData.getName() + "-1." + exportKdocData.getFormat();
                if (FileDocUtils.isFileExist(cachPath)) {
                    //压缩保存图片
                    goCompressPic(cachPath);
                    return;
                }
            }
            // Reached when the single page is invalid or its file is missing.
            loadFailOrSuccessFinish("格式转换失败！");
        } else {
            //多张图片汇总
            List<Bitmap> listBitmaps = new ArrayList<>();
            // Pages are taken in list order, and missing or undecodable files are skipped.
            for (int i = 0; i < count; i++) {
                if (listKdocExports.get(i) != null && listKdocExports.get(i).isStatus() && !TextUtils.isEmpty(listKdocExports.get(i).getUrl())) {
                    String cachPath = exportKdocData.getBasePath() + "cache/" + exportKdocData.getName() + "-" + (i + 1) + "." + exportKdocData.getFormat();
                    if (FileDocUtils.isFileExist(cachPath)) {
                        //解析图片并加入listBitmaps
                        Bitmap bitmap = BitmapFactory.decodeFile(cachPath);
                        // decodeFile returns null for data it cannot decode, so those pages are
                        // left out.
                        if (bitmap != null) {
                            listBitmaps.add(bitmap);
                        }
                    }
                }
            }
            // With no decodable page there is nothing to stack, so the screen fails.
            if (listBitmaps.size() == 0) {
                loadFailOrSuccessFinish("格式转换失败！");
                return;
            }
            //获取图片的最大宽度和总高度
            int maxW = 0;
            // Example: pages of 800x1000 and 1000x1200 give a 1000x2200 image.
            int allH = 0;
            int size = listBitmaps.size();
            for (int j = 0; j < size; j++) {
                if (listBitmaps.get(j) != null) {
                    if (maxW < listBitmaps.get(j).getWidth()) {
                        maxW = listBitmaps.get(j).getWidth();
                    }
                    allH += listBitmaps.get(j).getHeight();
                }
            }
            // Final copies are captured so the worker thread can use them.
            int finalMaxW = maxW;
            int finalAllH = allH;
            //合成长图
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any exception while drawing or writing, such as running out of memory for a
                    // tall image, ends the screen.
                    try {
                        //创建空的位图
                        Bitmap bitmap = Bitmap.createBitmap(finalMaxW, finalAllH, Bitmap.Config.ARGB_8888);
                        //创建画布
                        Canvas canvas = new Canvas(bitmap);
                        //当前绘制的高度
                        int y = 0;
                        // Each page is drawn at the left edge at the running height, so narrower
                        // pages leave the rest of their band unpainted in the ARGB_8888 image. In
                        // the example, the second page starts at y = 1000.
                        for (int m = 0; m < size; m++) {
                            if (listBitmaps.get(m) != null) {
                                canvas.drawBitmap(listBitmaps.get(m), 0, y, null);
                                y += listBitmaps.get(m).getHeight();
                            }
                        }
                        canvas.save();
                        canvas.restore();//重置
                        // This local name shadows the field outPath, which the save flow uses for
                        // the document path.
                        String outPath = exportKdocData.getBasePath() + "cache/" + exportKdocData.getName() + "." + exportKdocData.getFormat();
                        if (FileDocUtils.writeFile(outPath, bitmap)) {
                            //压缩保存图片
                            goCompressPic(outPath);
                        } else {
                            loadFailOrSuccessFinish("格式转换失败！");
                        }
                    } catch (Exception e) {
                        loadFailOrSuccessFinish("格式转换失败！");
                    }
                }
            }).start();
        }
    }

    /**
     * 压缩保存图片
     */
    private void goCompressPic(String path) {
        // Compresses the image with Luban. ignoreBy(100) sets its size threshold, below which
        // files are not recompressed. The result is copied to basePath + name + ".jpg", the
        // temporary file is deleted and the export is reported as done.
        if (exportKdocData == null || TextUtils.isEmpty(path) || !FileDocUtils.isFileExist(path)) {
            return;
        }
        //压缩
        Luban.with(KdocActivity.this).load(path).ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        // A null file or a failed copy ends the screen with a failure.
                        if (file != null) {
                            //已经copy输出，删除原文件
                            if (FileDocUtils.copyFile(file.getAbsolutePath(), exportKdocData.getBasePath() + exportKdocData.getName() + "." + exportKdocData.getFormat())) {
                                //删除
                                FileDocUtils.deleteFile(file);
                                //显示成功
                                downExportSuccess();
                            } else {
                                loadFailOrSuccessFinish("格式转换失败！");
                            }
                        } else {
                            loadFailOrSuccessFinish("格式转换失败！");
                        }
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // Compression errors end the screen the same way as download errors.
                        loadFailOrSuccessFinish("格式转换失败！");
                    }
                }).launch();
    }

    /**
     * 加载地址或导出时的处理
     *
     * @param url  地址
     * @param type 加载类型，导出时为1
     */
    @Override
    public void loadKdocUrl(String url, int type) {
        // Loads an edit link in the web view and starts the ten-second KDOCLONGTIME timer. Type 1
        // is used while exporting.
        if (!TextUtils.isEmpty(url)) {
            isLoadDocType = 1;
            webKdoc.loadKdocUrl(url, type);
            // The timer is not removed when the page loads, so the stage always reaches 2;
            // onKeyDown also checks isKdocLoad.
            handler.sendEmptyMessageDelayed(KDOCLONGTIME, 1000 * 10);
        }
    }

    @Override
    public void setExportPicMaxPage(int type) {
        // Passes the page limit read from SharedDocUtils to the web page before the document
        // loads.
        webKdoc.setExportPicMaxPage(type);
    }

    @Override
    public void saveKdoc() {
        // Asks the page to save; the result returns through setKdocSave.
        webKdoc.saveKdoc();
    }

    @Override
    public void exportPdf() {
        webKdoc.exportPdf();
    }

    @Override
    public void exportPic(int type) {
        // Resets the counters and drops the old page list before a new image export, so results
        // from an earlier run cannot meet the new count.
        downPicCount = 0;
        isPicCompleted = false;
        isPicError = false;
        listKdocExports = null;
        webKdoc.exportPic(type);
    }

    @Override
    public void hideLoading() {
        webKdoc.hideLoading();
    }

    /**
     * 授权登录回调
     *
     * @param code
     */
    @Override
    public void onLogin(String code) {
        //清空cookie
        CookieUtils.clearCookies(KdocActivity.this);
        // The web page asked for a new sign-in: cookies are cleared and the authorization page is
        // loaded again.
        isAuthLogin = false;
        setLoadUrl();
    }

    /**
     * 授权登录回调
     *
     * @param url
     */
    @Override
    public void onAuth(String url) {
        // Extracts the authorization code from the redirect the web page reports. For example,
        // with redirect R, "R?code=abc&state=STATE" becomes "code=abc&state=STATE" and gives
        // "abc".
        String authCode = "";
        if (!TextUtils.isEmpty(url)) {
            /**
             * 截取code
             */
            String code = url.replace(SharedDocUtils.getWpsRedirectUrl(KdocActivity.this), "");
            // Text that is empty after the redirect prefix is removed, or an empty address, leaves
            // the code empty, and nothing is requested.
            if (!TextUtils.isEmpty(code)) {
                if (code.startsWith("?")) {
                    code = code.substring(1);
                }
                if (!TextUtils.isEmpty(code)) {
                    // The pairs are checked in order, and the first one named "code" (any case)
                    // with a non-empty value wins.
                    String[] array = code.split("&");
                    if (array != null && array.length > 0) {
                        for (String item : array) {
                            if (!TextUtils.isEmpty(item)) {
                                String[] item2 = item.split("=");
                                // A pair must split into exactly two parts, so a value that itself
                                // contains "=" is skipped.
                                if (item2 != null && item2.length == 2 && !TextUtils.isEmpty(item2[0]) && item2[0].toLowerCase().equals("code") && !TextUtils.isEmpty(item2[1])) {
                                    authCode = item2[1];
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(authCode)) {
            // On Android 10 and later the session cookies are written again before the code is
            // exchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                /**
                 * Android 10及以上重新设置Cookie
                 * */
                setCookie();
            }
            /**
             * 获取token返回
             */
            getAuthLogin(authCode);
        }
    }

    //获取授权Token
    private void getAuthLogin(String authCode) {
        // Exchanges the code for a token; the reply arrives as GETTOKEN.
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        //显示正在认证状态
        showLoadingTitle("授权中...");
        //获取Token
        sendParams(apiAskService.getToken(project, authCode), "", 0);
    }

    /**
     * 刷新Token
     */
    private void refreshToken() {
        // Clears the refresh result first, so TESTINGAUTH waits for this reply.
        testingRefreshToken = false;
        if (accessTokenBean != null && !TextUtils.isEmpty(accessTokenBean.getRefresh_token())) {
            // isRefreshing is set only when a request actually goes out, so onFail ties only real
            // refresh failures to it.
            isRefreshing = true;
            sendParams(apiAskService.refreshToken(project, accessTokenBean.getRefresh_token()), "", 0);
        }
    }

    /**
     * 创建一个空的WPS在线文档
     */
    private void createNewWpsFile() {
        // Creates an empty remote file named name + "." + format. The request sets open_parentid
        // "0" and add_name_index "true", and the reply arrives as CREATEKDOC.
        if (accessTokenBean == null || kdocData == null) {
            return;
        }
        // Shares the base-class params map with the other requests.
        params = new HashMap<>();
        params.put("access_token", accessTokenBean.getAccess_token());
        params.put("open_parentid", "0");
        params.put("file_name", kdocData.getName() + "." + kdocData.getFormat());
        params.put("add_name_index", "true");
        sendParams(apiAskService.fileCreate(project, params), "", 0);
    }

    /**
     * 请求文件上传地址
     */
    private void requestUploadWpsFile() {
        // Asks the service for an upload slot for the local file; the reply arrives as
        // REQUESTUPLOAD.
        if (accessTokenBean == null || kdocData == null || TextUtils.isEmpty(filePath) || !FileDocUtils.isFileExist(filePath)) {
            return;
        }
        // Kept in the field so the commit step can reuse the file's size.
        uploadFile = new File(filePath);
        if (!uploadFile.exists()) {
            return;
        }
        params = new HashMap<>();
        params.put("access_token", accessTokenBean.getAccess_token());
        params.put("open_parentid", "0");
        // The size is the file length in bytes, sent as text.
        params.put("size", uploadFile.length() + "");
        params.put("name", kdocData.getName() + "." + kdocData.getFormat());
        // The SHA-1 of the contents is sent with the request.
        params.put("sha1", FileDocUtils.getFileSHA1(uploadFile));
        sendParams(apiAskService.requestUpload(project, params), "", 0);
    }

    //提交文件
    private void uploadCommitWpsFile() {
        // Confirms a finished upload. It is called from the upload worker thread, and the reply
        // arrives as COMMITUPLOAD.
        if (accessTokenBean == null || kdocData == null || uploadCommitData == null || uploadFile == null) {
            return;
        }
        params = new HashMap<>();
        params.put("access_token", accessTokenBean.getAccess_token());
        params.put("open_parentid", "0");
        params.put("size", uploadFile.length() + "");
        params.put("name", kdocData.getName() + "." + kdocData.getFormat());
        // sha1 and etag come from the upload result, not from the local file.
        params.put("sha1", uploadCommitData.fsha1);
        params.put("etag", uploadCommitData.etag);
        sendParams(apiAskService.commitUpload(project, params), "", 0);
    }

    /**
     * 获取文件链接信息
     */
    private void getFileLink() {
        // Requests an edit link for the record's remote file; nothing is sent without a file id.
        // The reply arrives as FILELINK.
        if (accessTokenBean == null || kdocData == null || TextUtils.isEmpty(kdocData.getOpenfileid())) {
            return;
        }
        params = new HashMap<>();
        params.put("access_token", accessTokenBean.getAccess_token());
        params.put("open_fileid", kdocData.getOpenfileid());
        //获取可编辑网页的链接
        params.put("permission", "write");
        //链接有效期
        params.put("period", "0");
        sendParams(apiAskService.fileLink(project, params), "", 0);
    }

    /**
     * 测试WPS_SID是否有效
     */
    private void testingWpsSid() {
        // Checks the stored session id by sending it as a cookie to the configured check address
        // on a worker thread. A success sets testingWpsId and posts TESTINGAUTH. Any other
        // outcome, including an exception, clears cookies and shows the authorization page through
        // the handler.
        testingWpsId = false;
        String url = SharedDocUtils.getWpsTestingLoginUrl(KdocActivity.this);
        wps_sid = SharedDocUtils.getWpsSid(KdocActivity.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    params = new HashMap<>();
                    params.put("cookie", "wps_sid=" + wps_sid);
                    // WpsHttp.get sends the params map as request headers, here only the cookie.
                    String data = WpsHttp.get(url, params);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // The session is valid when result is "ok" (any case) or when is_plus is
                        // true.
                        if ((jsonObject.has("result") && jsonObject.getString("result").toLowerCase().equals("ok")) ||
                                (jsonObject.has("is_plus") && jsonObject.getBoolean("is_plus"))) {
                            testingWpsId = true;
                            handler.sendEmptyMessageDelayed(TESTINGAUTH, 100);
                        }
                    }
                } catch (Exception e) {
                }
                // Also reached after an exception, because the catch block is empty.
                if (!testingWpsId) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //清空cookie
                            CookieUtils.clearCookies(KdocActivity.this);
                            isAuthLogin = false;
                            setLoadUrl();
                        }
                    });
                }
            }
        }).start();
    }

    //上传文件
    private void uploadWpsFile() {
        // Sends the file to the upload address from the REQUESTUPLOAD reply on a worker thread. A
        // non-null result is committed from that thread; a null result ends the screen.
        if (uploadFile == null || kdocRequestUploadBean == null || kdocRequestUploadBean.getData() == null || kdocRequestUploadBean.getData().getUploadinfo() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    params = new HashMap<>();
                    //读取请求的header
                    if (kdocRequestUploadBean.getData().getUploadinfo().getHeaders() != null) {
                        // The headers object is turned into JSON with Gson and read back as a
                        // JSONObject, so each header becomes a string entry in params whatever its
                        // bean type.
                        JSONObject json = new JSONObject(new Gson().toJson(kdocRequestUploadBean.getData().getUploadinfo().getHeaders()));
                        Iterator<String> its = json.keys();
                        while (its.hasNext()) {
                            String key = its.next();
                            String values = json.getString(key);
                            params.put(key, values);
                        }
                    }
                    /**
                     * 上传文件
                     * */
                    uploadCommitData = WpsHttp.uploadFile(kdocRequestUploadBean.getData().getUploadinfo().getPut_auth().getUpload_url(), params, uploadFile);
                    // Set only when the upload returns data for the commit.
                    boolean isCommit = false;
                    // The commit needs the sha1 and etag that the upload returns.
                    if (uploadCommitData != null) {
                        isCommit = true;
                        //上传完成确认
                        uploadCommitWpsFile();
                    }
                    //提交失败或无数据
                    if (!isCommit) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadFailOrSuccessFinish(getString(R.string.load_doc_fail));
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 获取文件元数据（Fileid、Groupid）
     */
    private void getWpsMetadata() {
        // Fetches the file's metadata with the session cookie on a worker thread. When the reply
        // says ok and has fileinfo, the record's fileid and groupid are replaced and broadcast,
        // giving the metadata download route what it needs.
        if (kdocData == null || TextUtils.isEmpty(kdocData.getFileid())) {
            return;
        }
        // The "fileid" placeholder in the path template is replaced with the record's file id.
        String url = "https://drive.kdocs.cn/api/v5/files/fileid/metadata".replace("fileid", kdocData.getFileid());
        wps_sid = SharedDocUtils.getWpsSid(KdocActivity.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    params = new HashMap<>();
                    params.put("cookie", "wps_sid=" + wps_sid);
                    String data = WpsHttp.get(url, params);
                    Log.d(TAG, data);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only an "ok" result, compared in lower case, is parsed.
                        if (jsonObject.has("result") && jsonObject.getString("result").toLowerCase().equals("ok")) {
                            String fileinfo = "";
                            if (jsonObject.has("fileinfo")) {
                                //返回文件信息
                                fileinfo = jsonObject.getString("fileinfo");
                            }
                            if (!TextUtils.isEmpty(fileinfo)) {
                                /**
                                 * 解析返回
                                 * */
                                kdocFileInfoData = new Gson().fromJson(fileinfo, KdocFileInfoData.class);
                                // The metadata's own fileid replaces the id taken from the web
                                // page.
                                if (kdocFileInfoData != null && kdocData != null) {
                                    kdocData.setFileid(kdocFileInfoData.getFileid());
                                    kdocData.setGroupid(kdocFileInfoData.getGroupid());
                                    sendEventMsg();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 获取文件下载url
     */
    private void getWpsFileDownloadUrl() {
        // Starts the download of the edited file. For the signed-in owner it asks the API for an
        // address; the reply arrives as DOWNLOADURL. Otherwise it uses the metadata route. A
        // 1.5-second lock drops repeated calls.
        if (kdocData == null || accessTokenBean == null) {
            return;
        }
        //限定短时间内只允许请求一次
        if (isDownload) {
            return;
        }
        // The lock is released by KDOCDOWNLOAD 1.5 seconds later, not when the download ends.
        isDownload = true;
        /**
         * 文件所有者为登陆用户时，获取下载链接
         * */
        if (kdocData.getOpenid().equals(accessTokenBean.getOpenid())) {
            //异步加载
            params = new HashMap<>();
            // The owner check here is case-sensitive, while loadWpsFile ignores case.
            params.put("access_token", accessTokenBean.getAccess_token());
            params.put("open_fileid", kdocData.getOpenfileid());
            sendParams(apiAskService.downloadUrl(project, params), "", 0);
        } else {
            // Another user's file uses the session-cookie route through fileid and groupid.
            getWpsMetadataUrl();
        }
        //添加下载锁
        handler.sendEmptyMessageDelayed(KDOCDOWNLOAD, 1000 * 1 + 500);
    }

    /**
     * 通过Fileid和Groupid获取文件下载url
     */
    private void getWpsMetadataUrl() {
        // Gets a download address through the group and file ids and the session cookie, then
        // downloads from the worker thread. Missing ids, an empty reply or any exception end in
        // downFail.
        if (kdocData == null) {
            return;
        }
        // These ids come from setKdocFile and getWpsMetadata; until both are known, a save cannot
        // use this route.
        if (TextUtils.isEmpty(kdocData.getFileid()) || TextUtils.isEmpty(kdocData.getGroupid())) {
            downFail();
            return;
        }
        // Both placeholders in the path template are replaced with the record's ids.
        String url = "https://drive.kdocs.cn/api/v5/groups/groupid/files/fileid/download".replace("groupid", kdocData.getGroupid()).
                replace("fileid", kdocData.getFileid());
        // The query lists the checksum kinds the download request asks for.
        url += "?support_checksums=md5,sha1,sha224,sha256,sha384,sha512";
        wps_sid = SharedDocUtils.getWpsSid(KdocActivity.this);
        String metaDataUrl = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, metaDataUrl);
                    params = new HashMap<>();
                    params.put("cookie", "wps_sid=" + wps_sid);
                    String data = WpsHttp.get(metaDataUrl, params);
                    Log.d(TAG, data);
                    boolean isDownSuccess = false;
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only a reply with a non-empty "url" counts as success.
                        if (jsonObject.has("url") && !TextUtils.isEmpty(jsonObject.getString("url"))) {
                            docDownFileUrl = jsonObject.getString("url");
                            isDownSuccess = true;
                            goDownWpsFile();
                        }
                    }
                    if (!isDownSuccess) {
                        downFail();
                    }
                } catch (Exception e) {
                    // Exceptions such as bad JSON are reported as a failed save.
                    downFail();
                }
            }
        }).start();
    }

    /**
     * Downloads the edited file over the local copy. It needs both the address and outPath, and a
     * missing one counts as a failed save.
     */
    private void goDownWpsFile() {
        if (kdocData == null) {
            return;
        }
        // outPath is empty until goSave has run, so a download started only by setKdocSave before
        // any save fails here.
        if (TextUtils.isEmpty(docDownFileUrl) || TextUtils.isEmpty(outPath)) {
            downFail();
            return;
        }
        //解除卡死
        isSaveDoc = false;
        // The download has started, so the SAVEFAIL timeout is cancelled and the in-flight flag
        // cleared.
        handler.removeMessages(SAVEFAIL);
        //保证保存的文件不存在
        if (FileDocUtils.isFileExist(outPath)) {
            // The old local file is removed first, so the existence check after download proves
            // that a new file arrived.
            FileDocUtils.deleteFile(outPath);
        }
        // The target is built again from the record, so a rename made since goSave still saves
        // under the current name.
        FileDownloader.getImpl().create(docDownFileUrl)
                .addHeader("Accept-Encoding", "identity")
                .setPath(kdocData.getBasePath() + kdocData.getName() + "." + kdocData.getFormat())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Success requires the file to exist after the callback.
                        if (FileDocUtils.isFileExist(kdocData.getBasePath() + kdocData.getName() + "." + kdocData.getFormat())) {
                            //显示成功
                            downSuccess();
                        } else {
                            //显示失败
                            downFail();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        //显示失败
                        downFail();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    //下载保存成功
    private void downSuccess() {
        //已保存
        setSavaStatus(true);
        // Marks the record saved. In exit mode the screen closes 100 ms later, then the mode is
        // reset and the loading title hidden.
        if (saveType == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
        //重置当前保存方式
        handler.sendEmptyMessage(SAVETYPEMSG);
        //成功取消加载弹框
        handler.sendEmptyMessageDelayed(DISSMISS, 100);
    }

    /**
     * Shared failure path for every save route: the timeout is cancelled, the mode reset and the
     * record marked unsaved.
     */
    private void downFail() {
        //解除卡死
        isSaveDoc = false;
        // The SAVEFAIL timer is removed so it cannot report the same failure a second time.
        handler.removeMessages(SAVEFAIL);
        //重置当前保存方式
        handler.sendEmptyMessage(SAVETYPEMSG);
        //保存状态设置为false
        setSavaStatus(false);
        //取消加载弹框
        handler.sendEmptyMessageDelayed(DISSMISS, 100);
        //显示失败
        if (saveType != 2) {
            // saveType is read after the reset was only queued. When this runs on the handler
            // thread the reset cannot have happened yet, so a background save still stays silent.
            msg = new Message();
            msg.what = TOAST;
            msg.obj = "保存失败";
            handler.sendMessageDelayed(msg, 300);
        }
    }

    @Override
    public void onTakePhoto(int requestCode) {
        //判断是否获取到权限
        if (ActivityCompat.checkSelfPermission(KdocActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Camera permission is already granted, so the picker opens at once.
            isPicture = true;
            goPictureSelector(requestCode);
            return;
        }
        // An earlier in-app consent stored under "camera" also opens the picker without asking
        // again.
        if (SharedDocUtils.getPermission(KdocActivity.this, "camera")) {
            isPicture = true;
            goPictureSelector(requestCode);
            return;
        }
        /**
         * 暂无权限，请求权限
         * */
        new XPopup.Builder(KdocActivity.this).asConfirm("获取权限提醒", "在选择拍照时需要使用拍照权限", "拒绝", "同意",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The consent is stored before the picker opens; refusing leaves the flag
                        // unset and does nothing.
                        SharedDocUtils.setPermission(KdocActivity.this, "camera", true);
                        isPicture = true;
                        goPictureSelector(requestCode);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false).show();
    }

    @Override
    public void onSelectPhoto(int requestCode) {
        // isPicture is set first so the popup's dismiss handler does not cancel the web page's
        // request.
        isPicture = true;
        goPictureSelector(requestCode);
    }

    /**
     * 照片和视频选择处理
     *
     * @param type 1000拍照 1001录像 2001选择视频 其他选择图片
     */
    private void goPictureSelector(int type) {
        // Opens the picture library: 1000 is camera photo, 1001 camera video, 2001 gallery video,
        // and any other code gallery image. The result comes back through launcher to
        // onActivityResult.
        PictureSelector selector = PictureSelector.create(KdocActivity.this);
        PictureSelectionModel openGalleryModel = null;
        PictureSelectionCameraModel openCameraModel = null;
        //拍照
        if (type == 1000) {
            // Camera modes get only the crop, compress and sandbox engines.
            openCameraModel = selector.openCamera(SelectMimeType.ofImage());
        } else if (type == 1001) {
            openCameraModel = selector.openCamera(SelectMimeType.ofVideo());
        }
        //从相册选择
        else if (type == 2001) {
            openGalleryModel = selector.openGallery(SelectMimeType.ofVideo());
        } else {
            openGalleryModel = selector.openGallery(SelectMimeType.ofImage());
        }
        // Gallery mode: single pick that returns immediately, with preview, GIFs allowed, three
        // columns, no camera tile and no time axis.
        if (openGalleryModel != null) {
            openGalleryModel
                    .setSelectorUIStyle(selectorStyle)
                    .setImageEngine(imageEngine)
                    .setCropEngine(new ImageCropEngine())
                    .setCompressEngine(imageCompressEngine)
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isDirectReturnSingle(true)
                    .isDisplayCamera(false)
                    .isPreviewImage(true)
                    .isDisplayTimeAxis(false)
                    .setImageSpanCount(3)
                    .isGif(true)
                    .forResult(launcher);
        } else if (openCameraModel != null) {
            // forResultActivity sends the camera result to the same launcher as the gallery.
            openCameraModel.setCropEngine(new ImageCropEngine())
                    .setCompressEngine(imageCompressEngine)
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .forResultActivity(launcher);
        }
    }

    /**
     * 选择结果回调
     *
     * @param result 接收结果
     */
    @Override
    protected void onActivityResult(ActivityResult result) {
        // Only OK and cancel results reach the web page's callback.
        super.onActivityResult(result);
        // On OK, the chosen files are read from the result intent and sent to the web page.
        if (result.getResultCode() == RESULT_OK) {
            //获取数据并保存文件
            goUploadImgAndVideo(PictureSelector.obtainSelectorList(result.getData()));
        } else if (result.getResultCode() == RESULT_CANCELED) {
            // A WebView file chooser must receive a value, null on cancel, before it can open
            // again.
            onUplaodReceiveValue(null);
        }
    }

    /**
     * 上传图片或视频
     *
     * @param selectList
     */
    private void goUploadImgAndVideo(ArrayList<LocalMedia> selectList) {
        // Sends each chosen file to the web page's callback as a Uri. An empty selection sends
        // null.
        if (selectList == null || selectList.size() == 0) {
            onUplaodReceiveValue(null);
            return;
        }
        boolean isUri = false;
        for (LocalMedia localMedia : selectList) {
            String newPath = null;
            // Path order: sandbox copy first, then the cropped file, then the original path.
            if (!TextUtils.isEmpty(localMedia.getSandboxPath())) {
                //优先读取沙盒地址
                newPath = localMedia.getSandboxPath();
            } else if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                //如果开启裁剪功能，读取裁剪路径
                newPath = localMedia.getCutPath();
            } else if (!TextUtils.isEmpty(localMedia.getPath())) {
                newPath = localMedia.getPath();
            }
            if (!TextUtils.isEmpty(newPath)) {
                //回调
                onUplaodReceiveValue(new Uri[]{newPath.toLowerCase().startsWith("content://") ? Uri.parse(newPath) : Uri.fromFile(new File(newPath))});
                isUri = true;
            }
        }
        /**
         *文件返回为空 处理
         * */
        if (!isUri) {
            // Null is sent when no item produced a path, so the web page is not left waiting.
            onUplaodReceiveValue(null);
        }
    }

    private void onUplaodReceiveValue(Uri[] results) {
        // A null callback is skipped, and exceptions thrown by the callback are ignored.
        try {
            if (uploadValueCallback != null) {
                uploadValueCallback.onReceiveValue(results);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFileChooser(final ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Receives the web page's file request. Image and video MIME types open the chooser popup
        // in mode 1 or 2; any other type, or a missing intent or params, is answered with null.
        if (fileChooserParams != null && callback != null) {
            Intent intent = fileChooserParams.createIntent();
            // Stored before the popup opens, so every later branch can answer through
            // onUplaodReceiveValue.
            uploadValueCallback = callback;
            if (intent != null) {
                if (intent.getType().toLowerCase().equals("image/*")) {
                    goSelectPicture(1);
                } else if (intent.getType().toLowerCase().equals("video/*")) {
                    goSelectPicture(2);
                } else {
                    // Other file types are not supported and get null at once.
                    onUplaodReceiveValue(null);
                }
            } else {
                callback.onReceiveValue(null);
            }
        } else if (callback != null) {
            // Without chooser params the request is answered with null directly.
            callback.onReceiveValue(null);
        }
    }

    /**
     * 选择照片
     *
     * @param type 类型 1图片 2视频
     */
    private void goSelectPicture(int type) {
        // Shows the popup in mode 1 (image) or 2 (video).
        openFileView.setType(type);
        new XPopup.Builder(KdocActivity.this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Closed without a picker: the web page gets null, or it would keep
                        // waiting.
                        if (!isPicture) {
                            onUplaodReceiveValue(null);
                        }
                        // Reset for the next request once the dismiss is handled.
                        isPicture = false;
                    }
                })
                .asCustom(openFileView).show();
    }

    /**
     * 点击类型
     */
    @Override
    public void onClick(View v) {
        // The top bar's back button closes without saving, unlike the hardware back key. The bar
        // is visible only on the authorization page.
        if (v.getId() == R.id.ibtnBack) {
            finish();
        }
    }

    /**
     * 保存文档
     */
    private void goSave() {
        // Central save routine. It does nothing until a record, a token and a loaded editor all
        // exist. It may ask for login or a name first. It then asks the page to save, and either
        // closes at once when the local file is current or downloads the remote copy under a
        // fifteen-second timeout.
        if (kdocData == null || accessTokenBean == null || !isKdocLoad) {
            /**
             * 重置保存类型
             * */
            handler.sendEmptyMessageDelayed(SAVETYPEMSG, 50);
            return;
        }
        /**
         * 如还未登录提示去登录
         */
        if (isLoginSave && DocConfig.getUser() == null) {
            //重置当前保存方式
            handler.sendEmptyMessageDelayed(SAVETYPEMSG, 50);
            //去登陆
            if (saveType != 2) {
                login();
            }
            return;
        }
        // Local target of the save; goDownWpsFile checks it.
        outPath = kdocData.getBasePath() + kdocData.getName() + "." + kdocData.getFormat();
        // An unnamed document in the foreground gets the rename dialog first; confirming calls
        // goSave again, which then skips the dialog.
        if (saveType != 2 && !kdocData.isName()) {
            addEditDialog(kdocData.getName());
        } else {
            // The page's save result returns through setKdocSave. That may mark the record unsaved
            // and start a download of its own.
            saveKdoc();
            if (saveType != 2) {
                //显示保存中
                showLoadingTitle("保存中...");
            }
            /**
             * 判断是否保存
             * */
            if (kdocData.isSaveStatus() && FileDocUtils.isFileExist(outPath)) {
                // In the background, an already current file only resets the mode.
                if (saveType != 2) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After a 500 ms wait in exit mode, the saved flag is checked again.
                            // If setKdocSave has cleared it meanwhile, the screen stays open and
                            // mode 0 is kept, so the download it started ends in downSuccess,
                            // which closes the screen.
                            if (saveType == 0) {
                                if (kdocData.isSaveStatus()) {
                                    finish();
                                    handler.sendEmptyMessage(SAVETYPEMSG);
                                    handler.sendEmptyMessageDelayed(DISSMISS, 50);
                                }
                            } else {
                                //重置当前保存方式
                                handler.sendEmptyMessage(SAVETYPEMSG);
                                //成功取消加载弹框
                                handler.sendEmptyMessageDelayed(DISSMISS, 50);
                            }
                        }
                    }, saveType == 0 ? 500 : 200);
                } else {
                    //重置当前保存方式
                    handler.sendEmptyMessage(SAVETYPEMSG);
                }
            } else {
                //下载保存文档
                isSaveDoc = true;
                // Fetches the download address 100 ms later; the SAVEFAIL armed just after it
                // reports failure if no download has started within fifteen seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //获取下载方式
                        getWpsFileDownloadUrl();
                    }
                }, 100);
                //判断是否保存失败
                handler.sendEmptyMessageDelayed(SAVEFAIL, 1000 * 15);
            }
        }
    }

    /**
     * 格式转换
     */
    private void goExport() {
        // Only types 1 (PDF) and 2 (images) are accepted; any other value closes the screen.
        if (exportType != 1 && exportType != 2) {
            showToast("转换类型配置错误");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
            return;
        }
        // A PDF source can only be exported as images.
        if (kdocData != null && !TextUtils.isEmpty(kdocData.getFormat()) && kdocData.getFormat().toLowerCase().equals("pdf") && exportType != 2) {
            showToast("PDF只能转换图片");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
            return;
        }
        // Run on the UI thread because it updates the loading title and calls the web view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示转换
                showLoadingTitle("格式转换中...");
                if (exportType == 1) {
                    //转换pdf
                    exportPdf();
                } else {
                    //转换图片
                    exportPic(1);
                }
            }
        });
    }

    /**
     * 修改文件名
     */
    public void addEditDialog(String oldName) {
        if (kdocData == null) {
            return;
        }
        // The document prefix is used in the title, the hint and the empty-input toast.
        String fileType = FileDocUtils.getDocPrefix(kdocData.getFormat());
        // The dialog does not close on back or on confirm by itself, so an empty name keeps it
        // open with a toast.
        inputPopupView = new XPopup.Builder(KdocActivity.this)
                .hasStatusBarShadow(false) //是否显示状态栏阴影
                .dismissOnBackPressed(false)
                .autoDismiss(false)
                .isDestroyOnDismiss(true) //关闭时销毁
                .autoOpenSoftInput(true)
                .asInputConfirm(fileType + "名称", null, oldName, fileType + "名称", new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        // A non-empty name closes the dialog and renames; an empty one only shows
                        // the toast.
                        if (!TextUtils.isEmpty(text)) {
                            if (inputPopupView != null) {
                                inputPopupView.dismiss();
                            }
                            // An existing local file is moved to the new name by copying it and
                            // deleting the old file.
                            if (!TextUtils.isEmpty(outPath) && FileDocUtils.isFileExist(outPath)) {
                                FileDocUtils.copyFile(outPath, kdocData.getBasePath() + text + "." + kdocData.getFormat());
                                //删除原文件
                                FileDocUtils.deleteFile(outPath);
                            }
                            // The boolean overload marks the record as named, so the next goSave
                            // skips this dialog.
                            kdocData.setName(text);
                            kdocData.setName(true);
                            sendEventMsg();
                            // Runs the save again with the same saveType, now under the new name.
                            goSave();
                        } else {
                            showToast("请输入" + fileType + "名称");
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling drops the save and resets the mode.
                        handler.sendEmptyMessage(SAVETYPEMSG);
                    }
                }, 0, 20)
                .setConfirmText("保存")
                .setCancelText("取消")
                .show();
    }

    /**
     * 去登录
     */
    private void login() {
        // When leaving, the cancel button reads "放弃" (give up) and discards the changes; otherwise
        // it only closes the prompt.
        String cancel = "取消";
        if (saveType == 0) {
            cancel = "放弃";
        }
        String finalCancel = cancel;
        new XPopup.Builder(KdocActivity.this).asConfirm("登录提醒", "您未登录，请先进行登录",
                finalCancel, "去登录", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the login screen class set in DocConfig, or shows a toast when
                        // none is set.
                        if (DocConfig.getLcls() != null) {
                            Jump(DocConfig.getLcls());
                        } else {
                            showToast("未配置登录页");
                        }
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {//放弃
                        // Compared with the chosen label, so giving up happens only in exit mode.
                        if (finalCancel.equals("放弃")) {
                            giveUp();
                        }
                    }
                }, false).show();
    }

    //放弃
    private void giveUp() {
        // Marks the record as given up, broadcasts it and closes without saving.
        if (kdocData != null) {
            kdocData.setGiveUp(true);
            sendEventMsg();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);
    }

    /**
     * 统一发送消息
     */
    private void sendEventMsg() {
        // Posts the live record object itself, so subscribers see later changes to the same
        // instance.
        if (kdocData != null) {
            EventBus.getDefault().post(kdocData);
        }
    }
}
