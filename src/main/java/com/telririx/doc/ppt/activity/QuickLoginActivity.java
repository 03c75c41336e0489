/*
 * Lets a user whose profile was saved on the device log in again with one tap, or switch to the
 * full login screen. setDatas reads the saved user JSON, fills in the nickname and avatar, and
 * opens LoginActivity and closes this screen when nothing usable is stored. Tapping the user row
 * only works once the agreement toggle is on; goLogin then sends a signed userSession request.
 * onSuccess passes the reply to the handler on the main thread. There an active account is stored
 * globally and in shared preferences before the screen closes, while a banned account clears the
 * saved profile and shows a dialog.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.bean.UserLoginBean;
import com.telririx.bklib.utils.AssetsUtils;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.NativeUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doclib.config.DocConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * @Description: 快速登录
 */
public class QuickLoginActivity extends BaseTopTitleActivity {

    /**
     * Message code for userSession replies; onSuccess sets it only when the body is a
     * UserLoginBean, so any other body arrives with what 0 and the handler ignores it.
     */
    private static final int USERSESSION = 2001;//用户登陆

    private Message msg;//跨线程处理消息对象

    private ImageView ivAvatar;
    private TextView tvNickname;
    private RelativeLayout rlLoginUser;
    private LinearLayout llUserAgree;
    private ImageView ivUserAgree;
    private TextView tvProtocol;
    private TextView tvPrivacy;
    private TextView tvSwitchAccount;

    private UserBean userBean;
    /**
     * Starts false every time the activity is created, so the box must be ticked on this screen
     * before a login is allowed; each toggle is also written through SharedUtils.
     */
    private boolean isUserAgree = false;

    private UserLoginBean userLoginBean;

    /**
     * Bound to the looper of the thread that builds the activity, so handleMessage runs on the UI
     * thread and can update views and show dialogs.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == USERSESSION) {
                userLoginBean = (UserLoginBean)msg.obj;
                if (userLoginBean != null) {
                    if (userLoginBean.getStateCode() == 0 && userLoginBean.getData() != null) {
                        // A non-zero status is treated as a usable account; status 0 takes the
                        // banned branch.
                        if(userLoginBean.getData().getStatus()!=0) {
                            // The global user and token are set before the screen closes, so
                            // ResumeDatas and other screens see the logged-in state at once.
                            UserUtils.userBean = userLoginBean.getData();
                            UserUtils.token = userLoginBean.getData().getToken();
                            DocConfig.setUser(userLoginBean.getData());
                            SharedUtils.setUserInfo(QuickLoginActivity.this, new Gson().toJson(userLoginBean.getData()));
                            // Closes the screen 200 ms after the login data has been saved.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 200);
                        }else {
                            // Clearing the saved JSON means setDatas finds nothing next time and
                            // sends the user straight to LoginActivity.
                            SharedUtils.setUserInfo(QuickLoginActivity.this, "");
                            // dialogType 1 makes onDialogConfirm open CustomerOnlineActivity when
                            // the second button is pressed.
                            dialogType = 1;
                            showDialog("账户禁止提醒", "账户已被禁止使用，如有疑问请联系客服",
                                    "取消", "联系客服", Color.parseColor("#fd3456"));
                        }
                    } else {
                        // A non-zero state code or missing data shows the server's message; a null
                        // body does nothing at all.
                        ToastUtils.show(QuickLoginActivity.this, userLoginBean.getMsg());
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llUserAgree://点击用户协议
                isUserAgree = !isUserAgree;
                SharedUtils.setUserAgreement(this, isUserAgree);//保存是否同意协议
                ivUserAgree.setImageResource(isUserAgree ? R.mipmap.icon_user_selected : R.mipmap.icon_user_unselect);
                break;
            case R.id.rlLoginUser://使用当前账号登录
                // Returns before the userBean check, so no request is sent until the agreement is
                // ticked.
                if (!isUserAgree) {
                    ToastUtils.show(this, "请先同意协议后登录");
                    return;
                }
                // setDatas closes the screen when userBean is null, so this check only matters if
                // the activity is still in use after that.
                if (userBean != null) {
                    goLogin();
                }
                break;
            case R.id.tvPrivacy://隐私政策
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://m.comm.example/m/app/v2/privacy.html?a=a3&name="+getString(R.string.app_name));
                Jump(intent);
                break;
            case R.id.tvProtocol://服务协议
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://m.comm.example/m/app/protocol.html?name="+getString(R.string.app_name));
                Jump(intent);
                break;
            case R.id.tvSwitchAccount:
                Jump(LoginActivity.class);
                break;
        }
    }

    /**
     * 使用当前账号登录
     */
    private void goLogin() {
        // Body fields for the request are unionid, code id and package name; the signature fields
        // go into a separate map.
        params = new HashMap<>();
        params.put("unionid", userBean.getUnionid());
        params.put("codeId", SharedUtils.getCodeID(this));
        params.put("project", getPackageName());
        Map<String, String> paramsR = new HashMap<>();
        long itime = DateUtils.getCurrentTime(true);
        paramsR.put("timestamp", itime + "");
        paramsR.put("sys", ("android").toLowerCase());
        // The array is sorted before it is serialised to JSON, so the state value depends only on
        // the two strings and not on their order; it is signed together with "android" and the
        // same timestamp sent in paramsR.
        String[] strs = {getPackageName(), userBean.getUnionid()};
        Arrays.sort(strs);
        paramsR.put("state", NativeUtils.getState(("android").toLowerCase(), itime + "", new Gson().toJson(strs)));
        //登陆
        sendParams(apiAskService.userSession(params, paramsR), 1);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_quick_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        ivAvatar = findViewById(R.id.ivAvatar);
        tvNickname = findViewById(R.id.tvNickname);
        rlLoginUser = findViewById(R.id.rlLoginUser);
        llUserAgree = findViewById(R.id.llUserAgree);
        ivUserAgree = findViewById(R.id.ivUserAgree);
        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvSwitchAccount = findViewById(R.id.tvSwitchAccount);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.login_name));
    }

    @Override
    public void setDatas() {
        // Draws the switch-account text underlined and anti-aliased, like a link.
        tvSwitchAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSwitchAccount.getPaint().setAntiAlias(true);
        String userStr = SharedUtils.getUserInfo(this);
        if(!TextUtils.isEmpty(userStr)) {
            userBean = new Gson().fromJson(userStr, UserBean.class);
            if(userBean != null) {
                setUserInfo();
            }
        }
        // Covers both an empty preference and JSON that parses to null: the full login screen
        // opens and this one closes.
        if(userBean==null) {
            Jump(LoginActivity.class);
            finish();
        }
    }

    /*
     * @Description 设置用户信息
     */
    private void setUserInfo() {
        if(userBean!=null) {
            if(!TextUtils.isEmpty(userBean.getNickname())) {
                tvNickname.setText(userBean.getNickname());
            }else {
                tvNickname.setText("当前账号");
            }
            // A failed asset read is swallowed, leaving bitmap null so no default avatar is used.
            Bitmap bitmap = null;
            try {
                bitmap = AssetsUtils.readBitmap(QuickLoginActivity.this, "images/default_avatar.png");
            }catch (Exception e) {}
            // A remote avatar is loaded with 33 dp rounded corners, with the asset image as its
            // placeholder and error image; without a URL the asset image is shown directly.
            if(userBean.getInfo()!=null && !TextUtils.isEmpty(userBean.getInfo().getImgUrl())) {
                BitmapDrawable ppackground = bitmap!=null?new BitmapDrawable(bitmap):null;
                RoundedCorners roundedCorners = new RoundedCorners((int)DisplayUtils.dp2px(this, 33));
                RequestOptions options = new RequestOptions();
                options = RequestOptions.bitmapTransform(roundedCorners);
                if(ppackground!=null) {
                    options = options.error(ppackground).placeholder(ppackground);
                }
                Glide.with(this).load(userBean.getInfo().getImgUrl()).apply(options).into(ivAvatar);
            }else {
                if(bitmap!=null) {
                    ivAvatar.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void ResumeDatas() {
        // Closes this screen on resume whenever a user is already logged in, for example after
        // returning from LoginActivity.
        if(UserUtils.userBean!=null) {
            finish();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        rlLoginUser.setOnClickListener(this);
        llUserAgree.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvSwitchAccount.setOnClickListener(this);
    }

    @Override
    protected void onDialogConfirm() {
        // Only the banned-account dialog (dialogType 1) has a confirm action here.
        if(dialogType==1) {
            Jump(CustomerOnlineActivity.class);
        }
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        // A new Message for each reply; what stays 0 unless the body type matches, and the body is
        // attached either way.
        msg = new Message();
        if (response.body() instanceof UserLoginBean) {
            msg.what = USERSESSION;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

}
