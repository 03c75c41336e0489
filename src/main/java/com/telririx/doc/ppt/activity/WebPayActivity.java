package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.ValidateUtils;
import com.telririx.doc.ppt.R;

public class WebPayActivity extends BaseTopTitleActivity {

    private WebView webPay;
    private ProgressBar pbCash;

    private String title;
    private String url;

    /**
     * Set only after a payment link is handed off, and cleared by ResumeDatas once it has
     * scheduled the close.
     */
    private Boolean isJumpPay = false;

    /**
     * Handler tied to the looper of the thread that creates the activity; both delayed actions use
     * it.
     */
    private Handler handler = new Handler();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_web_pay);
    }

    @Override
    public void initViews() {
        super.initViews();

        webPay = findViewById(R.id.webPay);
        pbCash = findViewById(R.id.pbCash);
    }

    @Override
    public void initDatas() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        setWebViewParams();

        if (!TextUtils.isEmpty(url)) {
            webPay.loadUrl(url);
        }
    }

    @Override
    public void setDatas() {

    }

    /**
     * Resuming with no pending payment hand-off does nothing.
     */
    @Override
    public void ResumeDatas() {
        if (isJumpPay) {
            // The 200 ms delay lets the resume finish before the WebView is destroyed and the
            // activity finishes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webPay.destroy();
                    finish();
                }
            }, 200);

            // Cleared at once so a second resume before the delay ends does not schedule another
            // close.
            isJumpPay = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setWebViewParams() {
        webPay.getSettings().setJavaScriptEnabled(true);
        webPay.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());//设置Application Cache API缓存文件的存储路径
        webPay.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置WebView的缓存模式，LOAD_DEFAULT自动判断cache-control手动处理缓存
        webPay.getSettings().setDatabaseEnabled(true);//设置是否开启数据库storage API功能
        webPay.getSettings().setDomStorageEnabled(true);//设置是否开启DOM storage API功能
        webPay.getSettings().setUseWideViewPort(true);//设置使用画面到宽视图窗口(例如,广泛看法的metaviewport标签时尤为重要,其设置布局宽度)
        webPay.getSettings().setLoadWithOverviewMode(true);//根据内容参数设置缩放和显示的地方
        // File access is set only on Android Q and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webPay.getSettings().setAllowFileAccess(true);
        }
        webPay.getSettings().setPluginState(WebSettings.PluginState.ON);
        webPay.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbCash.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbCash.setVisibility(View.VISIBLE);
            }

            // Older Android versions call this string callback, and the WebResourceRequest
            // overload below has the same routing, so both must be changed together.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.toLowerCase().startsWith("weixin://") || url.toLowerCase().startsWith("alipays://")) {
                        if (url.toLowerCase().startsWith("weixin://")) {
                            // If the app is missing, the code stops here with a toast and returns
                            // true, so the page neither loads the link nor marks a hand-off.
                            if (!ValidateUtils.isWeixinAvilible(WebPayActivity.this)) {
                                ToastUtils.show(WebPayActivity.this, "未安装微信");
                                return true;
                            }

                            // Queues the base WeChat pay URL for this WebView before the WeChat
                            // intent is launched below.
                            loadWxUrl();
                        } else {
                            if (!ValidateUtils.isAliPayInstalled(WebPayActivity.this)) {
                                ToastUtils.show(WebPayActivity.this, "未安装支付宝");
                                return true;
                            }
                        }
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK starts the payment app in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Jump(intent);
                        // Marks the hand-off so that the next resume closes this screen.
                        isJumpPay = true;
                        return true;
                    } else if (url.startsWith("customer://")) {
                        Jump(CustomerOnlineActivity.class);
                        return true;
                    }
                }
                // Empty or unmatched URLs get the default handling and load in the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!TextUtils.isEmpty(request.getUrl().toString())) {
                    if (request.getUrl().toString().toLowerCase().startsWith("weixin://") || request.getUrl().toString().toLowerCase().startsWith("alipays://")) {
                        if (request.getUrl().toString().toLowerCase().startsWith("weixin://")) {
                            if (!ValidateUtils.isWeixinAvilible(WebPayActivity.this)) {
                                ToastUtils.show(WebPayActivity.this, "未安装微信");
                                return true;
                            }

                            loadWxUrl();
                        } else {
                            if (!ValidateUtils.isAliPayInstalled(WebPayActivity.this)) {
                                ToastUtils.show(WebPayActivity.this, "未安装支付宝");
                                return true;
                            }
                        }
                        intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Jump(intent);
                        isJumpPay = true;
                        return true;
                    } else if (request.getUrl().toString().startsWith("customer://")) {
                        Jump(CustomerOnlineActivity.class);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webPay.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbCash.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String WebTitle) {
                super.onReceivedTitle(view, WebTitle);
                // The page title is used only when no "title" extra was given.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(WebTitle)) {
                    setTitle(WebTitle);
                }
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    private void loadWxUrl() {
        // Runs 150 ms later on the handler, and reads the URL from SharedUtils at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webPay.loadUrl(SharedUtils.getBaseWxPayUrl(WebPayActivity.this));
            }
        }, 150);
    }

    @Override
    public void onClick(View v) {

    }
}
