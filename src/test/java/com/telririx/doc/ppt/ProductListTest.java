/*
 * Exercises a category's template list. setUp opens it from the home feed and waits until rows
 * have bound, and the tests then use the order, category, colour and price panels in turn. After
 * each step they wait for the first title, or the whole title list, to match what the backend
 * returns for the filters in force. Filters accumulate, so the steps of
 * filtersNarrowAndReorderTheList depend on their order. The helpers share the list and products
 * fields that setUp sets.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telririx.bklib.view.FlowLayout;
import com.telririx.doc.ppt.activity.HomeActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.ProductListsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The template list of a category with its order, category, colour and price filters. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    private ProductListsActivity list;
    private RecyclerView products;

    @Before
    public void setUp() {
        TestApp.backend();
        HomeActivity home = TestApp.start();
        Screen.tap(home.findViewById(R.id.recyclerSelects), "PPT模板");
        list = TestApp.next(home, ProductListsActivity.class);
        products = list.findViewById(R.id.recyclerProduct);
        // More than two shown texts means some rows have bound; if the list stayed empty, this
        // wait would time out.
        TestApp.waitFor(() -> Screen.texts(products).size() > 2);
    }

    /**
     * Relies on the first shown text under the list being the top row's title.
     */
    private String firstShown() {
        return Screen.texts(products).get(0);
    }

    private void price(String min, String max) {
        // The panel is opened, filled and confirmed in one go; a refused pair leaves the panel
        // open, which the second test checks.
        TestApp.click(list, R.id.rlPrice);
        ((EditText) list.findViewById(R.id.etMinPrice)).setText(min);
        ((EditText) list.findViewById(R.id.etMaxPrice)).setText(max);
        TestApp.click(list, R.id.btnOk);
    }

    private void colour(int index) {
        TestApp.click(list, R.id.rlColor);
        // The first shown FlowLayout in the window is taken as the colour panel, so it must be the
        // only one shown.
        FlowLayout colours = TestApp.find(list, FlowLayout.class);
        colours.getChildAt(index).performClick();
        // Runs the work the click posted, so the list reload has started before the caller waits
        // on it.
        TestApp.idle(0);
    }

    @Test
    public void filtersNarrowAndReorderTheList() {
        TestApp.click(list, R.id.rlOrder);
        Screen.tap(list, "最新");
        TestApp.waitFor(() -> "工作计划汇报".equals(firstShown()));

        TestApp.click(list, R.id.rlCategory);
        Screen.tap(list, "商务路演");
        TestApp.waitFor(() -> "公司介绍宣传".equals(firstShown()));
        assertEquals("商务路演", ((TextView) list.findViewById(R.id.tvCategory)).getText().toString());

        colour(3);   // 蓝
        // Category and colour combine, leaving exactly these two titles in this order.
        TestApp.waitFor(() -> Screen.texts(products).equals(Arrays.asList("公司介绍宣传", "简约商务计划书")));
        assertEquals("蓝色", ((TextView) list.findViewById(R.id.tvColor)).getText().toString());

        price("20", "50");
        // The price range on top of category and colour matches nothing, so the empty view must
        // show.
        TestApp.waitFor(() -> list.findViewById(R.id.emptyView).isShown());
        assertTrue(Screen.shows(list, "空空飘过"));

        colour(3);   // tapping the chosen colour again clears it
        // With the colour cleared, the category and price range still apply, which gives a
        // different pair of titles.
        TestApp.waitFor(() -> Screen.texts(products).equals(Arrays.asList("品牌发布会", "创业项目路演")));

        Screen.tap(products, "品牌发布会");
        ProductDetailsActivity details = TestApp.next(list, ProductDetailsActivity.class);
        // The price on the details screen confirms that the tapped template was the one opened.
        TestApp.waitFor(() -> Screen.shows(details, "¥39.9"));
    }

    @Test
    public void maximumPriceMustBeAboveMinimum() {
        // Equal bounds are refused because the maximum must be strictly greater; the panel stays
        // open with its OK button shown.
        price("30", "30");
        assertEquals("最高价格需大于最低价格", ShadowToast.getTextOfLatestToast());
        assertTrue(list.findViewById(R.id.btnOk).isShown());
    }
}
