/*
 * Shows the products of one home-page tab, chosen by the tabId extra, as a paged list with
 * pull-to-refresh and load-more on scroll. Each request sends tabId, page and num (40). onSuccess
 * routes the ProductListsBean reply to the handler, which appends the items and notifies the
 * adapter by row, with two items per row as the row arithmetic assumes. A page-1 reply clears the
 * list first. The isLoading field and the adapter's own loading flag together keep a second page
 * request from starting, and an empty page ends further loading.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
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

import retrofit2.Call;
import retrofit2.Response;

/*
    首页标签商品
 */
public class TabProductListsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener, OnRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {
    private static final int TABLISTS = 2001;
    private static final int LOADING = TABLISTS + 1;

    private TopSearchView topSearchView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerProduct;
    private ProductListsAdapter productListsAdapter;

    /**
     * The tab id defaults to 0 when the extra is missing.
     */
    private int tabId;
    private int page = 1,num = 40;
    private List<ProductBean> listProducts;
    private ProductListsBean productListsBean;
    /**
     * This flag is set when a load-more request starts. It is cleared 100 ms after any list reply,
     * or by the six-second LOADING message if no reply arrives.
     */
    private boolean isLoading = false;
    /**
     * start is the number of rows before this page was appended, that is, the item count divided
     * by two and rounded up.
     */
    private int start = 0;
    private Message msg;

    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int i;
            switch (msg.what) {
                case LOADING:
                    isLoading = false;
                    break;

                case TABLISTS:
                    // A page-1 reply, from the first load or from pull-to-refresh, empties the
                    // list before the new items go in. This brings start back to 0, so the whole
                    // list is redrawn.
                    if (page == 1) {
                        start = 0;
                        listProducts.clear();
                        productListsAdapter.notifyDataSetChanged();
                    }

                    productListsBean = (ProductListsBean) msg.obj;
                    if (productListsBean != null) {
                        if (productListsBean.getStateCode() == 0) {
                            if (productListsBean.getData() != null) {
                                // For example, 41 items fill 21 rows, so start is 21. After 40
                                // more items there are 81, i is 41, row 20 is refreshed and 20
                                // rows are inserted from row 21.
                                start = listProducts.size() / 2 + (listProducts.size() % 2 > 0?1:0);
                                listProducts.addAll(productListsBean.getData());

                                if (start == 0) {
                                    productListsAdapter.notifyDataSetChanged();
                                } else {
                                    // i is the row count after appending. The row before start is
                                    // refreshed, because the last row may have been half full, and
                                    // i - start rows are inserted.
                                    i = listProducts.size() / 2 + (listProducts.size() % 2 > 0?1:0);
                                    productListsAdapter.notifyItemChanged(start - 1);
                                    productListsAdapter.notifyItemRangeInserted(start,i - start);
                                }
                            }

                            // Only an empty or missing page sets the adapter's loading flag, which
                            // turns off load-more. A short page still allows one more request.
                            if (productListsBean.getData() == null || productListsBean.getData().size() == 0) {
                                productListsAdapter.setLoading(true);
                            }
                        }
                    }

                    if (page == 1) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // The flag is released shortly after every list reply, whatever its state
                    // code.
                    sendEmptyMessageDelayed(LOADING,100);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab_product_lists);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerProduct = findViewById(R.id.recyclerProduct);
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        tabId = intent.getIntExtra("tabId",0);
        topSearchView.setRightVisibility(View.GONE);

        swipeRefresh.setProgressViewOffset(false,0,120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange,R.color.colorThemeOrange);


        linearLayoutManager = new LinearLayoutManager(this);
        recyclerProduct.setLayoutManager(linearLayoutManager);
        listProducts = new ArrayList<>();
        // The adapter holds this same list object, so every change to listProducts must be
        // followed by a notify call.
        productListsAdapter = new ProductListsAdapter(this,listProducts,this,2);
        recyclerProduct.setAdapter(productListsAdapter);
    }

    @Override
    public void setDatas() {
        // The first page is requested with type 2, while paging and pull-to-refresh use type 0.
        getTabLists(2);
    }

    //首页标签商品列表
    private void getTabLists(int type) {
        // params is inherited and rebuilt on each call, so page and num are sent as strings read
        // from the fields at call time.
        params = new HashMap<>();
        params.put("tabId",""+tabId);
        params.put("page",""+page);
        params.put("num",""+num);

        Call<ProductListsBean> call = apiAskService.getProductLists(params);
        sendParams(call,type);
    }


    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);

        recyclerProduct.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Both flags must be clear. isLoading blocks a second request while one is
                // running, and the adapter flag is set once a page comes back empty.
                if (!isLoading && !productListsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getTabLists(0);
                    // If no reply clears isLoading within six seconds, this message clears it.
                    handler.sendEmptyMessageDelayed(LOADING,6000);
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

    @Override
    public void onSearch() {
        intent = new Intent(this,SearchActivity.class);
        intent.putExtra("categoryId",1);
        Jump(intent);
    }


    @Override
    public void onItemClick(int position, Object data) {
        // Only a position value of 5 opens the product details page. Other values are ignored.
        if (position == 5) {
            ProductBean bean = (ProductBean) data;
            if (bean != null) {
                intent = new Intent(this,ProductDetailsActivity.class);
                intent.putExtra("id",bean.getId());
                Jump(intent);
            }
        }
    }

    @Override
    public void onMoreClick(int position, Object data) {

    }
    @Override
    public void onRefresh() {
        // The reset runs 500 ms after the pull. It sets page to 1 and turns load-more back on
        // before the request, so the reply takes the clearing path in the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                productListsAdapter.setLoading(false);
                getTabLists(0);
            }
        },500);
    }

    @Override
    public void Refresh() {
        // This requests the current page again with type 2 and leaves page unchanged.
        getTabLists(2);
    }

    @Override
    public void onSuccess(Response res, int requestCode) {
        super.onSuccess(res, requestCode);
        // A body of another type leaves what at 0, and the handler ignores it.
        msg = new Message();
        if (res.body() instanceof ProductListsBean) {
            msg.what = TABLISTS;
        }

        msg.obj = res.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int requestCode) {
        super.onFailure(error, requestCode);
        // On failure only the spinner is stopped. isLoading is not touched here.
        swipeRefresh.setRefreshing(false);
    }
}
