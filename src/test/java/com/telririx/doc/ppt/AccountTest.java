/*
 * Robolectric drives the real account screens. Each test starts at StartActivity, accepts the
 * terms, lands on HomeActivity's 我的 tab and taps through screens as a user would. A screen change
 * is followed by reading the next started Intent from the previous activity's shadow and building
 * that activity by hand in open. Coming back to a screen is modelled by pausing and resuming it in
 * back, which is when screens refresh their state. Form checks toast at once and are asserted
 * directly, while effects of server replies are polled with TestApp.waitFor. Login state lives in
 * UserUtils statics and in SharedUtils storage.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.utils.MD5Utils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.activity.AccontManagerActivity;
import com.telririx.doc.ppt.activity.AccountForgetActivity;
import com.telririx.doc.ppt.activity.AccountLoginActivity;
import com.telririx.doc.ppt.activity.AccountPwdActivity;
import com.telririx.doc.ppt.activity.AccountRegisterActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.LoginActivity;
import com.telririx.doc.ppt.activity.QuickLoginActivity;
import com.telririx.doc.ppt.activity.SettingActivity;
import com.telririx.doc.ppt.activity.StartActivity;
import com.telririx.doc.ppt.activity.UserBindingActivity;
import com.telririx.doc.ppt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The account screens, from the 我的 tab, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Letters, digits and symbols in eight characters, so it passes every password check the forms
     * make; the tryLogin cases show the ones that fail.
     */
    private static final String PWD = "abc123!@";
    /**
     * Two different, well-formed mobiles let a test hold two accounts at once, for example one
     * deleted and one untouched.
     */
    private static final String M1 = "13800000001";
    private static final String M2 = "13900000002";

    /**
     * The same HomeActivity is kept for the whole test, so back(home) resumes it after sub-screens
     * finish.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // These static fields hold login state outside any activity, so they are cleared before
        // every test instead of carrying over from an earlier one.
        UserUtils.userBean = null;
        UserUtils.token = null;
        UserUtils.wxCode = null;
        UserUtils.wxErrCode = 0;
        TestApp.backend();
        // setup() runs the activity through create, start and resume, so its click handlers are
        // live.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestApp.click(start, R.id.btnAgreeYes);
        // The next screen may start only after some queued work, so the test polls for it before
        // open reads the intent.
        TestApp.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        home = open(start, HomeActivity.class);
        // Every test starts from the 我的 tab.
        TestApp.click(home.get(), R.id.tvTabMy);
    }

    /** After logging out, a 请先登录 prompt leads to the stored account, one tap once the terms are ticked. */
    @Test
    public void quickLoginWithTheLastAccount() {
        signIn("小明", M1);
        // Kept to show that quick login made a new session instead of reusing the old token.
        String oldToken = UserUtils.token;
        logOut();
        // While logged out, this row raises the login prompt whose button is found by its text.
        TestApp.click(home.get(), R.id.tvCoupon);
        TestApp.clickText(home.get(), "去登录");
        QuickLoginActivity quick = open(home.get(), QuickLoginActivity.class).get();
        assertEquals("小明", text(quick, R.id.tvNickname));
        // The first tap, before the terms are ticked, only toasts; the tick then lets the same tap
        // log in.
        TestApp.click(quick, R.id.rlLoginUser);
        assertEquals("请先同意协议后登录", ShadowToast.getTextOfLatestToast());
        TestApp.click(quick, R.id.llUserAgree);
        TestApp.click(quick, R.id.rlLoginUser);
        TestApp.waitFor(quick::isFinishing);
        assertNotEquals(oldToken, UserUtils.token);
        // HomeActivity picks up the new user only when it resumes.
        back(home);
        assertEquals("小明", text(home.get(), R.id.tvNickname));
    }

    /** WeChat's answer comes back through WXEntryActivity; each code is its own account. */
    @Test
    public void weChatLogin() {
        ActivityController<LoginActivity> login = loginScreen();
        TestApp.click(login.get(), R.id.rlLoginWX);
        assertEquals("请先同意协议后登录", ShadowToast.getTextOfLatestToast());
        TestApp.click(login.get(), R.id.llUserAgree);
        TestApp.click(login.get(), R.id.rlLoginWX);
        // Robolectric has no WeChat installed, so the button only toasts; the test then plays
        // WeChat's answer itself.
        assertEquals("手机没有安装微信", ShadowToast.getTextOfLatestToast());

        // -2 is the open SDK's user-cancel code. The toast appears only when the login screen
        // resumes.
        weChatAnswers(-2, null);
        back(login);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());

        // The first account's nickname is kept so the second code can be shown to give a different
        // account.
        UserBindingActivity binding = weChatLogin(login, "wx-code-a");
        String first = UserUtils.userBean.getNickname();
        // The right-hand button leaves the binding screen without binding a phone.
        TestApp.click(binding, R.id.tvRightBtn);
        assertTrue(binding.isFinishing());
        logOut();

        // After logging out, quick login offers the stored account; 切换账号 goes past it to a new
        // LoginActivity, whose terms are unticked again.
        login = switchAccount();
        TestApp.click(login.get(), R.id.llUserAgree);
        weChatLogin(login, "wx-code-b");
        assertNotEquals(first, UserUtils.userBean.getNickname());
    }

    /** Phone + password, with the form's checks and the server's refusal of a wrong password. */
    @Test
    public void phoneAndPasswordLogin() {
        ActivityController<AccountLoginActivity> acct = accountLogin();
        register(acct.get(), "甲", M1);
        register(acct.get(), "乙", M2);
        // Resuming lets the login screen prefill the most recent mobile, which is M2, the last one
        // registered.
        back(acct);
        AccountLoginActivity screen = acct.get();
        assertEquals(M2, text(screen, R.id.etMobile));
        // Checks run in this order: empty mobile, mobile format, empty password, length, character
        // mix. Each toasts before any request is sent, so it is asserted at once.
        tryLogin(screen, "", PWD, "手机号不能为空");
        tryLogin(screen, "1380000", PWD, "手机号格式错误");
        tryLogin(screen, M1, "", "密码不能为空");
        tryLogin(screen, M1, "ab1!", "密码长度需8位以上");
        tryLogin(screen, M1, "abcdefgh", "密码需字母、数字、符号组成");
        // This password passes the form but is refused by the server; the reply is asynchronous,
        // so the toast is polled.
        tryLogin(screen, M1, "xyz789!@", null);
        TestApp.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserUtils.userBean);
        tryLogin(screen, M1, PWD, null);
        TestApp.waitFor(screen::isFinishing);
        assertEquals("甲", UserUtils.userBean.getNickname());
        // A successful login stores the mobile, and that stored value is what prefilled the field
        // above.
        assertEquals(M1, SharedUtils.getUserMobile(screen));
    }

    /** Register needs the terms and a nickname; a mobile can register once; it does not log in. */
    @Test
    public void registerAnAccount() {
        ActivityController<AccountLoginActivity> acct = accountLogin();
        TestApp.click(acct.get(), R.id.tvRegister);
        AccountRegisterActivity reg = open(acct.get(), AccountRegisterActivity.class).get();
        // The fields are valid but the terms are unticked, showing that the terms check comes
        // first.
        fill(reg, R.id.etNickname, "甲", R.id.etMobile, M1, R.id.etPassword, PWD);
        TestApp.click(reg, R.id.btnSubmit);
        assertEquals("请先同意协议后注册", ShadowToast.getTextOfLatestToast());
        TestApp.click(reg, R.id.llUserAgree);
        fill(reg, R.id.etNickname, "", R.id.etMobile, M1, R.id.etPassword, PWD);
        TestApp.click(reg, R.id.btnSubmit);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // Eleven characters, but not a valid mobile, so the format check fires.
        fill(reg, R.id.etNickname, "甲", R.id.etMobile, "2380000000x", R.id.etPassword, PWD);
        TestApp.click(reg, R.id.btnSubmit);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        fill(reg, R.id.etNickname, "甲", R.id.etMobile, M1, R.id.etPassword, PWD);
        TestApp.click(reg, R.id.btnSubmit);
        TestApp.waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A finished registration leaves the user logged out.
        assertNull(UserUtils.userBean);

        // A second account is registered through the helper, then M1 is tried again to reach the
        // server's duplicate refusal; the screen stays open.
        register(acct.get(), "乙", M2);
        TestApp.click(acct.get(), R.id.tvRegister);
        AccountRegisterActivity again = open(acct.get(), AccountRegisterActivity.class).get();
        TestApp.click(again, R.id.llUserAgree);
        fill(again, R.id.etNickname, "丙", R.id.etMobile, M1, R.id.etPassword, PWD);
        TestApp.click(again, R.id.btnSubmit);
        TestApp.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** An SMS code resets the password; the old one stops working, the new one logs in. */
    @Test
    public void resetAForgottenPassword() {
        ActivityController<AccountLoginActivity> acct = accountLogin();
        register(acct.get(), "甲", M1);
        TestApp.click(acct.get(), R.id.tvForget);
        AccountForgetActivity forget = open(acct.get(), AccountForgetActivity.class).get();
        TestApp.click(forget, R.id.tvSendCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill(forget, R.id.etMobile, "12345", R.id.etCode, "", R.id.etPassword, "");
        TestApp.click(forget, R.id.tvSendCode);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        fill(forget, R.id.etMobile, M1, R.id.etCode, "", R.id.etPassword, "");
        TestApp.click(forget, R.id.tvSendCode);
        // After a successful send, the button is disabled and shows a countdown that starts at
        // 60s.
        TestApp.waitFor(() -> !forget.findViewById(R.id.tvSendCode).isEnabled());
        assertEquals("60s", text(forget, R.id.tvSendCode));
        TestApp.click(forget, R.id.btnSubmit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Backend.lastSmsCode returns the code the backend last issued for M1, which is what the
        // user would type from the SMS.
        String code = Backend.lastSmsCode(M1);
        fill(forget, R.id.etMobile, M1, R.id.etCode, code, R.id.etPassword, "short1!");
        TestApp.click(forget, R.id.btnSubmit);
        assertEquals("密码长度需8位以上", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the issued one: "000000", or "111111" if the
        // issued code happens to be "000000".
        fill(forget, R.id.etMobile, M1, R.id.etCode, "000000".equals(code) ? "111111" : "000000", R.id.etPassword, "new456#$");
        TestApp.click(forget, R.id.btnSubmit);
        TestApp.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        fill(forget, R.id.etMobile, M1, R.id.etCode, code, R.id.etPassword, "new456#$");
        TestApp.click(forget, R.id.btnSubmit);
        TestApp.waitFor(forget::isFinishing);

        // Back on the login screen, the old password is refused and the new one logs in.
        back(acct);
        assertEquals(M1, text(acct.get(), R.id.etMobile));
        tryLogin(acct.get(), M1, PWD, null);
        TestApp.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        tryLogin(acct.get(), M1, "new456#$", null);
        TestApp.waitFor(acct.get()::isFinishing);
    }

    /** After a WeChat login without a phone, binding checks the number and refuses one taken by another account. */
    @Test
    public void bindAPhone() {
        ActivityController<LoginActivity> login = loginScreen();
        TestApp.click(login.get(), R.id.llUserAgree);
        // M1 is registered here so that binding it later hits a number taken by another account.
        // The account screen is then closed so login can resume.
        TestApp.click(login.get(), R.id.rlLoginUser);
        ActivityController<AccountLoginActivity> acct = open(login.get(), AccountLoginActivity.class);
        register(acct.get(), "甲", M1);
        acct.get().finish();
        UserBindingActivity binding = weChatLogin(login, "wx-code-a");
        // The skip button is shown when binding follows straight after a WeChat login.
        assertEquals(View.VISIBLE, binding.findViewById(R.id.tvRightBtn).getVisibility());
        TestApp.click(binding, R.id.btnBinding);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Zero ids leave the other two slots of fill unused.
        fill(binding, R.id.etBinding, "1390000", 0, null, 0, null);
        TestApp.click(binding, R.id.btnBinding);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        fill(binding, R.id.etBinding, M1, 0, null, 0, null);
        TestApp.click(binding, R.id.btnBinding);
        TestApp.waitFor(() -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        fill(binding, R.id.etBinding, M2, 0, null, 0, null);
        TestApp.click(binding, R.id.btnBinding);
        TestApp.waitFor(binding::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        back(home);
        assertEquals(M2, text(home.get(), R.id.tvMobile));
        // The stored user JSON holds the new binding as well as the in-memory user.
        UserBean saved = new Gson().fromJson(SharedUtils.getUserInfo(binding), UserBean.class);
        assertEquals(M2, saved.getBinding().getMobile());

        // with a phone bound, a WeChat account may set its first password: no old one is asked
        TestApp.click(home.get(), R.id.rlUserInfo);
        AccontManagerActivity manager = open(home.get(), AccontManagerActivity.class).get();
        TestApp.click(manager, R.id.rlPwd);
        AccountPwdActivity pwd = open(manager, AccountPwdActivity.class).get();
        // The account has no password yet, so the old-password field is hidden.
        assertEquals(View.GONE, pwd.findViewById(R.id.etOldPassword).getVisibility());
        fill(pwd, R.id.etPassword, PWD, 0, null, 0, null);
        TestApp.click(pwd, R.id.btnSubmit);
        TestApp.waitFor(pwd::isFinishing);
        // The user's binding keeps the MD5 hash of the password, not the plain text.
        assertEquals(MD5Utils.stringToMD5(PWD), UserUtils.userBean.getBinding().getPwd());
    }

    /** Change the password from the account page: the old one is checked by the server. */
    @Test
    public void changeThePassword() {
        signIn("甲", M1);
        TestApp.click(home.get(), R.id.rlUserInfo);
        AccontManagerActivity manager = open(home.get(), AccontManagerActivity.class).get();
        TestApp.click(manager, R.id.rlPwd);
        AccountPwdActivity pwd = open(manager, AccountPwdActivity.class).get();
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.etOldPassword).getVisibility());
        fill(pwd, R.id.etOldPassword, "", R.id.etPassword, "new456#$", 0, null);
        TestApp.click(pwd, R.id.btnSubmit);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        // Too short, and the message differs from the login form's ("新密码…").
        fill(pwd, R.id.etOldPassword, PWD, R.id.etPassword, "new4", 0, null);
        TestApp.click(pwd, R.id.btnSubmit);
        assertEquals("新密码长度需8位以上", ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the form and is refused by the server.
        fill(pwd, R.id.etOldPassword, "xyz789!@", R.id.etPassword, "new456#$", 0, null);
        TestApp.click(pwd, R.id.btnSubmit);
        TestApp.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(pwd, R.id.etOldPassword, PWD, R.id.etPassword, "new456#$", 0, null);
        TestApp.click(pwd, R.id.btnSubmit);
        TestApp.waitFor(pwd::isFinishing);
        assertEquals(MD5Utils.stringToMD5("new456#$"), UserUtils.userBean.getBinding().getPwd());

        // The manager is still open, so a second visit checks that the back button closes the
        // screen without a change.
        TestApp.click(manager, R.id.rlPwd);
        AccountPwdActivity again = open(manager, AccountPwdActivity.class).get();
        TestApp.click(again, R.id.ibtnBack);
        assertTrue(again.isFinishing());
    }

    /** The account page of a phone account and of a WeChat account without a phone. */
    @Test
    public void viewAccountInfo() {
        signIn("甲", M1);
        TestApp.click(home.get(), R.id.rlUserInfo);
        AccontManagerActivity manager = open(home.get(), AccontManagerActivity.class).get();
        assertEquals("甲", text(manager, R.id.tvNickname));
        assertEquals(M1, text(manager, R.id.tvMobile));
        // A phone account with a password shows some non-empty text in this field.
        assertFalse(TextUtils.isEmpty(text(manager, R.id.etPwd)));
        manager.finish();
        logOut();

        ActivityController<LoginActivity> login = switchAccount();
        TestApp.click(login.get(), R.id.llUserAgree);
        weChatLogin(login, "wx-code-a").finish();
        back(home);
        TestApp.click(home.get(), R.id.rlUserInfo);
        AccontManagerActivity wx = open(home.get(), AccontManagerActivity.class).get();
        assertEquals(UserUtils.userBean.getNickname(), text(wx, R.id.tvNickname));
        assertEquals("未绑定", text(wx, R.id.tvMobile));
        // With no password, the field stays empty and shows the 未设置 hint.
        assertEquals("未设置", ((TextView) wx.findViewById(R.id.etPwd)).getHint().toString());
        TestApp.click(wx, R.id.rlPwd);
        assertEquals("请先绑定手机后设置密码！", ShadowToast.getTextOfLatestToast());
        TestApp.click(wx, R.id.rlMobile);
        Intent bind = shadowOf(wx).getNextStartedActivity();
        assertEquals(UserBindingActivity.class.getName(), bind.getComponent().getClassName());
        // Opened from the account page, the binding screen gets isJump false. The default of true
        // makes the check fail if the extra is missing.
        assertFalse(bind.getBooleanExtra("isJump", true));
    }

    /** Logging out keeps the account for quick login, ends the session and hides the row. */
    @Test
    public void logOutKeepsTheAccountForQuickLogin() {
        signIn("甲", M1);
        TestApp.click(home.get(), R.id.tvSetting);
        SettingActivity setting = open(home.get(), SettingActivity.class).get();
        TestApp.click(setting, R.id.tvExitLogin);
        TestApp.clickText(setting, "确定");
        TestApp.waitFor(setting::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(UserUtils.userBean);
        // Logging out keeps the stored user with isQuit set, which is what lets quick login offer
        // it again.
        assertTrue(new Gson().fromJson(SharedUtils.getUserInfo(setting), UserBean.class).isQuit());
        back(home);
        // The logged-out entry is shown, and the settings screen hides the logout row.
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.tvLoginUser).getVisibility());
        TestApp.click(home.get(), R.id.tvSetting);
        SettingActivity after = open(home.get(), SettingActivity.class).get();
        assertEquals(View.GONE, after.findViewById(R.id.rlExitLogin).getVisibility());
    }

    /** A deleted account is gone from the device and the server; another account is untouched. */
    @Test
    public void deleteTheAccount() {
        ActivityController<AccountLoginActivity> acct = accountLogin();
        // M2 is registered first so it can serve as the account that must survive.
        register(acct.get(), "乙", M2);
        acct.get().finish();
        signIn("甲", M1);
        TestApp.click(home.get(), R.id.tvSetting);
        SettingActivity setting = open(home.get(), SettingActivity.class).get();
        TestApp.click(setting, R.id.tvWithdraw);
        TestApp.clickText(setting, "注销");
        TestApp.waitFor(setting::isFinishing);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        // Unlike logging out, deleting the account clears the stored user info entirely.
        assertTrue(TextUtils.isEmpty(SharedUtils.getUserInfo(setting)));
        back(home);

        // M1 is now refused by the server, while M2 still logs in.
        acct = accountLogin();
        tryLogin(acct.get(), M1, PWD, null);
        TestApp.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        tryLogin(acct.get(), M2, PWD, null);
        TestApp.waitFor(acct.get()::isFinishing);
        assertEquals("乙", UserUtils.userBean.getNickname());
    }

    // ---- the steps a user takes ----------------------------------------------------------

    /** 我的 → avatar row while logged out: QuickLogin has no account and hands over to LoginActivity. */
    private ActivityController<LoginActivity> loginScreen() {
        TestApp.click(home.get(), R.id.rlUserInfo);
        QuickLoginActivity quick = open(home.get(), QuickLoginActivity.class).get();
        // With no stored account, QuickLogin starts LoginActivity and finishes at once; open reads
        // that intent from it.
        assertTrue(quick.isFinishing());
        return open(quick, LoginActivity.class);
    }

    /** 我的 → avatar row after logging out: QuickLogin offers the last account; 切换账号 leads to LoginActivity. */
    private ActivityController<LoginActivity> switchAccount() {
        TestApp.click(home.get(), R.id.rlUserInfo);
        QuickLoginActivity quick = open(home.get(), QuickLoginActivity.class).get();
        TestApp.click(quick, R.id.tvSwitchAccount);
        return open(quick, LoginActivity.class);
    }

    /**
     * Ticks the terms on LoginActivity and goes on to the phone-and-password screen.
     */
    private ActivityController<AccountLoginActivity> accountLogin() {
        ActivityController<LoginActivity> login = loginScreen();
        TestApp.click(login.get(), R.id.llUserAgree);
        TestApp.click(login.get(), R.id.rlLoginUser);
        return open(login.get(), AccountLoginActivity.class);
    }

    /**
     * Fills the form, ticks the terms, submits and waits for the screen to close. The user stays
     * logged out, and the caller resumes acct when it needs the refreshed form.
     */
    private void register(AccountLoginActivity acct, String nickname, String mobile) {
        TestApp.click(acct, R.id.tvRegister);
        AccountRegisterActivity reg = open(acct, AccountRegisterActivity.class).get();
        fill(reg, R.id.etNickname, nickname, R.id.etMobile, mobile, R.id.etPassword, PWD);
        TestApp.click(reg, R.id.llUserAgree);
        TestApp.click(reg, R.id.btnSubmit);
        TestApp.waitFor(reg::isFinishing);
    }

    /** Registers and logs in with phone and password, then comes back to the 我的 tab. */
    private void signIn(String nickname, String mobile) {
        ActivityController<AccountLoginActivity> acct = accountLogin();
        register(acct.get(), nickname, mobile);
        // Resuming lets the login screen refresh after registration, before the login attempt.
        back(acct);
        tryLogin(acct.get(), mobile, PWD, null);
        TestApp.waitFor(acct.get()::isFinishing);
        back(home);
        assertEquals(nickname, text(home.get(), R.id.tvNickname));
    }

    /**
     * Pass null when the outcome comes from the server; the caller then waits for the toast or for
     * the screen to finish.
     */
    private void tryLogin(AccountLoginActivity acct, String mobile, String pwd, String message) {
        fill(acct, R.id.etMobile, mobile, R.id.etPassword, pwd, 0, null);
        TestApp.click(acct, R.id.btnLogin);
        if (message != null) {
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        }
    }

    /** 我的 → 设置 → 退出登录 → 确定, back on the 我的 tab. */
    private void logOut() {
        back(home);
        TestApp.click(home.get(), R.id.tvSetting);
        SettingActivity setting = open(home.get(), SettingActivity.class).get();
        TestApp.click(setting, R.id.tvExitLogin);
        TestApp.clickText(setting, "确定");
        TestApp.waitFor(setting::isFinishing);
        back(home);
    }

    /** WeChat says yes with the code: the login goes out on resume and the binding screen follows. */
    private UserBindingActivity weChatLogin(ActivityController<LoginActivity> login, String code) {
        weChatAnswers(0, code);
        // Resuming the login screen is when it reads WeChat's answer and sends the login; it
        // finishes once the reply has been handled.
        back(login);
        TestApp.waitFor(login.get()::isFinishing);
        return open(login.get(), UserBindingActivity.class).get();
    }

    /** Plays WeChat's part: the open SDK's own channel sends a SendAuth answer to WXEntryActivity. */
    private static void weChatAnswers(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "suimi";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // The SDK channel starts the target package's entry activity; under Robolectric this only
        // records the intent, which is read next.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue("WeChat starts it from its own process", exported(app, intent.getComponent()));
        // The entry activity must handle the message and finish on its own.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    // ---- plumbing --------------------------------------------------------------------------

    private static boolean exported(Application app, ComponentName component) {
        try {
            // Reads the manifest's exported flag; an unknown component counts as not exported.
            return app.getPackageManager().getActivityInfo(component, 0).exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once. It fails when no screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs the work queued during setup before the test continues.
        TestApp.idle(0);
        return controller;
    }

    /** The user comes back to this screen. */
    private static void back(ActivityController<?> controller) {
        // Pause then resume mirrors a covering screen closing, which triggers the screen's
        // onResume refresh.
        controller.pause().resume();
        TestApp.idle(0);
    }

    private static void fill(Activity a, int id1, String v1, int id2, String v2, int id3, String v3) {
        int[] ids = {id1, id2, id3};
        String[] values = {v1, v2, v3};
        for (int i = 0; i < ids.length; i++) {
            // Id 0 marks an unused slot, so forms with one, two or three fields share this helper.
            if (ids[i] != 0) {
                ((TextView) a.findViewById(ids[i])).setText(values[i]);
            }
        }
    }

    private static String text(Activity a, int id) {
        // The view must be a TextView or a subclass of it, such as an EditText.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
