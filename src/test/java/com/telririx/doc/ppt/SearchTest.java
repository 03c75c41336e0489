/*
 * Checks the search screen reached from the home search bar. searchFor fills the box and fires the
 * IME search action, which either starts a list screen or shows a toast. The first test runs the
 * keyword, history and hot-category routes in one session, so its later steps rely on the history
 * entry that the first search saved. It ends by clearing that history, both on screen and in the
 * local store read through DaoManager.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.ProductListsActivity;
import com.telririx.doc.ppt.activity.SearchActivity;
import com.telririx.doc.ppt.dao.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching templates from the home search bar, with the search history and hot categories. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private SearchActivity search;

    @Before
    public void setUp() {
        TestApp.backend();
        HomeActivity home = TestApp.start();
        TestApp.click(home, R.id.rlSearch);
        search = TestApp.next(home, SearchActivity.class);
    }

    private void searchFor(String word) {
        EditText box = search.findViewById(R.id.etSearch);
        box.setText(word);
        // Sending the IME action directly reaches the editor-action listener the same way the
        // keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idle(0);
    }

    @Test
    public void keywordHistoryAndHotCategoryOpenTheirLists() {
        searchFor("总结");
        ProductListsActivity found = TestApp.next(search, ProductListsActivity.class);
        TestApp.waitFor(() -> Screen.shows(found, "年度工作总结汇报"));
        // Only matching templates are listed; a template without the keyword must be absent.
        assertFalse(Screen.shows(found, "部门述职报告"));
        assertEquals("总结", ((TextView) found.findViewById(R.id.tvSearch)).getText().toString());

        // The keyword searched above is now in the history flow, and tapping it must start another
        // list screen.
        Screen.tap(search.findViewById(R.id.flHistorys), "总结");
        TestApp.next(search, ProductListsActivity.class);

        Screen.tap(search.findViewById(R.id.flCategorys), "教育课件");
        ProductListsActivity category = TestApp.next(search, ProductListsActivity.class);
        TestApp.waitFor(() -> Screen.shows(category, "小学语文公开课课件"));
        assertEquals("教育课件", ((TextView) category.findViewById(R.id.tvCategory)).getText().toString());

        TestApp.click(search, R.id.ibtnClearHistory);
        // Clearing asks for confirmation, and the history section hides only after confirming.
        TestApp.clickText(search, "确定");
        assertFalse(search.findViewById(R.id.llHistory).isShown());
        // Reading the records back checks that the clear reached the database, not only the
        // screen.
        assertTrue(DaoManager.getInstance(search).getSearchRecords(2).isEmpty());
    }

    @Test
    public void blankKeywordIsRefused() {
        // Whitespace-only input counts as blank, so a toast is shown and no screen is started.
        searchFor("  ");
        assertEquals("搜索关键字不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).peekNextStartedActivity());
    }
}
