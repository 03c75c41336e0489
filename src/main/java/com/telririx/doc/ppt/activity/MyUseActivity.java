/*
 * Shows a paged list of products fetched with type "2", 40 per page, with pull-to-refresh and
 * load-more on scroll. onSuccess forwards each reply to the handler, which replaces the list for
 * page 1 and appends items with new ids for later pages. The adapter shares listProducts and its
 * positions are rows of two products, so notifications are computed in rows. isLoading guards
 * against overlapping load-more requests and is cleared by a delayed LOADING message. onRefresh
 * resets page and the adapter's loading flag so paging can start again.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.UserListsBean;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.ProductListsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.EmptyView;
import com.telririx.doc.ppt.view.TopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class MyUseActivity extends BaseActivity implements TopSearchView.OnTopSearchListener, SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {

    private TopSearchView topSearchView;
    private SwipeRefreshLayout swipeRefresh;
    private EmptyView emptyView;
    private RecyclerView recyclerProduct;

    private ProductListsAdapter productListsAdapter;
    private UserListsBean userListsBean;
    private List<ProductBean> listProducts;

    /**
     * Page to request next, starting at 1; the handler checks the current value, not the page the
     * reply was for.
     */
    private int page=1;
    private int num=40;
    /**
     * Row count before the latest append, used to notify only the new rows.
     */
    private int start=0;

    /**
     * Set when a load-more request starts and cleared by a LOADING message.
     */
    private boolean isLoading = false;
    private static final int USELISTS = 2001;
    /**
     * Handled by clearing isLoading; sent 100 ms after a reply and 6 s after a load-more request.
     */
    private static final int LOADING=2002;
    private Message msg;

    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USELISTS: {
                    // Page 1 replaces the list, so old rows are removed before the reply is
                    // merged.
                    if (page == 1) {
                        if (listProducts.size() > 0) {
                            recyclerProduct.scrollToPosition(0);
                        }
                        start=0;
                        listProducts.clear();
                        productListsAdapter.notifyDataSetChanged();
                    }
                    userListsBean = (UserListsBean) msg.obj;
                    if(userListsBean!=null&&userListsBean.getStateCode()==0){
                        if (userListsBean.getData() != null) {
                            // Rows are the product count rounded up over two, e.g. 7 products give
                            // 3 + 1 = 4 rows.
                            start=(listProducts.size()/2)+(listProducts.size()%2>0?1:0);
                            addUse();
                            // Zero rows before the append means the list was empty, so a full
                            // refresh is enough.
                            if(start==0){
                                productListsAdapter.notifyDataSetChanged();

                            }else {
                                // E.g. 7 products growing to 12 gives start 4 and nSize 6, so row
                                // 3 is changed and 2 rows are inserted at 4.
                                int nSize =(listProducts.size()/2)+(listProducts.size()%2>0?1:0);
                                // The old last row is reported as changed, because it may have been
                                // half full and now gets its second item.
                                productListsAdapter.notifyItemChanged(start-1);
                                productListsAdapter.notifyItemRangeInserted(start,nSize-start);
                            }
                        }
                        // Sets the adapter's loading flag for an empty reply or a list of at most
                        // 8 products; onLoading does nothing while it is set, until onRefresh
                        // clears it.
                        if (userListsBean.getData() == null || userListsBean.getData().size() == 0 ||listProducts.size() <= 8) {
                            productListsAdapter.setLoading(true);
                        }
                    }
                    // The empty view is shown while the list is empty and hidden otherwise.
                    if (listProducts == null || listProducts.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Load-more replies leave the spinner alone, since only page 1 comes from a
                    // refresh.
                    if (page == 1)
                        swipeRefresh.setRefreshing(false);
                    // Clears isLoading shortly after any handled reply, ahead of the 6 s fallback.
                    this.sendEmptyMessageDelayed(LOADING,100);
                }
                break;

                case LOADING:{
                    isLoading = false;
                }
                break;
            }
        }
    };

    /**
     * 将列表中尚未存在的数据加入列表
     */
    private void addUse() {
        // Compares each incoming id with every stored one, so an id already listed, or repeated
        // within the reply, is added only once.
        int nValue = userListsBean.getData().size();
        for (int i = 0; i < nValue; i++) {
            int nLen = listProducts.size();
            int j = 0;
            for (; j < nLen; j++) {
                if (userListsBean.getData().get(i).getId() == listProducts.get(j).getId()) {
                    break;
                }
            }
            if (j == nLen) {
                listProducts.add(userListsBean.getData().get(i));
            }
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_use);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerProduct = findViewById(R.id.recyclerProduct);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        topSearchView.setRightVisibility(View.GONE);
        emptyView.setEmptyTxt("空空飘过");
        emptyView.setVisibility(View.GONE);

        linearLayoutManager=new LinearLayoutManager(this);
        recyclerProduct.setLayoutManager(linearLayoutManager);
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
    }

    @Override
    public void setDatas() {
        listProducts = new ArrayList<>();
        // The adapter holds listProducts itself, so every change to the list is followed by a
        // notify call.
        productListsAdapter = new ProductListsAdapter(this, listProducts, this, 2);
        recyclerProduct.setAdapter(productListsAdapter);

        // First load of page 1.
        getUseLists(2);
    }

    /**
     * 获取使用列表
     */
    private void getUseLists(int mark) {
        // Sends the fixed type "2" with the current page and page size.
        params = new HashMap<>();
        params.put("type", "2");
        params.put("page", page + "");
        params.put("num", num + "");
        sendParams(apiAskService.getUserLists(params), mark);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);

        recyclerProduct.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Skipped while a request is pending or the adapter's loading flag is set.
                if (!isLoading && !productListsAdapter.isLoading()) {
                    isLoading = true;
                    // page is advanced before the request, so the reply is merged as a later page.
                    page ++;

                    getUseLists(0);

                    // Clears isLoading after 6 s even when no reply arrives.
                    handler.sendEmptyMessageDelayed(LOADING,6000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 返回
     */
    @Override
    public void onBack() {
        // Closing the screen is all the back action does.
        finish();
    }

    @Override
    public void onTopRight() {

    }

    /**
     * 搜索
     */
    @Override
    public void onSearch() {
        // Opens search with categoryId 1.
        intent=new Intent(this,SearchActivity.class);
        intent.putExtra("categoryId",1);
        Jump(intent);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // After 500 ms, page goes back to 1 so the reply replaces the list, and the adapter's
        // loading flag is cleared so load-more works again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page=1;
                productListsAdapter.setLoading(false);
                getUseLists(0);
            }
        },500);
    }

    @Override
    public void onItemClick(int type, Object objects) {
        // Only type 5 clicks act; they open the product's detail screen by its id.
        if(type==5){
            ProductBean bean=(ProductBean)objects;
            if(bean!=null){
                intent=new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("id",bean.getId());
                Jump(intent);
            }
        }
    }

    @Override
    public void onMoreClick(int type, Object objects) {

    }

    /**
     * Reloads the current page without resetting it, so past page 1 the reply is appended.
     */
    @Override
    public void Refresh() {
        getUseLists(2);
    }

    @Override
    public void onSuccess(Response response, int mark) {
        super.onSuccess(response, mark);
        msg = new Message();
        // what stays 0 for other body types, and the handler ignores those messages.
        if (response.body() instanceof UserListsBean) {
            msg.what = USELISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int mark) {
        super.onFailure(error, mark);
        // Failures stop the spinner here; isLoading is cleared only by the pending LOADING
        // message.
        swipeRefresh.setRefreshing(false);
    }
}
