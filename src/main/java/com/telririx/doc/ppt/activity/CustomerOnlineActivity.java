/*
 * Hosts an in-app customer-service web page and connects it to native features: sharing, file
 * upload and document download. initDatas builds the user identity, a product card and two page
 * addresses, and setDatas starts a server check. The first CUSTOMERONLINE message to reach the
 * handler (the server reply or a 1.5 s timeout) picks which address the WebView loads. Link taps
 * go through shouldOverrideUrlLoading, which offers document downloads and hands chat schemes to
 * other apps. Upload requests from the page go through onShowFileChooser, a chooser popup, the
 * picture selector or a document picker, and come back through onActivityResult into the stored
 * uploadValueCallback.
 */
package com.telririx.doc.ppt.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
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
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.QiyuCustomerBean;
import com.telririx.bklib.bean.QiyuCustomerOnlineBean;
import com.telririx.bklib.bean.VipBean;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.EncodingUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.PictureUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.CustomerProductData;
import com.telririx.doc.ppt.utils.UriUtils;
import com.telririx.doc.ppt.view.OpenFileView;
import com.telririx.doc.ppt.view.PermissionView;
import com.telririx.doc.ppt.view.TopTitleView;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.engine.GlideEngine;
import com.telririx.doclib.engine.ImageCropCompressEngine;
import com.telririx.doclib.engine.ImageCropEngine;
import com.telririx.doclib.engine.MeSandboxFileEngine;
import com.telririx.doclib.utils.FileDocUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Implements TopTitleView.OnTopTitleListener for the back button and
 * OpenFileView.OnOpenFileListener, whose onTakePhoto and onSelectPhoto receive the choice made in
 * the upload popup.
 */
public class CustomerOnlineActivity extends BaseActivity implements TopTitleView.OnTopTitleListener, OpenFileView.OnOpenFileListener {

    private TopTitleView topTitleView;
    private WebView webCustomer;
    private ProgressBar pbCash;
    /**
     * Fallback page, loaded when the server check says the primary chat is unavailable or cannot
     * be read; it carries the WeChat customer URL as its cUrl parameter.
     */
    private String wxUrl;
    /**
     * Primary chat page address with user, source and product data in its query string; built once
     * in initDatas and loaded by the CUSTOMERONLINE handler.
     */
    private String url;
    private String nickname = "";
    /**
     * Stays "" only until initDatas, which always sets it to the prefix plus the user's unionid
     * or, when no user is logged in, the stored code ID.
     */
    private String uid = "";
    private String sUrl;
    private String source;
    private String avatarUrl = "";
    private String staffid = "";
    private String sourceUrl;
    private CustomerProductData productData;
    private String basePath;

    /**
     * Shared by onSuccess and showToast; each assigns a new Message before sending, so a message
     * already queued in the handler is never changed.
     */
    private Message msg;

    private IWXAPI iwxapi;
    private List<UseBean> listUses;
    private List<VipBean> listVips;
    public Tencent mTencent;
    /**
     * Sent as the send query value: 1 when the caller passed its own productData, 0 when the
     * default app card is built.
     */
    private int send = 0;

    /**
     * Set once the user picks a source in the upload or permission popup; their dismiss callbacks
     * read it to tell a real choice from a cancel, then clear it.
     */
    private boolean isPicture = false;//是否选择了图片或文件
    /**
     * Marks that the pending result comes from a document picker, not the picture selector, so
     * onActivityResult reads it as a file intent.
     */
    private boolean isSelectFile=false;
    /**
     * Holds the callback of the last onShowFileChooser call; every upload outcome is delivered to
     * it through onUplaodReceiveValue.
     */
    private ValueCallback uploadValueCallback;

    /**
     * These three codes tag the kind of file the page asked for; CUSTOMER_DOC and CUSTOMER_VIDEO
     * are also reused as handler message codes by showToast.
     */
    private static final int CUSTOMER_PIC = 1000;
    private static final int CUSTOMER_VIDEO = 1001;
    private static final int CUSTOMER_DOC = 1002;

    private PermissionView permissionView;
    private OpenFileView openFileView;

    private PictureSelectorStyle selectorStyle;
    private ImageEngine imageEngine;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_customer_online);
    }

    @Override
    public void initViews() {
        topTitleView = (TopTitleView) findViewById(R.id.topTitleView);
        webCustomer = (WebView) findViewById(R.id.webCustomer);
        pbCash = (ProgressBar) findViewById(R.id.pbCash);

        // Both popup views are built here, before setListener attaches this activity as the
        // OpenFileView listener.
        openFileView=new OpenFileView(this);
        permissionView=new PermissionView(this);
    }

    @Override
    public void initDatas() {
        source = getIntent().getStringExtra("source");
        sourceUrl = getIntent().getStringExtra("sourceUrl");
        productData = (CustomerProductData) getIntent().getSerializableExtra("productData");
        // basePath is used as a directory prefix when download paths are joined, so a value from
        // the intent needs a trailing separator.
        basePath = getIntent().getStringExtra("basePath");
        if (TextUtils.isEmpty(basePath)) {
            basePath = BaseApplication.AppPath + "/assets/doc/";
        }

        topTitleView.setTitle(getString(R.string.my_customer));

        // WebView clients are set up before any page loads; the first load only comes later, from
        // the handler.
        setWebViewParams();
        setLoginUser();

        // listVips must be loaded before setUseInfo runs, because getVip searches it to name the
        // membership type.
        listVips = SharedUtils.getVipLists(this);
        listUses = new ArrayList<>();
        // A logged-in user gets a nickname, avatar and the info rows that pick the userinfo page
        // as sourceUrl; otherwise only the uid is set and listUses stays empty.
        if (UserUtils.userBean != null) {
            nickname = UserUtils.userBean.getNickname();
            uid = "ppt_qq_vivo_" + UserUtils.userBean.getUnionid();
            if (UserUtils.userBean.getInfo() != null && !TextUtils.isEmpty(UserUtils.userBean.getInfo().getImgUrl())) {
                avatarUrl = UserUtils.userBean.getInfo().getImgUrl();
            }
            setUseInfo();
        } else {
            uid = "ppt_qq_vivo_" + SharedUtils.getCodeID(this);
        }

        if (TextUtils.isEmpty(source)) {
            source = getString(R.string.app_name) + "HW";
        }
        // params is not declared here and is reused to build the about-app JSON for sUrl.
        params = new HashMap<>();
        params.put("name", getString(R.string.app_name));
        params.put("desc", "PPT演示智能办公软件");
        params.put("version", "v " + UserUtils.appVer);
        params.put("iconUrl", SharedUtils.getAppLogoUrl(this));

        Map map = new HashMap<>();
        map.put("icp", SharedUtils.getIcpCode(this));
        sUrl = "http://m.comm.appvendor.example/m/about-app.html?appInfo=" + new Gson().toJson(params) + "&icpInfo=" + new Gson().toJson(map);

        if (TextUtils.isEmpty(sourceUrl)) {
            sourceUrl = sUrl;
        }
        if (productData == null) {
            productData = new CustomerProductData();
            productData.setSendByUser(0);
            productData.setActionText("发送咨询");
            productData.setActionTextColor("#fd3456");
            productData.setTitle(getString(R.string.app_name));
            productData.setDesc("v " + UserUtils.appVer);
            productData.setPicture(SharedUtils.getAppLogoUrl(this));
            productData.setNote("查看");
            productData.setUrl(sourceUrl);
            send = 0;
        } else {
            send = 1;
        }

        // Nickname, avatar, source, sourceUrl and goodsData are URL-encoded; uid, staffid and send
        // go in as they are. staffid is still "" here, so an empty staffid value is sent.
        url = SharedUtils.getCustomerUrl(this) +
                "?name=" + (TextUtils.isEmpty(nickname) ? "" : EncodingUtils.encodeURIComponent(nickname)) +
                "&uid=" + uid +
                "&avatarUrl=" + (TextUtils.isEmpty(avatarUrl) ? "" : EncodingUtils.encodeURIComponent(avatarUrl)) +
                "&source=" + EncodingUtils.encodeURIComponent(source) +
                "&sourceUrl=" + EncodingUtils.encodeURIComponent(listUses.size() > 0 ? "http://m.comm.appvendor.example/m/userinfo.html?userinfo=" + new Gson().toJson(listUses) : sUrl) +
                "&staffid=" + staffid +
                "&goodsData=" + EncodingUtils.encodeURIComponent(new Gson().toJson(productData)) +
                "&send=" + send;

        wxUrl = "http://m.comm.appvendor.example/m/customer-wx.html" + "?cUrl=" + EncodingUtils.encodeURIComponent(SharedUtils.getWxCurl(this));
    }

    @Override
    public void setDatas() {
        // Both SDK handles must exist before the WebView can route chat links, as openWxCustomer
        // and the QQ check use them.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // Starts the server check and its timeout; until one of them reaches the handler the
        // WebView stays empty.
        getCustomerOnline();

        selectorStyle = PictureUtils.getPictureSelectorStyle(this);
        imageEngine = GlideEngine.createGlideEngine();
    }

    @Override
    public void ResumeDatas() {
        // Each resume clears the stored unread count, since the chat is on screen.
        SharedUtils.setUnreadMsgNum(this, 0);
    }

    @Override
    public void setListener() {
        topTitleView.setOnTopSearchListener(this);
        openFileView.setOnOPenFileListener(this);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        if (response.body() instanceof QiyuCustomerOnlineBean) {
            msg.what = CUSTOMERONLINE;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * Two sources post this code: onSuccess with the reply as obj, and getCustomerOnline's delayed
     * message with a null obj.
     */
    private static final int CUSTOMERONLINE = 2001;

    /**
     * Defaults to true, so a timeout (null obj) or a reply that fails the outer success test loads
     * the primary url.
     */
    private boolean isQiyu = true;
    private boolean isCustomerOnlineHandled = false;
    private QiyuCustomerOnlineBean customerOnlineBean;

    /**
     * The handler is bound to the looper of the thread that creates the activity, so network and
     * download callbacks that post here have their UI work run there.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case CUSTOMERONLINE:
                    // Drops the other pending CUSTOMERONLINE (the timeout or a late reply) and
                    // ignores any that arrives later, so only the first one loads a page.
                    removeMessages(CUSTOMERONLINE);
                    if (isCustomerOnlineHandled) {
                        break;
                    }
                    isCustomerOnlineHandled = true;
                    disMissTitleLoading();
                    customerOnlineBean = (QiyuCustomerOnlineBean) msg.obj;
                    isQiyu = true;

                    try {
                        // A reply counts as readable when stateCode is 0, data exists, and code is
                        // 200 or the message reads "success" in any case. Only then does the first
                        // list item decide: status 1 keeps the primary page, anything else
                        // (including an empty list) selects the fallback.
                        if (customerOnlineBean != null && customerOnlineBean.getStateCode() == 0 && customerOnlineBean.getData() != null &&
                                (customerOnlineBean.getData().getCode() == 200 || customerOnlineBean.getData().getMessage().toLowerCase().equals("success"))) {
                            if (customerOnlineBean.getData().getList() != null && customerOnlineBean.getData().getList().size() > 0 &&
                                    customerOnlineBean.getData().getList().get(0).getStatus() == 1) {
                                isQiyu = true;
                            } else {
                                isQiyu = false;
                            }
                        }
                    } catch (Exception e) {
                        isQiyu = false;
                    }
                    if (isQiyu) {
                        webCustomer.loadUrl(url);
                    } else {
                        webCustomer.loadUrl(wxUrl);
                    }
                    break;

                // Second step of showToast, sent 100 ms after a download ends to close the loading
                // title before the toast.
                case CUSTOMER_DOC:
                    disMissTitleLoading();
                    break;

                // Third step of showToast, sent at 500 ms; obj is the toast text, and an empty
                // text shows nothing.
                case CUSTOMER_VIDEO:
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.show(CustomerOnlineActivity.this, message);
                    }
                    break;
            }
        }
    };

    private void getCustomerOnline() {
        // The request goes through the generic API with request code 1; its reply arrives in
        // onSuccess.
        initOtherApi(getString(R.string.server_url));
        sendParams(otherApiService.customerOnline(), 1);
        // A 1500 ms timeout so the page still loads when the server is slow or fails; whichever of
        // the two arrives first wins and the other is dropped.
        handler.sendEmptyMessageDelayed(CUSTOMERONLINE, 1500);
    }

    /**
     * One row of user info, turned into JSON by Gson for the userinfo page; key is the label and
     * val the value.
     */
    private class UseBean {
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * 设置用户信息
     */
    private void setUseInfo() {
        UseBean useMobile = new UseBean();
        useMobile.setKey("昵称");
        useMobile.setVal(nickname);
        listUses.add(useMobile);

        UseBean useKey = new UseBean();
        useKey.setKey("手机号");
        useKey.setVal(UserUtils.userBean.getBinding() != null && !TextUtils.isEmpty(UserUtils.userBean.getBinding().getMobile()) ? UserUtils.userBean.getBinding().getMobile() : "未绑定");
        listUses.add(useKey);

        UseBean useName = new UseBean();
        useName.setKey("会员");
        // Nested ternary: a null vip gives the ordinary label; otherwise the time comparison
        // chooses between member and expired.
        useName.setVal(UserUtils.userBean.getVip() != null ? DateUtils.getCurrentTime(true) < UserUtils.userBean.getVip().getEndTime() ? "会员用户" : "到期用户" : "普通用户");
        listUses.add(useName);

        if (UserUtils.userBean.getVip() != null) {
            UseBean useTime = new UseBean();
            useTime.setKey("类型");
            VipBean vip = getVip(UserUtils.userBean.getVip().getVipId());
            // If the user's vipId is not in listVips, the method returns early and only the three
            // basic rows are sent.
            if (vip == null) {
                return;
            }
            String sTime = vip.getNum() + "次/天";
            String sVip = "月度会员";
            // VaildTime is checked against two thresholds, largest first. The larger one gives the
            // lifetime label with unlimited downloads; the smaller one gives the annual label.
            // Anything below keeps the monthly label with num per day.
            if (vip.getVaildTime() >= 948672000) {
                sVip = "终身会员";
                sTime = "无限下载";
            } else if (vip.getVaildTime() >= 31104000) {
                sVip = "年度会员";
            }
            useTime.setVal(sVip);
            listUses.add(useTime);

            UseBean useKeys = new UseBean();
            useKeys.setKey("权限");
            useKeys.setVal(sTime);
            listUses.add(useKeys);

            UseBean useNum = new UseBean();
            useNum.setKey("记录");
            useNum.setVal(UserUtils.userBean.getVip().getRecord() + "次");
            listUses.add(useNum);

            UseBean useEndTime = new UseBean();
            useEndTime.setKey("到期");
            // endTime is scaled by 1000 before formatting; the long literal makes the product a
            // long, so large values cannot overflow int.
            useEndTime.setVal(DateUtils.stampToDate(DateUtils.dayDateFormat, UserUtils.userBean.getVip().getEndTime() * 1000L));
            listUses.add(useEndTime);
        }
    }

    /**
     * 根据ID获取会员类型
     */
    private VipBean getVip(int vipId) {
        if (listVips == null || listVips.size() == 0) {
            return null;
        }
        for (int i = 0, ln = listVips.size(); i < ln; i++) {
            if (listVips.get(i).getId() == vipId) {
                return listVips.get(i);
            }
        }
        return null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setWebViewParams() {
        // JavaScript, DOM storage and the database are enabled because the chat page is a
        // script-driven web app.
        webCustomer.getSettings().setJavaScriptEnabled(true);
        webCustomer.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webCustomer.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webCustomer.getSettings().setDatabaseEnabled(true);
        webCustomer.getSettings().setDomStorageEnabled(true);
        webCustomer.getSettings().setUseWideViewPort(true);
        webCustomer.getSettings().setLoadWithOverviewMode(true);
        // File access is switched on explicitly only from Android Q up; older releases keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webCustomer.getSettings().setAllowFileAccess(true);
        }
        webCustomer.getSettings().setPluginState(WebSettings.PluginState.ON);
        webCustomer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is shown on each page start and hidden on finish, with onProgressChanged
                // filling it in between.
                pbCash.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbCash.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    goHandleFile(url);
                    // QQ chat links open in QQ through ACTION_VIEW only when mTencent reports QQ
                    // installed; otherwise the user gets a toast.
                    if (url.startsWith("mqqwpa://")) {
                        if (mTencent.isQQInstalled(CustomerOnlineActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            ToastUtils.show(CustomerOnlineActivity.this, "未安装QQ");
                        }
                    } else if (url.startsWith("weixin://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        Jump(intent);
                    } else if (url.startsWith("wxcustomer://") || url.equals(SharedUtils.getWxCurl(CustomerOnlineActivity.this))) {
                        openWxCustomer();
                    } else if (url.indexOf("qiyukf.com/client") > -1) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return true;
            }

            // Newer overload, taking a WebResourceRequest, with the same routing as the String
            // version; a change to one needs the same change in the other.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!TextUtils.isEmpty(request.getUrl().toString())) {
                    goHandleFile(request.getUrl().toString());
                    if (request.getUrl().toString().startsWith("mqqwpa://")) {
                        if (mTencent.isQQInstalled(CustomerOnlineActivity.this)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                            startActivity(intent);
                        } else {
                            ToastUtils.show(CustomerOnlineActivity.this, "未安装QQ");
                        }
                    } else if (request.getUrl().toString().startsWith("weixin://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(request.getUrl().toString()));
                        Jump(intent);
                    } else if (request.getUrl().toString().startsWith("wxcustomer://") || request.getUrl().toString().equals(SharedUtils.getWxCurl(CustomerOnlineActivity.this))) {
                        openWxCustomer();
                    } else if (request.getUrl().toString().indexOf("qiyukf.com/client") > -1) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                return true;
            }
        });
        webCustomer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbCash.setProgress(newProgress);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The default implementation denies the request, so the page gets no camera or
                // microphone access through this path.
                super.onPermissionRequest(request);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (fileChooserParams != null && filePathCallback != null) {
                    Intent intent = fileChooserParams.createIntent();
                    uploadValueCallback = filePathCallback;
                    if (intent.getType().toLowerCase().equals("image/*")) {
                        goSelectPicture(CUSTOMER_PIC);
                    } else if (intent.getType().toLowerCase().equals("video/*")) {
                        goSelectPicture(CUSTOMER_VIDEO);
                    } else if (intent.getType().equals("*/*")) {
                        goSelectPicture(CUSTOMER_DOC);
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                } else {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title becomes the activity title unless it is empty or contains the
                // vendor domain fragment.
                if (!TextUtils.isEmpty(title) && title.indexOf("appvendor.") < 0) {
                    setTitle(title);
                }
            }
        });
    }

    /**
     * Needs WeChat installed and an SDK level at or above the fixed threshold; on an older WeChat
     * nothing happens and no message is shown.
     */
    private void openWxCustomer() {
        if (iwxapi.isWXAppInstalled()) {
            //判断微信版本是否支持打开微信客服
            if (iwxapi.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = SharedUtils.getWxCorpId(this); // 企业ID
                req.url = SharedUtils.getWxCurl(this); // 客服URL
                iwxapi.sendReq(req);
            }
        } else {
            ToastUtils.show(this, "未安装微信");
        }
    }

    /**
     * Only URLs that end in a known office or PDF extension and contain a download query naming
     * the file are offered for download. For example, ".../f?download=plan.pptx" gives format pptx
     * and title plan.pptx. The title is URL-decoded and refused if it contains a path separator,
     * so the saved file stays inside basePath.
     */
    private void goHandleFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String format = "";
        // The .ppt test comes before .pptx, but a name ending in .pptx does not end in .ppt, so
        // the checks do not overlap; the same holds for doc/docx and xls/xlsx.
        if (url.toLowerCase().endsWith(".ppt")) {
            format = "ppt";
        } else if (url.toLowerCase().endsWith(".pptx")) {
            format = "pptx";
        } else if (url.toLowerCase().endsWith(".doc")) {
            format = "doc";
        } else if (url.toLowerCase().endsWith(".docx")) {
            format = "docx";
        } else if (url.toLowerCase().endsWith(".xls")) {
            format = "xls";
        } else if (url.toLowerCase().endsWith(".xlsx")) {
            format = "xlsx";
        } else if (url.toLowerCase().endsWith(".pdf")) {
            format = "pdf";
        }
        if (!TextUtils.isEmpty(format)) {
            int fileIndex = url.toLowerCase().indexOf("?download=");
            if (fileIndex < 0) {
                return;
            }
            // 10 is the length of the download marker, so the substring starts right after the
            // equals sign and runs to the end of the URL.
            String title = url.substring(fileIndex + 10);
            if (TextUtils.isEmpty(title)) {
                return;
            }
            final String finalTitle = EncodingUtils.decodeURIComponent(title);
            if (TextUtils.isEmpty(finalTitle) || finalTitle.contains("/") || finalTitle.contains("\\")
                    || finalTitle.contains(File.separator)) {
                return;
            }
            final String finalFormat = format;
            // Nothing is downloaded until the user confirms the popup.
            new XPopup.Builder(this)
                    .asConfirm("操作提醒", "确定是否要下载当前文档？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            downDoc(url, finalFormat, finalTitle);
                        }
                    })
                    .show();
        }
    }

    private void downDoc(String url, String format, String title) {
        showLoadingTitle("下载中...");
        final KdocData kdocData = new KdocData();
        kdocData.setFormat(format);
        // Strips the dot and extension from the title: for "plan.pptx", index = 9 - 4 - 1 = 4, so
        // the name is "plan". The title ends with the extension because goHandleFile picked the
        // format from the URL's end.
        int index = title.length() - format.length() - 1;
        kdocData.setName(title.substring(0, index));
        kdocData.setName(true);
        String path = basePath + kdocData.getName() + "." + kdocData.getFormat();
        // If basePath already holds a file of that name, a timestamp from dxformatter is added to
        // the name, so the download gets a new path and the old file is kept.
        if (FileUtils.isFileExist(path)) {
            kdocData.setName(kdocData.getName() + FileDocUtils.dxformatter.format(new Date(System.currentTimeMillis())));
        }
        FileDownloader.getImpl().create(url)
                .addHeader("Accept-Encoding", "identity")
                .setPath(basePath + kdocData.getName() + "." + kdocData.getFormat())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask baseDownloadTask) {
                        // Success is judged by the file at the final path existing; the KdocData
                        // is then marked saved and posted on EventBus so other screens can pick up
                        // the new document.
                        String path = basePath + kdocData.getName() + "." + kdocData.getFormat();
                        if (FileDocUtils.isFileExist(path)) {
                            showToast("已下载保存到文档");
                            kdocData.setSaveStatus(true);
                            EventBus.getDefault().post(kdocData);
                        } else {
                            showToast("下载失败！");
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {

                    }

                    @Override
                    protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                        showToast("下载失败！");
                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {

                    }
                }).start();
    }

    /**
     * Runs in two steps through the handler, even when called from download callbacks: the loading
     * title closes after 100 ms, then the text shows at 500 ms.
     */
    private void showToast(String message) {
        msg = new Message();
        msg.what = CUSTOMER_VIDEO;
        msg.obj = message;
        handler.sendEmptyMessageDelayed(CUSTOMER_DOC, 100);
        handler.sendMessageDelayed(msg, 500);
    }

    private void goSelectPicture(int type) {
        // Maps the upload code to the popup's mode: 1 for pictures, 2 for video, 3 for documents.
        openFileView.setType(type == CUSTOMER_PIC ? 1 : type == CUSTOMER_VIDEO ? 2 : 3);
        new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                // When the popup closes without a choice, the chooser is answered with null so the
                // page's file input is released. isPicture is then cleared for the next request.
                if (!isPicture) {
                    onUplaodReceiveValue(null);
                }
                isPicture = false;
            }
        }).asCustom(openFileView).show();
    }

    /**
     * 选择相机/相册
     */
    private void goPictureSelector(int type) {
        PictureSelector pictureSelector = PictureSelector.create(this);
        PictureSelectionModel model = null;
        PictureSelectionCameraModel modelCm = null;
        if (type == CUSTOMER_PIC) {
            modelCm = pictureSelector.openCamera(SelectMimeType.ofImage());
        } else if (type == CUSTOMER_VIDEO) {
            modelCm = pictureSelector.openCamera(SelectMimeType.ofVideo());
        } else {
            if (type == 2001) {
                model = pictureSelector.openGallery(SelectMimeType.ofVideo());
            } else {
                model = pictureSelector.openGallery(SelectMimeType.ofImage());
            }
        }
        if (model != null) {
            model.setSelectorUIStyle(selectorStyle)
                    .setImageEngine(imageEngine)
                    .setCropEngine(new ImageCropEngine())
                    .setCompressEngine(new ImageCropCompressEngine())
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isDirectReturnSingle(true)//单选，裁剪模式返回
                    .isDisplayCamera(false)//是否显示相机
                    .isPreviewImage(true)//是否全屏预览图片
                    .isDisplayTimeAxis(false)//是否显示时间轴
                    .setImageSpanCount(3)//每行显示3列
                    .isGif(true)
                    .forResult(launcher);
        } else if (modelCm != null) {
            modelCm.setCropEngine(new ImageCropEngine())
                    .setCompressEngine(new ImageCropCompressEngine())
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .forResultActivity(launcher);
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // A document result returns before the reset below, so isSelectFile is set back to
            // false here first.
            if (isSelectFile) {
                isSelectFile = false;
                if (result.getData() == null) {
                    onUplaodReceiveValue(null);
                    ToastUtils.show(this, "选择文件错误！");
                    return;
                }
                goHandleFile(result.getData());
                return;
            } else {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(result.getData());
                goUploadImgAndVideo((ArrayList<LocalMedia>) selectList);
            }
        } else if (result.getResultCode() == RESULT_CANCELED) {
            onUplaodReceiveValue(null);
        }
        isSelectFile = false;
    }

    /**
     * Two sources: the in-app document manager returns a KdocData whose path is built from its
     * parts, and the system picker returns a URI that UriUtils turns into a path. A missing file
     * or any exception answers the chooser with null.
     */
    private void goHandleFile(Intent data) {
        try {
            KdocData docData = (KdocData)data.getSerializableExtra("kdocData");
            String path = "";
            if(docData==null){
                path = UriUtils.getFileAbsolutePath(this, data.getData());
                if (!TextUtils.isEmpty(path) && FileUtils.isFileExist(path)) {

                } else {
                    onUplaodReceiveValue(null);
                    ToastUtils.show(this, "选择文件不存在");
                    return;
                }
            }else{
                path=docData.getBasePath() + docData.getName() + "." + docData.getFormat();
            }
            // A path that is still a content URI is parsed as given; a plain path is wrapped as a
            // file URI.
            onUplaodReceiveValue(new Uri[]{path.toLowerCase().startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path))});
        } catch (Exception e) {
            onUplaodReceiveValue(null);
        }
    }

    /**
     * For each item the first non-empty path is used, in this order: sandbox copy, cropped file,
     * real path, raw path. If no item has a path, null is sent so the chooser is not left pending.
     */
    private void goUploadImgAndVideo(ArrayList<LocalMedia> selectList) {
        boolean isLocalPath = false;
        if (selectList == null || selectList.size() == 0) {
            onUplaodReceiveValue(null);
            return;
        }
        for (LocalMedia media : selectList) {
            String path = "";
            if (!TextUtils.isEmpty(media.getSandboxPath())) {
                path = media.getSandboxPath();
            } else if (!TextUtils.isEmpty(media.getCutPath())) {
                path = media.getCutPath();
            } else if (!TextUtils.isEmpty(media.getRealPath())) {
                path = media.getRealPath();
            } else if (!TextUtils.isEmpty(media.getPath())) {
                path = media.getPath();
            }
            if (!TextUtils.isEmpty(path)) {
                isLocalPath = true;
                onUplaodReceiveValue(new Uri[]{path.toLowerCase().startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path))});
            }
        }
        if (!isLocalPath) {
            onUplaodReceiveValue(null);
        }
    }

    /**
     * The single place where upload results reach the page. Exceptions thrown by the callback are
     * caught and dropped, so a failed delivery cannot crash the activity.
     */
    private void onUplaodReceiveValue(Uri[] uris) {
        try {
            if (uploadValueCallback != null) {
                uploadValueCallback.onReceiveValue(uris);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTakePhoto(int type) {
        isPicture = true;
        if (type == 3) {
            isSelectFile = true;
            intent = new Intent(this, DocManagerActivity.class);
            intent.putExtra("title", "选择文档");
            intent.putExtra("id", SharedUtils.getRootFolderID(this));
            intent.putExtra("isSelect", true);
            launch(intent);
        } else {
            int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                goPictureSelector(type);
            } else {
                showPermission(2, "在选择拍照或录像时用到相机功能", type);
            }
        }
    }

    @Override
    public void onSelectPhoto(int type) {
        isPicture = true;
        if (type == 3) {
            isSelectFile = true;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            launch(intent);
        } else {
            int permissionWeite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionRead = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionWeite == PackageManager.PERMISSION_GRANTED && permissionRead == PackageManager.PERMISSION_GRANTED) {
                goPictureSelector(type);
            } else {
                showPermission(1, "在选择相册时需要用到存储空间", type);
            }
        }
    }

    /**
     * type 2 picks the camera icon and label and any other value the storage ones; code is the
     * selector type passed on to goPictureSelector when the user agrees.
     */
    private void showPermission(int type, String value, int code) {
        permissionView.setData("获取权限提醒", type == 2 ? R.mipmap.icon_permission_camera : R.mipmap.icon_permission_file, type == 2 ? "相机权限" : "存储权限", value);
        permissionView.setOnPermissionListener(new PermissionView.OnPermissionListener() {
            @Override
            public void onAgreeYes() {
                // Agreeing sets isPicture so the dismiss callback does not send null.
                isPicture = true;
                if (type == 2) {
                    goPictureSelector(code);
                } else {
                    goPictureSelector(code);
                }
            }

            @Override
            public void onAgressNo() {

            }
        });
        new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                // Closing the popup without agreeing, by an outside touch for example, answers the
                // chooser with null; the back key cannot close this popup.
                if (!isPicture) {
                    onUplaodReceiveValue(null);
                }
                isPicture = false;
            }
        }).dismissOnBackPressed(false).dismissOnTouchOutside(true).asCustom(permissionView).show();
    }
}
