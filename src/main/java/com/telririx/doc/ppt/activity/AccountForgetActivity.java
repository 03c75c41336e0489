/*
 * Resets a forgotten password using a code sent by SMS. Tapping send validates the mobile number
 * and requests a code, passing a timestamp, the platform and a computed state value in a second
 * map. On success it disables the send button and runs a 60-second countdown through the handler.
 * Submit validates the mobile number, the code and the new password, then sends the password as an
 * MD5 hash. onSuccess hands every response body to the handler, which picks the branch from the
 * body's class. A successful reset saves the mobile number and closes the screen.
 */
package com.telririx.doc.ppt.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.bean.SendCodeBean;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.MD5Utils;
import com.telririx.bklib.utils.NativeUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.ValidateUtils;
import com.telririx.bklib.view.ClearEditText;
import com.telririx.doc.ppt.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class AccountForgetActivity extends BaseTopTitleActivity {

    /**
     * Handler message codes. SENDCODE and REWARDPWD are set from the response type; CODETIME
     * drives the countdown.
     */
    private static final int SENDCODE = 2001;
    private static final int CODETIME = 2002;
    private static final int REWARDPWD = 2003;
    private ClearEditText etMobile;
    private ClearEditText etCode;
    private ClearEditText etPassword;
    private TextView tvSendCode;
    private Button btnSubmit;

    /**
     * The seconds left before a code can be requested again. The countdown resets it to 60 when it
     * reaches 0.
     */
    private int second = 60;

    private SendCodeBean sendCodeBean;
    private CommonBean commonBean;

    /**
     * Replaced with a new Message on every response, so no Message is reused once it has been
     * queued.
     */
    private Message msg;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSendCode:
                String mobile = etMobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.show(this, "请输入手机号");
                    return;
                } else if (!ValidateUtils.isMobile(mobile)) {
                    ToastUtils.show(this, "手机号格式错误");
                    return;
                }
                // Fills the inherited params field, which replaces whatever the previous request
                // put in it.
                params = new HashMap<>();
                params.put("sign", "pptmake");
                params.put("template", "0");
                params.put("mobile", mobile);
                params.put("project", getPackageName());

                Map<String, String> map = new HashMap<>();
                // The same timestamp goes into the map and into the state computation below, so
                // the two always match.
                long timestamp = DateUtils.getCurrentTime(true);
                map.put("timestamp", "" + timestamp);
                map.put("sys", "android".toLowerCase());

                // The package name and the mobile number are sorted lexicographically, then
                // serialized as a JSON array. For example, "13912345678" sorts before
                // "com.telririx.doc.ppt" because digits come before letters, which gives
                // ["13912345678","com.telririx.doc.ppt"].
                String[] sort = new String[]{getPackageName(), mobile};
                Arrays.sort(sort);
                Gson gson = new Gson();
                map.put("state", NativeUtils.getState(("android").toLowerCase(), timestamp + "", gson.toJson(sort)));
                // Both requests pass type 1, so onSuccess tells them apart by the class of the
                // response body, not by this number.
                sendParams(apiAskService.sendCode(params, map), 1);
                break;
            case R.id.btnSubmit:
                String account = etMobile.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(this, "请输入手机号");
                    return;
                } else if (!ValidateUtils.isMobile(account)) {
                    ToastUtils.show(this, "手机号格式错误");
                    return;
                }
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, "请输入验证码");
                    return;
                }
                String pwd = etPassword.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show(this, "请输入新密码");
                    return;
                } else if (pwd.length() < 8) {
                    ToastUtils.show(this, "密码长度需8位以上");
                    return;
                } else if (!ValidateUtils.isPassword(pwd)) {
                    ToastUtils.show(this, "密码需字母、数字、符号组成");
                    return;
                }
                params = new HashMap<>();
                params.put("mobile", account);
                params.put("code", code);
                // Only the MD5 hash of the new password is sent; the plain text never leaves the
                // device.
                params.put("pwd", MD5Utils.stringToMD5(pwd));
                sendParams(apiAskService.userReward(params), 1);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_forget);
    }

    @Override
    public void initViews() {
        super.initViews();
        etMobile = (ClearEditText) findViewById(R.id.etMobile);
        etCode = (ClearEditText) findViewById(R.id.etCode);
        etPassword = (ClearEditText) findViewById(R.id.etPassword);
        tvSendCode = (TextView) findViewById(R.id.tvSendCode);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.account_forget));
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        super.setListener();
        btnSubmit.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Response response, int Type) {
        super.onSuccess(response, Type);
        msg = new Message();
        if (response.body() instanceof SendCodeBean) {
            msg.what = SENDCODE;
        } else if (response.body() instanceof CommonBean) {
            msg.what = REWARDPWD;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    /**
     * Instance field initializers run before any lifecycle callback, so this handler exists before
     * onSuccess can use it.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SENDCODE:
                    sendCodeBean = (SendCodeBean) msg.obj;
                    if (sendCodeBean != null) {
                        ToastUtils.show(AccountForgetActivity.this, sendCodeBean.getMsg());
                        // The countdown starts only when stateCode is 0, data is present and its
                        // code equals "ok" in any letter case. In every case the server's message
                        // is shown first.
                        if (sendCodeBean.getStateCode() == 0 && sendCodeBean.getData() != null && sendCodeBean.getData().getCode().toLowerCase().equals("ok")) {
                            // The send button stays disabled until the countdown reaches zero, so
                            // a new code cannot be requested during it.
                            tvSendCode.setEnabled(false);
                            sendEmptyMessage(CODETIME);
                        }
                    }
                    break;
                case CODETIME:
                    // The first tick shows "60s" and lowers second to 59. Each tick reposts itself
                    // after 1000 ms, down to the tick that shows "1s" and sets 0. The next tick
                    // then restores the label and the button, about 60 seconds after the first.
                    if (second == 0) {
                        second = 60;
                        tvSendCode.setText("发送验证码");
                        tvSendCode.setEnabled(true);
                    } else {
                        tvSendCode.setText(second + "s");
                        second--;
                        sendMessageDelayed(handler.obtainMessage(CODETIME), 1000);
                    }
                    break;
                case REWARDPWD:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        ToastUtils.show(AccountForgetActivity.this, commonBean.getMsg());
                        if (commonBean.getStateCode() == 0) {
                            // Saves whatever is in the mobile field when the response arrives, so
                            // the number is ready to use on the next screen.
                            SharedUtils.setUserMobile(AccountForgetActivity.this, etMobile.getText().toString());
                            // On success the screen closes 200 ms after the toast is shown; on
                            // failure it stays open so the user can retry.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 200);
                        }
                    }
                    break;
            }
        }
    };
}
