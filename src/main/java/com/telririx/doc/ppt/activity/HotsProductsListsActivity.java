/*
 * Shows a paged list of hot products, loaded through apiAskService.getProductLists with the model,
 * type and num from the intent and the current page number. Each reply reaches onSuccess, which
 * posts it to the handler. The handler appends the products to listProducts, which the adapter
 * shares, and notifies the adapter by row, counting every two products as one row. An odd product
 * at the end of a page is held in lastProduct and put first in the next page, so only the final
 * page can end on a half row. Scrolling near the end asks for the next page, and a swipe goes back
 * to page one.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.ProductListsBean;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.ProductListsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.TopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * The class Hots products lists activity.
 * 热门
 */
public class HotsProductsListsActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener,TopSearchView.OnTopSearchListener{

    private TopSearchView topSearchView;
    private String model, type;
    /**
     * page is the page number sent to the server, start is the row count before an append, and num
     * is the page size sent with each request.
     */
    private int page = 1, start = 0, num;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerProduct;
    private List<ProductBean> listProducts;
    /**
     * A product held back from an odd-sized page so that rows stay full; it is set to null once it
     * is put back, or on refresh.
     */
    private ProductBean lastProduct;
    private ProductListsAdapter productListsAdapter;
    private ProductListsBean productListsBean;
    private Message msg;
    /**
     * Stops next-page requests from overlapping; only a LOADING message clears it.
     */
    private boolean isLoading = false;

    private static final int HOTSLISTS = 2001;
    private static final int LOADING = 2002;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOTSLISTS:
                    // A page-one reply replaces the list, so the old products are dropped and the
                    // append below starts from row zero.
                    if (page == 1) {
                        start = 0;
                        listProducts.clear();
                        productListsAdapter.notifyDataSetChanged();
                    }
                    productListsBean = (ProductListsBean) msg.obj;
                    if (productListsBean != null) {
                        if (productListsBean.getStateCode() == 0) {
                            if (productListsBean.getData() == null || productListsBean.getData().size() == 0) {
                                // An empty or missing page marks the adapter as loading, which
                                // blocks further page requests and stops the last odd product from
                                // being held back.
                                productListsAdapter.setLoading(true);
                                // A missing last page still gives a held product its own row.
                                if (productListsBean.getData() == null && lastProduct != null) {
                                    productListsBean.setData(new ArrayList<>());
                                }
                            }
                            if (productListsBean.getData() != null) {
                                // start is the number of rows already shown, rounded up, so 7
                                // products give 4 rows.
                                start = (listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0));
                                if (lastProduct != null) {
                                    productListsBean.getData().add(0, lastProduct);
                                    lastProduct = null;
                                }
                                int size = productListsBean.getData().size();
                                // For example, with 4 products shown (start 2), P5 held and a page
                                // of 6 arriving, P5 goes first to make 7, the seventh is held, and
                                // 6 are added to make 10, so row 1 is refreshed and rows 2 to 4
                                // are inserted.
                                if (size % 2 > 0 && !productListsAdapter.isLoading()) {
                                    lastProduct = productListsBean.getData().remove(size - 1);
                                }
                                listProducts.addAll(productListsBean.getData());
                                if (start == 0) {
                                    productListsAdapter.notifyDataSetChanged();
                                } else {
                                    int position = (listProducts.size() / 2 + (listProducts.size() % 2 > 0 ? 1 : 0));
                                    // Refresh the row before start, because that row may have been
                                    // half filled. For example, start 3 and 9 products (5 rows)
                                    // refresh row 2 and insert 2 rows from index 3.
                                    productListsAdapter.notifyItemChanged(start - 1);
                                    productListsAdapter.notifyItemRangeInserted(start, position - start);
                                }
                            }
                        }
                    }
                    // Only a page-one reply ends a pull-to-refresh.
                    if (page == 1) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Clears isLoading shortly after each reply, so the next scroll can ask for
                    // another page.
                    sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    // The 6000 ms fallback sent with each page request also reaches this case, so
                    // a request that gets no reply stops blocking later ones.
                    isLoading = false;
                    break;
            }
        }
    };


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_hots_product_lists);
    }

    @Override
    public void initViews() {
        topSearchView=findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerProduct = findViewById(R.id.recyclerProduct);
    }

    @Override
    public void initDatas() {
        type = getIntent().getStringExtra("type");
        model = getIntent().getStringExtra("model");
        // num falls back to 40 products per page when the intent carries no value.
        num = getIntent().getIntExtra("num", 40);

        topSearchView.setRightVisibility(View.GONE);
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerProduct.setLayoutManager(linearLayoutManager);
        listProducts = new ArrayList<>();
        // The adapter holds listProducts itself, so the handler changes that list in place and
        // only sends change notices.
        productListsAdapter = new ProductListsAdapter(this, listProducts, this, 2);
        recyclerProduct.setAdapter(productListsAdapter);
    }

    @Override
    public void setDatas() {
        getHotsList(2);
    }

    private void getHotsList(int testId) {
        params = new HashMap<>();
        params.put("model", model);
        params.put("type", type);
        params.put("num", num + "");
        params.put("page", page + "");
        sendParams(apiAskService.getProductLists(params), testId);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);
        recyclerProduct.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // No new page is requested while one is pending, or after an empty page has marked
                // the adapter as loading.
                if (!isLoading && !productListsAdapter.isLoading()) {
                    isLoading = true;
                    // page rises before the request, so its reply is handled as an append and
                    // never as page one.
                    page++;
                    getHotsList(0);
                    handler.sendEmptyMessageDelayed(LOADING, 6000);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This reset runs after 500 ms on the handler's thread; it drops any held product,
                // returns to page one and lets the adapter page again.
                lastProduct = null;
                page = 1;
                productListsAdapter.setLoading(false);
                getHotsList(0);
            }
        }, 500);
    }

    @Override
    public void onTopRight() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void Refresh() {
        // Requests the current page value again, with the same call the first load makes.
        getHotsList(2);
    }

    @Override
    public void onSuccess(Response response, int testId) {
        super.onSuccess(response, testId);
        msg = new Message();
        // A reply of any other type keeps what at 0, which the handler ignores.
        if (response.body() instanceof ProductListsBean) {
            msg.what = HOTSLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int testId) {
        super.onFailure(error, testId);
        // Only the spinner stops here; isLoading stays set until the delayed LOADING message
        // arrives.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int viewType, Object object) {
        switch (viewType) {
            // Only view type 5 is handled; it opens the details screen for the tapped product by
            // its id.
            case 5:
                ProductBean productBean = (ProductBean) object;
                if (productBean != null) {
                    intent = new Intent(this, ProductDetailsActivity.class);
                    intent.putExtra("id", productBean.getId());
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void onMoreClick(int viewType, Object object) {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onSearch() {
        intent = new Intent(this,SearchActivity.class);
        // The search screen is opened with categoryId 1.
        intent.putExtra("categoryId",1);
        Jump(intent);
    }

}
