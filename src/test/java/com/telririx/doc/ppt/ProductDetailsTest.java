/*
 * Drives the template details screen end to end under Robolectric, against the local backend that
 * setUp restarts and empties before every test. Each test starts with TestApp.start and reaches a
 * details screen by tapping the home feed or a category list, or by building it from an intent.
 * Because the screen fills from network replies, the tests wait on shown texts or on finishing
 * rather than reading views at once. The browse-history test logs in by posting to the backend
 * directly and storing the reply with SharedUtils before the app starts, so the app is logged in
 * from its first screen.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.jzvd.JzvdStd;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.MyBrowseActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.ProductListsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A template's page: pages, albums, similar templates, theme, video, browse history, off sale. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Before
    public void setUp() {
        // Restarting and clearing the backend here keeps registrations, collections and history
        // from one test out of the next.
        TestApp.backend();
    }

    @Test
    public void detailsShowPagesAlbumsSimilarThemeAndVideo() {
        HomeActivity home = TestApp.start();
        RecyclerView feed = home.findViewById(R.id.recyclerSelects);
        Screen.scrollTo(feed, "季度业绩分析报告");
        Screen.tap(feed, "季度业绩分析报告");
        ProductDetailsActivity plain = TestApp.next(home, ProductDetailsActivity.class);
        // The price label only appears once the details reply has bound, so the page counter is
        // read after this wait.
        TestApp.waitFor(() -> Screen.shows(plain, "会员免费"));
        assertTrue(Screen.shows(plain, "1/4"));
        RecyclerView pages = plain.findViewById(R.id.recyclerPages);
        // Clicking the item at index 2 must move the counter from 1/4 to 3/4, so the counter is
        // one-based.
        pages.getChildAt(2).findViewById(R.id.rlProductItem).performClick();
        TestApp.waitFor(() -> Screen.shows(plain, "3/4"));

        Screen.tap(plain, "年终总结合集集合");
        // The album screen is only checked to have been started; the test keeps working on plain,
        // which stays alive underneath.
        TestApp.next(plain, AlbumActivity.class);
        TestApp.click(plain, R.id.ivTheme);
        ProductListsActivity theme = TestApp.next(plain, ProductListsActivity.class);
        TestApp.waitFor(() -> Screen.shows(theme, "部门述职报告"));

        Screen.tap(plain, "年度工作总结汇报");
        // A second details screen is opened from the similar-templates section of the first.
        ProductDetailsActivity video = TestApp.next(plain, ProductDetailsActivity.class);
        TestApp.waitFor(() -> Screen.shows(video, "年度工作总结汇报"));
        TestApp.click(video, R.id.ivPlay);
        JzvdStd player = TestApp.find(video, JzvdStd.class);
        assertTrue(player.isShown());
        // Calling the completion callback directly ends playback without real media; the player
        // must then hide, and the replay control must bring it back.
        player.onStateAutoComplete();
        assertFalse(player.isShown());
        TestApp.click(video, R.id.llReplay);
        assertTrue(player.isShown());
    }

    @Test
    public void viewedTemplateLandsInTheUsersBrowseHistory() throws IOException {
        // Registration and login go straight over HTTP so that the session exists before the app
        // starts; only the data member of the login reply is stored as the user info.
        post("user/register", "mobile=13800000001&pwd=abc");
        String login = post("user/login", "way=account&mobile=13800000001&pwd=abc");
        SharedUtils.setUserInfo(RuntimeEnvironment.getApplication(),
                new JsonParser().parse(login).getAsJsonObject().get("data").toString());
        HomeActivity home = TestApp.start();
        Screen.tap(home.findViewById(R.id.recyclerSelects), "商务汇报");
        ProductListsActivity list = TestApp.next(home, ProductListsActivity.class);
        Screen.tap(list, "部门述职报告");
        ProductDetailsActivity details = TestApp.next(list, ProductDetailsActivity.class);
        TestApp.waitFor(() -> Screen.shows(details, "会员免费"));

        // The tab and the browse entry are clicked on home, which stays alive while the details
        // screen is open.
        TestApp.click(home, R.id.tvTabMy);
        TestApp.click(home, R.id.tvBrowse);
        MyBrowseActivity browse = TestApp.next(home, MyBrowseActivity.class);
        TestApp.waitFor(() -> Screen.shows(browse, "部门述职报告"));
    }

    @Test
    public void offSaleProductSaysSoAndCloses() {
        HomeActivity home = TestApp.start();
        // Passing the id directly means the template need not be listed anywhere; the backend must
        // answer this id as off sale.
        Intent intent = new Intent(home, ProductDetailsActivity.class).putExtra("id", 120);
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // The screen closes itself once the reply arrives, so the latest toast is read only after
        // it is finishing.
        TestApp.waitFor(details::isFinishing);
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
    }

    /** A form POST to the backend, as the account screens send it. */
    private static String post(String path, String form) throws IOException {
        // The same server_url the app uses, so these requests reach the backend started in setUp.
        String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "office/v1/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the form and waits for the reply; an error status makes
        // getInputStream throw IOException, which fails the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
