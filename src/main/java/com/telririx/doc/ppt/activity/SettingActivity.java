/*
 * Settings screen that opens the agreement, privacy, about and recycle-bin pages and lets a
 * signed-in user log out or delete the account. Logout and account deletion each ask for
 * confirmation in an XPopup dialog and then send a request through the inherited API service. The
 * reply comes back in onSuccess, which tags it by body type and hands it to the handler. The
 * handler clears the shared login state in UserUtils, DocConfig and SharedUtils and closes the
 * screen 200 ms later. Account deletion recolors XPopup dialogs for a while, and the handler
 * restores the theme color one second later.
 */
package com.telririx.doc.ppt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.bean.WithdrawBean;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doclib.config.DocConfig;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/*
设置
 */
public class SettingActivity extends BaseTopTitleActivity{
    //恢复弹窗主题色
    private static final int XPOPUP_COLOR = 2001;
    //注销类型
    private static final int WITHDRAW = XPOPUP_COLOR + 1;
    //退出登录
    private static final int EXITLOGIN = WITHDRAW + 1;

    private TextView tvProtocol,tvPrivacy,tvExitLogin,tvWithdraw,tvRecovery,tvAbout;
    private RelativeLayout rlExitLogin;
    private LinearLayout llWithdraw;
    private WithdrawBean withdrawBean;
    private CommonBean commonBean;
    /**
     * A new Message is made for every reply, since a Message that is still queued on the handler
     * must not be filled again.
     */
    private Message msg;

    /**
     * The handler is bound to the looper of the thread that builds the activity, so replies passed
     * in from onSuccess are applied on that thread in the order they were sent.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case XPOPUP_COLOR:
                    //恢复弹窗的默认主题色
                    XPopup.setPrimaryColor(ContextCompat.getColor(SettingActivity.this,R.color.colorThemeBlack));
                    break;
                case WITHDRAW:
                    // The cast holds because onSuccess tags a message WITHDRAW only when the body
                    // is a WithdrawBean.
                    withdrawBean = (WithdrawBean) msg.obj;
                    if (withdrawBean != null) {
                        // The server message is shown whatever the state code is, so failures are
                        // reported here too.
                        ToastUtils.show(SettingActivity.this,withdrawBean.getMsg());
                        // Only state code 0 signs the user out, and the stored user info is erased
                        // rather than flagged.
                        if (withdrawBean.getStateCode() == 0) {
                            UserUtils.userBean = null;
                            UserUtils.token = "";
                            DocConfig.setUser(null);
                            SharedUtils.setUserInfo(SettingActivity.this,null);
                            // Closing is delayed by 200 ms, which gives the toast time to appear
                            // before the activity goes.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SettingActivity.this.finish();
                                }
                            },200);
                        }
                    }
                    break;
                case EXITLOGIN:
                    commonBean = (CommonBean) msg.obj;
                    if (commonBean != null) {
                        // Codes 0 and 60009 take the same path. Any other code only shows the
                        // server message and leaves the user signed in.
                        if (commonBean.getStateCode() == 0 || commonBean.getStateCode() == 60009) {
                            // Unlike account deletion, logout keeps the saved user JSON with its
                            // quit flag set. Only the in-memory user and token are dropped.
                            UserUtils.userBean.setQuit(true);
                            SharedUtils.setUserInfo(SettingActivity.this,new Gson().toJson(UserUtils.userBean));
                            UserUtils.userBean = null;
                            UserUtils.token = null;
                            DocConfig.setUser(null);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SettingActivity.this.finish();
                                }
                            },200);
                            ToastUtils.show(SettingActivity.this,"退出成功");
                        } else {
                            ToastUtils.show(SettingActivity.this,commonBean.getMsg());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initViews() {
        super.initViews();

        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvExitLogin = findViewById(R.id.tvExitLogin);
        tvWithdraw = findViewById(R.id.tvWithdraw);
        tvAbout = findViewById(R.id.tvAbout);
        rlExitLogin = findViewById(R.id.rlExitLogin);
        llWithdraw = findViewById(R.id.llWithdraw);
        tvRecovery = findViewById(R.id.tvRecovery);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.my_setting));
        setLoginUser();

        // With nobody signed in, both account rows are hidden. onClick also checks for a user
        // before it acts.
        if (UserUtils.userBean == null) {
            rlExitLogin.setVisibility(View.GONE);
            llWithdraw.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvExitLogin.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        tvRecovery.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
    }

    /**
     * There is nothing to load here, because the screen is filled from local state in initDatas.
     */
    @Override
    public void setDatas() {

    }

    @Override
    public void onSuccess(Response res, int requestCode) {
        super.onSuccess(res, requestCode);
        // A body of any other type leaves what at 0, which the handler's switch ignores, so such
        // replies are dropped.
        msg = new Message();
        if (res.body() instanceof WithdrawBean) {
            msg.what = WITHDRAW;
        }
        else if (res.body() instanceof CommonBean) {
            msg.what = EXITLOGIN;
        }
        msg.obj = res.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvProtocol:
                // intent is a shared field that each branch builds again on every click.
                intent = new Intent(this,WebH5Activity.class);
                intent.putExtra("title","服务协议");
                // The app name from resources is appended to the page address as its name query
                // value.
                intent.putExtra("url","http://m.docapp.example/m/app/protocol.html?name="+getString(R.string.app_name));
                Jump(intent);
                break;

            case R.id.tvPrivacy:
                intent = new Intent(this,WebH5Activity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("url","http://m.docapp.example/m/app/v2/privacy.html?a=a3&name="+getString(R.string.app_name));
                Jump(intent);
                break;

            case R.id.tvAbout:
                intent = new Intent(this,WebH5Activity.class);
                // params is the inherited map that is also used for request parameters. Here it is
                // only turned into JSON for the about page.
                params = new HashMap<>();
                params.put("name",getString(R.string.app_name));
                params.put("desc","PPT演示智能办公软件");
                params.put("version","v " + UserUtils.appVer);
                params.put("iconUrl",SharedUtils.getAppLogoUrl(this));

                Map<String,String> icpCode = new HashMap<>();
                icpCode.put("icp",SharedUtils.getIcpCode(this));
                // Both maps are placed in the query string as Gson JSON text, one under appInfo
                // and one under icpInfo.
                intent.putExtra("url","http://m.docapp.example/m/about-app.html?appInfo="+new Gson().toJson(params)+"&icpInfo="+new Gson().toJson(icpCode));
                Jump(intent);
                break;

            case R.id.tvExitLogin:
                if (UserUtils.userBean != null) {
                    exitLogin();
                }
                break;

            case R.id.tvWithdraw:
                if (UserUtils.userBean != null) {
                    goWithdraw();
                }
                break;

            case R.id.tvRecovery:
                intent = new Intent(this,DocManagerActivity.class);
                // The recycle folder id saved in SharedUtils tells the document manager which
                // folder to open.
                intent.putExtra("id",SharedUtils.getRecycleFolderID(this));
                Jump(intent);
                break;
        }
    }

    //退出登录
    private void exitLogin() {
        // The cancel listener is empty, so dismissing the dialog sends nothing and the user stays
        // signed in.
        new XPopup.Builder(this)
                .asConfirm("退出提醒", "您确定要退出当前登录账号？", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The reply returns through onSuccess as a CommonBean and is handled in
                        // the EXITLOGIN branch.
                        Call<CommonBean> call = apiAskService.exitLogin();
                        sendParams(call,1);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                },false)
                .show();
    }

    //注销
    private void goWithdraw() {
        // The primary color is global to XPopup, so it is set before the dialog is built and is
        // put back by the XPOPUP_COLOR message.
        XPopup.setPrimaryColor(Color.parseColor("#fd3456"));
        new XPopup.Builder(this)
                .asConfirm("注销提醒", "注销账号将清空账户下所有数据", "取消", "注销", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The reply is a WithdrawBean, which onSuccess routes to the WITHDRAW
                        // branch.
                        Call<WithdrawBean> call = apiAskService.withdraw();
                        sendParams(call,1);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                },false)
                .show();
        // The restore is timed from when the dialog is shown, not from when it closes. One second
        // later, any XPopup drawn uses the theme color again.
        handler.sendEmptyMessageDelayed(XPOPUP_COLOR,1000);
    }

}
