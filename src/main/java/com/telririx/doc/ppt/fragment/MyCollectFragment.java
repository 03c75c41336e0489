/*
 * Shows one tab of collected items as a paged list with pull-to-refresh and loading on scroll.
 * Lifecycle hooks from the base class inflate the layout, find the views, read the tab and build
 * the adapter, and each request sends the tab type, the page and a page size of 40 through
 * sendParams. onSuccess posts the reply to the handler, which appends the received items to
 * listCollects as they arrive and reports the changed rows to the adapter. A page-1 reply replaces
 * the list, and isLoading together with the adapter's loading flag controls when scrolling may ask
 * for the next page.
 */
package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.CollectListsBean;
import com.telririx.bklib.bean.CourseBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.TabBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.CourseDetailsActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.adapter.CollectListsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class MyCollectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {
    /**
     * Handler codes for a list reply and for the delayed reset of isLoading.
     */
    private static final int COLLECTLISTS = 2001;
    private static final int LOADING = 2002;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerCollects;
    private EmptyView emptyView;

    private CollectListsAdapter collectListsAdapter;

    /**
     * Shared with the adapter from setDatas onward, so each change needs a matching notify call.
     */
    private List<Object> listCollects;

    /**
     * Page counts from 1; start is the row count from before the latest append.
     */
    private int page = 1;
    private int num = 40;
    private int start = 0;
    /**
     * Stays true from a scroll-triggered request until a LOADING message arrives, which blocks a
     * second concurrent page request.
     */
    private boolean isLoading = false;
    private TabBean tabBean;
    private CollectListsBean collectListsBean;

    private Message msg;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_my_collect;
    }

    @Override
    public void initViews() {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerCollects = view.findViewById(R.id.recyclerCollects);
        emptyView = view.findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        // The type of the "tab" argument is sent to the server and chooses the adapter's layout.
        tabBean = (TabBean) getArguments().getSerializable("tab");
        // Spinner rest position: 40 dp plus 120 pixels from the top.
        swipeRefresh.setProgressViewOffset(false, 0, (int) (DisplayUtils.dp2px(getActivity(), 40) + 120));
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerCollects.setLayoutManager(linearLayoutManager);
        emptyView.setVisibility(View.GONE);
        emptyView.setEmptyTxt("空空飘过");
    }

    @Override
    public void setDatas() {
        listCollects = new ArrayList<>();
        collectListsAdapter = new CollectListsAdapter(getActivity(), listCollects, this, tabBean.getType());
        recyclerCollects.setAdapter(collectListsAdapter);
        // Initial request for page 1.
        getCollectLists(2);
    }

    /**
     * Does nothing without a tab; the what code is passed back unchanged to the response
     * callbacks.
     */
    private void getCollectLists(int what) {
        if (tabBean == null)
            return;
        params = new HashMap<String, String>();
        params.put("type", "" + tabBean.getType());
        params.put("page", "" + page);
        params.put("num", "" + num);
        sendParams(apiAskService.getCollectLists(params), what);
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        recyclerCollects.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // A request starts only if none is pending and the adapter has not marked the list
                // as ended.
                if (!isLoading && !collectListsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getCollectLists(0);
                    // Safety reset so scrolling is not locked for good when no success reply comes
                    // back.
                    handler.sendEmptyMessageDelayed(LOADING, 6000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Every list and adapter update runs here, on the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COLLECTLISTS:
                    // A page-1 reply empties the list first, so pull-to-refresh replaces rather
                    // than appends.
                    if (page == 1) {
                        start = 0;
                        listCollects.clear();
                        collectListsAdapter.notifyDataSetChanged();
                    }
                    collectListsBean = (CollectListsBean) msg.obj;
                    if (collectListsBean != null && collectListsBean.getStateCode() == 0) {
                        if (collectListsBean.getData() != null) {
                            // Row count: one item per row for type 4, otherwise two per row
                            start =tabBean.getType() == 4? listCollects.size(): listCollects.size()/2+(listCollects.size()%2>0?1:0);
                            // The reply is appended whole with no id check, so an item returned on
                            // two pages appears twice.
                            listCollects.addAll(collectListsBean.getData());
                            if (start == 0)
                                collectListsAdapter.notifyDataSetChanged();
                            else{
                                // Rows after the append; 7 items two per row give 7 / 2 + 1 = 4
                                // rows.
                                int listSize = tabBean.getType() == 4? listCollects.size() : listCollects.size()/2+(listCollects.size()%2>0?1:0);
                                // The old last row is reported as changed, because it may have
                                // been half full and now gets its second item; the new rows are
                                // inserted. With 4 rows growing to 6, row 3 changes and rows 4
                                // and 5 are inserted.
                                collectListsAdapter.notifyItemChanged(start - 1);
                                collectListsAdapter.notifyItemRangeInserted(start, listSize - start);
                            }
                        }
                        // Ends paging when the reply is empty or at most 8 items are held in
                        // total; only onRefresh clears this again.
                        if (collectListsBean.getData() == null || collectListsBean.getData().size() == 0 || listCollects.size() <= 8) {
                            collectListsAdapter.setLoading(true);
                        }
                    }
                    // The empty view is shown while the list is empty and hidden once a load
                    // returns data.
                    if (listCollects == null || listCollects.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Scroll pages never showed the pull spinner, so only page 1 hides it.
                    if (page == 1)
                        swipeRefresh.setRefreshing(false);
                    // Unlocks scrolling 100 ms after a reply instead of waiting for the 6-second
                    // fallback.
                    sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // After a half-second delay, resets to page 1 and lets scrolling load pages again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                collectListsAdapter.setLoading(false);
                getCollectLists(0);
            }
        }, 500);
    }

    @Override
    public void Refresh() {
        // Reloads whatever page is current; on page 1 the list is replaced, otherwise the reply is
        // appended.
        getCollectLists(2);
    }

    @Override
    public void onItemClick(int type, Object data) {
        // The type picks the target: 5 a product, 3 an album, 8 a course; the data is copied into
        // that bean by a Gson round trip, and its id is passed on. Null data, other types and
        // exceptions are ignored.
        if (data == null)
            return;
        try {
            if (type == 5) {
                ProductBean bean = new Gson().fromJson(new Gson().toJson(data), ProductBean.class);
                if (bean != null) {
                    intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("id", bean.getId());
                    Jump(intent);
                }
            } else if (type == 3) {
                BannerItemBean bean = new Gson().fromJson(new Gson().toJson(data), BannerItemBean.class);
                if (bean != null) {
                    intent = new Intent(getActivity(), AlbumActivity.class);
                    intent.putExtra("id", bean.getId());
                    Jump(intent);
                }
            } else if (type == 8) {
                CourseBean bean = new Gson().fromJson(new Gson().toJson(data), CourseBean.class);
                if (bean != null) {
                    intent = new Intent(getActivity(), CourseDetailsActivity.class);
                    intent.putExtra("id", bean.getId());
                    Jump(intent);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onMoreClick(int type, Object data) {

    }

    @Override
    public void onSuccess(Response response, int what) {
        super.onSuccess(response, what);
        msg = new Message();
        // Any other body type leaves what at 0, which the handler does not handle.
        if (response.body() instanceof CollectListsBean)
            msg.what = COLLECTLISTS;
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int what) {
        super.onFailure(error, what);
        // A failed request only stops the spinner; isLoading waits for its timer.
        swipeRefresh.setRefreshing(false);
    }
}
