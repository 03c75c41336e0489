/*
 * Shows a paged list of goods fetched with apiAskService.hotsLists, two items to an adapter row,
 * with pull-to-refresh and load-more on scroll. Each request carries the intent's day, type,
 * hotsType and num plus the current page; onSuccess posts the response as a HOTSLISTS message, and
 * the handler merges it into listGoods. The scroll listener, onRefresh and the handler share page,
 * isLoading, lastGoods and the adapter's loading flag, which, once a short page sets it, stops
 * further loads until a refresh clears it. An odd item at the end of a page is held in lastGoods
 * and placed at the front of the next page.
 */
package com.telririx.doc.ppt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.GoodsBean;
import com.telririx.bklib.bean.HotsListsBean;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.GoodsListsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.TopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class HotsGoodsListsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnRecyclerViewListener, TopSearchView.OnTopSearchListener {

    private TopSearchView topSearchView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerGoods;
    /**
     * 1-based page number sent with each request; the handler treats a page-1 response as a new
     * list.
     */
    private int page = 1;
    private GoodsListsAdapter goodsListsAdapter;
    private List<GoodsBean> listGoods;
    private HotsListsBean hotsListsBean;
    /**
     * Odd item taken off the end of a page and put back in front of the next one; onRefresh clears
     * it.
     */
    private GoodsBean lastGoods;
    private Message msg;
    private int start = 0;
    /**
     * Set when a load-more request starts and cleared by the LOADING message, sent 100 ms after a
     * response or 6000 ms after the request, whichever arrives first.
     */
    private boolean isLoading = false;

    private static final int HOTSLISTS = 2001;
    private static final int LOADING = 2002;

    private int day;
    private int type;
    private int hotsType;
    private int num;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOTSLISTS:
                    // The list is cleared only when a page-1 response arrives, so old items stay
                    // visible during a refresh and are cleared even if that response turns out
                    // invalid.
                    if (page == 1) {
                        start = 0;
                        listGoods.clear();
                        goodsListsAdapter.notifyDataSetChanged();
                    }
                    hotsListsBean = (HotsListsBean) msg.obj;
                    if (hotsListsBean != null && hotsListsBean.getStateCode() == 0 && hotsListsBean.getData() != null) {
                        // A page shorter than num is the last one: setting the adapter flag blocks
                        // onLoading and turns off the odd-item holdback below.
                        if (hotsListsBean.getData().getNum() < num) {
                            goodsListsAdapter.setLoading(true);
                        }
                        // A missing last page still shows a held item.
                        if (hotsListsBean.getData().getData() == null && lastGoods != null && goodsListsAdapter.isLoading()) {
                            hotsListsBean.getData().setData(new ArrayList<>());
                        }
                        if (hotsListsBean.getData().getData() != null) {
                            start = listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
                            // An odd leftover item is held back so rows stay paired
                            if (lastGoods != null) {
                                hotsListsBean.getData().getData().add(0, lastGoods);
                                lastGoods = null;
                            }
                            int count = hotsListsBean.getData().getData().size();
                            // For example, a page of 9 items with nothing held keeps 8 and holds
                            // the 9th, but on the last page all 9 are shown.
                            if (count % 2 > 0 && !goodsListsAdapter.isLoading())
                                lastGoods = hotsListsBean.getData().getData().remove(count - 1);
                            listGoods.addAll(hotsListsBean.getData().getData());
                            // start 0 means the list was empty, so the whole adapter is refreshed
                            // instead of a range.
                            if (start == 0) goodsListsAdapter.notifyDataSetChanged();
                            else {
                                // For example 6 items before and 10 after give start 3 and end 5,
                                // refreshing row 2, the row above the new ones, and inserting 2
                                // rows from row 3.
                                int end = listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
                                goodsListsAdapter.notifyItemChanged(start - 1);
                                goodsListsAdapter.notifyItemRangeInserted(start, end - start);
                            }
                        }
                    }
                    // Only first-page responses stop the refresh spinner.
                    if (page == 1) swipeRefresh.setRefreshing(false);
                    // Clears isLoading shortly after the merge so the scroll listener can ask for
                    // the next page.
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
        setContentView(R.layout.activity_hots_goods_lists);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerGoods = findViewById(R.id.recyclerGoods);
    }

    @Override
    public void initDatas() {
        // Defaults when the launching intent lacks an extra: day 30, type 1, hotsType 1, num 40.
        day=getIntent().getIntExtra("day",30);
        type=getIntent().getIntExtra("type",1);
        hotsType=getIntent().getIntExtra("hotsType",1);
        num=getIntent().getIntExtra("num",40);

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
        getHotsList(2);
    }

    private void getHotsList(int tag) {
        params = new HashMap<>();
        // Every value is sent as a string.
        params.put("day", day + "");
        params.put("type", type + "");
        params.put("hotsType", hotsType + "");
        params.put("num", num + "");
        params.put("page", page + "");
        // tag goes to sendParams and returns to onSuccess and onFailure, which here only pass it
        // to the superclass.
        sendParams(apiAskService.hotsLists(params), tag);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);
        recyclerGoods.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // isLoading stops a second request while one is pending; the adapter flag stops
                // requests after the last page.
                if (!isLoading && !goodsListsAdapter.isLoading()) {
                    isLoading = true;
                    // page advances before the request, and the handler appends every response
                    // whose page is not 1.
                    page++;
                    getHotsList(0);
                    // onFailure does not reset isLoading, so after a failed request this delayed
                    // message is what allows loading again.
                    handler.sendEmptyMessageDelayed(LOADING, 6000);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // After 500 ms, lastGoods, page and the adapter flag are reset together so the next
        // response is merged as a fresh first page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastGoods = null;
                page = 1;
                goodsListsAdapter.setLoading(false);
                getHotsList(0);
            }
        }, 500);
    }

    @Override
    public void Refresh() {
        // Requests the current page again without resetting any state, so when page is above 1 the
        // result is appended to the list.
        getHotsList(2);
    }

    @Override
    public void onSuccess(Response response, int tag) {
        super.onSuccess(response, tag);
        msg = new Message();
        // Any other body, including null, leaves what at 0, which matches no case, so the message
        // is ignored.
        if (response.body() instanceof HotsListsBean) msg.what = HOTSLISTS;
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int tag) {
        super.onFailure(error, tag);
        // Only the spinner is reset: isLoading waits for the delayed LOADING message, and a failed
        // refresh leaves the old list in place.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int type, Object data) {
        switch (type) {
            // Only type 5 opens the details screen, passing the item's id.
            case 5:
                GoodsBean goodsBean = (GoodsBean) data;
                if (goodsBean != null) {
                    intent = new Intent(this, GoodsDetailsActivity.class);
                    intent.putExtra("id", goodsBean.getId());
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void onMoreClick(int type, Object data) {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onSearch() {
        intent = new Intent(this, SearchActivity.class);
        // Search always opens with categoryId fixed to 1.
        intent.putExtra("categoryId",1);
        Jump(intent);
    }

    @Override
    public void onTopRight() {

    }
}
