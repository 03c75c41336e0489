/*
 * Shows a paged list of goods for the tab id passed in the intent, two goods per adapter row, with
 * pull-to-refresh and load-more on scroll. Requests are built in getTabLists and sent through
 * sendParams. Responses reach onSuccess, which wraps the body in a Message for the handler, so
 * every change to listGoods and every adapter notification happens in handleMessage. The fields
 * page and isLoading are shared by the scroll listener, the refresh callback and the handler.
 * Refresh sets page back to 1, scrolling to the end increments it, and isLoading blocks
 * overlapping requests until a LOADING message clears it.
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
import com.telririx.bklib.bean.GoodsBean;
import com.telririx.bklib.bean.GoodsListsBean;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.GoodsListsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.TopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class TabGoodsListsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener, OnRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * TABLISTS marks a message carrying a list response; LOADING only clears the isLoading flag.
     */
    private static final int TABLISTS = 2001;
    private static final int LOADING = 2002;
    private TopSearchView topSearchView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerGoods;
    private List<GoodsBean> listGoods;
    private int id;
    /**
     * Page numbers start at 1; when the handler sees page 1 it replaces the list instead of
     * appending.
     */
    private int page = 1;
    private int num = 40;//在线模板数量
    private String order = "recommendTime";
    /**
     * Adapter row index where the goods from the latest response begin, recomputed for each
     * response.
     */
    private int start = 0;
    /**
     * Set by the scroll listener before it asks for the next page, and cleared by whichever
     * LOADING message arrives first: the one 100 ms after a response or the one 6 s after the
     * request.
     */
    private boolean isLoading = false;
    private GoodsListsAdapter goodsListsAdapter;
    private GoodsListsBean goodsListsBean;
    private Message msg;
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TABLISTS:
                    // The list is cleared before the response is checked, so a failed or empty
                    // first page leaves the list empty.
                    if (page == 1) {
                        start = 0;
                        listGoods.clear();
                        goodsListsAdapter.notifyDataSetChanged();
                    }
                    goodsListsBean = (GoodsListsBean) msg.obj;
                    if (goodsListsBean != null && goodsListsBean.getStateCode() == 0 && goodsListsBean.getData() != null) {
                        // row where the new items begin, two goods per row
                        start = listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
                        // A short page ends paging, for example 25 items against num 40; the
                        // adapter flag is then checked by the scroll listener, which stops asking
                        // for more.
                        if (goodsListsBean.getData().size() < num) {
                            goodsListsAdapter.setLoading(true);
                        }
                        listGoods.addAll(goodsListsBean.getData());
                        // A start of 0 means the list was empty before this page, so a full redraw
                        // is used instead of range notifications.
                        if (start == 0) {
                            goodsListsAdapter.notifyDataSetChanged();
                        } else {
                            // Worked example: 40 items before gives start 20. Adding 40 gives 80
                            // items, so end is 40. Row 19, the row before the new items, is
                            // redrawn and rows 20 to 39 (count 20) are inserted.
                            int end = listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
                            // The previous row must be redrawn because with an odd earlier count,
                            // such as 39 items, row 19 held one good and now also gets the first
                            // new one.
                            goodsListsAdapter.notifyItemChanged(start - 1);
                            goodsListsAdapter.notifyItemRangeInserted(start, end - start);
                        }
                    }
                    // Only first-page loads turn off the pull-to-refresh spinner.
                    if (page == 1) swipeRefresh.setRefreshing(false);
                    // Lets the scroll listener load again shortly after the list has been updated.
                    sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab_goods_lists);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerGoods = findViewById(R.id.recyclerGoods);
    }

    @Override
    public void initDatas() {
        // The tab id defaults to 0 when the intent has no "id" extra.
        id = getIntent().getIntExtra("id", 0);
        topSearchView.setRightVisibility(View.GONE);
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerGoods.setLayoutManager(linearLayoutManager);
        listGoods = new ArrayList<>();
        goodsListsAdapter = new GoodsListsAdapter(this, listGoods, this, 2);
        recyclerGoods.setAdapter(goodsListsAdapter);
    }

    @Override
    public void setDatas() {
        // The initial load passes request code 2, while scrolling and refresh pass 0; the code
        // goes out with sendParams, and this class only forwards it to the super calls in
        // onSuccess and onFailure.
        getTabLists(2);
    }

    /**
     * All query values are sent as strings: the tab id, the current page, the page size num and
     * the sort order.
     */
    private void getTabLists(int what) {
        params = new HashMap<>();
        params.put("id", id + "");
        params.put("page", page + "");
        params.put("num", num + "");
        params.put("order", order);
        sendParams(apiAskService.getTabLists(params), what);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);
        recyclerGoods.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Both flags must be clear: the activity flag stops overlapping requests, and the
                // adapter flag is set once a short last page has arrived.
                if (!isLoading && !goodsListsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getTabLists(0);
                    // Fallback that clears isLoading after 6 s if no response arrives, since
                    // onFailure does not clear it; page stays incremented in that case.
                    handler.sendEmptyMessageDelayed(LOADING, 6000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onTopRight() {

    }

    @Override
    public void onSearch() {
        intent = new Intent(this, SearchActivity.class);
        // The search screen is opened with categoryId 1.
        intent.putExtra("categoryId", 1);
        Jump(intent);
    }

    @Override
    public void onItemClick(int type, Object object) {
        switch (type) {
            // Only click type 5, a goods item, is handled; it opens the details screen for that
            // goods id.
            case 5:
                GoodsBean data = (GoodsBean) object;
                if (data != null) {
                    intent = new Intent(this, GoodsDetailsActivity.class);
                    intent.putExtra("id", data.getId());
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void onMoreClick(int type, Object object) {

    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the first page is requested again and the adapter's end-of-list
        // flag is reset, so load-more works again after the refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                goodsListsAdapter.setLoading(false);
                getTabLists(0);
            }
        }, 500);
    }

    @Override
    public void Refresh() {
        // Requests whatever page is current; if page is above 1, the handler appends the result
        // rather than replacing the list.
        getTabLists(2);
    }

    @Override
    public void onSuccess(Response response, int what) {
        super.onSuccess(response, what);
        // A new Message is used each time because a Message already queued on a handler cannot be
        // sent again. If the body is not a GoodsListsBean, what stays 0 and the handler matches no
        // case.
        msg = new Message();
        if (response.body() instanceof GoodsListsBean) {
            msg.what = TABLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int what) {
        super.onFailure(error, what);
        // Only the spinner is stopped here; isLoading is left to the delayed LOADING message.
        swipeRefresh.setRefreshing(false);
    }
}
