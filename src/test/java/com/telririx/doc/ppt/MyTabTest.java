/*
 * Robolectric tests that drive the 我的 tab of HomeActivity against the local Backend. They check
 * the intents each entry starts, the URLs its WebViews load, toasts, and what the backend
 * recorded. Every test begins logged out, starts the home screen, waits for its startup data and
 * switches to the tab. Some tests log in first, and the VIP test reuses PayTest's static purchase
 * helpers. State is shared through the static UserUtils fields and the static Backend switches and
 * records. The helpers build fake WebView requests and file-chooser parameters, open screens by
 * id, and wait for a WebView's first load.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.CustomerOnlineActivity;
import com.telririx.doc.ppt.activity.DocManagerActivity;
import com.telririx.doc.ppt.activity.FeedbackActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.MyBrowseActivity;
import com.telririx.doc.ppt.activity.MyCollectActivity;
import com.telririx.doc.ppt.activity.MyUseActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.QuickLoginActivity;
import com.telririx.doc.ppt.activity.RechargeVipActivity;
import com.telririx.doc.ppt.activity.SettingActivity;
import com.telririx.doc.ppt.activity.WebH5Activity;

import com.telririx.doc.ppt.fragment.MyCollectFragment;
import com.telririx.doc.ppt.view.PermissionView;
import com.telririx.doc.ppt.view.WxFollowView;
import com.telririx.doclib.data.KdocData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** The 我的 tab: what the user used, collected and viewed, customer service, feedback, help and follow. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() {
        // The UserUtils fields are static, so they are cleared here to keep a login from an
        // earlier test from carrying into this one.
        UserUtils.userBean = null;
        UserUtils.token = null;
        // Kept in a field for its baseUrl, which the customer-service, help and message tests
        // compare loaded URLs against.
        backend = TestApp.backend();
        home = TestApp.start();
        TestApp.waitFor(() -> SharedUtils.getVipLists(home) != null);   // a moment on the home page
        TestApp.click(home, R.id.tvTabMy);
    }

    @Test
    public void usedTemplateIsListedAndOpens() throws Exception {
        // While logged out, 我的使用 asks for a login first: 去登录 must lead to QuickLoginActivity
        // before the login call.
        TestApp.click(home, R.id.tvMyUse);
        TestApp.clickText(home, "去登录");
        TestApp.next(home, QuickLoginActivity.class);
        TestApp.login("13800000009");
        // The use flow as the user runs it: 使用 on the template page, which the server records as a use
        ProductDetailsActivity details = open(ProductDetailsActivity.class, 101);
        TestApp.click(details, R.id.tvApply);
        // 使用 first shows a PermissionView. Both storage permissions are granted on the shadow
        // application before 同意 is pressed, so the flow can go on without a system prompt.
        TestApp.waitFor(() -> TestApp.find(details, PermissionView.class) != null);
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TestApp.clickText(details, "同意");
        // Any activity started by the detail page counts as the end of the use flow. peek leaves
        // the intent queued.
        TestApp.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);

        // The use list is opened only after the use above, so its load includes template 101.
        TestApp.click(home, R.id.tvMyUse);
        MyUseActivity use = TestApp.next(home, MyUseActivity.class);
        Screen.tap(use, "年度工作总结汇报");
        assertEquals(101, TestApp.next(use, ProductDetailsActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void collectedAndViewedItemsAreListedAndOpen() {
        TestApp.login("13800000009");
        TestApp.click(home, R.id.tvCollect);
        MyCollectActivity collects = TestApp.next(home, MyCollectActivity.class);
        // FragmentPagerAdapter tags its fragments as "android:switcher:" + pager id + ":" +
        // position, so position 0 is the first tab of the collect screen.
        MyCollectFragment templates = (MyCollectFragment) collects.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        View empty = templates.getView().findViewById(R.id.emptyView);
        // A fresh user has no collections yet, so the empty view must show before anything is
        // collected.
        TestApp.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        ProductDetailsActivity product = open(ProductDetailsActivity.class, 101);
        TestApp.click(product, R.id.tvCollect);
        TextView collect = product.findViewById(R.id.tvCollect);
        // The button text turning to 已收藏 is the sign the collect request finished.
        TestApp.waitFor(() -> "已收藏".contentEquals(collect.getText()));
        // The album with id 302 is only opened, so it should appear under viewed items but not
        // under collected ones.
        open(AlbumActivity.class, 302);

        // The list is not reloaded on its own, so onRefresh is called here the way a pull-down
        // would call it.
        templates.onRefresh();   // the user pulls the list down
        TestApp.waitFor(() -> Screen.shows(collects, "年度工作总结汇报"));
        assertEquals(View.GONE, empty.getVisibility());
        Screen.tap(collects, "年度工作总结汇报");
        assertEquals(101, TestApp.next(collects, ProductDetailsActivity.class).getIntent().getIntExtra("id", 0));

        TestApp.click(home, R.id.tvBrowse);
        MyBrowseActivity browse = TestApp.next(home, MyBrowseActivity.class);
        ((ViewPager) browse.findViewById(R.id.viewPager)).setCurrentItem(1);
        Screen.tap(browse, "商务路演精选集合");
        assertEquals(302, TestApp.next(browse, AlbumActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void customerServiceOpensTheChatOrTheWeChatPage() {
        TestApp.click(home, R.id.rlCustomer);
        String chat = loadedUrl(TestApp.next(home, CustomerOnlineActivity.class), R.id.webCustomer);
        // As a guest the name parameter is empty, and the uid is "ppt_qq_vivo_" followed by the
        // device code id. Only the prefix up to the next "&" is checked.
        assertTrue(chat, chat.startsWith(backend.baseUrl() + "h5/customer?name=&uid=ppt_qq_vivo_" + SharedUtils.getCodeID(home) + "&"));

        // This static switch changes what the next tap on rlCustomer loads: the WeChat customer
        // page instead of the chat.
        Backend.setCustomerOnline(false);
        TestApp.click(home, R.id.rlCustomer);
        String wx = loadedUrl(TestApp.next(home, CustomerOnlineActivity.class), R.id.webCustomer);
        assertTrue(wx, wx.contains("/m/customer-wx.html?cUrl="));
    }

    @Test
    public void chatFileChooserTakesADocumentFromMyDocs() {
        TestApp.click(home, R.id.rlCustomer);
        CustomerOnlineActivity chat = TestApp.next(home, CustomerOnlineActivity.class);
        WebView web = chat.findViewById(R.id.webCustomer);
        // Collects what the chat page's file callback receives. answers::add serves as the
        // ValueCallback.
        List<Uri[]> answers = new ArrayList<>();
        // Each round opens the chooser anew, because the callback is answered once per request.
        // Round 0 returns RESULT_OK with no data, and round 1 returns a KdocData.
        for (int round = 0; round < 2; round++) {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, new AnyFile());
            Screen.tap(chat, "选择文档");
            // Tapping 选择文档 must start DocManagerActivity for a result, with isSelect set to true.
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(DocManagerActivity.class.getName(), pick.getComponent().getClassName());
            assertTrue(pick.getBooleanExtra("isSelect", false));
            KdocData doc = new KdocData();
            doc.setBasePath("/docs/");
            doc.setName("周报");
            doc.setFormat("pptx");
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, round == 0 ? null : new Intent().putExtra("kdocData", doc));
            // idle(0) runs the posted main-looper work, so the result is handled before the next
            // round opens the chooser.
            TestApp.idle(0);
        }
        // Only round 0's empty result shows a toast, so it is still the latest one after round 1.
        assertEquals("选择文件错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, answers.size());
        // The empty result is still answered, with null, so the page's input is released.
        assertNull(answers.get(0));
        // The answer is built from base path + name + "." + format: "/docs/" + "周报" + "." +
        // "pptx".
        assertEquals(Uri.fromFile(new File("/docs/周报.pptx")), answers.get(1)[0]);
    }

    @Test
    public void feedbackNeedsBothFieldsAndIsKept() {
        TestApp.login("13800000009");
        TestApp.click(home, R.id.tvFeedback);
        FeedbackActivity feedback = TestApp.next(home, FeedbackActivity.class);
        TestApp.click(feedback, R.id.btnSubmit);
        // Contact is checked before content: with both empty, only the contact message shows.
        assertEquals("请输入微信|QQ", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.etContact)).setText("qq 12345");
        TestApp.click(feedback, R.id.btnSubmit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.etContent)).setText("希望多些教学模板");
        TestApp.click(feedback, R.id.btnSubmit);
        // The screen finishing is taken as the sign the submission succeeded.
        TestApp.waitFor(feedback::isFinishing);
        // The backend records feedback as "contact: content" for each submission.
        assertEquals(Collections.singletonList("qq 12345: 希望多些教学模板"), Backend.feedbacks());
    }

    @Test
    public void helpAgreementAndAboutPagesOpen() {
        TestApp.click(home, R.id.tvHelp);
        WebH5Activity help = TestApp.next(home, WebH5Activity.class);
        assertTrue(loadedUrl(help, R.id.webH5).endsWith("/h5/help"));
        WebView web = help.findViewById(R.id.webH5);
        WebViewClient links = shadowOf(web).getWebViewClient();
        // A market link with any package is expected to be replaced by this app's APPLICATION_ID.
        assertTrue(links.shouldOverrideUrlLoading(web, link("market://details?id=package")));
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, shadowOf(help).getNextStartedActivity().getDataString());
        // tel links are handed to the system unchanged, and the override returns true so the page
        // does not load them.
        assertTrue(links.shouldOverrideUrlLoading(web, link("tel:4001234567")));
        assertEquals("tel:4001234567", shadowOf(help).getNextStartedActivity().getDataString());
        assertTrue(links.shouldOverrideUrlLoading(web, link("customer://online")));
        TestApp.next(help, CustomerOnlineActivity.class);
        // A plain page link on the backend returns false, so the WebView loads it itself.
        assertFalse(links.shouldOverrideUrlLoading(web, link(backend.baseUrl() + "h5/help?page=2")));

        TestApp.click(home, R.id.tvSetting);
        SettingActivity setting = TestApp.next(home, SettingActivity.class);
        TestApp.click(setting, R.id.tvProtocol);
        assertTrue(loadedUrl(TestApp.next(setting, WebH5Activity.class), R.id.webH5).contains("/protocol.html"));
        TestApp.click(setting, R.id.tvPrivacy);
        assertTrue(loadedUrl(TestApp.next(setting, WebH5Activity.class), R.id.webH5).contains("/privacy.html"));
        TestApp.click(setting, R.id.tvAbout);
        assertTrue(loadedUrl(TestApp.next(setting, WebH5Activity.class), R.id.webH5).contains("/about-app.html?appInfo="));
    }

    @Test
    public void followShowsTheCodeAndOpensTheFollowPage() {
        TestApp.click(home, R.id.tvFollow);
        // 关注 only adds a WxFollowView to the home screen. No new activity starts until tvSee is
        // tapped.
        assertNotNull(TestApp.find(home, WxFollowView.class));
        TestApp.click(home, R.id.tvSee);
        String url = loadedUrl(TestApp.next(home, WebH5Activity.class), R.id.webH5);
        // The follow page URL must carry a name parameter and the follow ticket the local backend
        // supplies.
        assertTrue(url, url.contains("/m/mp-follow.html?name=") && url.contains("&ticket=local-follow-ticket"));
    }

    @Test
    public void vipBoughtInTheAppShowsOnTheVipCardAtOnce() {
        TestApp.login("13800000009");
        // Uses PayTest's helpers: open the plans, buy plan 1 with 支付宝支付, mark the order paid by
        // its "no" parameter, then confirm on return.
        ActivityController<RechargeVipActivity> vip = PayTest.openVip(home);
        String payUrl = PayTest.buy(vip, "{\"id\":1}", "支付宝支付");
        assertTrue(Backend.markPaid(Uri.parse(payUrl).getQueryParameter("no")));
        PayTest.returnAndConfirm(vip);
        // The purchase counts as done once the static user bean has a VIP record.
        TestApp.waitFor(() -> UserUtils.userBean.getVip() != null);

        // Returning to the same HomeActivity instance, not a new one, shows the tab refreshing
        // from the updated user bean.
        TestApp.backToHome();   // no restart
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlUserVip).getVisibility());
        // Plan 1 is expected to show the vip_month icon and a limit of 5次/天.
        assertEquals(R.mipmap.vip_month, shadowOf(((ImageView) home.findViewById(R.id.ivVipType)).getDrawable()).getCreatedFromResId());
        assertEquals("5次/天", ((TextView) home.findViewById(R.id.tvVipDownNum)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tvVipEndTime)).getText().toString().endsWith(" 到期"));
        // the unread-message page follows the login
        assertTrue(shadowOf((WebView) home.findViewById(R.id.webCmsg)).getLastLoadedUrl()
                .endsWith("h5/cmsg?uid=ppt_qq_vivo_" + UserUtils.userBean.getUnionid()));
    }

    @Test
    public void unreadMessagesReportedByTheMessagePageShowUntilTheChatOpens() {
        WebView page = home.findViewById(R.id.webCmsg);
        // Before any login, the message page's uid uses the device code id. After a login it uses
        // the user's unionid.
        assertEquals(backend.baseUrl() + "h5/cmsg?uid=ppt_qq_vivo_" + SharedUtils.getCodeID(home), shadowOf(page).getLastLoadedUrl());
        ((HomeActivity) shadowOf(page).getJavascriptInterface("CMSG")).onUnreadMsg(3, "您好，请问有什么可以帮您？");
        TextView badge = home.findViewById(R.id.tvMsgNum);
        // The badge update is awaited, not assumed to happen within the call.
        TestApp.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        assertEquals("您好，请问有什么可以帮您？", ((TextView) home.findViewById(R.id.tvMsgContent)).getText().toString());

        TestApp.click(home, R.id.cardCustomer);
        TestApp.next(home, CustomerOnlineActivity.class);
        TestApp.backToHome();
        // Opening the chat from cardCustomer clears the unread badge by the time home is shown
        // again.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** A link the user taps in a page. */
    private static WebResourceRequest link(String url) {
        // The request reports a main-frame GET with a user gesture and no redirect, as a tapped
        // link would.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** What a page's file input of any type asks for. */
    private static final class AnyFile extends WebChromeClient.FileChooserParams {
        /**
         * A single-file chooser that accepts any type, so the chat's chooser sees no type limits.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"*/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
    }

    private <T extends Activity> T open(Class<T> cls, int id) {
        // The id extra is the one the detail and album screens are expected to read.
        Intent intent = new Intent(home, cls).putExtra("id", id);
        // setup() takes the activity through create, start and resume. It is built directly, so no
        // started intent is queued on home.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Gives the screen's requests time to finish before the caller checks its views.
        TestApp.idle(500);
        return activity;
    }

    private static String loadedUrl(Activity activity, int webId) {
        WebView web = activity.findViewById(webId);
        // The first load may be posted after setup, so this polls until the shadow WebView has
        // recorded a URL.
        TestApp.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }
}
