/*
 * Tests the goods screens by starting each activity directly with the intent extras it reads,
 * against the local backend, instead of navigating there from home. login registers and then signs
 * in through the real account screens, so later calls carry a user token. details waits until the
 * title is bound. tapGoods clicks an item by its title and returns the id from the details intent
 * it starts, so list tests compare ids. firstGoods reads the first row's name and gives an empty
 * text while the list is empty, which lets waitFor poll without null checks.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telririx.bklib.bean.CreateOrderBean;
import com.telririx.bklib.bean.TabBean;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.activity.AccountLoginActivity;
import com.telririx.doc.ppt.activity.AccountRegisterActivity;
import com.telririx.doc.ppt.activity.CustomerOnlineActivity;
import com.telririx.doc.ppt.activity.GoodsDetailsActivity;
import com.telririx.doc.ppt.activity.GoodsListsActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.HotsGoodsListsActivity;
import com.telririx.doc.ppt.activity.HotsSelectListsActivity;
import com.telririx.doc.ppt.activity.TabGoodsListsActivity;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.fragment.TabGoodsFragment;
import com.telririx.doclib.activity.KdocActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The Goods screens (another version of the app), each started with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() {
        // Kept so that a test can call the backend's API directly, as the purchase test does.
        backend = TestApp.backend();
        home = TestApp.start();
    }

    private void login() {
        AccountRegisterActivity register = Robolectric.buildActivity(AccountRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.etNickname)).setText("小明");
        ((EditText) register.findViewById(R.id.etMobile)).setText("13800138000");
        ((EditText) register.findViewById(R.id.etPassword)).setText("abc12345!");
        TestApp.click(register, R.id.llUserAgree);
        TestApp.click(register, R.id.btnSubmit);
        // Each account screen is waited on until it finishes before the next step starts.
        TestApp.waitFor(register::isFinishing);
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc12345!");
        TestApp.click(login, R.id.btnLogin);
        TestApp.waitFor(login::isFinishing);
    }

    private <T extends Activity> T open(Class<T> cls, Intent extras) {
        // setClass on the caller's intent keeps its extras and sets the target, so callers pass
        // only the extras.
        return Robolectric.buildActivity(cls, extras.setClass(home, cls)).setup().get();
    }

    private GoodsDetailsActivity details(int id) {
        GoodsDetailsActivity details = open(GoodsDetailsActivity.class, new Intent().putExtra("id", id));
        TextView title = details.findViewById(R.id.tvGoodsTitle);
        // The title is filled once the details request answers; returning earlier would hand back
        // an empty screen.
        TestApp.waitFor(() -> title.getText().length() > 0);
        return details;
    }

    /** Taps a goods item by its title and returns the goods id of the details screen it opens. */
    private static int tapGoods(Activity activity, View root, String title) {
        Screen.tap(root, title);
        // The started intent is read from this activity's shadow, so root must belong to the same
        // activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), started.getComponent().getClassName());
        // Gives 0 when the id extra is missing, which matches none of the asserted ids.
        return started.getIntExtra("id", 0);
    }

    private static int tapGoods(Activity activity, String title) {
        return tapGoods(activity, activity.getWindow().getDecorView(), title);
    }

    private static String firstGoods(Activity activity) {
        ViewGroup list = activity.findViewById(R.id.recyclerGoods);
        // Takes the first laid-out child; with no children the name is null and the result is
        // empty.
        TextView name = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.tvLeftName);
        return name == null ? "" : name.getText().toString();
    }

    @Test
    public void detailsShowTheGoodsAndCollectIt() {
        login();
        GoodsDetailsActivity details = details(103);
        assertEquals("简约商务计划书", ((TextView) details.findViewById(R.id.tvGoodsTitle)).getText().toString());
        assertEquals("¥19", ((TextView) details.findViewById(R.id.tvGoodsPrice)).getText().toString());
        TextView collect = details.findViewById(R.id.tvCollect);
        TestApp.click(details, R.id.tvCollect);
        // The first tap turns the label into 已收藏; the second asks for confirmation, and only after
        // 确认 does it go back to 收藏.
        TestApp.waitFor(() -> "已收藏".contentEquals(collect.getText()));
        TestApp.click(details, R.id.tvCollect);
        TestApp.clickText(details, "确认");
        TestApp.waitFor(() -> "收藏".contentEquals(collect.getText()));
    }

    @Test
    public void boughtGoodsIsDownloadedAndOpened() throws Exception {
        login();
        // Creates the order through the backend's HTTP API with the login token and then marks it
        // paid there, so the details screen sees the goods as bought without any payment screen.
        String reply = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "office/v1/order/auth/create")
                .header("token", UserUtils.token)
                .post(new FormBody.Builder().add("id", "103").add("type", "2").build()).build()).execute().body().string();
        assertTrue(Backend.markPaid(new Gson().fromJson(reply, CreateOrderBean.class).getData().getNo()));
        Application app = RuntimeEnvironment.getApplication();
        // The download writes to storage, so the permission is granted before the details screen
        // opens.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        GoodsDetailsActivity details = details(103);
        TestApp.click(details, R.id.tvApply);
        // Applying first downloads the file; waiting for the next started activity keeps the
        // checks from running before the download ends.
        TestApp.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        TestApp.next(details, KdocActivity.class);
        // The download also leaves a document tied to goods id 103 in the DAO.
        assertNotNull(DaoManager.getInstance(details).findProductDoc(103, details));
    }

    @Test
    public void goodsOffSaleClosesTheDetails() {
        // Uses open instead of details, because this screen closes with a toast and its title is
        // never filled.
        GoodsDetailsActivity details = open(GoodsDetailsActivity.class, new Intent().putExtra("id", 120));
        TestApp.waitFor(details::isFinishing);
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerCardCarriesTheGoods() {
        GoodsDetailsActivity details = details(103);
        TestApp.click(details, R.id.tvCustomer);
        CustomerOnlineActivity chat = TestApp.next(details, CustomerOnlineActivity.class);
        WebView web = chat.findViewById(R.id.webCustomer);
        TestApp.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The customer page URL must end with the send flag that carries the goods card.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&send=1"));
    }

    @Test
    public void listsFilterByOrderAndOpenTheGoods() {
        GoodsListsActivity lists = open(GoodsListsActivity.class, new Intent().putExtra("categoryId", 1).putExtra("categoryItemId", 1));
        // The list is asked for again with the intent's category once the categories arrive.
        View goods = lists.findViewById(R.id.recyclerGoods);
        // The first load ignores the category; waiting until a goods from outside it is gone shows
        // that the second request, with the intent's category, has replaced it.
        TestApp.waitFor(() -> firstGoods(lists).equals("季度业绩分析报告") && !Screen.shows(goods, "清新个人简历"));
        TestApp.click(lists, R.id.rlOrder);
        // The order options appear in a popup, so 最新 is searched for from the decor view, not
        // inside the list.
        Screen.tap(lists.getWindow().getDecorView(), "最新");
        TestApp.waitFor(() -> firstGoods(lists).equals("工作计划汇报"));
        assertEquals(119, tapGoods(lists, "工作计划汇报"));
    }

    @Test
    public void hotsListRanksByDownloads() {
        // Only the extras the activity reads are set; the first row must be the top-ranked goods.
        HotsGoodsListsActivity hots = open(HotsGoodsListsActivity.class, new Intent().putExtra("hotsType", 1).putExtra("num", 4));
        TestApp.waitFor(() -> firstGoods(hots).equals("公司介绍宣传"));
        assertEquals(117, tapGoods(hots, "公司介绍宣传"));
    }

    @Test
    public void hotsSelectListOpensTheGoods() {
        HotsSelectListsActivity selects = open(HotsSelectListsActivity.class, new Intent().putExtra("num", 10));
        TestApp.waitFor(() -> firstGoods(selects).equals("公司介绍宣传"));
        assertEquals(117, tapGoods(selects, "公司介绍宣传"));
    }

    @Test
    public void tabListShowsTheTabsGoods() {
        TabGoodsListsActivity tab = open(TabGoodsListsActivity.class, new Intent().putExtra("id", 2));
        TestApp.waitFor(() -> firstGoods(tab).equals("毕业论文答辩"));
        assertEquals(115, tapGoods(tab, "毕业论文答辩"));
    }

    @Test
    public void tabFragmentShowsThemesAlbumsAndGoods() {
        TabBean tab = new TabBean();
        tab.setId(2);
        Bundle args = new Bundle();
        args.putSerializable("tab", tab);
        TabGoodsFragment fragment = new TabGoodsFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its view exists when the next line runs.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestApp.waitFor(() -> TestApp.findText(fragment.getView(), "相关主题") != null);
        // The album row lies near the top, so its item can be tapped without scrolling.
        assertEquals(105, tapGoods(home, fragment.getView(), "小学语文公开课课件")); // in the album row
        RecyclerView rows = fragment.getView().findViewById(R.id.recyclerTabs);
        // Scrolling to the last position makes RecyclerView bind the last rows; their titles
        // cannot be found before that.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertEquals(116, tapGoods(home, fragment.getView(), "开题报告答辩"));
    }
}
