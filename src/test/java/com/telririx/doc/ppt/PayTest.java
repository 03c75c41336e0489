/*
 * Robolectric tests for buying VIP plans, paying orders with coupons, paying as a guest, and the
 * 我的订单 and 我的优惠券 lists against the local Backend. A session starts when startSignedIn registers a
 * user by a raw form POST and stores the reply, so the next app start signs in again. openVip, buy
 * and returnAndConfirm act for the plans web page through its "VIP" JavaScript interface, then for
 * the pay sheet and the 支付已完成 prompt. Backend.markPaid plays billing: an order counts as paid only
 * after it is called. The helpers openVip, buy and returnAndConfirm are package-visible and
 * static, so MyTabTest reuses them.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.telririx.bklib.bean.TabBean;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.MyCouponActivity;
import com.telririx.doc.ppt.activity.MyOrderActivity;
import com.telririx.doc.ppt.activity.OrderActivity;
import com.telririx.doc.ppt.activity.QuickLoginActivity;
import com.telririx.doc.ppt.activity.RechargeVipActivity;
import com.telririx.doc.ppt.activity.WebH5Activity;
import com.telririx.doc.ppt.activity.WebPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** VIP, paying an order, my orders and my coupons, from the 我的 tab against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() {
        backend = TestApp.backend();
        // The static session fields are cleared so each test chooses for itself whether it starts
        // signed in.
        UserUtils.userBean = null;
        UserUtils.token = null;
    }

    @Test
    public void vipPlanIsPaidThroughThePayPage() throws Exception {
        startSignedIn();
        ActivityController<RechargeVipActivity> vip = openVip(home);
        WebView web = vip.get().findViewById(R.id.webRechargeVip);
        ShadowWebView page = shadowOf(web);
        // The plans reach the page as a script starting with "VIPHandle.setVipLists(". Its text
        // must name both 包月会员 and 终身会员.
        String plans = RecordingWebView.script(web, "VIPHandle.setVipLists(");
        assertTrue(plans.contains("包月会员"));
        assertTrue(plans.contains("终身会员"));
        ((RechargeVipActivity) page.getJavascriptInterface("VIP")).executeCallback("onclick", "vip-agreement");
        assertEquals(WebH5Activity.class.getName(), shadowOf(vip.get()).getNextStartedActivity().getComponent().getClassName());

        String payUrl = buy(vip, "{\"id\":1}", "支付宝支付");
        WebPayActivity pay = TestApp.next(vip.get(), WebPayActivity.class);
        // The pay screen loads exactly the URL handed to it in the "url" extra.
        assertEquals(payUrl, shadowOf((WebView) pay.findViewById(R.id.webPay)).getLastLoadedUrl());
        assertTrue(payUrl, payUrl.startsWith(backend.baseUrl() + "pay/page?"));

        // Billing confirms the payment; back on the plans the user says it is done.
        assertTrue(Backend.markPaid(Uri.parse(payUrl).getQueryParameter("no")));
        returnAndConfirm(vip);
        TestApp.waitFor(() -> UserUtils.userBean.getVip() != null);
        // End times are in seconds. The membership must end more than 29 × 86400 = 2,505,600
        // seconds after now.
        assertTrue(UserUtils.userBean.getVip().getEndTime() > System.currentTimeMillis() / 1000 + 29 * 86400);
        // The flag is checked inside a JSON string that sits in a JavaScript string literal. That
        // is why its quotes appear escaped in the evaluated script.
        TestApp.waitFor(() -> page.getLastEvaluatedJavascript().contains("\\\"vip\\\":true"));

        // Next start, the 我的 tab shows the membership and its end.
        HomeActivity again = TestApp.start();
        TestApp.click(again, R.id.tvTabMy);
        TestApp.waitFor(() -> again.findViewById(R.id.rlUserVip).isShown());
        assertTrue(((TextView) again.findViewById(R.id.tvVipEndTime)).getText().toString().endsWith(" 到期"));
    }

    @Test
    public void orderWithACouponIsUnpaidUntilBillingSaysSo() throws Exception {
        startSignedIn();
        ActivityController<RechargeVipActivity> vip = openVip(home);
        // The yearly plan (¥99) has a usable coupon, so the order screen opens.
        buy(vip, "{\"id\":3}", "支付宝支付");
        // For plan 3, buy opens OrderActivity instead of the pay page. Its "no" extra is the order
        // number that markPaid needs later.
        ActivityController<OrderActivity> order = TestApp.open(vip.get(), OrderActivity.class);
        String no = order.getIntent().getStringExtra("no");
        TextView tvTotal = order.get().findViewById(R.id.tvTotal);
        TestApp.waitFor(() -> "¥99.0".contentEquals(tvTotal.getText()));

        TestApp.click(order.get(), R.id.rlCoupon);
        // The picker's intent is kept, so its result can be delivered back to the order screen by
        // hand below.
        Intent pick = shadowOf(order.get()).peekNextStartedActivity();
        MyCouponActivity coupons = TestApp.next(order.get(), MyCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerCoupons);
        // The picker lists only the coupons that fit a VIP order: 2 of the 5 shown in the full
        // coupon list.
        TestApp.waitFor(() -> rows(list) == 2);   // 会员券 and 通用券 only
        tap(list, 1, R.id.llCoupon);              // 满100减20 on ¥99
        // The 满100减20 coupon needs ¥100, so ¥99 is refused with a toast and the picker stays open.
        assertEquals("未满足满减金额", ShadowToast.getTextOfLatestToast());
        tap(list, 0, R.id.llCoupon);              // 满30减5
        assertTrue(coupons.isFinishing());
        // Robolectric does not route a finished activity's result back, so the picker's result
        // code and intent are passed on here. Then 99 − 5 gives ¥94.0.
        shadowOf(order.get()).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("¥94.0", tvTotal.getText().toString());

        TestApp.click(order.get(), R.id.btnPay);
        TestApp.waitFor(() -> shadowOf(order.get()).getNextStartedActivity() != null);
        // Confirming before markPaid must report 未支付，请重新支付！ and leave the order open.
        returnAndConfirm(order);
        TestApp.waitFor(() -> "未支付，请重新支付！".equals(ShadowToast.getTextOfLatestToast()));

        TestApp.click(order.get(), R.id.btnPay);
        TestApp.waitFor(() -> shadowOf(order.get()).getNextStartedActivity() != null);
        assertTrue(Backend.markPaid(no));
        returnAndConfirm(order);
        // After markPaid the same confirmation finishes the screen and shows 支付成功.
        TestApp.waitFor(() -> order.get().isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestPaysATempOrderAndIsAskedToLogIn() {
        home = TestApp.start();
        TestApp.click(home, R.id.tvTabMy);
        ActivityController<RechargeVipActivity> vip = openVip(home);
        String payUrl = buy(vip, "{\"id\":1}", "支付宝支付");
        String no = Uri.parse(payUrl).getQueryParameter("no");
        // A guest's order number starts with "T", marking a temporary order made without a login.
        assertTrue(no, no.startsWith("T"));
        assertTrue(Backend.markPaid(no));
        returnAndConfirm(vip);
        // After a guest's payment is confirmed, a ConfirmPopupView asks for a login. 去登录 must lead
        // to QuickLoginActivity.
        TestApp.waitFor(() -> TestApp.find(vip.get(), ConfirmPopupView.class) != null);
        TestApp.clickText(vip.get(), "去登录");
        TestApp.next(vip.get(), QuickLoginActivity.class);
    }

    @Test
    public void weChatAppPayNeedsWeChat() throws Exception {
        startSignedIn();
        SharedUtils.setPayWap(home, 0);   // the config asks for the WeChat app rather than its web page
        ActivityController<RechargeVipActivity> vip = openVip(home);
        ((RechargeVipActivity) shadowOf((WebView) vip.get().findViewById(R.id.webRechargeVip))
                .getJavascriptInterface("VIP")).executeCallback("vip-open", "{\"id\":1}");
        TestApp.clickText(vip.get(), "微信支付");
        // With no WeChat app installed in the test environment, choosing 微信支付 is expected to show
        // 未安装微信.
        TestApp.waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myOrdersListByStatusAndCancel() throws Exception {
        startSignedIn();
        // Two earlier orders: the plan 2 order is then paid, and the plan 1 order stays unpaid.
        String paid = order(2);
        order(1);
        Backend.markPaid(paid);
        TestApp.click(home, R.id.tvMyOrder);
        ActivityController<MyOrderActivity> screen = TestApp.open(home, MyOrderActivity.class);
        MyOrderActivity orders = screen.get();
        // The tab types are -1 for all, 0 for unpaid and 1 for done, as ordersOf matches them.
        RecyclerView all = ordersOf(orders, -1);
        RecyclerView unpaid = ordersOf(orders, 0);
        TestApp.waitFor(() -> rows(all) == 2 && rows(unpaid) == 1);

        tap(unpaid, 0, R.id.btnPayOrUse);
        assertEquals(OrderActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        // Cancelling needs the 确定 confirmation, and the order then leaves the unpaid tab.
        tap(unpaid, 0, R.id.btnCancel);
        TestApp.clickText(orders, "确定");
        TestApp.waitFor(() -> rows(unpaid) == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // In the all tab the same order now shows 已取消 in row 0.
        TestApp.waitFor(() -> "已取消".contentEquals(((TextView) row(all, 0).findViewById(R.id.tvOrderStatus)).getText()));

        // 重新支付 on the cancelled order: its pay page, then billing pays it like any other.
        tap(all, 0, R.id.btnPayOrUse);
        ActivityController<OrderActivity> repay = TestApp.open(orders, OrderActivity.class);
        // A cancelled order can still be paid. Its order screen shows ¥19.9.
        TestApp.waitFor(() -> "¥19.9".contentEquals(((TextView) repay.get().findViewById(R.id.tvTotal)).getText()));
        TestApp.click(repay.get(), R.id.btnPay);
        TestApp.waitFor(() -> shadowOf(repay.get()).getNextStartedActivity() != null);
        assertTrue(Backend.markPaid(repay.getIntent().getStringExtra("no")));
        returnAndConfirm(repay);
        TestApp.waitFor(() -> repay.get().isFinishing());
        // Pausing and resuming the list screen is expected to reload it, so the repaid order shows
        // 交易成功.
        screen.pause().resume();
        TestApp.waitFor(() -> "交易成功".contentEquals(((TextView) row(all, 0).findViewById(R.id.tvOrderStatus)).getText()));

        ((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView done = ordersOf(orders, 1);
        // Both the order paid at the start and the one just repaid are expected in the done tab.
        TestApp.waitFor(() -> rows(done) == 2);
        assertEquals("交易成功", ((TextView) row(done, 0).findViewById(R.id.tvOrderStatus)).getText().toString());
        tap(done, 0, R.id.llOrder);
        // Tapping a done VIP order leads back to the plans screen.
        assertEquals(RechargeVipActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCouponsListAndLeadToWhatTheyBuy() throws Exception {
        startSignedIn();
        TestApp.click(home, R.id.tvCoupon);
        MyCouponActivity coupons = TestApp.next(home, MyCouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.recyclerCoupons);
        TestApp.waitFor(() -> rows(list) == 5);
        // The full list shows all 5 coupons. Row 1 is expected to be a 会员券.
        assertEquals("会员券", ((TextView) row(list, 1).findViewById(R.id.tvType)).getText().toString());
        // Outside the picker, tapping a coupon leads to what it buys: the plans screen for a 会员券.
        tap(list, 1, R.id.llCoupon);
        assertEquals(RechargeVipActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerRefusesACouponOfAnotherKind() throws Exception {
        startSignedIn();
        // Opens the picker directly, with isSelect set to true and an order total of 50.
        Intent intent = new Intent(home, MyCouponActivity.class).putExtra("isSelect", true).putExtra("total", 50f);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerCoupons);
        TestApp.waitFor(() -> rows(list) == 5);
        tap(list, 2, R.id.llCoupon);   // 模板购买立减2元
        // Row 2 is a coupon for goods, so it is refused on this order with 此券仅用于购买商品.
        assertEquals("此券仅用于购买商品", ShadowToast.getTextOfLatestToast());
        tap(list, 0, R.id.llCoupon);   // 通用券 满30减5 on ¥50
        // ¥50 reaches the ¥30 threshold, so the coupon is taken and the picker sets result code
        // 10001.
        assertEquals(10001, shadowOf(coupons).getResultCode());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** A user who registered earlier: the app's start signs them in again. */
    private void startSignedIn() throws Exception {
        // Registers through the backend with the same form the app sends. The reply's "data"
        // object holds the user and token.
        JsonObject reply = new JsonParser().parse(call("office/v1/user/register",
                "mobile=13800000001&pwd=e10adc3949ba59abbe56e057f20f883e&nickname=小王")).getAsJsonObject();
        // Storing the reply via SharedUtils before TestApp.start is what lets the start restore
        // UserUtils.token.
        SharedUtils.setUserInfo(RuntimeEnvironment.getApplication(), reply.get("data").toString());
        home = TestApp.start();
        assertNotNull(UserUtils.token);
        TestApp.click(home, R.id.tvTabMy);
    }

    /** 开通会员 from the 我的 tab; the page has loaded and received the plans. */
    static ActivityController<RechargeVipActivity> openVip(HomeActivity home) {
        TestApp.click(home, R.id.tvVip);
        ActivityController<RechargeVipActivity> vip = TestApp.open(home, RechargeVipActivity.class);
        WebView web = vip.get().findViewById(R.id.webRechargeVip);
        ShadowWebView page = shadowOf(web);
        // The plans page is a bundled asset.
        assertEquals("file:///android_asset/rechargeVip.html", page.getLastLoadedUrl());
        // The shadow WebView runs no page, so onPageFinished is called by hand. That is the point
        // where the screen sends the plans.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // Returns only after the plans script has been evaluated, so callers can act on the page
        // at once.
        TestApp.waitFor(() -> RecordingWebView.script(web, "VIPHandle.setVipLists(") != null);
        return vip;
    }

    /** The page's part: a plan is picked; then the pay way in the pay sheet. Returns what the screen opened. */
    static String buy(ActivityController<RechargeVipActivity> vip, String plan, String way) {
        ShadowWebView page = shadowOf((WebView) vip.get().findViewById(R.id.webRechargeVip));
        ((RechargeVipActivity) page.getJavascriptInterface("VIP")).executeCallback("vip-open", plan);
        TestApp.clickText(vip.get(), way);
        TestApp.waitFor(() -> shadowOf(vip.get()).peekNextStartedActivity() != null);
        // The intent is peeked, not taken, so callers can still fetch the started screen with
        // TestApp.next or TestApp.open.
        Intent next = shadowOf(vip.get()).peekNextStartedActivity();
        return next.getStringExtra("url");
    }

    /** Back from the pay page: the screen asks whether payment is done and the user says it is. */
    static void returnAndConfirm(ActivityController<? extends Activity> screen) {
        // A pause and resume is how the screen sees the user coming back from the pay page.
        screen.pause().resume();
        // Gives the screen time to show its 支付已完成 prompt before it is clicked.
        TestApp.idle(200);
        TestApp.clickText(screen.get(), "支付已完成");
    }

    /** The order list of the tab with this status (-1 all). */
    private static RecyclerView ordersOf(MyOrderActivity orders, int status) {
        // idle(0) first lets pending fragment transactions finish, so the pager's fragments are
        // attached.
        TestApp.idle(0);
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by the serializable TabBean in their "tab" argument. Fragments
            // without arguments are skipped.
            TabBean tab = f.getArguments() == null ? null : (TabBean) f.getArguments().getSerializable("tab");
            if (tab != null && tab.getType() == status) {
                return f.getView().findViewById(R.id.recyclerOrders);
            }
        }
        // No fragment of that type means the tab was never created, for example a pager page not
        // yet shown.
        throw new AssertionError("no tab " + status);
    }

    /** Rows of a list that shows data (the order list adds a footer row). */
    private static int rows(RecyclerView list) {
        if (list.getAdapter() == null) {
            // -1 while no adapter is set, so waits for a count, even 0, keep polling instead of
            // failing.
            return -1;
        }
        int n = list.getAdapter().getItemCount();
        // Only recyclerOrders carries the footer: an adapter count of 3 means 2 orders.
        return list.getId() == R.id.recyclerOrders ? n - 1 : n;
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 1080×4000 measure and layout makes the list bind its view holders. A position
        // that does not fit has no holder, and the lookup then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position, int id) {
        // performClick returns true only when a click listener handled the tap.
        assertTrue(row(list, position).findViewById(id).performClick());
        // Runs the work the click posted before the caller checks the result.
        TestApp.idle(0);
    }

    /** An order the user placed earlier (VIP plan id): its number. */
    private String order(int plan) throws Exception {
        // type=1 with the plan id creates a VIP order as the signed-in user. The order number is
        // read from data.no.
        return new JsonParser().parse(call("office/v1/order/auth/create", "id=" + plan + "&type=1"))
                .getAsJsonObject().getAsJsonObject("data").get("no").getAsString();
    }

    /** One form POST to the backend as the app sends it, with the session's token. */
    private String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        // The token header is sent only while a session exists, so register works before any
        // login.
        if (UserUtils.token != null) {
            c.setRequestProperty("token", UserUtils.token);
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing the body makes this a POST. The stream is closed before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // An HTTP error status makes getInputStream throw, which fails the calling test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
