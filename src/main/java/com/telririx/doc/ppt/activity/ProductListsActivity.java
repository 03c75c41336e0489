/*
 * Shows a filterable, paginated product list in two-product rows, with sort, category, color and
 * price pickers in popups that open under the header tabs. Filter state from the launching intent
 * and from the pickers is turned into request parameters by getProductLists. Network replies reach
 * onSuccess, which forwards each body to the handler by its type so the list, the cached category
 * and color lists and the pickers are updated on the handler's looper. Each picker callback goes
 * through a setX method that updates its tab label and calls goRefresh, which restarts at page 1,
 * only when the selection actually changed. The scroll listener requests further pages, guarded by
 * the isLoading flag and the adapter's loading flag.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.CategoryBean;
import com.telririx.bklib.bean.CategoryItemBean;
import com.telririx.bklib.bean.CategoryListsBean;
import com.telririx.bklib.bean.ColorBean;
import com.telririx.bklib.bean.ColorListsBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.ProductListsBean;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.ProductListsAdapter;
import com.telririx.doc.ppt.data.ProductScreenData;
import com.telririx.doc.ppt.listener.OnProductScreenListener;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.EmptyView;
import com.telririx.doc.ppt.view.ProductCategoryView;
import com.telririx.doc.ppt.view.ProductColorView;
import com.telririx.doc.ppt.view.ProductOrderView;
import com.telririx.doc.ppt.view.ProductPriceView;
import com.telririx.doc.ppt.view.TopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class ProductListsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener
        , OnProductScreenListener, SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {
    private TopSearchView topSearchView;
    private RelativeLayout rlOrder, rlCategory, rlColor, rlPrice;
    private TextView tvOrder, tvCategory, tvColor, tvPrice;
    private RecyclerView recyclerProduct;
    private ProductListsAdapter productListsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private EmptyView emptyView;
    /**
     * Only categoryItemId has an explicit initializer; categoryItemId above zero picks a category
     * item, and zero or less means no item is selected.
     */
    private int categoryId, bannerItemId, categoryItemId = 0;
    private String search, name, order = "recTime";
    private String color;
    /**
     * Price bounds of zero mean that bound is not set, and getProductLists leaves it out of the
     * request; the old values hold the bounds from before the latest price pick so setPrice can
     * detect a change.
     */
    private int minPrice = 0, maxPrice = 0;
    private int oldMinPrice = 0, oldMaxPrice = 0;
    /**
     * The current selection in each picker, or null when none is chosen; getProductLists reads its
     * filter values from these, not from order, categoryItemId or color directly.
     */
    private ProductScreenData productOrder, productCategory, productColor;
    private ProductPriceView productPriceView;
    private ProductOrderView productOrderView;
    private ProductColorView productColorView;
    private ProductCategoryView productCategoryView;
    private List<ProductScreenData> listProductOrderDatas, listProductCategoryDatas, listProductColorDatas;
    private List<ProductBean> listProducts;
    private List<CategoryBean> listCategorys;
    private List<ColorBean> listColors;
    /**
     * page is 1-based and advanced by the scroll listener; num is both the page size sent and the
     * threshold below which a reply is taken as the last page.
     */
    private int page = 1, num = 40;
    /**
     * Row index of the first row added by the latest page; rows hold two products each.
     */
    private int start = 0;
    /**
     * Blocks overlapping page requests; it is set by the scroll listener and cleared by a LOADING
     * message.
     */
    private boolean isLoading = false;
    private static final int SCREENORDER = 1, SCREENCATEGORY = 2, SCREENCOLOR = 3;
    /**
     * The handler's switch uses the matching literal values of these message codes.
     */
    private static final int CATEGORYLISTS = 2001, COLORLISTS = 2002, PRODUCTLISTS = 2003, LOADING = 2004;
    /**
     * Built with the looper of the thread that creates the activity, so list and view updates
     * posted from onSuccess run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2001:
                    // A reply is used only when non-null, with state code 0 and data; it is then
                    // cached through SharedUtils for later launches and turned into category
                    // picker entries.
                    categoryListsBean = (CategoryListsBean) message.obj;
                    if (categoryListsBean != null && categoryListsBean.getStateCode()
                            == 0 && categoryListsBean.getData() != null) {
                        SharedUtils.setCategoryLists(ProductListsActivity.this, new Gson().toJson(categoryListsBean.getData()));
                        listCategorys = categoryListsBean.getData();
                        setProductCategoryData();
                        // Passing true lets a matching categoryItemId from the intent trigger a
                        // reload once the category list arrives after the first product request.
                        setCategory(true);
                    }
                    break;
                case 2002:
                    colorListsBean = (ColorListsBean) message.obj;
                    if (colorListsBean != null && (colorListsBean.getStateCode() == 0 ||
                            colorListsBean.getData() != null)) {
                        SharedUtils.setColorLists(ProductListsActivity.this, new Gson().toJson(colorListsBean.getData()));
                        listColors = colorListsBean.getData();
                        setProductColorData();
                    }
                    break;
                case 2003:
                    // A first-page reply replaces the list: it scrolls to the top if there were
                    // items, then empties the list and resets start before the new data is
                    // appended.
                    if (page == 1) {
                        if (listProducts.size() > 0)
                            recyclerProduct.scrollToPosition(0);
                        start = 0;
                        listProducts.clear();
                        productListsAdapter.notifyDataSetChanged();
                    }
                    productListsBean = (ProductListsBean) message.obj;
                    if (productListsBean != null && productListsBean.getStateCode() == 0) {
                        if (productListsBean.getData() != null) {
                            // rows hold two products each
                            start = listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0);
                            listProducts.addAll(productListsBean.getData());
                            // With an empty list before this page, start is 0 and the whole
                            // adapter is refreshed instead of a range insert.
                            if (start == 0) {
                                productListsAdapter.notifyDataSetChanged();
                            } else {
                                int end = listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0);
                                // The row before start is reported as changed because the last old
                                // row may have held a single product and now gains a partner. With
                                // 41 old plus 40 new products, end = 41, so row 20 is refreshed and
                                // rows 21 through 40 are inserted (41 - 21 = 20 rows).
                                productListsAdapter.notifyItemChanged(start - 1);
                                productListsAdapter.notifyItemRangeInserted(start, end - start);
                            }
                        }
                        // A missing or short page, for example 25 items with num 40, sets the
                        // adapter's loading flag, which keeps the scroll listener from requesting
                        // more until goRefresh or onRefresh clears it.
                        if (productListsBean.getData() == null ||
                                productListsBean.getData().size() < num)
                            productListsAdapter.setLoading(true);
                    }
                    // The empty view is shown whenever the list ends up empty, also after a failed
                    // state code.
                    if (listProducts == null || listProducts.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    if (page == 1)
                        swipeRefresh.setRefreshing(false);
                    // The loading lock is released 100 ms after the reply is handled.
                    sendEmptyMessageDelayed(2004, 100);
                    break;
                case 2004:
                    isLoading = false;
                    break;
            }
        }
    };
    private CategoryListsBean categoryListsBean;
    private ColorListsBean colorListsBean;
    private ProductListsBean productListsBean;
    private Message msg;

    @Override
    public void onClick(View view) {
        // Before each popup opens, it is given the current selection so it shows the active
        // choice.
        switch (view.getId()) {
            case R.id.rlOrder:
                productOrderView.setOrder(order);
                goScreen(tvOrder, productOrderView);
                break;
            case R.id.rlCategory:
                productCategoryView.setCategoryItemId(categoryItemId);
                goScreen(tvCategory, productCategoryView);
                break;
            case R.id.rlColor:
                productColorView.setColorVal(color);
                goScreen(tvColor, productColorView);
                break;
            case R.id.rlPrice:
                productPriceView.setPrice(minPrice, maxPrice);
                goScreen(tvPrice, productPriceView);
                break;
        }
    }

    /**
     * Marks the tab as open with an up arrow and dark text, then shows the popup anchored to the
     * tab; click-through lets touches outside the popup reach the views beneath it.
     */
    private void goScreen(TextView textView, PartShadowPopupView partShadowPopupView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_screen_arrow_up), null);
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorThemeBlack));
        new XPopup.Builder(this).atView(textView)
                .isClickThrough(true).asCustom(partShadowPopupView).show();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_product_lists);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        rlOrder = findViewById(R.id.rlOrder);
        tvOrder = findViewById(R.id.tvOrder);
        rlCategory = findViewById(R.id.rlCategory);
        tvCategory = findViewById(R.id.tvCategory);
        rlColor = findViewById(R.id.rlColor);
        tvColor = findViewById(R.id.tvColor);
        rlPrice = findViewById(R.id.rlPrice);
        tvPrice = findViewById(R.id.tvPrice);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerProduct = findViewById(R.id.recyclerProduct);
        emptyView = findViewById(R.id.emptyView);
        productOrderView = new ProductOrderView(this);
        productCategoryView = new ProductCategoryView(this);
        productColorView = new ProductColorView(this);
        productPriceView = new ProductPriceView(this);
    }

    @Override
    public void initDatas() {
        // Intent extras with their defaults: categoryId 1, bannerItemId 0, categoryItemId 0 and
        // num 40; a missing or empty order falls back to recTime.
        categoryId = getIntent().getIntExtra("categoryId", 1);//分类Id
        bannerItemId = getIntent().getIntExtra("bannerItemId", 0);//Banner分类
        search = getIntent().getStringExtra("search");//关键字
        categoryItemId = getIntent().getIntExtra("categoryItemId", 0);//分类Id
        order = getIntent().getStringExtra("order");//排序
        name = getIntent().getStringExtra("name");//分类名
        num = getIntent().getIntExtra("num", 40);
        if (TextUtils.isEmpty(order)) order = "recTime";
        emptyView.setEmptyTxt("空空飘过");
        emptyView.setVisibility(View.GONE);
        topSearchView.setRightVisibility(View.GONE);
        // Moves the refresh spinner down by 40 dp plus 120 px so it appears below the header.
        swipeRefresh.setProgressViewOffset(false, 0, (int) (DisplayUtils.dp2px(this, 40) + 120));
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange,
                R.color.colorThemeOrange);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerProduct.setLayoutManager(linearLayoutManager);
        listProducts = new ArrayList<>();
        productListsAdapter = new ProductListsAdapter(this, listProducts, this, 1);
        recyclerProduct.setAdapter(productListsAdapter);
        // A search keyword takes precedence over the category name in the top search view; the
        // first argument is 0 for a keyword and 1 for a name.
        if (!TextUtils.isEmpty(search))
            topSearchView.setSearchWordKey(0, search);
        else
            if (!TextUtils.isEmpty(name)) {
                topSearchView.setSearchWordKey(1, name);
            }
    }

    @Override
    public void setDatas() {
        // The order options are built locally and are ready first; setOrder(false) only labels the
        // tab, because the product request below already uses that order.
        setProductOrderData();
        setOrder(false);
        // Category and color lists come from the SharedUtils cache when present; only an empty or
        // missing cache triggers a network fetch.
        listCategorys = SharedUtils.getCategoryLists(this);
        if (listCategorys == null || listCategorys.size() == 0)
            getCategoryLists();
        else {
            setProductCategoryData();
            setCategory(false);
        }
        listColors = SharedUtils.getColorLists(this);
        if (listColors == null || listColors.size() == 0)
            getColorLists();
        else
            setProductColorData();
        // The first product request is sent without waiting for the category or color fetches.
        getProductLists(2);
    }

    /**
     * Builds the request from the current filter state: categoryId, page and num are always sent,
     * while category item, banner item, search, color, price bounds and order are added only when
     * set; tag goes unchanged to sendParams.
     */
    private void getProductLists(int tag) {
        emptyView.setVisibility(View.GONE);
        params = new HashMap<>();
        params.put("categoryId", categoryId + "");
        if (productCategory != null && !TextUtils.isEmpty(productCategory.getVal()))
            params.put("categoryItemId", productCategory.getVal());
        if (bannerItemId > 0)
            params.put("bannerItemId", bannerItemId + "");
        if (!TextUtils.isEmpty(search))
            params.put("search", search);
        // The color parameter carries the entry's key, which holds the color name, while setColor
        // matches the selection on val.
        if (productColor != null && !TextUtils.isEmpty(productColor.getKey()))
            params.put("color", productColor.getKey());
        if (minPrice > 0)
            params.put("startPrice", minPrice + "");
        if (maxPrice > 0)
            params.put("endPrice", maxPrice + "");
        params.put("page", page + "");
        params.put("num", num + "");
        if (productOrder != null && !TextUtils.isEmpty(productOrder.getVal()))
            params.put("order", productOrder.getVal());
        sendParams(apiAskService.getProductLists(params), tag);
    }

    /**
     * Turns each color into a type-3 picker entry whose key is the color name and whose val is its
     * value; an empty or missing list leaves the picker as it was.
     */
    private void setProductColorData() {
        if (listColors != null && listColors.size() != 0) {
            listProductColorDatas = new ArrayList<>();
            for (int i = 0, size = listColors.size(); i < size; i++) {
                ProductScreenData productScreenData = new ProductScreenData();
                productScreenData.setType(3);
                productScreenData.setKey(listColors.get(i).getName());
                productScreenData.setVal(listColors.get(i).getVal());
                listProductColorDatas.add(productScreenData);
            }
            productColorView.setProductScreenDatas(listProductColorDatas);
        }
    }

    /**
     * Picker entries are the items of the first category whose id equals categoryId, with the item
     * id as a string in val; if no category matches, the picker gets an empty list.
     */
    private void setProductCategoryData() {
        if (listCategorys != null && listCategorys.size() != 0) {
            listProductCategoryDatas = new ArrayList<>();
            for (int i = 0, size = listCategorys.size(); i < size; i++) {
                if (listCategorys.get(i).getId() == categoryId &&
                        listCategorys.get(i).getItems() != null) {
                    for (int j = 0, size2 = listCategorys.get(i).getItems().size(); j < size2; j++) {
                        ProductScreenData productScreenData = new ProductScreenData();
                        productScreenData.setType(2);
                        productScreenData.setKey(listCategorys.get(i).getItems().get(j).getName());
                        productScreenData.setVal(listCategorys.get(i).getItems().get(j).getId() + "");
                        listProductCategoryDatas.add(productScreenData);
                    }
                    break;
                }
            }
            productCategoryView.setProductScreenDatas(listProductCategoryDatas);
        }
    }

    /**
     * Five fixed type-1 order options, with vals recTime, useNum, createTime, colNum and broNum;
     * only the first label depends on UserUtils.isOnline.
     */
    private void setProductOrderData() {
        listProductOrderDatas = new ArrayList<>();
        ProductScreenData productScreenData = new ProductScreenData();
        productScreenData.setType(1);
        productScreenData.setKey(UserUtils.isOnline(this) ? "推荐" : "综合");
        productScreenData.setVal("recTime");
        listProductOrderDatas.add(productScreenData);
        ProductScreenData productScreenData2 = new ProductScreenData();
        productScreenData2.setType(1);
        productScreenData2.setKey("热门");
        productScreenData2.setVal("useNum");
        listProductOrderDatas.add(productScreenData2);
        ProductScreenData productScreenData3 = new ProductScreenData();
        productScreenData3.setType(1);
        productScreenData3.setKey("最新");
        productScreenData3.setVal("createTime");
        listProductOrderDatas.add(productScreenData3);
        ProductScreenData productScreenData4 = new ProductScreenData();
        productScreenData4.setType(1);
        productScreenData4.setKey("收藏");
        productScreenData4.setVal("colNum");
        listProductOrderDatas.add(productScreenData4);
        ProductScreenData productScreenData5 = new ProductScreenData();
        productScreenData5.setType(1);
        productScreenData5.setKey("浏览");
        productScreenData5.setVal("broNum");
        listProductOrderDatas.add(productScreenData5);
        productOrderView.setScreenDatas(listProductOrderDatas);
    }

    /**
     * Selects the order option matching the order field, ignoring case, and refreshes only when go
     * is true and the selection changed; an order matching no option leaves productOrder as it
     * was.
     */
    private void setOrder(boolean go) {
        boolean first = false;
        if (!TextUtils.isEmpty(order)) {
            for (int i = 0, size = listProductOrderDatas.size(); i < size; i++) {
                if (listProductOrderDatas.get(i).getVal().toLowerCase()
                        .equals(order.toLowerCase())) {
                    first = productOrder == null ||
                            !productOrder.getVal().toLowerCase().equals(order.toLowerCase());
                    productOrder = listProductOrderDatas.get(i);
                    break;
                }
            }
        }
        if (productOrder != null) {
            tvOrder.setText(productOrder.getKey());
        }
        // The order tab always keeps the highlighted color and arrow, since there is always some
        // order in effect.
        tvOrder.setTextColor(ContextCompat.getColor(this, R.color.colorThemeOrange));
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_screened_arrow);
        tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        if (first && go) goRefresh();
    }

    /**
     * A positive categoryItemId selects the matching item and a non-positive one clears the
     * selection; first is true only when this changes productCategory.
     */
    private void setCategory(boolean go) {
        boolean first = false;
        if (categoryItemId > 0) {
            // A non-numeric entry val makes Integer.valueOf throw, which is swallowed and leaves
            // the previous selection in place.
            try {
                for (int i = 0, size = listProductCategoryDatas.size(); i < size; i++) {
                    if (Integer.valueOf(listProductCategoryDatas.get(i).getVal()) ==
                            (categoryItemId)) {
                        first = productCategory == null || Integer.valueOf(productCategory.getVal())
                                != categoryItemId;
                        productCategory = listProductCategoryDatas.get(i);
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        else {
            first = (productCategory != null);
            productCategory = null;
        }
        if (productCategory != null) {
            if (!TextUtils.isEmpty(productCategory.getKey())) {
                tvCategory.setText(productCategory.getKey());
            }
            tvCategory.setTextColor(ContextCompat.getColor(this, R.color.colorThemeOrange));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_screened_arrow);
            tvCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tvCategory.setText("所在类目");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_screen_arrow);
            tvCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvCategory.setTextColor(ContextCompat.getColor(this, R.color.colorThemeBlack));
        }
        if (first && go) goRefresh();
    }

    /**
     * An empty color keeps the current selection and the value "0" clears it; unlike the order and
     * category setters, a change here always reloads.
     */
    private void setColor() {
        boolean first = false;
        if (!TextUtils.isEmpty(color)) {
            if (!color.equals("0")) {
                for (int i = 0, size = listProductColorDatas.size(); i < size; i++) {
                    if (listProductColorDatas.get(i).getVal().toLowerCase().equals(color.toLowerCase())) {
                        first = (productColor == null || !productColor.getVal().toLowerCase().equals(color.toLowerCase()));
                        productColor = listProductColorDatas.get(i);
                        break;
                    }
                }
            } else {
                first = (productColor != null);
                productColor = null;
            }
        }
        if (productColor != null) {
            if (!TextUtils.isEmpty(productColor.getKey())) {
                tvColor.setText(productColor.getKey() + "色");
            }
            tvColor.setTextColor(ContextCompat.getColor(this, R.color.colorThemeOrange));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_screened_arrow);
            tvColor.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tvColor.setText("主题颜色");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_screen_arrow);
            tvColor.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvColor.setTextColor(ContextCompat.getColor(this, R.color.colorThemeBlack));
        }
        if (first) goRefresh();
    }

    private void setPrice() {
        // The initial true is always replaced in one of the branches below.
        boolean first = true;
        if (minPrice > 0 || maxPrice > 0) {
            if (minPrice > 0 && maxPrice > 0) {
                tvPrice.setText(minPrice + "~" + maxPrice + "元");
            } else if (minPrice > 0) {
                tvPrice.setText(">=" + minPrice + "元");
            } else {
                tvPrice.setText("<=" + maxPrice + "元");
            }
            // For example, going from old bounds 0 and 0 to 100 and 0 gives a lower-bound-only
            // label and first is true, so the list reloads; repeating the same bounds does not
            // reload.
            first = !(oldMinPrice == minPrice && oldMaxPrice == maxPrice);
            tvPrice.setTextColor(ContextCompat.getColor(this, R.color.colorThemeOrange));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_screened_arrow);
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // Clearing the bounds reloads only if a bound was set before.
            first = oldMaxPrice > 0 || oldMinPrice > 0;
            tvPrice.setText("价格区间");
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_screen_arrow);
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvPrice.setTextColor(ContextCompat.getColor(this, R.color.colorThemeBlack));
        }
        if (first) goRefresh();
    }

    /**
     * Restarts at page 1 and clears the adapter's loading flag so paging works again for the new
     * filters; the page-1 reply replaces the list.
     */
    private void goRefresh() {
        page = 1;
        productListsAdapter.setLoading(false);
        getProductLists(2);
    }

    private void getCategoryLists() {
        // Category and color fetches use tag 0; their replies are routed by body type in
        // onSuccess.
        sendParams(apiAskService.getCategoryLists(), 0);
    }

    private void getColorLists() {
        sendParams(apiAskService.getColorists(), 0);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        rlOrder.setOnClickListener(this);
        rlCategory.setOnClickListener(this);
        rlColor.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        productOrderView.setOnProductScreenListener(this);
        productCategoryView.setOnProductScreenListener(this);
        productColorView.setOnProductScreenListener(this);
        productPriceView.setOnProductScreenListener(this);
        // When the list is scrolled near its end, the next page is requested unless a request is
        // pending or the adapter's loading flag marks the last page.
        recyclerProduct.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (!isLoading && !productListsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getProductLists(0);
                    // releases the loading lock if no response arrives
                    handler.sendEmptyMessageDelayed(LOADING, 6000);
                }
            }
        });
    }

    @Override
    public void onTopRight() {
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Opens the search screen for the same categoryId.
     */
    @Override
    public void onSearch() {
        intent = new Intent(this, SearchActivity.class);
        intent.putExtra("categoryId", categoryId);
        Jump(intent);
    }

    /**
     * Picker callbacks: type 1 is order, 2 is category item, 3 is color, matching the types set
     * when the entries are built; an empty val keeps the stored value but still rechecks the
     * selection.
     */
    @Override
    public void onProductScreen(int type, String val) {
        if (type == 1) {
            if (!TextUtils.isEmpty(val))
                order = val;
            setOrder(true);
        } else if (type == 2) {
            if (!TextUtils.isEmpty(val))
                categoryItemId = Integer.valueOf(val);
            setCategory(true);
        } else if (type == 3) {
            if (!TextUtils.isEmpty(val))
                color = val;
            setColor();
        }
    }

    @Override
    public void onProductPrice(int startPrice, int endPrice) {
        // The previous bounds are saved before updating so setPrice can compare; a negative
        // argument leaves that bound unchanged.
        oldMinPrice = minPrice;
        oldMaxPrice = maxPrice;
        if (startPrice >= 0)
            minPrice = startPrice;
        if (endPrice >= 0)
            maxPrice = endPrice;
        setPrice();
    }

    @Override
    public void onSuccess(Response response, int tag) {
        super.onSuccess(response, tag);
        // The body's class decides the message code; a body of any other type leaves what at 0,
        // which the handler ignores.
        msg = new Message();
        if (response.body() instanceof CategoryListsBean) {
            msg.what = CATEGORYLISTS;
        } else
            if (response.body() instanceof ColorListsBean) {
                msg.what = COLORLISTS;
            }
            else
            if (response.body() instanceof ProductListsBean)
                msg.what = PRODUCTLISTS;
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int tag) {
        super.onFailure(error, tag);
        // Only the refresh spinner is stopped; isLoading is released by the delayed LOADING
        // message queued when the page was requested.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, restarts from page 1 with tag 0 and clears the adapter's loading
        // flag so later pages can load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                productListsAdapter.setLoading(false);
                getProductLists(0);
            }
        }, 500);
    }

    /**
     * Repeats the request for the current page and filters; when page is 1 the reply replaces the
     * list.
     */
    @Override
    public void Refresh() {
        getProductLists(2);
    }

    @Override
    public void onItemClick(int type, Object object) {
        // Only type 5 is handled: it opens the detail screen with the product's id.
        if (type == 5) {
            ProductBean productBean = (ProductBean) object;
            if (productBean != null) {
                intent = new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("id", productBean.getId());
                Jump(intent);
            }
        }
    }

    @Override
    public void onMoreClick(int type, Object object) {
    }
}
