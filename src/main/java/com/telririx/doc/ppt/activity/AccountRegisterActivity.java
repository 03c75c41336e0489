/*
 * Registers a new account from a nickname, mobile and password. onClick first requires the
 * agreement toggle, then checks the fields in order and sends the request. onSuccess hands the
 * UserLoginBean reply to the handler. On success only the mobile is saved before the screen
 * closes; no user or token is stored here, and the login screen's ResumeDatas later refills that
 * number. The two agreement links open WebH5Activity with a title and a page address.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telririx.bklib.bean.UserLoginBean;
import com.telririx.bklib.utils.MD5Utils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.ValidateUtils;
import com.telririx.bklib.view.ClearEditText;
import com.telririx.doc.ppt.R;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 文件描述： 账号注册页面
 */
public class AccountRegisterActivity extends BaseTopTitleActivity {

    private ClearEditText etNickname, etMobile, etPassword;
    private Button btnSubmit;
    private LinearLayout llUserAgree;//隐私协议布局;
    private ImageView ivUserAgree;//用户隐私协议同意框;
    private TextView tvProtocol,tvPrivacy;
    /**
     * Starts false each time the screen is created and changes only when llUserAgree is tapped;
     * the value saved on each tap is not read back here.
     */
    private boolean isUserAgree = false;
    //用户注册后返回的信息
    private UserLoginBean userLoginBean;
    //注册结果消息标识
    private static final int REGISTER = 2001;
    private Message msg;
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other body type leaves what at 0 and is ignored.
            if (msg.what == REGISTER) {
                userLoginBean = (UserLoginBean) msg.obj;
                if (userLoginBean != null) {
                    // The server message shows for every reply; the screen closes only on state
                    // code 0 with data present.
                    ToastUtils.show(AccountRegisterActivity.this, userLoginBean.getMsg());
                    if (userLoginBean.getStateCode() == 0 && userLoginBean.getData() != null) {
                        // Saves the number currently in the field, which AccountLoginActivity
                        // fills in when it resumes.
                        SharedUtils.setUserMobile(AccountRegisterActivity.this, etMobile.getText().toString());
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 200);
                    }
                }
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_register);
    }

    @Override
    public void initViews() {
        super.initViews();
        etNickname = findViewById(R.id.etNickname);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        btnSubmit = findViewById(R.id.btnSubmit);
        llUserAgree = findViewById(R.id.llUserAgree);
        ivUserAgree = findViewById(R.id.ivUserAgree);
        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.account_register));
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        super.setListener();
        btnSubmit.setOnClickListener(this);
        llUserAgree.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Checked before any field, so an unchecked box stops registration even with valid
                // input.
                if (!isUserAgree) {
                    ToastUtils.show(this, "请先同意协议后注册");
                    return;
                }
                //点击注册
                String s_nickname, s_mobile, s_password;
                s_nickname = etNickname.getText().toString();
                // The nickname only has to be non-empty; there is no length or pattern check.
                if (TextUtils.isEmpty(s_nickname)) {
                    ToastUtils.show(this, "请输入用户名");
                    return;
                }
                s_mobile = etMobile.getText().toString();
                if (TextUtils.isEmpty(s_mobile)) {
                    ToastUtils.show(this, "请输入手机号");
                    return;
                } else {
                    // The mobile must pass ValidateUtils.isMobile. The password then follows the
                    // same order as login: empty, under 8 characters, then
                    // ValidateUtils.isPassword, stopping at the first failure.
                    if (!ValidateUtils.isMobile(s_mobile)) {
                        ToastUtils.show(this, "手机号格式错误");
                        return;
                    }
                }
                s_password = etPassword.getText().toString();
                if (TextUtils.isEmpty(s_password)) {
                    ToastUtils.show(this, "请输入密码");
                    return;
                } else {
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
                params.put("nickname", s_nickname);
                params.put("mobile", s_mobile);
                // Only the MD5 hash of the password is sent.
                params.put("pwd", MD5Utils.stringToMD5(s_password));
                params.put("source", "PPT制作设计专业版HW");
                sendParams(apiAskService.userRegister(params), 1);
                break;
            case R.id.llUserAgree://隐私协议同意
                // Each tap flips the flag, saves it with SharedUtils.setUserAgreement and swaps
                // the icon to match.
                isUserAgree = !isUserAgree;
                SharedUtils.setUserAgreement(this, isUserAgree);
                ivUserAgree.setImageResource(isUserAgree ? R.mipmap.icon_user_selected : R.mipmap.icon_user_unselect);
                break;
            case R.id.tvProtocol://服务协议
                // intent is an inherited field reused by both link cases; the app name string is
                // appended to the page address as the name parameter.
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://m.comm.example/m/suimi/protocol.html?name=" + getString(R.string.app_name));
                Jump(intent);
                break;
            case R.id.tvPrivacy://隐私政策
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://m.comm.example/m/suimi/v2/privacy.html?a=a3&name=" + getString(R.string.app_name));
                Jump(intent);
                break;
        }
    }

    @Override
    public void onSuccess(Response response, int id) {
        super.onSuccess(response, id);
        msg = new Message();
        // The request id is ignored; the body type alone selects the REGISTER message.
        if (response.body() instanceof UserLoginBean) {
            msg.what = REGISTER;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
