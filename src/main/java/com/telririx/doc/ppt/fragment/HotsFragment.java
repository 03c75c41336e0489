/*
 * Shows the hot-products feed: sections from the homeHots request laid out two products per row,
 * followed by pages of products loaded as the list scrolls. The last good section response is
 * cached as JSON at apiCachePath. On setDatas, the cache, if present, is posted to the handler for
 * immediate display, and then a fresh request is sent. Every network reply goes through onSuccess
 * to the handler, which rebuilds all rows for a section response or appends rows for a page. The
 * last section's model, type and num become the paging parameters, and a product left over from an
 * odd count is carried in lastProduct into the next page.
 */
package com.telririx.doc.ppt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telririx.bklib.bean.HomeHotsBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.ProductDataBean;
import com.telririx.bklib.bean.ProductListsBean;
import com.telririx.bklib.config.FileConfig;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.HotsProductsListsActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.adapter.HomeHotsAdapter;
import com.telririx.doc.ppt.data.HotsItemData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 首页 - 热门
 */

public class HotsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerHots;

    /**
     * Handler message codes: a section response, a page of products, and clearing the isLoading
     * guard.
     */
    private final static int HOTSLISTS = 2001;
    private final static int HOTSSELECTLISTS = 2002;
    private final static int LOADING = 2003;
    /**
     * Request id that the adapter passes to the click callbacks; only callbacks carrying 5 are
     * acted on.
     */
    private int hotShowTypes = 5;

    private List<HotsItemData> listItemDatas;
    private HomeHotsAdapter homeHotsAdapter;

    private HomeHotsBean homeHotsBean;
    private ProductListsBean productListsBean;

    /**
     * An unpaired product held back so that the next batch can put it into a full row; null when
     * nothing is held.
     */
    private ProductBean lastProduct;

    private Message msg;

    /**
     * These defaults apply until a section response replaces model, type and num with the last
     * section's values; page restarts at 1 on every rebuild.
     */
    private String model = "usecol";
    private String type = "recent";
    private int page = 1;
    private int num = 40;

    //开始位置
    private boolean isLoading = false;
    /**
     * Index of the first row added by the latest page, used to notify only the inserted range.
     */
    private int start = 0;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_hots;
    }

    @Override
    public void initViews() {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerHots = view.findViewById(R.id.recyclerHots);
    }

    @Override
    public void initDatas() {
        apiCachePath = FileConfig.jsonCachePath + "home_product_hots.json";
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerHots.setLayoutManager(linearLayoutManager);
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);

        listItemDatas = new ArrayList<>();
        homeHotsAdapter = new HomeHotsAdapter(getActivity(), listItemDatas, this);
        recyclerHots.setAdapter(homeHotsAdapter);
    }

    @Override
    public void setDatas() {
        setHomeApiData();
    }

    private void setHomeApiData() {
        // A cached response is shown through the same handler path as a live one; the request
        // below is sent whether or not the cache existed.
        if (FileUtils.isFileExist(apiCachePath)) {
            String json = FileUtils.readFile(apiCachePath, "utf-8").toString();
            if (!TextUtils.isEmpty(json)) {
                homeHotsBean = new Gson().fromJson(json, HomeHotsBean.class);
                if (homeHotsBean != null) {
                    msg = new Message();
                    msg.what = HOTSLISTS;
                    msg.obj = homeHotsBean;
                    handler.sendMessage(msg);
                }
            }
        }
        getHotsLists(2);
    }

    private void getHotsLists(int loadType) {
        sendParams(apiAskService.homeHots(), loadType);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HOTSLISTS:
                    homeHotsBean = (HomeHotsBean) msg.obj;
                    if (homeHotsBean != null) {
                        // Only a successful response with data is cached and displayed; otherwise
                        // the current rows stay, but the refresh spinner still stops below.
                        if (homeHotsBean.getStateCode() == 0 && homeHotsBean.getData() != null) {
                            String json = new Gson().toJson(homeHotsBean);
                            // A response that came from the cache is written back here unchanged.
                            FileUtils.writeFile(apiCachePath, json, false);
                            setHotsLists();
                            homeHotsAdapter.notifyDataSetChanged();
                            disMissLoading();
                        }
                    }
                    swipeRefresh.setRefreshing(false);
                    break;
                case HOTSSELECTLISTS:
                    productListsBean = (ProductListsBean) msg.obj;
                    if (productListsBean != null) {
                        if (productListsBean.getStateCode() == 0) {
                            // An empty or missing page marks the end: the adapter flag set here
                            // stops onLoading from requesting more, and setHotsSelectData stops
                            // holding back an odd product.
                            if (productListsBean.getData() == null || productListsBean.getData().size() == 0) {
                                homeHotsAdapter.setLoading(true);
                                // A missing last page still gives a held product its own row.
                                if (productListsBean.getData() == null && lastProduct != null) {
                                    productListsBean.setData(new ArrayList<>());
                                }
                            }
                            if (productListsBean.getData() != null) {
                                start = listItemDatas.size();
                                setHotsSelectData();
                                if (homeHotsAdapter != null) {
                                    homeHotsAdapter.notifyItemRangeInserted(start, listItemDatas.size() - start);
                                }
                            }
                        }
                    }
                    // Paging is unlocked 100ms after any page reply, including one with an error
                    // state.
                    handler.sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };

    private void setHotsSelectData() {
        if (lastProduct != null) {
            // The held product is appended after the new page's items, so it pairs with the last
            // of them; for example, new A, B, C plus held P give rows (A, B) and (C, P).
            productListsBean.getData().add(lastProduct);
            lastProduct = null;
        }
        int size = productListsBean.getData().size();
        // A product is held only while more pages may follow. For example, 5 new products plus one
        // held give 6, so nothing is held and 3 rows are built; 5 new with none held leave the
        // fifth held and build 2 rows.
        if (size % 2 > 0 && !homeHotsAdapter.isLoading()) {
            lastProduct = productListsBean.getData().get(size - 1);
        }
        // Integer division drops the odd item, which lastProduct already holds; once the list has
        // ended nothing is held and rounding up gives the odd item the last row, on its own.
        int tempLength = (size + (lastProduct == null ? 1 : 0)) / 2;
        for (int j = 0; j < tempLength; j++) {
            HotsItemData hotItem = new HotsItemData();
            hotItem.setProducts(new ArrayList<>());
            if (productListsBean.getData().get(j * 2) != null) {
                hotItem.getProducts().add(productListsBean.getData().get(j * 2));
            }
            // The bound check lets a final odd item form a one-product row.
            if (j * 2 + 1 < size && productListsBean.getData().get(j * 2 + 1) != null) {
                hotItem.getProducts().add(productListsBean.getData().get(j * 2 + 1));
            }
            listItemDatas.add(hotItem);
        }
    }

    private void setHotsLists() {
        // A rebuild resets paging: page 1, no held product, and the adapter flag cleared so that
        // scrolling may load pages again.
        start = 0;
        page = 1;
        listItemDatas.clear();
        lastProduct = null;
        homeHotsAdapter.setLoading(false);
        int size = homeHotsBean.getData().size();
        for (int i = 0; i < size; i++) {
            if (homeHotsBean.getData().get(i).getData() != null) {
                int tempLength = homeHotsBean.getData().get(i).getData().size();
                // Each section yields tempLength / 2 rows of two products, so a section with fewer
                // than two products adds no row and its title is not shown.
                for (int j = 0; j < tempLength / 2; j++) {
                    HotsItemData hotItem = new HotsItemData();
                    hotItem.setProducts(new ArrayList<>());
                    if (j == 0 && !TextUtils.isEmpty(homeHotsBean.getData().get(i).getTitle())) {
                        hotItem.setTitle(homeHotsBean.getData().get(i).getTitle());
                    }
                    // The first and last rows of a section carry its model, num and type, which
                    // onMoreClick passes on to the list screen.
                    if (j == 0 || j == (tempLength / 2 - 1)) {
                        hotItem.setModel(homeHotsBean.getData().get(i).getModel());
                        hotItem.setNum(homeHotsBean.getData().get(i).getNum());
                        hotItem.setType(homeHotsBean.getData().get(i).getType());
                    }
                    if (homeHotsBean.getData().get(i).getData().get(j * 2) != null) {
                        hotItem.getProducts().add(homeHotsBean.getData().get(i).getData().get(j * 2));
                    }
                    if (homeHotsBean.getData().get(i).getData().get(j * 2 + 1) != null) {
                        hotItem.getProducts().add(homeHotsBean.getData().get(i).getData().get(j * 2 + 1));
                    }
                    listItemDatas.add(hotItem);
                }
                // Only the last section's odd product is held, for the first page to pair; for
                // example, 7 products there give 3 rows with the seventh held.
                if (i == size - 1 && tempLength % 2 > 0) {
                    lastProduct = homeHotsBean.getData().get(i).getData().get(tempLength - 1);
                }
            }
            if (i == size - 1) {
                // The last section decides what the scroll pages request.
                model = homeHotsBean.getData().get(i).getModel();
                type = homeHotsBean.getData().get(i).getType();
                num = homeHotsBean.getData().get(i).getNum();
            }
        }
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        recyclerHots.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // isLoading blocks overlapping requests, and the adapter flag blocks all requests
                // once the end has been reached.
                if (!isLoading && !homeHotsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getHotsSelectsLists();
                }
            }
        });
    }

    /**
     * 获取更多数据（分页）
     */
    private void getHotsSelectsLists() {
        params = new HashMap<>();
        params.put("page", "" + page);
        params.put("num", "" + num);
        params.put("model", model);
        params.put("type", type);

        sendParams(apiAskService.getProductLists(params), 0);
        // This delayed LOADING message clears the guard even when no reply arrives, such as after
        // a failure.
        handler.sendEmptyMessageDelayed(LOADING, 6000);
    }

    @Override
    public void onRefresh() {
        // The section request is sent 500ms after the pull, with load type 0 rather than the 2
        // used by setDatas and Refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHotsLists(0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(Response response, int requestId) {
        super.onSuccess(response, requestId);
        msg = new Message();
        // The reply is identified by its body's type, not by requestId; any other body gets code
        // 0, which the handler ignores.
        if (response.body() instanceof HomeHotsBean) {
            msg.what = HOTSLISTS;
        } else if (response.body() instanceof ProductListsBean) {
            msg.what = HOTSSELECTLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int requestId) {
        super.onFailure(error, requestId);
        // A failure only stops the spinner; the paging guard is cleared by the delayed LOADING
        // message.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onMoreClick(int requestId, Object object) {
        if (object == null) {
            return;
        }
        // For a more click the object is a row, and for an item click it is a product; both
        // callbacks need requestId 5.
        if (requestId == hotShowTypes) {
            HotsItemData itemData = (HotsItemData) object;
            if (itemData != null) {
                intent = new Intent(getActivity(), HotsProductsListsActivity.class);
                intent.putExtra("model", itemData.getModel());
                intent.putExtra("num", itemData.getNum());
                intent.putExtra("type", itemData.getType());
                Jump(intent);
            }
        }
    }

    @Override
    public void onItemClick(int requestId, Object object) {
        if (object == null) {
            return;
        }
        if (requestId == hotShowTypes) {
            ProductBean productBean = (ProductBean) object;
            if (productBean != null) {
                intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("id", productBean.getId());
                Jump(intent);
            }
        }
    }

    @Override
    public void Refresh() {
        getHotsLists(2);
    }

}
