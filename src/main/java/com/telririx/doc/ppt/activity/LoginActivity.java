/*
 * Signs a user in, either through WeChat authorization or by moving to the account login screen,
 * and both paths need the agreement box ticked first. The WeChat path sends an auth request; on
 * return, ResumeDatas reads the code or error code held in UserUtils, sends a code to
 * apiAskService.userLogin and shows an error code as a toast. The login reply goes through
 * onSuccess to the handler, which stores the user in UserUtils, DocConfig and SharedUtils, asks
 * for phone binding when no mobile is on record, and closes the screen. A disabled account gets a
 * dialog leading to customer service instead.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telririx.bklib.bean.UserLoginBean;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doclib.config.DocConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import retrofit2.Response;

/**
 * The class Login activity.
 * 登录页面.
 */
public class LoginActivity extends BaseTopTitleActivity {

    private RelativeLayout rlLoginWX, rlLoginUser;
    private LinearLayout llUserAgree;
    private ImageView ivUserAgree;
    private TextView tvProtocol, tvPrivacy;
    /**
     * isWxLogin marks that a WeChat request is out, so a resume that brings no code can end the
     * loading title.
     */
    private boolean isUserAgree = false, isWxLogin = false;
    private UserLoginBean userLoginBean;
    private Message msg;
    private IWXAPI iwxapi;

    private static final int USERLOGIN = 2001;

    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USERLOGIN:
                    userLoginBean = (UserLoginBean) msg.obj;
                    if (userLoginBean != null) {
                        // The server message is shown whatever the state code is.
                        ToastUtils.show(LoginActivity.this, userLoginBean.getMsg());
                        if (userLoginBean.getStateCode() == 0 && userLoginBean.getData() != null) {
                            // Status 0 is treated as a disabled account; any other status logs the
                            // user in.
                            if (userLoginBean.getData().getStatus() != 0) {
                                UserUtils.userBean = userLoginBean.getData();
                                UserUtils.token = userLoginBean.getData().getToken();
                                DocConfig.setUser(userLoginBean.getData());
                                // The user is also saved as JSON through SharedUtils.
                                SharedUtils.setUserInfo(LoginActivity.this, new Gson().toJson(userLoginBean.getData()));
                                goBinding();//手机绑定
                                // finish waits 200 ms and runs after the binding screen, if any,
                                // has been started.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 200);
                            } else {//账户被禁用
                                // Clears any saved user info; dialogType 1 makes onDialogConfirm
                                // open customer service.
                                SharedUtils.setUserInfo(LoginActivity.this, "");
                                dialogType = 1;
                                showDialog("账户禁止提醒", "账户已被禁止使用，如有疑问请联系客服", "取消", "联系客服", Color.parseColor("#fd3456"));
                            }
                        }
                    }
                    // Hides the loading title after every reply, whether the login worked or not.
                    sendEmptyMessage(1002);
                    break;
                case 1002:
                    disMissTitleLoading();
                    break;
            }
        }
    };

    //手机绑定
    private void goBinding() {
        // The binding screen opens only when there is no binding object or its mobile is empty;
        // type 1 and isJump true are passed on.
        if (userLoginBean.getData().getBinding() == null
                || TextUtils.isEmpty(userLoginBean.getData().getBinding().getMobile())) {
            intent = new Intent(this, UserBindingActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("isJump", true);
            Jump(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlLoginWX:
                // Both login buttons stop here with a toast until the agreement is ticked.
                if (!isUserAgree) {
                    ToastUtils.show(this, "请先同意协议后登录");
                    return;
                }
                goWxLogin();
                break;
            case R.id.rlLoginUser:
                if (!isUserAgree) {
                    ToastUtils.show(this, "请先同意协议后登录");
                    return;
                }
                Jump(AccountLoginActivity.class);
                break;
            case R.id.llUserAgree:
                isUserAgree = !isUserAgree;
                // Each toggle is saved at once, and the tick image follows the new state.
                SharedUtils.setUserAgreement(this, isUserAgree);
                ivUserAgree.setImageResource(isUserAgree ? R.mipmap.icon_user_selected : R.mipmap.icon_user_unselect);
                break;
            case R.id.tvProtocol:
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "服务协议");
                // The app name is added to the page address as its name value.
                intent.putExtra("url", "http://m.docs.example/m/pages/protocol.html?name=" + getString(R.string.app_name));
                Jump(intent);
                break;
            case R.id.tvPrivacy:
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://m.docs.example/m/pages/v2/privacy.html?a=a3&name=" + getString(R.string.app_name));
                Jump(intent);
                break;
        }
    }

    //微信授权登录
    private void goWxLogin() {
        // Without WeChat installed, only a toast is shown and no loading title starts.
        if (iwxapi.isWXAppInstalled()) {
            isWxLogin = true;
            showLoadingTitle("登录中...");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "suimi";
            iwxapi.sendReq(req);
        } else {
            ToastUtils.show(this, "手机没有安装微信");
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        rlLoginWX = findViewById(R.id.rlLoginWX);
        rlLoginUser = findViewById(R.id.rlLoginUser);
        llUserAgree = findViewById(R.id.llUserAgree);
        ivUserAgree = findViewById(R.id.ivUserAgree);
        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
    }

    @Override
    public void initDatas() {
        // isUserAgree starts false, so each new screen saves the agreement as not given and the
        // user must tick it again.
        SharedUtils.setUserAgreement(this, isUserAgree);
        setTitle(getString(R.string.login_name));
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void ResumeDatas() {
        // If a user is already set, this screen closes on resume.
        if (UserUtils.userBean != null) finish();
        // Coming back from an open WeChat request with no code ends the loading title.
        if (isWxLogin && TextUtils.isEmpty(UserUtils.wxCode)) {
            isWxLogin = false;
            handler.sendEmptyMessage(1002);
        }
        // The code is cleared after the request, so a later resume does not send it again.
        if (!TextUtils.isEmpty(UserUtils.wxCode)) {
            params = new HashMap<>();
            params.put("way", "wx");
            params.put("code", UserUtils.wxCode);
            params.put("project", getPackageName());
            params.put("source", "PPT制作设计专业版HW");
            params.put("codeId", SharedUtils.getCodeID(this));
            sendParams(apiAskService.userLogin(params), 0);
            UserUtils.wxCode = null;
        }
        // A WeChat error code hides the loading title after 200 ms, shows a message and is reset
        // to 0, so it shows only once.
        if (UserUtils.wxErrCode != 0) {
            handler.sendEmptyMessageDelayed(1002, 200);
            wxMsg();
            UserUtils.wxErrCode = 0;
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        rlLoginWX.setOnClickListener(this);
        rlLoginUser.setOnClickListener(this);
        llUserAgree.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    public void setDatas() {

    }

    private void wxMsg() {
        // Code -1 gives no toast; -2, -4 and -5 each have their own text, and any other code gets
        // a general failure text.
        if (UserUtils.wxErrCode == -1) return;
        String wxName;
        switch (UserUtils.wxErrCode) {
            case -2://取消
                wxName = "授权取消";
                break;
            case -4://拒绝
                wxName = "授权被拒绝";
                break;
            case -5://未知错误
                wxName = "未知错误";
                break;
            default:
                wxName = "授权失败";
        }
        ToastUtils.show(LoginActivity.this, wxName);
    }

    @Override
    public void onSuccess(Response response, int testId) {
        super.onSuccess(response, testId);
        msg = new Message();
        // A reply of any other type keeps what at 0, which the handler ignores.
        if (response.body() instanceof UserLoginBean) {
            msg.what = USERLOGIN;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    protected void onDialogConfirm() {
        // Only the disabled-account dialog, dialogType 1, leads anywhere on confirm.
        if (dialogType == 1) {
            Jump(CustomerOnlineActivity.class);
        }
    }
}
