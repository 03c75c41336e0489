/*
 * Shows a web page from the "url" extra in a WebView and sends custom-scheme links from that page
 * to native actions. Each link is checked against prefixes in a fixed order: app-store links, QQ
 * chat, in-app customer service, WeChat customer service, other WeChat links and phone dialing.
 * Anything else loads normally in the WebView. The QQ and WeChat SDK objects are created in
 * setDatas only when SharedUtils.getPrivacy returns true, so before that every QQ or WeChat
 * customer-service link ends in a "not installed" toast. The back key steps through the WebView
 * history before it closes the screen.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telririx.bklib.utils.InstallUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.CustomerProductData;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class WebH5Activity extends BaseTopTitleActivity {

    private WebView webH5;
    private ProgressBar pbCash;

    /**
     * Stays null unless the privacy flag is set; the mqqwpa branch checks for null before using
     * it.
     */
    public Tencent mTencent;
    private IWXAPI iwxapi;

    private String title;
    private String url;
    /**
     * Title sent in the customer-service product card; it comes from the "title" extra, or else
     * from the page's own title.
     */
    private String pageTitle;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_h5);
    }

    @Override
    public void initViews() {
        super.initViews();

        webH5 = findViewById(R.id.webH5);
        pbCash = findViewById(R.id.pbCash);
    }

    @Override
    public void initDatas() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        // A title passed in the extra takes priority; onReceivedTitle uses the page title only
        // when this extra is empty.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            pageTitle = title;
        }

        // The settings and clients are set before loadUrl, so the first page load already reports
        // progress and has its links intercepted.
        setWebViewParams();

        if (!TextUtils.isEmpty(url)) {
            webH5.loadUrl(url);
        }
    }

    @Override
    public void setDatas() {
        // With the flag false both SDK objects stay null, so openWxCustomer and the QQ branch both
        // show their "not installed" toast.
        if (SharedUtils.getPrivacy(this)) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
    }

    private void setWebViewParams() {
        // JavaScript and DOM storage are turned on for the page's scripts; the settings after them
        // control caching, the viewport and zoom.
        webH5.getSettings().setJavaScriptEnabled(true);
        webH5.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());//设置Application Cache API缓存文件的存储路径
        webH5.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置WebView的缓存模式，LOAD_DEFAULT自动判断cache-control手动处理缓存
        webH5.getSettings().setDatabaseEnabled(true);//设置是否开启数据库storage API功能
        webH5.getSettings().setDomStorageEnabled(true);//设置是否开启DOM storage API功能
        webH5.getSettings().setUseWideViewPort(true);//设置使用画面到宽视图窗口(例如,广泛看法的metaviewport标签时尤为重要,其设置布局宽度)
        webH5.getSettings().setLoadWithOverviewMode(true);//根据内容参数设置缩放和显示的地方
        // File access is set only on Android Q and above; older versions keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webH5.getSettings().setAllowFileAccess(true);
        }
        webH5.getSettings().setPluginState(WebSettings.PluginState.ON);
        webH5.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is shown when each page starts and hidden when it finishes, and
                // the chrome client supplies its value in between.
                pbCash.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbCash.setVisibility(View.VISIBLE);
            }

            // Older Android versions call this string callback, and newer ones call the
            // WebResourceRequest overload below with the same routing, so any change here must
            // also be made there.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every handled scheme returns true so the WebView does not try to load that link
                // itself.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("market://")) {
                        // 如果找到应用商店，则跳转应用商店
                        goToMarket(url);
                        return true;
                    } else if (url.startsWith("mqqwpa://")) {
                        if (mTencent != null && mTencent.isQQInstalled(WebH5Activity.this)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else {
                            ToastUtils.show(WebH5Activity.this, "未安装QQ");
                        }
                        return true;
                    } else if (url.startsWith("customer://")) {
                        if (url.startsWith("customer://online")) {
                            goCustomer();
                        } else if (url.startsWith("customer://wxbus")) {
                            // When UserUtils.isOnline returns false, a confirm dialog is shown
                            // with dialogType 1 and onDialogConfirm then opens WeChat; otherwise
                            // WeChat opens at once.
                            if (!UserUtils.isOnline(WebH5Activity.this)) {
                                dialogType = 1;
                                showDialog("跳转提醒", "即将跳转微信？", "取消", "确定", Color.parseColor("#282828"));
                            } else {
                                openWxCustomer();
                            }
                        } else {
                            goCustomer();
                        }
                        return true;
                    } else if (url.startsWith("wxcustomer://") || url.equals(SharedUtils.getWxCurl(WebH5Activity.this))) {
                        if (!UserUtils.isOnline(WebH5Activity.this)) {
                            dialogType = 1;
                            showDialog("跳转提醒", "即将跳转微信？", "取消", "确定", Color.parseColor("#282828"));
                        } else {
                            openWxCustomer();
                        }
                        return true;
                    } else if (url.startsWith("weixin://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // Other weixin links go to the system as a view intent through Jump.
                        Jump(intent);
                        return true;
                    } else if (url.startsWith("tel:")) {
                        //拨打电话
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                }
                // Empty and unmatched URLs get the default handling, which loads them in this
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same routing as the string overload, reading the URL from the request at each
                // check.
                if (!TextUtils.isEmpty(request.getUrl().toString())) {
                    if (request.getUrl().toString().startsWith("market://")) {
                        goToMarket(request.getUrl().toString());
                        return true;
                    } else if (request.getUrl().toString().startsWith("mqqwpa://")) {
                        if (mTencent != null && mTencent.isQQInstalled(WebH5Activity.this)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                        } else {
                            ToastUtils.show(WebH5Activity.this, "未安装QQ");
                        }
                        return true;
                    } else if (request.getUrl().toString().startsWith("customer://")) {
                        if (request.getUrl().toString().startsWith("customer://online")) {
                            goCustomer();
                        } else if (request.getUrl().toString().startsWith("customer://wxbus")) {
                            if (!UserUtils.isOnline(WebH5Activity.this)) {
                                dialogType = 1;
                                showDialog("跳转提醒", "即将跳转微信？", "取消", "确定", Color.parseColor("#282828"));
                            } else {
                                openWxCustomer();
                            }
                        } else {
                            goCustomer();
                        }
                        return true;
                    } else if (request.getUrl().toString().startsWith("wxcustomer://") || (request.getUrl().toString().equals(SharedUtils.getWxCurl(WebH5Activity.this)))) {
                        if (!UserUtils.isOnline(WebH5Activity.this)) {
                            dialogType = 1;
                            showDialog("跳转提醒", "即将跳转微信？", "取消", "确定", Color.parseColor("#282828"));
                        } else {
                            openWxCustomer();
                        }
                        return true;
                    } else if (request.getUrl().toString().startsWith("weixin://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(request.getUrl().toString());
                        intent.setData(content_url);
                        Jump(intent);
                        return true;
                    } else if (request.getUrl().toString().startsWith("tel:")) {
                        //拨打电话
                        startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                        return true;
                    }

                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webH5.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbCash.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String WebTitle) {
                super.onReceivedTitle(view, WebTitle);
                // Used only when no title extra was given; for example, an empty title and a page
                // titled "Help" set both the title bar and pageTitle to "Help".
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(WebTitle)) {
                    setTitle(WebTitle);
                    pageTitle = WebTitle;
                }
            }
        });
    }

    @Override
    protected void onDialogConfirm() {
        // Only the WeChat customer-service branches above set dialogType to 1.
        if (dialogType == 1) {
            openWxCustomer();
        }
    }

    private void openWxCustomer() {
        if (iwxapi != null && iwxapi.isWXAppInstalled()) {
            // Below this reported API level the request is not sent and no message is shown.
            if (iwxapi.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                // The request takes the enterprise ID and the customer-service URL stored in
                // SharedUtils.
                req.corpId = SharedUtils.getWxCorpId(this); // 企业ID
                req.url = SharedUtils.getWxCurl(this); // 客服URL
                iwxapi.sendReq(req);
            }
        } else {
            ToastUtils.show(this, "未安装微信");
        }
    }

    private void goCustomer() {
        // Fills the intent field that Jump then starts.
        intent = new Intent(this, CustomerOnlineActivity.class);

        // Only the customized-service page gets a product card, built from pageTitle, the app
        // version and the current url; any other page opens the chat without a card.
        if (url.startsWith("http://m.docs.example/m/pptcopilot/customized.html")) {
            CustomerProductData productData = new CustomerProductData();
            productData.setSendByUser(0);
            productData.setActionText("发送咨询");
            productData.setActionTextColor("#fd3456");
            productData.setTitle(pageTitle);
            productData.setDesc("v " + UserUtils.appVer);
            productData.setPicture("https://img.zcool.cn/community/01d2576232a29011013e89534950ad.jpg");
            productData.setNote("查看");
            productData.setUrl(url);
            intent.putExtra("productData", productData);
        }

        Jump(intent);
    }

    private void goToMarket(String url) {
        if (!TextUtils.isEmpty(url)) {
            InstallUtils.goToMarket(this, url.replace("package", getPackageName()));
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onBack() {
        if (webH5 == null) {
            finish();
        }

        // Goes back one page while the WebView has history; only on the first page does back close
        // the activity.
        if (webH5.canGoBack()) {
            webH5.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event; repeats from a held key go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
