/*
 * Robolectric tests for courses, reached from a tile on the 应用 tab. setUp sets up the backend,
 * starts HomeActivity, stores the server URL and switches to the 应用 tab. The helpers run in a
 * fixed order: tapTile opens a course list, openFirstCourse opens its first course on the lesson
 * page, tapLesson taps a row, and assertPlaying checks which video the player loaded. Lessons come
 * in three kinds: free lessons play for anyone, paid lessons send a guest to log in and a user to
 * buy, and VIP lessons offer membership.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jzvd.JzvdStd;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.activity.CourseDetailsActivity;
import com.telririx.doc.ppt.activity.CourseListsActivity;
import com.telririx.doc.ppt.activity.CustomerOnlineActivity;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.OrderActivity;
import com.telririx.doc.ppt.activity.QuickLoginActivity;
import com.telririx.doc.ppt.activity.RechargeVipActivity;
import com.telririx.doc.ppt.view.VipTipsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.Jzvd;

/** A course tile of the 应用 tab, its course list, a course's lessons and their gates. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    private HomeActivity home;
    private String server;

    @Before
    public void setUp() {
        TestApp.backend();
        home = TestApp.start();
        // Stored as the base for the expected video URLs. For example, lesson 2011 is expected at
        // server + "video/course-2011.mp4".
        server = home.getString(R.string.server_url);
        TestApp.click(home, R.id.tvTabApply);
    }

    @After
    public void logOut() {
        // These are static fields, so clearing them after each test stops a login in one test from
        // carrying into the next.
        UserUtils.userBean = null;
        UserUtils.token = null;
    }

    @Test
    public void courseTileListsItsCoursesAndAFreeLessonPlays() {
        tapTile(home, "PPT课程");
        CourseListsActivity list = TestApp.next(home, CourseListsActivity.class);
        RecyclerView courses = list.findViewById(R.id.recyclerCourses);
        TestApp.waitFor(() -> courses.getAdapter().getItemCount() > 0);
        assertEquals(1, courses.getAdapter().getItemCount());
        TestApp.idle(600); // the tab rebuilds its 最近 section 500 ms after a tap
        ((RecyclerView) home.findViewById(R.id.recyclerApplys)).scrollToPosition(0);
        TestApp.idle(100);
        // label only matches shown views, so the 最近 section must be on screen after scrolling back
        // to the top.
        assertNotNull("recent tools", label(home.getWindow().getDecorView(), "最近"));

        CourseDetailsActivity details = openFirstCourse(list, "PPT入门到精通");
        JzvdStd player = details.findViewById(R.id.jzCourseVideo);
        // The course's first lesson is loaded as soon as the course opens, before any lesson is
        // tapped.
        assertPlaying(player, 2011);
        tapLesson(details, 2);
        assertPlaying(player, 2013);
        TestApp.click(details, R.id.tvCopyright);
        assertEquals(CustomerOnlineActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidLessonAsksGuestToLogInAndUserToBuy() {
        tapTile(home, "Excel课程");
        CourseDetailsActivity details = openFirstCourse(TestApp.next(home, CourseListsActivity.class), "Excel函数实战");
        JzvdStd player = details.findViewById(R.id.jzCourseVideo);
        tapLesson(details, 1);
        // For a guest, a paid lesson must give a toast and open the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        tapLesson(details, 2);
        assertPlaying(player, 2033);

        TestApp.login("13800000001");
        tapLesson(details, 1);
        TestApp.clickText(details, "去购买");
        TestApp.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        OrderActivity order = TestApp.next(details, OrderActivity.class);
        TextView title = order.findViewById(R.id.tvOrderTitle);
        TestApp.waitFor(() -> "Excel函数实战".contentEquals(title.getText()));
        // The player must still hold free lesson 2033; tapping the paid lesson did not replace it.
        assertPlaying(player, 2033);
    }

    @Test
    public void vipLessonOffersMembership() {
        tapTile(home, "Word课程");
        CourseDetailsActivity details = openFirstCourse(TestApp.next(home, CourseListsActivity.class), "Word排版技巧");
        // Logging in first makes the VIP lesson show the membership offer instead of the login
        // prompt.
        TestApp.login("13800000001");
        tapLesson(details, 1);
        assertNotNull(TestApp.find(details, VipTipsView.class));
        TestApp.clickText(details, "开通会员");
        assertEquals(RechargeVipActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertPlaying(JzvdStd player, int lesson) {
        TestApp.waitFor(() -> player.jzDataSource != null);
        assertEquals(server + "video/course-" + lesson + ".mp4", player.jzDataSource.getCurrentUrl());
        // The player must have been asked to prepare the video and must be the one set as the
        // current player.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        assertEquals(player, Jzvd.CURRENT_JZVD);
    }

    private static CourseDetailsActivity openFirstCourse(CourseListsActivity list, String name) {
        RecyclerView courses = list.findViewById(R.id.recyclerCourses);
        TestApp.waitFor(() -> courses.getChildCount() > 0);
        View row = courses.getChildAt(0);
        // The row's name is checked so that a change in course order fails here and does not open
        // the wrong course.
        assertEquals(name, ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // performClick returns true only when a click listener ran, so this also proves that the
        // row is clickable.
        assertTrue(row.findViewById(R.id.llCourse).performClick());
        CourseDetailsActivity details = TestApp.next(list, CourseDetailsActivity.class);
        ViewPager pager = details.findViewById(R.id.viewPager);
        TestApp.waitFor(() -> pager.getAdapter() != null);
        // The second page is the one where tapLesson expects to find the lesson ListView.
        pager.setCurrentItem(1);
        TestApp.idle(100);
        return details;
    }

    private static void tapLesson(Activity details, int position) {
        ListView lessons = TestApp.find(details, ListView.class);
        // The child index is used as the list position, which holds only while the list is
        // scrolled to the top. The position is also passed as the row id.
        lessons.performItemClick(lessons.getChildAt(position), position, position);
        TestApp.idle(0);
    }

    /** Scrolls the 应用 tab to its end and taps the tile labelled {@code name}. */
    private static void tapTile(Activity activity, String name) {
        RecyclerView tiles = activity.findViewById(R.id.recyclerApplys);
        // The course tiles sit near the end of the tab, so the tab is scrolled to its last item
        // first.
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        TestApp.waitFor(() -> label(activity.getWindow().getDecorView(), name) != null);
        // The click goes to the label's parent, the view that holds the tile's click listener, and
        // the assert proves that it handled the click.
        assertTrue(((View) label(activity.getWindow().getDecorView(), name).getParent()).performClick());
        TestApp.idle(0);
    }

    /**
     * A depth-first search that returns the first shown TextView whose text equals text exactly,
     * or null. isShown is false if the view or any of its ancestors is not visible.
     */
    static TextView label(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = label(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
