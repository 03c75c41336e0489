/*
 * Abstract fragment base that gives subclasses networking, loading indicators, permission and
 * activity-result launchers, and dialog helpers. onCreateView calls setContentView to get a layout
 * id and inflates it. It builds an OkHttp client with logging and token interceptors, then a
 * Retrofit service on the stored base URL, then runs the subclass hooks initViews, initDatas,
 * setDatas and setListener. Requests go through sendParams, which picks a loading indicator from a
 * showLoading mode and hands the call to RequestPresenter; onSuccess and onFailure receive a mode
 * and hide the indicator it selects. Successful responses are also checked on a background thread
 * for a stateCode that clears the shared login state in UserUtils and posts an EventBus message.
 */
package com.telririx.bklib.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.R;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.api.ApiAskService;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.config.PermissionConfig;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.http.ReceiveListener;
import com.telririx.bklib.http.RequestPresenter;
import com.telririx.bklib.listener.OnInitListener;
import com.telririx.bklib.listener.WifiListener;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.bklib.view.LoadingView;
import com.telririx.doclib.config.DocConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseFragment<T> extends Fragment implements OnInitListener, View.OnClickListener, ReceiveListener, WifiListener {
    public ApiAskService apiAskService;
    public ApiAskService otherApiService;
    /**
     * Assigned by registerForPermission during onCreateView; launchPermissions does nothing while
     * it is still null.
     */
    protected ActivityResultLauncher permissionLauncher;
    protected ActivityResultLauncher launcher;
    protected int layout;
    protected InputMethodManager inputMethodManager;
    protected Intent intent;
    /**
     * Reset to 0 by onPermission 50 ms after each permission result; this class never sets it to
     * anything else.
     */
    protected int permissionType = 0;
    protected LinearLayoutManager linearLayoutManager;
    /**
     * Time at which launchPermissions last started a request; a denial reported less than 300 ms
     * after it triggers the settings prompt.
     */
    protected long permissionTime;
    /**
     * Reset to -1 whenever the popup from showDialog is confirmed, cancelled or dismissed.
     */
    protected int dialogType = -1;
    protected static final int TOAST = 1001;
    protected static final int TITLEDISMISS = 1002;
    protected Map<String, String> params;
    protected View view;
    protected String apiCachePath;
    private RequestPresenter requestPresenter;
    private LoadingPopupView loadingPopupView;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it runs the delayed loadingView hide and the popup colour reset.
     */
    private Handler delayedHandler = new Handler();
    private OkHttpClient client;
    private Retrofit retrofit;
    private LoadingView loadingView;
    /**
     * Its level is set to BODY in onCreateView, so full request and response bodies are logged at
     * error level under the RetrofitLog tag.
     */
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.e("RetrofitLog", message);
        }
    });

    /**
     * Adds a "token" header to every request. When UserUtils.token is empty, it first tries the
     * cached user JSON from SharedUtils and adopts its token only if both "token" and "isQuit"
     * keys exist and isQuit is false.
     */
    private Interceptor mTokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            if (TextUtils.isEmpty(UserUtils.token)) {
                String cacheUser = SharedUtils.getUserInfo(getActivity());
                if (!TextUtils.isEmpty(cacheUser)) {
                    try {
                        JSONObject json = new JSONObject(cacheUser);
                        if (json.has("token") && json.has("isQuit")) {
                            boolean quit = json.getBoolean("isQuit");
                            if (!quit) {
                                UserUtils.token = json.getString("token");
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed, so the request still goes out with an
                        // empty token header.
                        e.printStackTrace();
                    }
                }
            }
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("token", !TextUtils.isEmpty(UserUtils.token) ? UserUtils.token : "")
                    .build();
            return chain.proceed(request);
        }
    };

    /**
     * Order matters: setContentView must set layout before the inflate, the client must exist
     * before initApi hands it to Retrofit, and view must be inflated before initLoading looks up
     * loadingView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView();
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied to the root view.
        view = inflater.inflate(layout, null);
        requestPresenter = new RequestPresenter(this);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //动态添加拦截器
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(mTokenInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Default title popup; showLoadingTitle replaces it with a new instance on each call.
        loadingPopupView = new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("加载中...");
        initApi();
        initViews();
        initLoading();
        initDatas();
        setDatas();
        registerForActivity();
        registerForPermission();
        setListener();
        return view;
    }

    /**
     * The callback walks the results and stops at the first denied permission. If that denial came
     * within 300 ms of launchPermissions, it shows the settings prompt with that permission's text
     * from PermissionConfig.msgs. isAll stays true only when nothing was denied; a null map also
     * gives true.
     */
    private void registerForPermission() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                boolean isAll = true;
                try {
                    if (result != null) {
                        for (String key : result.keySet()) {
                            Log.e(key, "" + result.get(key));
                            if (!result.get(key)){
                                isAll = false;
                                if (System.currentTimeMillis() - permissionTime < 300) {
                                    goAuthPermission(PermissionConfig.msgs.get(key));
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Reached even after a swallowed exception, with isAll as it stood at that point.
                onPermission(isAll);
            }
        });
    }

    /**
     * Subclasses override this to act on the outcome; an override that skips super also skips the
     * permissionType reset.
     */
    protected void onPermission(Boolean isAll) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionType = 0;
            }
        }, 50);
    }

    /**
     * A null or empty message, as for a permission with no entry in PermissionConfig.msgs, shows
     * nothing. Confirming opens the system app-details settings screen for this package.
     */
    protected void goAuthPermission(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new XPopup.Builder(getActivity()).asConfirm("授权提醒", "授权失败，请授予" + msg, "取消", "前往授权",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        Jump(intent);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                }, false).show();
    }

    /**
     * Forwards results to the overridable onActivityResult(ActivityResult) below, which is
     * separate from Fragment's onActivityResult(int, int, Intent).
     */
    private void registerForActivity() {
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                BaseFragment.this.onActivityResult(result);
            }
        });
    }

    protected void onActivityResult(ActivityResult result){

    }

    /**
     * The base URL is read from SharedUtils each time the view is created.
     */
    private void initApi() {
        retrofit = new Retrofit.Builder()
                .baseUrl(SharedUtils.getBaseUrl(getActivity()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        apiAskService = retrofit.create(ApiAskService.class);
    }

    /**
     * Builds a second service on the same client, so the token and logging interceptors apply to
     * it too. It reassigns retrofit, while apiAskService keeps the instance built earlier.
     */
    protected void initOtherApi(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        otherApiService = retrofit.create(ApiAskService.class);
    }

    /**
     * Modes: 3 shows the title popup with msg or a default text, 1 shows the popup without text, 2
     * shows the inline loadingView, and any other value shows nothing. For example,
     * sendParams(call, null, 3) shows the popup with the default text.
     */
    public void sendParams(Call<T> call, String msg, int showLoading) {
        if (showLoading == 3) {
            showLoadingTitle(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        } else if (showLoading == 1) {
            showLoadingTitle("");
        } else if (showLoading == 2) {
            showLoading();
        }
        // The presenter gets the mode as well as the call.
        requestPresenter.sendParams(call, showLoading);
    }

    public void sendParams(Call<T> call, int showLoading) {
        sendParams(call, null, showLoading);
    }

    /**
     * A layout without R.id.loadingView leaves loadingView null; every loadingView helper checks
     * for null, so mode 2 then shows nothing.
     */
    private void initLoading() {
        loadingView = view.findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setWifiListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ResumeDatas();
    }

    protected void Jump(Class cls) {
        intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    protected void Jump(Intent intent) {
        startActivity(intent);
    }

    /**
     * Results of this call arrive through Fragment's request-code callback, not through the
     * ActivityResult hook fed by launcher.
     */
    protected void Jump(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Stores the built intent in the shared intent field before launching it.
     */
    protected void launch(Class cls) {
        intent = new Intent(getActivity(), cls);
        launch(intent);
    }

    protected void launch(Intent intent) {
        if (launcher != null) {
            launcher.launch(intent);
        }
    }

    /**
     * The timestamp is recorded before launching, so the 300 ms check in the callback measures
     * from this call.
     */
    protected void launchPermissions(String[] array){
        if (permissionLauncher != null) {
            permissionTime = System.currentTimeMillis();
            permissionLauncher.launch(array);
        }
    }

    @Override
    public void onSuccess(retrofit2.Response response, int showLoading) {
        if (showLoading == 2) {
            disMissLoading();
        } else if (showLoading == 3 || showLoading == 1) {
            disMissTitleLoading();
        }
        // The expiry check runs for every success, whatever the mode.
        isExpiredToken(response);
    }

    /**
     * Serializes the body back to JSON with Gson and reads stateCode. When it is 60009, it clears
     * the token, the in-memory user and DocConfig's user, then posts an ExpiredEventMsg with type
     * 4444. This runs on a new thread, so subscribers are called on that thread unless their
     * thread mode says otherwise.
     */
    protected void isExpiredToken(retrofit2.Response response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(new Gson().toJson(response.body()));
                    if (json.has("stateCode")) {
                        int code = json.getInt("stateCode");
                        if (code == 60009) {
                            UserUtils.token = null;
                            UserUtils.userBean = null;
                            DocConfig.setUser(null);
                            ExpiredEventMsg expiredEventMsg = new ExpiredEventMsg();
                            expiredEventMsg.setType(4444);
                            EventBus.getDefault().post(expiredEventMsg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * For mode 2, the inline view switches to its no-network state and is not hidden; for the
     * popup modes, the popup is only dismissed.
     */
    @Override
    public void onFailure(String msg, int showLoading) {
        if (showLoading == 2) {
            noWifiLoading();
        } else if (showLoading == 3 || showLoading == 1) {
            disMissTitleLoading();
        }
    }

    private void showLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hide is posted 200 ms later and only scheduled when the view is currently visible.
     */
    protected void disMissLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            delayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    private void noWifiLoading() {
        if (loadingView != null) {
            loadingView.setNoWifi();
        }
    }

    /**
     * Replaces the shared popup with a new instance every call. A popup still showing from an
     * earlier call is closed first, since it is no longer referenced afterwards.
     */
    protected void showLoadingTitle(String title) {
        // Closes any popup still showing, because the field is about to point at a new instance.
        disMissTitleLoading();
        if (!TextUtils.isEmpty(title)) {
            loadingPopupView = new XPopup.Builder(getActivity()).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading(title);
        } else {
            loadingPopupView = new XPopup.Builder(getActivity()).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading();
        }
        showTitleLoading();
    }

    /**
     * Shows the popup only when it is in the dismissed state, so a popup that is already showing
     * is not shown twice.
     */
    private void showTitleLoading() {
        if (loadingPopupView != null && loadingPopupView.isDismiss()) {
            loadingPopupView.show();
        }
    }

    protected void disMissTitleLoading() {
        if (loadingPopupView != null) {
            if (loadingPopupView.isShow()) {
                loadingPopupView.dismiss();
            }
        }
    }

    /**
     * Exceptions are swallowed; for example, when no view has focus, getCurrentFocus returns null
     * and the call throws.
     */
    public void hideInput() {
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            try {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    protected void toggleInput() {
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }

    protected void onDialogConfirm() {

    }

    /**
     * Sets XPopup's global primary colour before building, so this dialog uses color. The colour
     * is reset to #282828 on dismiss and also 800 ms after showing, so popups built later do not
     * inherit it. Confirming runs the onDialogConfirm hook.
     */
    protected void showDialog(String title, String msg, String cancel, String confirm, int color) {
        XPopup.setPrimaryColor(color);
        new XPopup.Builder(getActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        dialogType = -1;
                        XPopup.setPrimaryColor(Color.parseColor("#282828"));
                    }
                })
                .asConfirm(title, msg, cancel, confirm
                        , new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                onDialogConfirm();
                                dialogType = -1;
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                dialogType = -1;
                            }
                        }, false)
                .show();
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                XPopup.setPrimaryColor(Color.parseColor("#282828"));
            }
        }, 800);
    }

    @Override
    public void Refresh() {

    }

    @Override
    public void ResumeDatas() {

    }

    /**
     * Replaces the view's layout params with LinearLayout params whose height is the status bar
     * height, so the view is meant to sit inside a LinearLayout.
     */
    protected void setStautsHeight(View content) {
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, XPopupUtils.getStatusBarHeight()));
    }

    protected void setFakeBoldText(TextView textView) {
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
    }

    /**
     * Does nothing if a user is already in memory. A cached user is restored only if it has not
     * quit and its expire time is at least 1800 ahead of DateUtils.getCurrentTime(true). For
     * example, an expire time of 10000 against a current time of 8500 leaves 1500, so the user is
     * not restored.
     */
    protected void setLoginUser() {
        if (UserUtils.userBean != null) {
            return;
        }
        String cacheUser = SharedUtils.getUserInfo(getActivity());
        if (!TextUtils.isEmpty(cacheUser)) {
            UserBean userBean = new Gson().fromJson(cacheUser, UserBean.class);
            Long currentTime = DateUtils.getCurrentTime(true);
            if (userBean != null && !userBean.isQuit() && userBean.getExpireTime() - currentTime >= 1800) {
                UserUtils.userBean = userBean;
                DocConfig.setUser(userBean);
            }
        }
    }

    /**
     * True only when a user and its vip record both exist and the current time is before the vip
     * end time.
     */
    protected boolean isUserVip() {
        return UserUtils.userBean != null && UserUtils.userBean.getVip() != null
                && DateUtils.getCurrentTime(true) < UserUtils.userBean.getVip().getEndTime();
    }

    /**
     * Casts the host activity to BaseActivity and delegates to it; a null class does nothing.
     */
    protected void login(Class cls) {
        if (cls != null) {
            ((BaseActivity) getActivity()).login(cls);
        }
    }
}
