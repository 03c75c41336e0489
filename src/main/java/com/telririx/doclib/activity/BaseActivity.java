/*
 * Each screen builds its own Retrofit service in onCreate, before a subclass's own onCreate code
 * can use apiAskService. sendParams shows the chosen loading indicator and queues the call. It
 * then posts the outcome to the main looper, where onSuccess or onFail hides that same indicator.
 * Subclasses override those two and must call super, or the indicator stays on screen. Results
 * from screens started with launcher come back through the overridable
 * onActivityResult(ActivityResult).
 */
package com.telririx.doclib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.telririx.doclib.R;
import com.telririx.doclib.api.ApiDocAskService;
import com.telririx.doclib.config.LoadingDocConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the document screens: builds the document service API on the server_url setting, sends
 * its calls with one of the LoadingDocConfig loading styles and hands each result to
 * onSuccess/onFail on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected ApiDocAskService apiAskService;
    protected Map<String, String> params;
    protected ActivityResultLauncher<Intent> launcher;

    /**
     * Bound to the main looper, so posted result handling always runs on the UI thread, whichever
     * thread the HTTP callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingPopupView loadingPopupView;
    private ProgressBar pageLoading;

    /**
     * Every line the logging interceptor produces goes to logcat under the tag RetrofitLog.
     */
    private final HttpLoggingInterceptor.Logger mLogger = new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.d("RetrofitLog", message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the launcher is registered and before the subclass's onCreate continues, so
        // apiAskService is ready as soon as super.onCreate returns.
        initApi();
        // Must be registered before the screen is started.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Forwards to the overload that takes an ActivityResult, so subclasses override
                // that method instead of the framework's request-code variant.
                BaseActivity.this.onActivityResult(result);
            }
        });
    }

    /**
     * 初始化接口服务
     */
    private void initApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(mLogger);
        // BODY level logs the headers and full bodies of every request and reply.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The base URL comes from a string resource. Retrofit rejects a base URL whose path does
        // not end in '/', throwing at build time.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        apiAskService = retrofit.create(ApiDocAskService.class);
    }

    /**
     * 返回跳转页结果（launcher）
     */
    protected void onActivityResult(ActivityResult result) {
    }

    /**
     * 发送接口请求. loadingStyle is one of LoadingDocConfig; loadingText is only shown with
     * SUBMITTITLELOAD (default "加载中..."). A reply outside 2xx is reported as a failure.
     */
    protected <T> void sendParams(Call<T> call, String loadingText, final int loadingStyle) {
        // A style other than these three shows nothing, and dismissLoading then hides nothing for
        // it either.
        if (loadingStyle == LoadingDocConfig.SUBMITTITLELOAD) {
            showLoadingTitle(TextUtils.isEmpty(loadingText) ? "加载中..." : loadingText);
        } else if (loadingStyle == LoadingDocConfig.SUBMITLOAD) {
            // An empty text makes showLoadingTitle build the popup without a label.
            showLoadingTitle("");
        } else if (loadingStyle == LoadingDocConfig.PAGELOAD) {
            showPageLoading();
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccessful covers codes 200 to 299. For example, a 404 reply reaches
                        // onFail as "HTTP 404 Not Found", or just "HTTP 404 " when the reply
                        // carries no reason phrase.
                        if (response.isSuccessful()) {
                            onSuccess(response, loadingStyle);
                        } else {
                            onFail("HTTP " + response.code() + " " + response.message(), loadingStyle);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Some throwables have no message; toString then still gives at least the class
                // name, so onFail never receives null from this path.
                final String message = t.getMessage() != null ? t.getMessage() : t.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFail(message, loadingStyle);
                    }
                });
            }
        });
    }

    /**
     * 数据请求成功时触发（主线程）
     */
    protected void onSuccess(retrofit2.Response response, int loadingStyle) {
        // Hides only the indicator that matches loadingStyle, so the style given to sendParams
        // must reach here unchanged.
        dismissLoading(loadingStyle);
    }

    /**
     * 数据请求失败时触发（主线程）
     */
    protected void onFail(String message, int loadingStyle) {
        dismissLoading(loadingStyle);
    }

    /**
     * SUBMITLOAD and SUBMITTITLELOAD share the popup, while PAGELOAD uses the in-page spinner; any
     * other value leaves both alone.
     */
    private void dismissLoading(int loadingStyle) {
        if (loadingStyle == LoadingDocConfig.PAGELOAD) {
            disMissPageLoading();
        } else if (loadingStyle == LoadingDocConfig.SUBMITLOAD || loadingStyle == LoadingDocConfig.SUBMITTITLELOAD) {
            disMissTitleLoading();
        }
    }

    /**
     * 展示加载弹框; an empty text shows the popup without text. Replaces any popup on screen.
     */
    protected void showLoadingTitle(String text) {
        // Closing the previous popup first means only one popup is on screen, and the field always
        // points at the newest one.
        disMissTitleLoading();
        XPopup.Builder builder = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false);
        // Because back and outside taps are disabled, the popup closes only through
        // disMissTitleLoading.
        loadingPopupView = !TextUtils.isEmpty(text) ? builder.asLoading(text) : builder.asLoading();
        loadingPopupView.show();
    }

    /**
     * 隐藏加载弹框
     */
    protected void disMissTitleLoading() {
        // The isShow check skips popups that were already closed or never shown. A null field
        // means nothing was ever shown.
        if (loadingPopupView != null && loadingPopupView.isShow()) {
            loadingPopupView.dismiss();
        }
    }

    /**
     * In-page loading: a spinner centred over the screen content.
     */
    private void showPageLoading() {
        // The spinner is created once and added to android.R.id.content, a FrameLayout, centred on
        // top of the views already there. Later calls only make it visible again.
        if (pageLoading == null) {
            pageLoading = new ProgressBar(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(pageLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        pageLoading.setVisibility(View.VISIBLE);
    }

    private void disMissPageLoading() {
        if (pageLoading != null) {
            // The spinner is hidden but stays in the layout, so the next showPageLoading reuses
            // it.
            pageLoading.setVisibility(View.GONE);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The screen is started directly, not through launcher, so no result comes back to
     * onActivityResult.
     */
    protected void Jump(Class clazz) {
        startActivity(new Intent(this, clazz));
    }
}
