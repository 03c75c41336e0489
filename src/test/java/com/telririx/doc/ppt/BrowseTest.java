/*
 * Robolectric tests that drive the home screen's browse tabs the way a user would. Before each
 * test, setUp sets up the backend and starts a fresh HomeActivity in the home field, so every test
 * begins on the same screen. Each test finds a RecyclerView, taps an entry by its visible text,
 * and then checks two things: which activity TestApp.next reports as opened, and what that
 * activity shows once TestApp.waitFor succeeds. The private after helper reads a title by its
 * place on screen instead of hard-coding it.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.AlbumListsActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.HotsProductsListsActivity;
import com.telririx.doc.ppt.activity.OrderActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.ProductListsActivity;
import com.telririx.doc.ppt.activity.TabProductListsActivity;
import com.telririx.doc.ppt.activity.ThemeListsActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The 首页 tab: the featured feed, hot templates, albums, the server's tabs and their themes. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        TestApp.backend();
        home = TestApp.start();
    }

    /** The text shown right after {@code text} in the part of the screen. */
    private static String after(View root, String text) {
        List<String> texts = Screen.texts(root);
        // If text is missing, indexOf gives -1 and this returns the first text on screen, so
        // callers first wait for the label to show. If text is the last entry, get throws. For
        // example, with texts ["本月热门", "公司介绍宣传"] and text "本月热门", it returns "公司介绍宣传".
        return texts.get(texts.indexOf(text) + 1);
    }

    @Test
    public void featuredFeedOpensThemesListsAndDetails() {
        RecyclerView feed = home.findViewById(R.id.recyclerSelects);
        Screen.tap(feed, "商务汇报");
        ProductListsActivity theme = TestApp.next(home, ProductListsActivity.class);
        TestApp.waitFor(() -> Screen.shows(theme, "部门述职报告"));
        // A theme list must hold only that theme's templates, so a template from another theme
        // must be absent.
        assertFalse(Screen.shows(theme, "简约商务计划书"));

        Screen.tap(feed, "5个主题");
        ThemeListsActivity themes = TestApp.next(home, ThemeListsActivity.class);
        TestApp.waitFor(() -> Screen.shows(themes, "节日活动"));

        Banner banner = home.findViewById(R.id.bannerLead);
        banner.setCurrentItem(2, false);   // the second banner, a template
        TestApp.idle(100);
        // The first child of ViewPager2 is its own RecyclerView. The idle before this gives it
        // time to lay out page 2, since findViewByPosition returns null for a page that is not
        // laid out.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.getLayoutManager().findViewByPosition(2).performClick();
        ProductDetailsActivity bannered = TestApp.next(home, ProductDetailsActivity.class);
        TestApp.waitFor(() -> Screen.shows(bannered, "创业项目路演"));

        Screen.scrollTo(feed, "热门模板");
        // The hot template's title is read from the feed and not fixed in the test, so the details
        // check below compares against whatever the feed listed first.
        String hot = after(feed, "热门模板");
        Screen.tap(feed, hot);
        ProductDetailsActivity details = TestApp.next(home, ProductDetailsActivity.class);
        TestApp.waitFor(() -> Screen.shows(details, hot));
    }

    @Test
    public void hotTabRanksTemplatesAndPagesOnInItsList() {
        Screen.tap(home, "热门");
        RecyclerView hots = home.findViewById(R.id.recyclerHots);
        TestApp.waitFor(() -> Screen.shows(hots, "本月热门"));
        String top = after(hots, "本月热门");
        assertEquals("公司介绍宣传", top);
        Screen.tap(hots, "查看更多");
        HotsProductsListsActivity more = TestApp.next(home, HotsProductsListsActivity.class);
        RecyclerView list = more.findViewById(R.id.recyclerProduct);
        // The full list must contain the same top-ranked template that the group showed.
        TestApp.waitFor(() -> Screen.shows(list, top));
        Screen.scrollTo(list, "毕业论文答辩");   // 7th by use: the group shows 6, the next page the rest
        Screen.tap(list, "毕业论文答辩");
        ProductDetailsActivity details = TestApp.next(more, ProductDetailsActivity.class);
        TestApp.waitFor(() -> Screen.shows(details, "¥9.9"));
    }

    /** A later start shows the saved feed, then the fresh one, in the same header: its menu is listed once. */
    @Test
    public void laterStartListsTheMenuOnce() {
        // This is a second start on top of the one in setUp. The idle gives both the saved feed
        // and the fresh feed time to fill the header; a count of 2 would mean the menu was added
        // once for each.
        RecyclerView feed = TestApp.start().findViewById(R.id.recyclerSelects);
        TestApp.idle(1000);
        assertEquals(1, Collections.frequency(Screen.texts(feed), "PPT定制"));
    }

    @Test
    public void hotTabScrolledToTheEndShowsEveryTemplateOnceAndEnds() {
        Screen.tap(home, "热门");
        RecyclerView hots = home.findViewById(R.id.recyclerHots);
        TestApp.waitFor(() -> Screen.shows(hots, "本月热门"));
        // The TreeMap keys rows by adapter position, so it iterates in list order. A row seen
        // again after scrolling overwrites its earlier entry instead of being added twice.
        Map<Integer, List<String>> rows = new TreeMap<>();   // adapter position: its shown texts
        TestApp.waitFor(() -> {
            for (int i = 0; i < hots.getChildCount(); i++) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child with
                // no current position, and the check below skips it.
                int position = hots.getChildAdapterPosition(hots.getChildAt(i));
                if (position >= 0) {
                    rows.put(position, Screen.texts(hots.getChildAt(i)));
                }
            }
            boolean end = Screen.shows(hots, "已到底部");   // the footer says so once paging is done
            if (!end) {
                // Each pass scrolls one third of the height plus one pixel, so the views seen on
                // successive passes overlap and no row is missed. The +1 keeps the list moving
                // even when the height is under 3 and height / 3 is 0.
                hots.scrollBy(0, hots.getHeight() / 3 + 1);
            }
            return end;
        });
        List<String> paged = new ArrayList<>();   // the last group, which pages on through the catalogue
        for (List<String> texts : rows.values()) {
            // Collection starts at the row that holds 综合热度 and then takes every later row. The
            // 综合热度 row itself is added too, so paged is no longer empty after it.
            if (texts.contains("综合热度") || !paged.isEmpty()) {
                paged.addAll(texts);
            }
        }
        // removeAll drops every copy of these labels and leaves only template titles.
        paged.removeAll(Arrays.asList("综合热度", "查看更多", "已到底部"));
        assertEquals(19, paged.size());   // the catalogue's 19 templates on sale, each once
        // A set the same size as the list proves that no title appeared twice across the pages.
        assertEquals(19, new HashSet<>(paged).size());
    }

    @Test
    public void albumsOpenFromTheFeedAndTheirTabToViewAndBuy() {
        RecyclerView feed = home.findViewById(R.id.recyclerSelects);
        Screen.scrollTo(feed, "4个专辑");
        Screen.tap(feed, "4个专辑");
        AlbumListsActivity all = TestApp.next(home, AlbumListsActivity.class);
        Screen.tap(all, "求职简历专辑集合");
        AlbumActivity resumes = TestApp.next(all, AlbumActivity.class);
        TestApp.waitFor(() -> Screen.shows(resumes, "清新个人简历"));

        Screen.tap(home, "专辑");
        RecyclerView albums = home.findViewById(R.id.recyclerAlbums);
        TestApp.waitFor(() -> Screen.shows(albums, "商务路演精选"));
        Screen.tap(albums, "4模板");
        AlbumActivity album = TestApp.next(home, AlbumActivity.class);
        TestApp.waitFor(() -> Screen.shows(album, "品牌发布会"));
        // The album screen must show what the bundle saves compared with buying its templates one
        // by one.
        assertTrue(Screen.shows(album, "立省¥49.7"));

        Screen.tap(album, "创业项目路演");
        ProductDetailsActivity details = TestApp.next(album, ProductDetailsActivity.class);
        TestApp.waitFor(() -> Screen.shows(details, "¥29.9"));

        TestApp.click(album, R.id.tvBuy);
        Screen.tap(album, "购买集合");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        TestApp.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent order = shadowOf(album).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
    }

    @Test
    public void serverTabShowsItsThemesAlbumsAndProducts() {
        Screen.tap(home, "职场办公");
        RecyclerView tab = home.findViewById(R.id.recyclerTabs);
        TestApp.waitFor(() -> Screen.shows(tab, "相关主题"));
        assertTrue(Screen.shows(tab, "年终总结合集"));
        Screen.tap(tab, "创业融资");
        ProductListsActivity theme = TestApp.next(home, ProductListsActivity.class);
        TestApp.waitFor(() -> Screen.shows(theme, "品牌发布会"));
        // A theme opened from a tab must not include a template from a different theme.
        assertFalse(Screen.shows(theme, "部门述职报告"));

        Screen.scrollTo(tab, "热门商品");
        Screen.tap(tab, "查看更多");
        TabProductListsActivity all = TestApp.next(home, TabProductListsActivity.class);
        RecyclerView list = all.findViewById(R.id.recyclerProduct);
        Screen.scrollTo(list, "年终颁奖典礼");
        // The tab's full product list is scrolled to one of its own items, and a template from
        // outside the tab must not appear in it.
        assertFalse(Screen.shows(list, "清新个人简历"));
    }
}
