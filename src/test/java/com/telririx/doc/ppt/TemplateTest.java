/*
 * Tests the use, collect and share actions of the template details screen, starting every test as
 * a new guest: setUp clears the static user and token, resets the backend and starts the app.
 * openHot and openBanner open a details screen from the home screen and wait until its title
 * matches. logIn walks the quick login, login, account login and register screens that an action
 * opens for a guest, so the action has to be repeated after login. Results are checked on screen,
 * in the local database through DaoManager, in the saved file and in the backend's share counter.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.activity.AccountLoginActivity;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.AccountRegisterActivity;
import com.telririx.doc.ppt.activity.DocLimitActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.LoginActivity;
import com.telririx.doc.ppt.activity.MyCollectActivity;
import com.telririx.doc.ppt.activity.OrderActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.QuickLoginActivity;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.view.PermissionView;
import com.telririx.doc.ppt.view.VipTipsView;
import com.telririx.doclib.data.KdocData;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** A template's details page: use it, collect it, share it. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    private static final String FREE = "年度工作总结汇报";     // product 101: free
    private static final String MOBILE = "13800000001";
    private static final String PASSWORD = "abc12345!";

    /**
     * The main screen of this test's start; every details screen is opened from it, and it stays
     * alive for the checks on the my tab.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        UserUtils.userBean = null;    // a new process: nobody is logged in yet
        UserUtils.token = null;
        TestApp.backend();
        home = TestApp.start();
    }

    @Test
    public void freeTemplateIsUsedIntoMyDocuments() {
        ProductDetailsActivity details = openHot(FREE);
        // As a guest, the first apply opens the member popup; its login link starts the chain that
        // logIn follows.
        TestApp.click(details, R.id.tvApply);
        TestApp.click(details, R.id.tvUserLogin);   // the guest's member popup has a login link
        logIn(details);
        // After login the apply is sent again, and this time it asks for storage access through
        // PermissionView.
        TestApp.click(details, R.id.tvApply);
        TestApp.waitFor(() -> TestApp.find(details, PermissionView.class) != null);
        // The permissions are granted before agreeing, so the app finds them granted when it
        // checks after the click.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TestApp.clickText(details, "同意");
        // The download runs after agreeing, and the limit screen is started only when it
        // completes.
        TestApp.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);

        DocLimitActivity limit = TestApp.next(details, DocLimitActivity.class);
        assertEquals("模板已下载成功，选择其他方式操作", text(limit, R.id.tvLimitDesc));
        assertEquals(View.VISIBLE, limit.findViewById(R.id.tvUseEdit).getVisibility());
        Doc doc = DaoManager.getInstance(details).findProductDoc(101, details);
        assertEquals(FREE, doc.getName());
        assertEquals(Integer.MAX_VALUE, doc.getOrderId());   // a free use, no order
        // The file is named after the template under the DAO's base path and must not be empty.
        assertTrue(new File(DaoManager.BASEFILEPATH + FREE + ".pptx").length() > 0);

        // Using it again offers the document already made.
        TestApp.click(details, R.id.tvApply);
        // A second apply finds the stored document and asks through a confirm popup instead of
        // downloading again.
        TestApp.waitFor(() -> TestApp.find(details, ConfirmPopupView.class) != null);
        TestApp.clickText(details, "继续使用");
        KdocData again = (KdocData) TestApp.next(details, DocLimitActivity.class).getIntent().getSerializableExtra("kdocData");
        // The data passed on must carry the id of the stored document, which shows the existing
        // document is reused.
        assertEquals((long) doc.getID(), again.getId());
    }

    @Test
    public void paidTemplateMeetsTheNonMemberPopup() {
        ProductDetailsActivity details = openBanner("创业项目路演");   // product 104: ¥29.9
        // Collecting as a guest is used here only to start the login chain.
        TestApp.click(details, R.id.tvCollect);
        logIn(details);
        TestApp.click(details, R.id.tvApply);
        // A logged-in non-member who applies for a paid template gets the member tips popup.
        TestApp.waitFor(() -> TestApp.find(details, VipTipsView.class) != null);
        assertEquals("非会员用户提醒", text(details, R.id.tvVipTitle));

        TestApp.clickText(details, "购买使用");
        TestApp.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        // Unlike the peek above, getNextStartedActivity removes the intent it returns.
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // Buying creates a local order under the number passed to the order screen, while no
        // document exists yet for the paid template.
        assertNotNull(DaoManager.getInstance(details).findUserOrder(order.getStringExtra("no")));
        assertNull(DaoManager.getInstance(details).findProductDoc(104, details));
    }

    @Test
    public void collectedTemplateShowsInMyCollections() {
        ProductDetailsActivity details = openHot(FREE);
        TestApp.click(details, R.id.tvCollect);
        // A guest's collect shows this toast and also starts the login chain that logIn follows.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        logIn(details);
        TestApp.click(details, R.id.tvCollect);
        TestApp.waitFor(() -> "已收藏".equals(text(details, R.id.tvCollect)));

        TestApp.click(home, R.id.tvTabMy);
        // The same id names the collections entry in the home window.
        TestApp.click(home, R.id.tvCollect);
        MyCollectActivity collects = TestApp.next(home, MyCollectActivity.class);
        TestApp.waitFor(() -> TestApp.findText(collects.getWindow().getDecorView(), FREE) != null);

        // Back on the details screen, clicking a collected template asks for confirmation before
        // removing it.
        TestApp.click(details, R.id.tvCollect);
        TestApp.clickText(details, "确认");   // "您确认取消当前收藏吗？"
        TestApp.waitFor(() -> "收藏".equals(text(details, R.id.tvCollect)));
    }

    @Test
    public void aStalePageTakesTheCollectStateFromTheServer() {
        ProductDetailsActivity first = openHot(FREE);
        TestApp.click(first, R.id.tvCollect);
        logIn(first);
        // The second screen is built from the first's intent after login, so both start with the
        // template not collected.
        ProductDetailsActivity second = Robolectric.buildActivity(ProductDetailsActivity.class, first.getIntent()).setup().get();
        TestApp.waitFor(() -> FREE.equals(text(second, R.id.tvProductTitle)));

        TestApp.click(first, R.id.tvCollect);
        TestApp.waitFor(() -> "已收藏".equals(text(first, R.id.tvCollect)));
        TestApp.click(second, R.id.tvCollect);       // already collected: 60024
        // The server reports the template as already collected, and the second screen must take
        // the collected state from that reply rather than keep its own.
        TestApp.waitFor(() -> "已收藏".equals(text(second, R.id.tvCollect)));

        TestApp.click(first, R.id.tvCollect);
        TestApp.clickText(first, "确认");
        TestApp.waitFor(() -> "收藏".equals(text(first, R.id.tvCollect)));
        TestApp.click(second, R.id.tvCollect);
        TestApp.clickText(second, "确认");            // no longer collected: 60025
        // Likewise for removal: the server reports it as no longer collected, and the second
        // screen must show the uncollected label.
        TestApp.waitFor(() -> "收藏".equals(text(second, R.id.tvCollect)));
    }

    @Test
    public void shareSaysWhatIsMissingAndRecordsAQqShare() {
        ProductDetailsActivity details = openHot(FREE);
        // The right title button opens the share sheet; with neither app installed, each target
        // only shows a toast.
        TestApp.click(details, R.id.ibtnRight);
        TestApp.click(details, R.id.tvShareWeixin);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        TestApp.click(details, R.id.tvQQ);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        shareToQq(details);
        // The backend must count exactly one share for template 101 after the share result comes
        // back.
        TestApp.waitFor(() -> Backend.shareCount(2, 101) == 1);
    }

    @Test
    public void albumOfTheTemplateIsCollectedAndShared() {
        ProductDetailsActivity details = openHot(FREE);
        assertTrue(details.findViewById(R.id.rlProductAlbum).performClick());
        AlbumActivity album = TestApp.next(details, AlbumActivity.class);   // album 301
        // Waiting for the price makes sure the album reply has bound before collect is pressed.
        TestApp.waitFor(() -> "¥29.9".equals(text(album, R.id.tvPrice)));
        TestApp.click(album, R.id.tvCollect);
        logIn(album);
        TestApp.click(album, R.id.tvCollect);
        TestApp.waitFor(() -> "已收藏".equals(text(album, R.id.tvCollect)));

        TestApp.click(album, R.id.ibtnRight);
        shareToQq(album);
        // Album shares are counted under the album's id, 301.
        TestApp.waitFor(() -> Backend.shareCount(3, 301) == 1);
    }

    /** With QQ on the phone, the QQ button of the open share sheet hands the share to QQ, which reports it done. */
    private static void shareToQq(Activity activity) {
        // Installing a package with this name makes QQ present, so the QQ button starts a send
        // intent instead of showing a toast.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(activity.getPackageManager()).installPackage(qq);
        TestApp.click(activity, R.id.tvQQ);
        // The share is started for a result, and returning RESULT_OK through receiveResult is what
        // makes the app report the share.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertEquals(qq.packageName, share.intent.getPackage());
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
    }

    /** Opens a template from the 热门 tab of the home screen, scrolling down to it. */
    private ProductDetailsActivity openHot(String title) {
        ((TabLayout) home.findViewById(R.id.tabIndicator)).getTabAt(1).select();
        RecyclerView hots = home.findViewById(R.id.recyclerHots);
        TestApp.waitFor(() -> hots.getAdapter() != null && hots.getAdapter().getItemCount() > 0);
        // Scrolls one position at a time until the title is bound or every position has been
        // tried; idling lets each scroll lay out its rows.
        for (int i = 0; TestApp.findText(hots, title) == null && i < hots.getAdapter().getItemCount(); i++) {
            hots.scrollToPosition(i);
            TestApp.idle(20);
        }
        // The title's direct parent is taken as the row and must handle the click.
        assertTrue(((View) TestApp.findText(hots, title).getParent()).performClick());
        return details(title);
    }

    /** Opens a template from the carousel of the home screen: its second slide. */
    private ProductDetailsActivity openBanner(String title) {
        Banner<?, ?> banner = home.findViewById(R.id.bannerLead);
        TestApp.waitFor(() -> banner.getAdapter() != null);
        // Moving one page without animation and idling settles the carousel on the next slide;
        // details then checks that the opened template has the expected title.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        TestApp.idle(100);
        ViewPager2 pager = banner.getViewPager2();
        // ViewPager2 holds its pages in an inner RecyclerView, its first child, so the holder of
        // the current page is looked up there.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        assertTrue(pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick());
        return details(title);
    }

    private ProductDetailsActivity details(String title) {
        // Both openers click inside home, so the details screen is the one home started last.
        ProductDetailsActivity details = TestApp.next(home, ProductDetailsActivity.class);
        TestApp.waitFor(() -> title.equals(text(details, R.id.tvProductTitle)));
        return details;
    }

    /** Signs up and logs in through the login screens that {@code from} opened. */
    private static void logIn(Activity from) {
        // A guest's action starts the quick login screen, which in turn starts the full login
        // screen.
        LoginActivity login = TestApp.next(TestApp.next(from, QuickLoginActivity.class), LoginActivity.class);
        TestApp.click(login, R.id.llUserAgree);
        TestApp.click(login, R.id.rlLoginUser);
        AccountLoginActivity account = TestApp.next(login, AccountLoginActivity.class);
        TestApp.click(account, R.id.tvRegister);
        AccountRegisterActivity register = TestApp.next(account, AccountRegisterActivity.class);
        type(register, R.id.etNickname, "小明");
        type(register, R.id.etMobile, MOBILE);
        type(register, R.id.etPassword, PASSWORD);
        TestApp.click(register, R.id.llUserAgree);
        TestApp.click(register, R.id.btnSubmit);
        // Register finishes itself on success, going back to the account login screen that is
        // filled next.
        TestApp.waitFor(register::isFinishing);
        type(account, R.id.etMobile, MOBILE);
        type(account, R.id.etPassword, PASSWORD);
        TestApp.click(account, R.id.btnLogin);
        // Account login finishing marks a successful login; the screen that started the chain
        // stays open for the caller.
        TestApp.waitFor(account::isFinishing);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
