/*
 * Shows a paged list of goods from apiAskService.hotsSelectsLists, two items to an adapter row,
 * with pull-to-refresh and load-more on scroll. initDatas sends the first request as soon as the
 * adapter exists; onSuccess posts each response to the handler, which clears the list on page 1
 * and appends otherwise. The scroll listener, onRefresh and the handler share page, isLoading and
 * the adapter's loading flag, and a page shorter than num sets the flag so no more pages are
 * requested until a refresh. Pages are appended whole, so an odd total leaves the last row half
 * filled.
 */
package com.telririx.doc.ppt.activity;

import android.annotation.SuppressLint;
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

public class HotsSelectListsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener,
        OnRecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {
    private TopSearchView topSearchView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerGoods;
    private int page = 1;
    /**
     * Page size sent with each request and the threshold for spotting the last page; initDatas
     * replaces it with the intent's num extra.
     */
    private int num = 40;
    private GoodsListsAdapter goodsListsAdapter;
    private List<GoodsBean> listGoods;
    private GoodsListsBean goodsListsBean;
    private int start = 0;
    /**
     * Set when a load-more request starts; cleared by the LOADING message 100 ms after a response
     * or 6000 ms after the request.
     */
    private boolean isLoading = false;
    private Message msg;

    private static final int HOTSLISTS = 2001;
    private static final int LOADING = 2002;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOTSLISTS:
                    // The list is cleared when a page-1 response arrives, even if that response
                    // then fails the validity check.
                    if (page == 1) {
                        start = 0;
                        listGoods.clear();
                        goodsListsAdapter.notifyDataSetChanged();
                    }
                    goodsListsBean = (GoodsListsBean) msg.obj;
                    if (goodsListsBean != null && goodsListsBean.getStateCode() == 0 &&
                            goodsListsBean.getData() != null) {
                        start = listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
                        // A final page of exactly num items is not detected; the flag is set only
                        // when a later response returns fewer.
                        if (goodsListsBean.getData().size() < num) goodsListsAdapter.setLoading(true);
                        listGoods.addAll(goodsListsBean.getData());
                        if (start == 0) goodsListsAdapter.notifyDataSetChanged();
                        else {
                            // For example, 5 items plus a page of 40 give start 3 and end 23: row
                            // 2 gains its second item and 20 rows are inserted from row 3.
                            int end = listGoods.size() / 2 + (listGoods.size() % 2 > 0 ? 1 : 0);
                            // The row before start is redrawn, because an odd last item leaves a
                            // half-filled row that the new items complete.
                            goodsListsAdapter.notifyItemChanged(start - 1);
                            goodsListsAdapter.notifyItemRangeInserted(start, end - start);
                        }
                    }
                    if (page == 1) swipeRefresh.setRefreshing(false);

                    // Clears isLoading shortly after the merge so the next page can be requested.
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
        setContentView(R.layout.activity_hots_select_lists);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerGoods = findViewById(R.id.recyclerGoods);
    }

    @Override
    public void initDatas() {
        // num falls back to 40 if the intent lacks the extra.
        num=getIntent().getIntExtra("num",40);

        topSearchView.setRightVisibility(View.GONE);

        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerGoods.setLayoutManager(linearLayoutManager);
        listGoods = new ArrayList<>();
        goodsListsAdapter = new GoodsListsAdapter(this, listGoods, this, 2);
        recyclerGoods.setAdapter(goodsListsAdapter);
        // The first request is sent here; setDatas does nothing.
        getHotsSelectsLists(2);
    }

    @Override
    public void setDatas() {

    }

    private void getHotsSelectsLists(int tag) {
        params = new HashMap<>();
        // Both values are sent as strings.
        params.put("page", page + "");
        params.put("num", num + "");
        sendParams(apiAskService.hotsSelectsLists(params), tag);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);
        recyclerGoods.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // isLoading stops duplicate requests while one is pending; the adapter flag stops
                // requests after the last page.
                if (!isLoading && !goodsListsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getHotsSelectsLists(0);
                    // onFailure leaves isLoading set, so this delayed message is what re-enables
                    // loading after a failed request.
                    handler.sendEmptyMessageDelayed(LOADING, 6000);
                }
            }
        });
    }

    @Override
    public void Refresh() {
        // Requests the current page again without resetting page, so for pages above 1 the result
        // is appended.
        getHotsSelectsLists(2);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onSearch() {
        intent = new Intent(this, SearchActivity.class);
        intent.putExtra("categoryId",1);
        Jump(intent);
    }

    @Override
    public void onTopRight() {

    }

    @Override
    public void onSuccess(Response response, int tag) {
        super.onSuccess(response, tag);
        msg = new Message();
        // Any other body, including null, leaves what at 0, so the handler ignores the message.
        if (response.body() instanceof GoodsListsBean) msg.what = HOTSLISTS;
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int tag) {
        super.onFailure(error, tag);
        // A failed first page leaves the old list shown; isLoading waits for the delayed LOADING
        // message.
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
    public void onRefresh() {
        // After 500 ms only page and the adapter flag are reset; the list itself is cleared when
        // the page-1 response reaches the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                goodsListsAdapter.setLoading(false);
                getHotsSelectsLists(0);
            }
        }, 500);
    }
}
