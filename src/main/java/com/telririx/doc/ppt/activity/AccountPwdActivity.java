/*
 * Sets or changes the signed-in user's password. setDatas loads the current user and shows the
 * old-password field only when the user's binding already holds a password. setPwd applies the
 * same test to decide whether the old password must be checked and sent as origPwd. The request
 * goes out through sendParams, and onSuccess forwards the body to the handler. A successful reply
 * writes the new password hash into UserUtils.userBean, saves that user to shared preferences and
 * closes the screen.
 */
package com.telririx.doc.ppt.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.telririx.bklib.bean.UserPwdResetBean;
import com.telririx.bklib.utils.MD5Utils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.bklib.utils.ValidateUtils;
import com.telririx.bklib.view.ClearEditText;
import com.telririx.doc.ppt.R;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 文件描述： 账户设置密码页面
 */
public class AccountPwdActivity extends BaseTopTitleActivity {

    private ClearEditText etOldPassword, etPassword;
    private Button btnSubmit;

    //设置密码后返回的信息
    private UserPwdResetBean userPwdResetBean;
    //设置密码结果消息标识
    private static final int PWDRESET = 20001;
    private Message msg;
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Bodies of any other type leave what at 0 and are ignored.
            if (msg.what == PWDRESET) {
                userPwdResetBean = (UserPwdResetBean) msg.obj;
                if (userPwdResetBean != null) {
                    if (userPwdResetBean.getStateCode() == 0 && userPwdResetBean.getData() != null) {
                        // Updates the shared static user object, which AccountLoginActivity also
                        // assigns, so the change is visible without a new login.
                        UserUtils.userBean.getBinding().setPwd(userPwdResetBean.getData().getPwd());
                        SharedUtils.setUserInfo(AccountPwdActivity.this, new Gson().toJson(UserUtils.userBean));
                        //账号设置密码成功
                        finish();
                    }
                    // Runs after finish as well, so a non-empty server message is shown for both
                    // success and failure.
                    if (!TextUtils.isEmpty(userPwdResetBean.getMsg())) {
                        ToastUtils.show(AccountPwdActivity.this, userPwdResetBean.getMsg());
                    }
                }
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_pwd);
    }

    @Override
    public void initViews() {
        super.initViews();
        etOldPassword = findViewById(R.id.etOldPassword);
        etPassword = findViewById(R.id.etPassword);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.account_set_pwd));
    }

    @Override
    public void setDatas() {
        //获取登录的用户信息
        setLoginUser();
        // If setLoginUser leaves no user loaded, the screen closes at once, since there is nothing
        // to update.
        if (UserUtils.userBean == null) {
            finish();
            return;
        }
        if (UserUtils.userBean.getBinding() != null && !TextUtils.isEmpty(UserUtils.userBean.getBinding().getPwd())) {
            etOldPassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Guards setPwd, which dereferences UserUtils.userBean without checking it.
                if (UserUtils.userBean != null) {
                    setPwd();
                }
                break;
        }
    }

    private void setPwd() {
        //点击修改密码
        String s_old_password, s_password;
        //将用户信息作为请求参数, 调用接口
        params = new HashMap<>();
        // Same test as in setDatas, so the old password is required exactly when its field is
        // visible.
        if (UserUtils.userBean.getBinding() != null && !TextUtils.isEmpty(UserUtils.userBean.getBinding().getPwd())) {
            s_old_password = etOldPassword.getText().toString();
            if (TextUtils.isEmpty(s_old_password)) {
                ToastUtils.show(this, "请输入原密码");
                return;
            } else {
                // Old and new passwords pass the same three checks in order: non-empty, at least 8
                // characters, then ValidateUtils.isPassword.
                if (s_old_password.length() < 8) {
                    ToastUtils.show(this, "原密码长度8位以上");
                    return;
                }
                if (!ValidateUtils.isPassword(s_old_password)) {
                    ToastUtils.show(this, "原密码字母、数字、符号组成");
                    return;
                }
                params.put("origPwd", MD5Utils.stringToMD5(s_old_password));
            }
        }
        s_password = etPassword.getText().toString();
        if (TextUtils.isEmpty(s_password)) {
            ToastUtils.show(this, "请输入新密码");
            return;
        } else {
            if (s_password.length() < 8) {
                ToastUtils.show(this, "新密码长度需8位以上");
                return;
            }
            if (!ValidateUtils.isPassword(s_password)) {
                ToastUtils.show(this, "新密码需字母、数字、符号组成");
                return;
            }
        }
        // Both passwords are sent only as MD5 hashes.
        params.put("pwd", MD5Utils.stringToMD5(s_password));
        sendParams(apiAskService.userPwdReset(params), 1);
    }

    @Override
    public void onSuccess(Response response, int id) {
        super.onSuccess(response, id);
        msg = new Message();
        if (response.body() instanceof UserPwdResetBean) {
            msg.what = PWDRESET;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
