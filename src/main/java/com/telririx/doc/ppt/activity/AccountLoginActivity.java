/*
 * Signs a user in by mobile number and password. onClick checks both fields and sends the request
 * through the inherited sendParams. onSuccess wraps the reply body in a Message, and the handler
 * applies it on the activity's looper. When a successful reply has a non-zero status, the user is
 * stored in UserUtils, DocConfig and shared preferences, and the screen closes. A zero status
 * instead clears the stored user and opens a dialog; through dialogType, its confirm button leads
 * to CustomerOnlineActivity. ResumeDatas refills the last saved mobile, so a number saved after
 * registering appears when this screen returns.
 */
package com.telririx.doc.ppt.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telririx.bklib.bean.UserLoginBean;
import com.telririx.bklib.utils.MD5Utils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.bklib.utils.ValidateUtils;
import com.telririx.bklib.view.ClearEditText;
import com.telririx.doc.ppt.R;
import com.telririx.doclib.config.DocConfig;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 文件描述： 账号登录页面
 */
public class AccountLoginActivity extends BaseTopTitleActivity {

    private ClearEditText etMobile, etPassword;
    private Button btnLogin;
    private TextView tvRegister, tvForget;

    //用户手机登录后返回的信息
    private UserLoginBean userLoginBean;
    //登录结果消息标识
    private static final int LOGIN = 2001;
    /**
     * A new Message is created in every onSuccess, so a message already queued is not overwritten
     * by a later reply.
     */
    private Message msg;
    /**
     * Bound to the looper of the thread that builds the activity, so field writes and view calls
     * in handleMessage run there, whatever thread calls onSuccess.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Replies that are not a UserLoginBean arrive with what left at 0 and are dropped
            // here.
            if (msg.what == LOGIN) {
                userLoginBean = (UserLoginBean) msg.obj;
                if (userLoginBean != null) {
                    // The server message is shown for every reply, success or failure.
                    ToastUtils.show(AccountLoginActivity.this, userLoginBean.getMsg());
                    if (userLoginBean.getStateCode() == 0 && userLoginBean.getData() != null) {
                        // A status of 0 marks a blocked account; any other value is treated as
                        // active.
                        if (userLoginBean.getData().getStatus() != 0) {
                            // The mobile is read from the input field when the reply is handled,
                            // not taken from the request.
                            SharedUtils.setUserMobile(AccountLoginActivity.this, etMobile.getText().toString());
                            //赋值一个会员信息
                            UserUtils.userBean = userLoginBean.getData();
                            UserUtils.token = userLoginBean.getData().getToken();
                            DocConfig.setUser(userLoginBean.getData());
                            SharedUtils.setUserInfo(AccountLoginActivity.this, new Gson().toJson(userLoginBean.getData()));
                            // finish is deferred by 200 ms, after the toast has been queued.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 200);
                        } else {
                            //账户被禁止
                            SharedUtils.setUserInfo(AccountLoginActivity.this, "");
                            // In this class, dialogType 1 is set only here, so onDialogConfirm can
                            // tell this dialog's confirm button apart.
                            dialogType = 1;
                            showDialog("账户禁止提醒", "账户已被禁止使用，如有疑问请联系客服", "取消", "联系客服", Color.parseColor("#fd3456"));
                        }
                    }
                }
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvRegister = findViewById(R.id.tvRegister);
        tvForget = findViewById(R.id.tvForget);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.login_acount));
    }

    @Override
    public void ResumeDatas() {
        //恢复页面时，自动填充已保存的手机号码并清空密码
        if (!TextUtils.isEmpty(SharedUtils.getUserMobile(this))){
            // Refills only when the field is empty or holds a different number. For example, saved
            // A with field B sets A and clears the password, while saved A with field A keeps the
            // typed password.
            if (TextUtils.isEmpty(etMobile.getText().toString()) || !SharedUtils.getUserMobile(this).equals(etMobile.getText().toString())){
                etMobile.setText(SharedUtils.getUserMobile(this));
                etPassword.setText("");
            }
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        super.setListener();
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                //点击登录
                String s_mobile, s_password;
                s_mobile = etMobile.getText().toString();
                if (TextUtils.isEmpty(s_mobile)) {
                    ToastUtils.show(this, "手机号不能为空");
                    return;
                } else {
                    if (!ValidateUtils.isMobile(s_mobile)) {
                        ToastUtils.show(this, "手机号格式错误");
                        return;
                    }
                }
                s_password = etPassword.getText().toString();
                if (TextUtils.isEmpty(s_password)) {
                    ToastUtils.show(this, "密码不能为空");
                    return;
                } else {
                    // Password checks run in order and stop at the first failure: empty, then
                    // shorter than 8, then ValidateUtils.isPassword. For example, a 7-character
                    // entry is rejected on length before the pattern check runs.
                    if (s_password.length() < 8) {
                        ToastUtils.show(this, "密码长度需8位以上");
                        return;
                    }
                    if (!ValidateUtils.isPassword(s_password)) {
                        ToastUtils.show(this, "密码需字母、数字、符号组成");
                        return;
                    }
                }
                //将用户信息作为请求参数, 调用接口
                params = new HashMap<>();
                params.put("way", "account");
                params.put("mobile", s_mobile);
                // Only the MD5 hash of the password goes into the request, never the typed text.
                params.put("pwd", MD5Utils.stringToMD5(s_password));
                params.put("source",  "PPT制作设计专业版HW");
                params.put("codeId", SharedUtils.getCodeID(this));
                // Request id 1 is passed, but onSuccess sorts replies by body type, not by id.
                sendParams(apiAskService.userLogin(params), 1);
                break;
            case R.id.tvRegister:
                //免费注册
                Jump(AccountRegisterActivity.class);
                break;
            case R.id.tvForget:
                //忘记密码
                Jump(AccountForgetActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(Response response, int id) {
        super.onSuccess(response, id);
        msg = new Message();
        if (response.body() instanceof UserLoginBean) {
            msg.what = LOGIN;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    protected void onDialogConfirm() {
        if (dialogType == 1) {
            // Any other dialogType does nothing on confirm.
            Jump(CustomerOnlineActivity.class);
        }
    }
}
