/*
 * Base class for the app's screens, setting up networking, loading indicators, permission and
 * result launchers, dialogs and action-bar helpers so subclasses only fill in hooks. onCreate
 * builds an OkHttp client with body logging and a token header, creates the Retrofit service on
 * it, then calls the subclass hooks in a fixed order. Requests go out through sendParams, which
 * shows the indicator picked by loadingStyle and hands the call to RequestPresenter. The
 * presenter's onSuccess and onFailure callbacks use the same style to undo that indicator, and
 * each success is checked for an expired token. Login state lives in static UserUtils fields that
 * this class reads, restores from SharedUtils and clears.
 */
package com.telririx.bklib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.R;
import com.telririx.bklib.api.ApiAskService;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.config.FileConfig;
import com.telririx.bklib.config.PermissionConfig;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.http.ReceiveListener;
import com.telririx.bklib.http.RequestPresenter;
import com.telririx.bklib.listener.OnInitListener;
import com.telririx.bklib.listener.WifiListener;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.bklib.view.LoadingView;
import com.telririx.bklib.view.NotiMsgView;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * T is the response type of the Call objects passed to sendParams and handed on to
 * RequestPresenter.
 */
public abstract class BaseActivity<T> extends AppCompatActivity implements
        ReceiveListener,WifiListener,View.OnClickListener,OnInitListener{

    /**
     * Built in onCreate before initApi, because both initApi and initOtherApi give it to Retrofit,
     * whose builder rejects a null client.
     */
    private OkHttpClient client;
    private LoadingView loadingView;
    protected LinearLayoutManager linearLayoutManager;
    private RequestPresenter requestPresenter;
    private LoadingPopupView loadingPopupView;
    private InputMethodManager inputMethodManager;
    private BasePopupView msgPopup;
    /**
     * Registered during onCreate; launchPermissions and launch do nothing while these are still
     * null.
     */
    protected ActivityResultLauncher permissionLauncher,launcher;
    private HttpLoggingInterceptor loggingInterceptor;
    private Retrofit retrofit;
    protected Map<String, String> params;
    protected ActionBar actionBar;
    /**
     * Null until a subclass calls initOtherApi.
     */
    public ApiAskService otherApiService;

    protected String apiCachePath;

    /**请求token*/
    private Interceptor mTokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // When no token is held in memory, it is restored from the stored user JSON, but only
            // if that JSON has both "token" and "isQuit" and isQuit is false; a parse error is
            // printed and the request still goes out.
            if (TextUtils.isEmpty(UserUtils.token)){
                String userInfo=SharedUtils.getUserInfo(BaseActivity.this);
                if (!TextUtils.isEmpty(userInfo)){
                    try {
                        JSONObject jsonObject = new JSONObject(userInfo);
                        if (jsonObject.has("token") && jsonObject.has("isQuit")){
                            boolean isQuit = jsonObject.getBoolean("isQuit");
                            if (isQuit == false){
                                UserUtils.token = jsonObject.getString("token");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Every request carries a "token" header; with no token, such as stored
            // {"token":"abc","isQuit":true}, the header is sent as an empty string.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("token", !TextUtils.isEmpty(UserUtils.token) ? UserUtils.token : "")
                    .build();
            return chain.proceed(request);
        }
    };
    /**
     * Writes every line from the logging interceptor at error level under the tag RetrofitLog;
     * since that interceptor is added before the token one, the logged request does not show the
     * token header.
     */
    private HttpLoggingInterceptor.Logger mLogger = new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.e("RetrofitLog",message);
        }
    };
    protected ApiAskService apiAskService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, the whole fragment back stack is popped
        // at once.
        if (savedInstanceState!= null ){
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The activity is the presenter's ReceiveListener, so results come back through onSuccess
        // and onFailure below.
        requestPresenter=new RequestPresenter(this);

        //日志拦截器类
        loggingInterceptor = new HttpLoggingInterceptor(mLogger);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //连接器
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(mTokenInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)//连接超时时长设置20s
                .readTimeout(30, TimeUnit.SECONDS)//读超时设置
                .build();

        // Must follow building the client, or Retrofit would get a null client and throw.
        initApi();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Default title popup; showLoadingTitle replaces it with a new one on each call.
        loadingPopupView = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("加载中...");
        // setContentView must run before initLoading, which looks up R.id.loadingView in that
        // layout; both launchers are registered here because registerForActivityResult must be
        // called before the activity is started.
        setContentView();
        initViews();
        initLoading();
        initDatas();
        initPath();
        setDatas();
        registerListener();
        registerForActivity();
        registerForPermission();
        setListener();
    }



    /**
     * Runs on every onCreate and creates the JSON cache folder only if it is missing.
     */
    private void initPath() {
        if (!FileUtils.isFolderExist(FileConfig.jsonCachePath)){
            FileUtils.makeFolders(FileConfig.jsonCachePath);
        }

    }
    /**
     * 注册权限申请
     * */
    private void registerForPermission() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // Starts as true, so a null or empty result reports success.
                boolean isAgree=true;
                try {
                    // The loop stops at the first denied permission; any exception is swallowed
                    // and onPermission still runs with the value reached so far.
                    if (result!=null)
                        for (String permission : result.keySet()) {
                            Log.e(permission,result.get(permission)+"");
                            if (!result.get(permission)){
                                isAgree=false;
                                // The settings prompt is offered only when the denial arrives
                                // within 300 ms of launchPermissions recording permissionTime; a
                                // slower denial just reports false.
                                if (System.currentTimeMillis()-permissionTime<300){
                                    goAuthPermission(PermissionConfig.msgs.get(permission));
                                }
                                break;
                            }
                        }
                }catch (Exception e){}
                onPermission(isAgree);
            }
        });
    }
    /**
     * 注册跳转接口
     * */
    private void registerForActivity() {
        launcher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Passes the result to the overridable onActivityResult(ActivityResult) hook
                // below.
                BaseActivity.this.onActivityResult(result);
            }
        });
    }

    /**
     * 返回跳转页结果
     * */
    protected void onActivityResult(ActivityResult result){}
    /**
     * 初始化接口服务
     * */
    private void initApi() {
        // The base URL is read once, here, so apiAskService keeps the address stored when the
        // activity was created.
        retrofit = new Retrofit.Builder()
                .baseUrl(SharedUtils.getBaseUrl(this))  //主机地址
                .addConverterFactory(GsonConverterFactory.create())  //Gson解析  如果希望使用其他的json解析工具，就更换不同的Factory实现类
                .client(client)
                .build();
        apiAskService= retrofit.create(ApiAskService.class);
    }
    /**
     * 初始化接口服务
     * */
    protected void initOtherApi(String url){
        // Reuses the same client, so token header and logging apply too; the url must be a valid
        // base URL ending in '/', or Retrofit throws, and apiAskService built earlier is not
        // affected.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)  //主机地址
                .addConverterFactory(GsonConverterFactory.create())  //Gson解析  如果希望使用其他的json解析工具，就更换不同的Factory实现类
                .client(client)
                .build();
        otherApiService= retrofit.create(ApiAskService.class);
    }

    protected OkHttpClient getClient(){
        return client;
    }

    /**
     * 初始化加载view
     * */
    private void initLoading() {
        // The layout may have no loadingView; then style-2 loading shows and hides nothing.
        loadingView=findViewById(R.id.loadingView);
        if (loadingView!=null)
            loadingView.setWifiListener(this);
    }

    /**发送接口请求*/
    protected void sendParams(Call<T> call,String text,int loadingStyle){
        // Style 3 shows a popup with text ("加载中..." when text is empty), 1 a popup without text, 2
        // the in-page loadingView, and any other value shows nothing; the same style comes back in
        // onSuccess or onFailure to close the matching indicator.
        if (loadingStyle==3){
            if (TextUtils.isEmpty(text))
                text="加载中...";
            showLoadingTitle(text);
        }else if (loadingStyle==1){
            showLoadingTitle("");
        }else if (loadingStyle==2){
            showLoading();
        }
        requestPresenter.sendParams(call, loadingStyle);
    }

    protected void sendParams(Call<T> call,int loadingStyle){
        // With null text, style 3 falls back to the default loading text.
        sendParams(call, null, loadingStyle);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A static reference to the most recently resumed activity, updated on each resume.
        UserUtils.topMsg = this;
        ResumeDatas();
    }

    /**
     * 每次页面显示刷新数据时调用
     * */
    @Override
    public void ResumeDatas() {

    }

    /**
     * 数据请求成功时触发
     * */
    @Override
    public void onSuccess(retrofit2.Response response,int loadingStyle) {
        // Closes the indicator that sendParams opened for this style, then checks the body for
        // token expiry whatever the style.
        if (loadingStyle==2){
            disMissLoading();
        }else if (loadingStyle==3||loadingStyle==1)
            disMissTitleLoading();
        isExpiredToken(response);
    }

    /**
     * token过期判断
     * */
    protected void isExpiredToken(retrofit2.Response response) {
        // The check runs on a new thread; the body is turned back into JSON with Gson, and a null
        // or non-object body makes JSONObject throw, which is caught and printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Responses from the exit-login URL are skipped.
                    if (!response.raw().request().url().toString().endsWith("office/v1/user/auth/exit/login")) {
                        String json = new Gson().toJson(response.body());
                        JSONObject object = new JSONObject(json);
                        // A stateCode of 60009 clears the in-memory token, user and DocConfig
                        // user, then posts an ExpiredEventMsg of type 4444, which
                        // BaseEventActivity routes to handleExpired.
                        if (object.has("stateCode") &&
                                object.getInt("stateCode") == 60009) {//请求接口token过期
                            UserUtils.token = null;
                            UserUtils.userBean = null;
                            DocConfig.setUser(null);
                            ExpiredEventMsg msg = new ExpiredEventMsg();
                            msg.setType(4444);
                            EventBus.getDefault().post(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 数据请求失败时触发
     * */
    @Override
    public void onFailure(String error,int loadingStyle) {
        // Style 2 does not hide loadingView but switches it to its no-network state; styles 1 and
        // 3 close the popup.
        if (loadingStyle==2){
            noWifiLoading();
        }else if (loadingStyle==3||loadingStyle==1){
            disMissTitleLoading();
        }
    }

    /**
     * 展示页面数据加载view
     * */
    private void showLoading() {
        if (loadingView!=null){
            // Only a GONE view is made visible; an INVISIBLE one is left as it is.
            if (loadingView.getVisibility()==View.GONE){
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Delay in milliseconds before loadingView is hidden; it is reset to 200 after each hide, so
     * setDelayMillisPage affects only the next one.
     */
    private long delayMillisPage = 200;
    /**
     * Created with the thread that constructs the activity, so posted hides run on that thread.
     */
    private Handler delayedHandler = new Handler();
    /**
     * 延迟时间，默认200进行关闭
     * **/
    protected void setDelayMillisPage(int delayMillsPage){
        delayMillisPage = delayMillsPage;
    }

    /**
     * 隐藏页面数据加载view
     * */
    protected void disMissLoading(){
        if (loadingView!=null){
            if (loadingView.getVisibility()==View.VISIBLE){
                // Example: setDelayMillisPage(1000) then disMissLoading hides the view 1000 ms
                // later and puts the delay back to 200; a view that is not VISIBLE posts nothing.
                delayedHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        setDelayMillisPage(200);
                    }
                },delayMillisPage);
            }
        }
    }


    /**
     * 展示页面无网络view,点击刷新数据
     * */
    private void noWifiLoading() {
        if (loadingView!=null)
            loadingView.setNoWifi();
    }

    @Override
    public void Refresh() {

    }



    /**
     * 展示顶部加载view
     * */
    protected void showLoadingTitle(String text){
        // Any open popup is closed first, and a new one is built so the text can change between
        // calls.
        disMissTitleLoading();
        if (!TextUtils.isEmpty(text))
            loadingPopupView = new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading(text);
        else loadingPopupView = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading();
        showTitleLoading();

    }

    private void showTitleLoading() {
        // Shows the popup only while it is dismissed, so a popup already showing is not shown
        // twice.
        if (loadingPopupView!=null&&loadingPopupView.isDismiss()){
            loadingPopupView.show();
        }
    }

    /**
     * 隐藏顶部加载view
     * */
    protected void disMissTitleLoading(){
        if (loadingPopupView!=null&&loadingPopupView.isShow()){
            loadingPopupView.dismiss();
        }
    }

    /******************************************权限申请*****************************************************/
    protected int permissionType=0;
    /**
     * 发起请求权限
     * */
    protected void launchPermissions(String[] permissions){
        // Records the launch time that the 300 ms check in the permission callback compares
        // against.
        if (permissionLauncher!=null) {
            permissionTime=System.currentTimeMillis();
            permissionLauncher.launch(permissions);
        }
    }

    /**
     * 权限申请完成回调
     * */
    protected void onPermission(Boolean isSuccess){
        //添加一个延时器，用来控制权限申请结束，permissionType的值设为0避免在该参数作用时进行一些操作
        new Handler().postDelayed((new Runnable() {
            @Override
            public void run() {
                // Subclasses that override onPermission must call super for permissionType to
                // return to 0, 50 ms after the result.
                permissionType=0;
            }
        }),50);
    }

    /**
     * 当权限无法申请成功时，引导用户自己进行授权
     * */
    protected void goAuthPermission(String msg){
        // An empty message, such as a permission with no entry in PermissionConfig.msgs, shows no
        // prompt.
        if (TextUtils.isEmpty(msg))
            return;
        new XPopup.Builder(this).asConfirm("授权提醒", "授权失败，请授予" + msg, "取消", "前往授权",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //跳转应用设置页
                        intent = new Intent();
                        // Opens this app's details page in system settings; the shared intent
                        // field is overwritten.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        Jump(intent);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false)
                .show();
    }

    /*****************************************初始化bar配置******************************************************/
    /**
     * 设置bar栏目
     * */
    protected void setBar(Drawable drawable,int backColor){
        actionBar=getSupportActionBar();
        if (actionBar!=null){
            // backColor is a color resource id, resolved through ContextCompat.
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,backColor)));
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(0);
            }
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            actionBar.setTitle("");
        }

    }

    protected void setBar(int dradawbleColor,int backColor){
        actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,backColor)));
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(0);
            }
            // dradawbleColor is a color resource id applied with SRC_ATOP to the standard back
            // arrow.
            Drawable drawable=ContextCompat.getDrawable(this,R.drawable.abc_ic_ab_back_material);
            drawable.setColorFilter(ContextCompat.getColor(this,dradawbleColor), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            actionBar.setTitle("");
        }

    }

    protected void setBar(View view){
        // Works only after one of the other setBar overloads has set actionBar; otherwise nothing
        // happens.
        if (actionBar!=null){
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionBar.setCustomView(view, layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void setBarTitle(String title){
        // An empty title or unset actionBar leaves the bar unchanged.
        if (!TextUtils.isEmpty(title)&&actionBar!=null){
            actionBar.setTitle(title);
        }
    }

    /*****************************************跳转******************************************************/
    protected Intent intent;

    protected void Jump(Intent intent){

        startActivity(intent);
    }

    protected void Jump(Class clazz){
        // Stores the new Intent in the shared intent field before starting it.
        intent=new Intent(this,clazz);
        startActivity(intent);
    }

    protected void Jump(Intent intent,int requestCode){
        // Results from this path arrive in the framework's onActivityResult(int, int, Intent), not
        // in the ActivityResult hook above.
        startActivityForResult(intent,requestCode);
    }

    protected void launch(Class clazz){
        intent=new Intent(this,clazz);
        launch(intent);
    }
    protected void launch(Intent intent){
        // Goes through the launcher registered in onCreate, so the result reaches
        // onActivityResult(ActivityResult).
        if (launcher!=null)
            launcher.launch(intent);
    }


    /****************************************通用事件处理***************************************************/
    public void hideInput(){
        if (inputMethodManager!=null&&inputMethodManager.isActive()){
            try {
                // With nothing focused, getCurrentFocus() is null and the resulting exception is
                // swallowed.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
            }catch (Exception e){

            }

        }
    }

    protected void toggleInput(){
        if (inputMethodManager!=null)
            inputMethodManager.toggleSoftInput(0,0);
    }


    protected void registerListener() {

    }

    /***********弹窗点击*******************/
    protected int dialogType=-1;

    protected void showDialog(String title,String content,String negativeText,String positiveText,int colorId){
        // colorId is used directly as a color value and sets the global XPopup primary color; it
        // is reset to #282828 on dismiss and also after 800 ms, so other popups return to it even
        // while this dialog stays open.
        XPopup.setPrimaryColor(colorId);
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        dialogType=-1;
                        XPopup.setPrimaryColor(Color.parseColor("#282828"));
                    }

                })
                .asConfirm(title, content, negativeText, positiveText,new OnConfirmListener(){
                            @Override
                            public void onConfirm() {
                                // onDialogConfirm runs before dialogType is reset to -1, so an
                                // override can still read the value set before showDialog.
                                onDialogConfirm();
                                dialogType=-1;
                            }

                        }
                        , new OnCancelListener(){
                            @Override
                            public void onCancel() {
                                dialogType=-1;
                            }
                        }, false).show();

        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                XPopup.setPrimaryColor(Color.parseColor("#282828"));
            }
        },800);
    }

    protected void onDialogConfirm(){

    }
    /**
     * 设置字体加粗
     * */
    protected void setFakeBoldText(TextView textView){
        textView.getPaint().setFakeBoldText(true);
    }

    protected static final int TITLEDISMISS=1002;
    protected static final int TOAST=1001;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears Glide's whole memory cache once the UI is hidden, and passes every level on to
        // Glide's own trimming.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    protected long permissionTime;


    //获取user
    protected void setLoginUser(){
        // A user already in memory is kept and nothing is read.
        if (UserUtils.userBean !=null){
            return;
        }else {
            String userInfo=SharedUtils.getUserInfo(this);
            if (!TextUtils.isEmpty(userInfo)){
                Gson gson=new Gson();
                UserBean userBean=gson.fromJson(userInfo, UserBean.class);
                Long now= DateUtils.getCurrentTime(true);
                // The stored user is loaded only if not quit and expireTime minus now is at least
                // 30*60 in the units of getCurrentTime(true): with now 1000, expireTime 2800 is
                // accepted and 2799 is not.
                if (userBean!=null&&!userBean.isQuit()&&
                        (userBean.getExpireTime()-now)>=(30*60)){//有剩余时间30分钟以上
                    UserUtils.userBean = userBean;
                    DocConfig.setUser(UserUtils.userBean);
                }
            }

        }

    }

    /**
     * 是否是vip
     */
    protected boolean isUserVip(){
        // VIP means a user with VIP data whose end time is still later than the current time.
        return UserUtils.userBean != null && UserUtils.userBean.getVip() != null
                && DateUtils.getCurrentTime(true) < UserUtils.userBean.getVip().getEndTime();
    }

    /**
     * 是否已经销毁
     * */
    protected boolean isDestroy(Activity activity) {
        // isDestroyed is checked only on API 17 and above; below that only null and isFinishing
        // count.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 消息提示弹窗
     */
    public void showTopMessage(String content){
        // Closes the previous message so only one is shown at a time.
        if (msgPopup != null){
            msgPopup.dismiss();
        }
        msgPopup =new XPopup.Builder(this)
                .hasShadowBg(false) // 去掉半透明背景
                .isDestroyOnDismiss(true)
                .popupAnimation(PopupAnimation.TranslateFromTop)//设置从顶部显示
                .asCustom(new NotiMsgView(this,content))
                .show();

    }

    public void login(Class cls){
        new XPopup.Builder(this).asConfirm("登录提醒", "您未登录，请先进行登录", "取消", "去登录",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens the given class through Jump.
                        Jump(cls);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false)
                .show();
    }

    /**
     * 跳转第三方
     */
    protected void JumpThird(String url,String packageName){
        // packageName only fills the prompt text; confirming opens url with ACTION_VIEW.
        new XPopup.Builder(this).asConfirm("跳转提醒", "即将跳转"+packageName+"?", "取消", "确定",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //浏览器跳转
                        intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        Jump(intent);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                }, false)
                .show();
    }


    protected void setStautsHeight(View statusHeight) {
        // Sets LinearLayout.LayoutParams, so the view should sit inside a LinearLayout; its height
        // becomes the status bar height.
        statusHeight.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XPopupUtils.getStatusBarHeight()));
    }





}
