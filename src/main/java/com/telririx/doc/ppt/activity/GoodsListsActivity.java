/*
 * Shows a paged, filterable list of goods for one category and keeps the list in step with four
 * filter popups: sort order, sub-category, colour and price range. Filter choices come back
 * through onGoodsScreen or onGoodsPrice. Each is resolved against option lists built from cached
 * or downloaded category and colour data, the filter label is restyled, and the list reloads from
 * page 1 when the effective filter changed. Every network response is turned into a Message in
 * onSuccess and handled in the handler, which caches lookup lists, builds options, or appends
 * goods rows. Paging is throttled by the isLoading flag, which only a LOADING message clears.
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
import com.telririx.bklib.bean.GoodsBean;
import com.telririx.bklib.bean.GoodsListsBean;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.GoodsListsAdapter;
import com.telririx.doc.ppt.data.ProductScreenData;
import com.telririx.doc.ppt.listener.OnGoodsScreenListener;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.EmptyView;
import com.telririx.doc.ppt.view.GoodsCategoryView;
import com.telririx.doc.ppt.view.GoodsColorView;
import com.telririx.doc.ppt.view.GoodsOrderView;
import com.telririx.doc.ppt.view.GoodsPriceView;
import com.telririx.doc.ppt.view.TopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class GoodsListsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener,
        OnGoodsScreenListener, SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {

    private CategoryListsBean categoryListsBean;
    /**
     * Message codes: handleMessage dispatches on these after onSuccess tags each response by its
     * body type; LOADING only clears the paging flag.
     */
    private static final int CATEGORYLISTS = 2001, COLORLISTS = 2002, GOODSLISTS = 2003, LOADING = 2004;
    /**
     * Option types stored in each ProductScreenData; the popups hand the type back to
     * onGoodsScreen, which uses it to pick which filter to update.
     */
    private static final int SCREENORDER = 1, SCREENCATEGORY = 2, SCREENCOLOR = 3;
    private TopSearchView topSearchView;
    private GoodsListsAdapter goodsListsAdapter;
    private GoodsListsBean goodsListsBean;
    /**
     * categoryId is the parent category whose sub-categories fill the category popup; bannerItemId
     * is sent with goods requests only when above 0.
     */
    private int categoryId, bannerItemId;
    private RelativeLayout rlOrder, rlCategory, rlColor, rlPrice;
    private TextView tvOrder, tvCategory, tvColor, tvPrice;
    private SwipeRefreshLayout swipeRefresh;
    private EmptyView emptyView;
    private GoodsOrderView goodsOrderView;
    private GoodsCategoryView goodsCategoryView;
    private GoodsColorView goodsColorView;
    private GoodsPriceView goodsPriceView;
    /**
     * The currently applied option of each filter, or null when none applies; getGoodsLists reads
     * request values from these, not from the raw order, categoryItemId and color fields.
     */
    private ProductScreenData goodsCategory, goodsColor, goodsOrder;
    private ColorListsBean colorListsBean;
    private RecyclerView recyclerGoods;
    private Message msg;
    private List<CategoryBean> listCategorys;
    private List<ProductScreenData> listGoodsOrderDatas, listGoodsCategoryDatas, listGoodsColorDatas;
    private List<ColorBean> listColors;
    private List<GoodsBean> listGoods;
    /**
     * search is sent as a query parameter, while name is only shown in the search bar; color holds
     * the raw value the colour popup picked, where "0" clears the colour filter.
     */
    private String search, color, name;
    private int categoryItemId = 0;
    private String order = "recommendTime";
    /**
     * Prices are in whole units and are multiplied by 10 when sent; the old values hold the
     * previous range so setPrice can tell whether it changed. page counts from 1, num is the page
     * size and start is the first adapter row added by the latest page.
     */
    private int minPrice = 0, maxPrice = 0, oldMinPrice = 0, oldMaxPrice = 0, page = 1, num = 40, start = 0;
    /**
     * Blocks further load-more requests until a LOADING message arrives, either 100 ms after a
     * goods response is handled or 6 s after the request as a fallback.
     */
    private boolean isLoading = false;

    @Override
    public void onClick(View view) {
        // Each branch first pushes the current selection into its popup so the popup can mark it,
        // then anchors the popup under the tapped label.
        switch (view.getId()) {
            case R.id.rlOrder://排序
                goodsOrderView.setOrder(order);
                goScreen(tvOrder, goodsOrderView);
                break;
            case R.id.rlCategory://分类
                goodsCategoryView.setCategoryItemId(categoryItemId);
                goScreen(tvCategory, goodsCategoryView);
                break;
            case R.id.rlColor://颜色
                goodsColorView.setColorVal(color);
                goScreen(tvColor, goodsColorView);
                break;
            case R.id.rlPrice://价格
                goodsPriceView.setPrice(minPrice, maxPrice);
                goScreen(tvPrice, goodsPriceView);
                break;
        }
    }


    /**
     * Shows the label as open (up arrow, black text) while its popup is up; the matching set
     * method later restyles it once a choice comes back.
     */
    private void goScreen(TextView tvScreen, PartShadowPopupView partShadowPopupView) {
        tvScreen.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(GoodsListsActivity.this, R.mipmap.icon_screen_arrow_up), null);
        tvScreen.setTextColor(ContextCompat.getColor(GoodsListsActivity.this, R.color.colorThemeBlack));
        // Click-through lets taps outside the part-shadow popup reach the views below it.
        new XPopup.Builder(GoodsListsActivity.this)
                .atView(tvScreen)
                .isClickThrough(true)
                .asCustom(partShadowPopupView).show();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_lists);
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
        recyclerGoods = findViewById(R.id.recyclerGoods);
        emptyView = findViewById(R.id.emptyView);

        goodsOrderView = new GoodsOrderView(this);
        goodsCategoryView = new GoodsCategoryView(this);
        goodsColorView = new GoodsColorView(this);
        goodsPriceView = new GoodsPriceView(this);
    }

    @Override
    public void initDatas() {
        // Extras fall back to parent category 1, no banner item, no sub-category and a page size
        // of 40.
        categoryId = getIntent().getIntExtra("categoryId", 1);
        bannerItemId = getIntent().getIntExtra("bannerItemId", 0);
        search = getIntent().getStringExtra("search");
        categoryItemId = getIntent().getIntExtra("categoryItemId", 0);
        // A missing order extra leaves order null, so the check below restores the default sort
        // value.
        order = getIntent().getStringExtra("order");
        name = getIntent().getStringExtra("name");
        num = getIntent().getIntExtra("num", 40);
        if (TextUtils.isEmpty(order)) {//默认推荐排序
            order = "recommendTime";
        }
        emptyView.setEmptyTxt("空空飘过");
        emptyView.setVisibility(View.GONE);
        topSearchView.setRightVisibility(View.GONE);
        // The spinner is pulled down to 40 dp plus 120 px from the top so it shows below the
        // filter bar.
        swipeRefresh.setProgressViewOffset(false, 0, (int) (DisplayUtils.dp2px(this, 40.0F) + 120.0F));
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerGoods.setLayoutManager(linearLayoutManager);
        listGoods = new ArrayList<>();
        // The adapter is given listGoods itself, so the handler's changes to that list must be
        // followed by the matching notify calls.
        goodsListsAdapter = new GoodsListsAdapter(this, listGoods, this, 1);
        recyclerGoods.setAdapter(goodsListsAdapter);
        // A search word takes precedence over a name; only one of them is shown in the search bar.
        if (!TextUtils.isEmpty(search)) {
            topSearchView.setSearchWordKey(0, search);
        } else if (!TextUtils.isEmpty(name)) {
            topSearchView.setSearchWordKey(1, name);
        }
    }

    /**
     * The order options are built first because setOrder iterates over them. Category and colour
     * data come from the local cache when present, otherwise from the server, whose responses
     * build the options later in the handler. The first goods page is then requested.
     */
    @Override
    public void setDatas() {
        setGoodsOrderData();
        setOrder(false);
        listCategorys = SharedUtils.getCategoryLists(this);
        // With cached categories the options exist now, so setCategory can resolve the incoming
        // categoryItemId without reloading the list.
        if (listCategorys == null || listCategorys.size() == 0) {
            getCategoryLists();
        } else {
            setGoodsCategoryData();
            setCategory(false);
        }

        listColors = SharedUtils.getColorLists(this);
        if (listColors == null || listColors.size() == 0) {
            getColorLists();
        } else {
            setGoodsColorData();
        }

        getGoodsLists(2);
    }

    /**
     * Builds the request only from the applied filters. For example, minPrice 5 and maxPrice 20
     * send startGold "50" and endGold "200"; a bound of 0 is left out, and a categoryItemId with
     * no matching option is never sent. The state argument is passed through unchanged to
     * sendParams.
     */
    private void getGoodsLists(int state) {
        emptyView.setVisibility(View.GONE);
        params = new HashMap<>();
        params.put("categoryId", categoryId + "");
        // Sub-category options keep the item id in val, while colour options send their key (the
        // colour name) as goodsColor.
        if (goodsCategory != null && !TextUtils.isEmpty(goodsCategory.getVal()))
            params.put("categoryItemId", goodsCategory.getVal());
        if (bannerItemId > 0)
            params.put("bannerItemId", bannerItemId + "");
        if (!TextUtils.isEmpty(search))
            params.put("search", search);
        if (goodsColor != null && !TextUtils.isEmpty(goodsColor.getKey()))
            params.put("goodsColor", goodsColor.getKey());
        if (minPrice > 0)
            params.put("startGold", (minPrice * 10) + "");
        if (maxPrice > 0)
            params.put("endGold", (maxPrice * 10) + "");
        params.put("page", page + "");
        params.put("num", num + "");
        if (goodsOrder != null && !TextUtils.isEmpty(goodsOrder.getVal()))
            params.put("order", goodsOrder.getVal());
        sendParams(apiAskService.getGoodsLists(params), state);
    }

    /**
     * Turns each colour into an option with the name as key and the colour value as val; the
     * colour popup returns the val, which setColor matches against.
     */
    private void setGoodsColorData() {
        if (listColors == null || listColors.size() == 0) return;
        listGoodsColorDatas = new ArrayList<>();
        for (int i = 0, count = listColors.size(); i < count; i++) {
            ProductScreenData goodsScreenData = new ProductScreenData();
            goodsScreenData.setType(SCREENCOLOR);
            goodsScreenData.setKey(listColors.get(i).getName());
            goodsScreenData.setVal(listColors.get(i).getVal());
            listGoodsColorDatas.add(goodsScreenData);
        }
        goodsColorView.setGoodsScreenDatas(listGoodsColorDatas);
    }

    /**
     * Only the first category whose id equals categoryId contributes options, each with the item
     * name as key and its id in text form as val. If no category matches, the popup receives an
     * empty list.
     */
    private void setGoodsCategoryData() {
        if (listCategorys == null || listCategorys.size() == 0) return;
        listGoodsCategoryDatas = new ArrayList<>();
        for (int i = 0, count = listCategorys.size(); i < count; i++) {
            if (listCategorys.get(i).getId() != categoryId || listCategorys.get(i).getItems() == null)
                continue;
            for (int a = 0, length = listCategorys.get(i).getItems().size(); a < length; a++) {
                ProductScreenData goodsScreenData = new ProductScreenData();
                goodsScreenData.setType(SCREENCATEGORY);
                goodsScreenData.setKey(listCategorys.get(i).getItems().get(a).getName());
                goodsScreenData.setVal(listCategorys.get(i).getItems().get(a).getId() + "");
                listGoodsCategoryDatas.add(goodsScreenData);
            }
            break;
        }
        goodsCategoryView.setGoodsScreenDatas(listGoodsCategoryDatas);
    }


    /**
     * The five sort options are fixed; each val is the order parameter sent to the server and each
     * key is the label shown on the sort tab.
     */
    private void setGoodsOrderData() {
        listGoodsOrderDatas = new ArrayList<>();

        ProductScreenData goodsScreenData = new ProductScreenData();
        goodsScreenData.setType(SCREENORDER);
        goodsScreenData.setKey("推荐");
        goodsScreenData.setVal("recommendTime");
        listGoodsOrderDatas.add(goodsScreenData);

        goodsScreenData = new ProductScreenData();
        goodsScreenData.setType(SCREENORDER);
        goodsScreenData.setKey("热门");
        goodsScreenData.setVal("downNum");
        listGoodsOrderDatas.add(goodsScreenData);

        goodsScreenData = new ProductScreenData();
        goodsScreenData.setType(SCREENORDER);
        goodsScreenData.setKey("最新");
        goodsScreenData.setVal("createTime");
        listGoodsOrderDatas.add(goodsScreenData);

        goodsScreenData = new ProductScreenData();
        goodsScreenData.setType(SCREENORDER);
        goodsScreenData.setKey("收藏");
        goodsScreenData.setVal("collectNum");
        listGoodsOrderDatas.add(goodsScreenData);

        goodsScreenData = new ProductScreenData();
        goodsScreenData.setType(SCREENORDER);
        goodsScreenData.setKey("浏览");
        goodsScreenData.setVal("browseNum");
        listGoodsOrderDatas.add(goodsScreenData);
        goodsOrderView.setScreenDatas(listGoodsOrderDatas);
    }

    /**
     * Resolves order against the options case-insensitively, so "DownNum" selects the "downNum"
     * option. An order that matches nothing leaves goodsOrder as it was. The list reloads only
     * when a match differs from the previous choice and isGo is true, which is why setDatas passes
     * false before the first load.
     */
    private void setOrder(boolean isGo) {
        boolean isChanged = false;
        if (!TextUtils.isEmpty(order)) {
            for (int i = 0, count = listGoodsOrderDatas.size(); i < count; i++) {
                if (listGoodsOrderDatas.get(i).getVal().toLowerCase().equals(order.toLowerCase())) {
                    if (goodsOrder == null || !goodsOrder.getVal().toLowerCase().equals(order.toLowerCase())) {
                        isChanged = true;
                    }
                    goodsOrder = listGoodsOrderDatas.get(i);
                    break;
                }
            }
        }
        // The sort tab is always styled as active, since some order always applies.
        if (goodsOrder != null)
            tvOrder.setText(goodsOrder.getKey());
        tvOrder.setTextColor(ContextCompat.getColor(this, R.color.colorThemeOrange));
        Drawable drawable = ContextCompat.getDrawable(GoodsListsActivity.this, R.mipmap.icon_screened_arrow);
        tvOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        if (isChanged && isGo) {
            goRefresh();
        }
    }

    /**
     * A categoryItemId of 0 or less clears the sub-category filter; a positive id selects the
     * option whose val parses to that id. The list reloads only when the choice changed and isGo
     * is true.
     */
    private void setCategory(boolean isGo) {
        boolean isChanged = false;
        if (categoryItemId > 0) {
            // Any exception thrown here, for example from a val that does not parse as an integer
            // or from options not yet built, ends the search and leaves goodsCategory unchanged.
            try {
                for (int i = 0, count = listGoodsCategoryDatas.size(); i < count; i++) {
                    if (Integer.valueOf(listGoodsCategoryDatas.get(i).getVal()) == categoryItemId) {
                        if (goodsCategory == null || Integer.valueOf(goodsCategory.getVal()) != categoryItemId) {
                            isChanged = true;
                        }
                        goodsCategory = listGoodsCategoryDatas.get(i);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // Clearing counts as a change only if a sub-category was applied before.
            if (goodsCategory != null) {
                isChanged = true;
            }
            goodsCategory = null;
        }
        if (goodsCategory != null) {
            if (!TextUtils.isEmpty(goodsCategory.getKey())) {
                tvCategory.setText(goodsCategory.getKey());
            }
            tvCategory.setTextColor(ContextCompat.getColor(this, R.color.colorThemeOrange));
            Drawable drawable = ContextCompat.getDrawable(GoodsListsActivity.this, R.mipmap.icon_screened_arrow);
            tvCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tvCategory.setText("所在类目");
            Drawable drawable = ContextCompat.getDrawable(GoodsListsActivity.this, R.mipmap.icon_screen_arrow);
            tvCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvCategory.setTextColor(ContextCompat.getColor(this, R.color.colorThemeBlack));
        }
        if (isChanged && isGo) {
            goRefresh();
        }
    }

    /**
     * An empty color changes nothing, "0" clears the filter, and any other value selects the
     * option whose val matches it case-insensitively. Unlike sort and category, there is no isGo
     * flag, because this is only called after a popup choice.
     */
    private void setColor() {
        boolean isChanged = false;
        if (!TextUtils.isEmpty(color)) {
            if (!color.equals("0")) {
                for (int i = 0, count = listGoodsColorDatas.size(); i < count; i++) {
                    if (listGoodsColorDatas.get(i).getVal().toLowerCase().equals(color.toLowerCase())) {
                        if (goodsColor == null || !goodsColor.getVal().toLowerCase().equals(color.toLowerCase())) {
                            isChanged = true;
                        }
                        goodsColor = listGoodsColorDatas.get(i);
                        break;
                    }
                }
            } else {
                if (goodsColor != null) {
                    isChanged = true;
                }
                goodsColor = null;
            }
        }
        if (goodsColor != null) {
            if (!TextUtils.isEmpty(goodsColor.getKey())) {
                tvColor.setText(goodsColor.getKey() + "色");
            }
            tvColor.setTextColor(ContextCompat.getColor(this, R.color.colorThemeOrange));
            Drawable drawable = ContextCompat.getDrawable(GoodsListsActivity.this, R.mipmap.icon_screened_arrow);
            tvColor.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tvColor.setText("主题颜色");
            Drawable drawable = ContextCompat.getDrawable(GoodsListsActivity.this, R.mipmap.icon_screen_arrow);
            tvColor.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvColor.setTextColor(ContextCompat.getColor(this, R.color.colorThemeBlack));
        }
        // The label is restyled on every call, but the list reloads only when the applied colour
        // actually changed.
        if (isChanged) {
            goRefresh();
        }
    }

    /**
     * The label reflects which bounds are set: min 100 and max 0 gives ">=100元", both set gives
     * "100~300元". The list reloads only when the range differs from the one saved in onGoodsPrice.
     */
    private void setPrice() {
        boolean isfresh = false;
        if (minPrice > 0 || maxPrice > 0) {
            if (minPrice > 0 && maxPrice > 0) {
                tvPrice.setText(minPrice + "~" + maxPrice + "元");
            } else if (minPrice > 0) {
                tvPrice.setText(">=" + minPrice + "元");
            } else {
                tvPrice.setText("<=" + maxPrice + "元");
            }
            if (oldMinPrice != minPrice || oldMaxPrice != maxPrice)
                isfresh = true;
            tvPrice.setTextColor(ContextCompat.getColor(this, R.color.colorThemeOrange));
            Drawable drawable = ContextCompat.getDrawable(GoodsListsActivity.this, R.mipmap.icon_screened_arrow);
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // Clearing both bounds reloads only if a range was applied before.
            if (oldMaxPrice > 0 || oldMinPrice > 0)
                isfresh = true;
            tvPrice.setText("价格区间");
            Drawable drawable = ContextCompat.getDrawable(GoodsListsActivity.this, R.mipmap.icon_screen_arrow);
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvPrice.setTextColor(ContextCompat.getColor(this, R.color.colorThemeBlack));
        }
        if (isfresh) {
            goRefresh();
        }
    }

    /**
     * Paging restarts at 1 so the handler clears the list before adding results.
     */
    private void goRefresh() {
        page = 1;
        // Resets the adapter's end-of-data flag, which the load-more check reads.
        goodsListsAdapter.setLoading(false);
        getGoodsLists(2);
    }

    private void getCategoryLists() {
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
        goodsOrderView.setOnGoodsScreenListener(this);
        goodsCategoryView.setOnGoodsScreenListener(this);
        goodsColorView.setOnGoodsScreenListener(this);
        goodsPriceView.setOnGoodsScreenListener(this);
        // Load-more runs only when no page request is in flight and the adapter has not been told
        // the last page arrived.
        recyclerGoods.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (!isLoading && !goodsListsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getGoodsLists(0);
                    // Fallback that clears isLoading after 6 s if no goods response is handled.
                    handler.sendEmptyMessageDelayed(LOADING, 6000);
                }
            }
        });
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onTopRight() {
    }

    /**
     * Opens the search screen scoped to the current parent category.
     */
    @Override
    public void onSearch() {
        intent = new Intent(GoodsListsActivity.this, SearchActivity.class);
        intent.putExtra("categoryId", categoryId);
        Jump(intent);
    }

    /**
     * The non-empty name carries the option's val. An empty name keeps the previous raw value but
     * still re-resolves it, which restyles the label without reloading.
     */
    @Override
    public void onGoodsScreen(int type, String name) {
        if (type == SCREENORDER) {
            if (!TextUtils.isEmpty(name))
                order = name;
            setOrder(true);
        } else if (type == SCREENCATEGORY) {
            if (!TextUtils.isEmpty(name)) {
                // Integer.valueOf throws on a non-numeric value here; it is not caught.
                categoryItemId = Integer.valueOf(name);
            }
            setCategory(true);
        } else if (type == SCREENCOLOR) {
            if (!TextUtils.isEmpty(name)) {
                color = name;
            }
            setColor();
        }
    }

    /**
     * Saves the previous range before updating so setPrice can detect a change. A negative
     * argument leaves that bound as it was: (-1, 200) keeps the old minimum and sets the maximum
     * to 200.
     */
    @Override
    public void onGoodsPrice(int minPrice, int maxPrice) {
        oldMinPrice = this.minPrice;
        oldMaxPrice = this.maxPrice;
        if (minPrice >= 0) {
            this.minPrice = minPrice;
        }
        if (maxPrice >= 0)
            this.maxPrice = maxPrice;
        setPrice();
    }

    /**
     * Tags the response by its body type and hands it to the handler, so that all list and view
     * updates run in handleMessage. A body of any other type is still sent, with what left at 0,
     * which no case handles.
     */
    @Override
    public void onSuccess(Response response, int state) {
        super.onSuccess(response, state);
        msg = new Message();
        if (response.body() instanceof CategoryListsBean) {
            msg.what = CATEGORYLISTS;
        } else if (response.body() instanceof ColorListsBean) {
            msg.what = COLORLISTS;
        } else if (response.body() instanceof GoodsListsBean) {
            msg.what = GOODSLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int state) {
        super.onFailure(error, state);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The 500 ms delay keeps the refresh spinner on screen briefly before the request. The
        // spinner is hidden when a page-1 goods response is handled or a request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                goodsListsAdapter.setLoading(false);
                getGoodsLists(0);
            }
        }, 500);

    }

    /**
     * Only type 5 is handled; its data is treated as a GoodsBean and its id opens the details
     * screen.
     */
    @Override
    public void onItemClick(int type, Object data) {
        switch (type) {
            case 5:
                GoodsBean goodsBean = (GoodsBean) data;
                if (goodsBean != null) {
                    intent = new Intent(GoodsListsActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("id", goodsBean.getId());
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void onMoreClick(int type, Object data) {
    }

    /**
     * Repeats the goods request with the current page and filters.
     */
    @Override
    public void Refresh() {
        getGoodsLists(2);
    }

    /**
     * Built at field initialisation with the looper of the thread that constructs the activity, so
     * message handling runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CATEGORYLISTS://分类列表
                    categoryListsBean = (CategoryListsBean) msg.obj;
                    // Only a successful response with data is cached as JSON and used.
                    // setCategory(true) then resolves any categoryItemId from the intent and
                    // reloads the goods if that applied a sub-category.
                    if (categoryListsBean != null && categoryListsBean.getStateCode() == 0 && categoryListsBean.getData() != null) {
                        SharedUtils.setCategoryLists(GoodsListsActivity.this, new Gson().toJson(categoryListsBean.getData()));
                        listCategorys = categoryListsBean.getData();
                        setGoodsCategoryData();
                        setCategory(true);
                    }
                    break;
                case COLORLISTS://颜色列表
                    colorListsBean = (ColorListsBean) msg.obj;
                    // The colour options are rebuilt from the response here; no colour filter is
                    // applied until the user picks one.
                    if (colorListsBean != null && (colorListsBean.getStateCode() == 0 || colorListsBean.getData() != null)) {
                        SharedUtils.setColorLists(GoodsListsActivity.this, new Gson().toJson(colorListsBean.getData()));
                        listColors = colorListsBean.getData();
                        setGoodsColorData();
                    }
                    break;
                case GOODSLISTS://商品列表
                    // A page-1 result replaces the list: the view scrolls to the top if items were
                    // shown and the old rows are removed before the new ones are added.
                    if (page == 1) {
                        if (listGoods.size() > 0)
                            recyclerGoods.scrollToPosition(0);
                        start = 0;
                        listGoods.clear();
                        goodsListsAdapter.notifyDataSetChanged();
                    }
                    goodsListsBean = (GoodsListsBean) msg.obj;
                    if (goodsListsBean != null && goodsListsBean.getStateCode() == 0 && goodsListsBean.getData() != null) {
                        // rows are pairs of goods, so positions are counted per two items
                        start = listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
                        // A page shorter than num marks the end of the data, which stops load-more
                        // until goRefresh or onRefresh resets the adapter flag.
                        if (goodsListsBean.getData().size() < num) {
                            goodsListsAdapter.setLoading(true);
                        }
                        listGoods.addAll(goodsListsBean.getData());
                        // start is 0 when the list was empty before this page, so a full refresh
                        // is used instead of ranged inserts.
                        if (start == 0)
                            goodsListsAdapter.notifyDataSetChanged();
                        else {
                            int sum = listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
                            // The row before start is refreshed because the last old row may have
                            // held a single item that now gets its partner. With 40 old items and
                            // 40 new ones, start=20 and sum=40, so row 19 is refreshed and rows 20
                            // to 39 (20 rows) are inserted.
                            goodsListsAdapter.notifyItemChanged(start - 1);
                            goodsListsAdapter.notifyItemRangeInserted(start, sum - start);
                        }
                    }
                    // The empty view is shown after a page-1 load that produced no goods,
                    // including a failed state code, and getGoodsLists hides it again on the next
                    // request.
                    if (listGoods == null || listGoods.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Only page-1 responses come from refresh or filter reloads, so only they stop
                    // the pull-to-refresh spinner.
                    if (page == 1) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Lets the next load-more request through 100 ms after this page has been
                    // added.
                    sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };

}
