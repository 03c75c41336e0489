/*
 * Shows one tab of browsed items as a paged list with pull-to-refresh and loading on scroll. The
 * base class's lifecycle hooks build the views and adapter, and each request goes out through
 * sendParams with the tab type, the current page and a page size of 40. onSuccess wraps the reply
 * in a Message, and the handler merges it into listBrowses, skipping ids already held, then tells
 * the adapter which rows changed. A page-1 reply replaces the list and later pages append to it,
 * while isLoading and the adapter's own loading flag together hold back scroll requests.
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
import com.telririx.bklib.bean.BrowseListsBean;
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
import com.telririx.doc.ppt.adapter.BrowseListsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class MyBorwseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {
    /**
     * Handler message codes: one for a list reply, and one for the later reset of isLoading.
     */
    private static final int BROWSELISTS = 2001;
    private static final int LOADING = 2002;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerBrowses;
    private EmptyView emptyView;

    private BrowseListsAdapter browseListsAdapter;

    /**
     * Items from every page loaded so far; the adapter was given this same list in setDatas, so
     * each change here must be followed by a notify call.
     */
    private List<Object> listBrowses;

    /**
     * Next page to request, counting from 1; num is the page size sent with each request, and
     * start holds the row count from before the latest append.
     */
    private int page = 1;
    private int num = 40;
    private int start = 0;
    /**
     * Set by a scroll-triggered request and cleared by the LOADING message, so scrolling starts at
     * most one page request at a time.
     */
    private boolean isLoading = false;
    private TabBean tabBean;
    private BrowseListsBean browseListsBean;

    private Message msg;

    // Appends only the received items whose id is not already in the list
    private void addBrowse() {
        // Each item goes through Gson into a JSONObject because the list holds plain Objects, and
        // ids are compared as ints. An item without an id is never added, and an item whose
        // conversion throws is skipped without ending the loop.
        int size = browseListsBean.getData().size();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject jsonObject = new JSONObject(new Gson().toJson(browseListsBean.getData().get(i)));
                if (jsonObject.has("id")) {
                    int bid = jsonObject.getInt("id");
                    // The size is read again for each new item, so an id repeated inside the same
                    // reply is also skipped; every check scans the whole list.
                    int sizes = listBrowses.size();
                    int j = 0;
                    for (j = 0; j < sizes; j++) {
                        JSONObject jsonObject2 = new JSONObject(new Gson().toJson(listBrowses.get(j)));
                        if (jsonObject2.has("id")) {
                            int aid = jsonObject2.getInt("id");
                            if (aid == bid)
                                break;
                        }
                    }
                    // j reaches sizes only when the scan ran to the end without a break, that is,
                    // when no held item has this id.
                    if (j == sizes)
                        listBrowses.add(browseListsBean.getData().get(i));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setContentView() {
        // Layout resource that the base class inflates into view.
        layout = R.layout.fragment_my_browse;
    }

    @Override
    public void initViews() {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerBrowses = view.findViewById(R.id.recyclerBrowses);
        emptyView = view.findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        // The tab passed under "tab" in the arguments supplies the type that is sent to the server
        // and that sets the adapter's layout mode.
        tabBean = (TabBean) getArguments().getSerializable("tab");
        // Moves the refresh spinner's resting point down by 40 dp plus 120 pixels.
        swipeRefresh.setProgressViewOffset(false, 0, (int) (DisplayUtils.dp2px(getActivity(), 40) + 120));
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerBrowses.setLayoutManager(linearLayoutManager);
        emptyView.setVisibility(View.GONE);
        emptyView.setEmptyTxt("空空飘过");
    }

    @Override
    public void setDatas() {
        listBrowses = new ArrayList<>();
        browseListsAdapter = new BrowseListsAdapter(getActivity(), listBrowses, this, tabBean.getType());
        recyclerBrowses.setAdapter(browseListsAdapter);
        // First request, sent while page is still 1, so its reply fills the empty list.
        getBrowseLists(2);
    }

    /**
     * Sends one page request and passes the what code through to onSuccess and onFailure. Nothing
     * is sent when there is no tab.
     */
    private void getBrowseLists(int what) {
        if (tabBean == null)
            return;
        params = new HashMap<String, String>();
        params.put("type", "" + tabBean.getType());
        params.put("page", "" + page);
        params.put("num", "" + num);
        sendParams(apiAskService.getBrowseLists(params), what);
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        recyclerBrowses.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Both flags must be clear: isLoading holds back a second scroll request while one
                // is pending, and the adapter's flag holds back requests once the list has ended.
                if (!isLoading && !browseListsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getBrowseLists(0);
                    // Fallback that clears isLoading after 6 seconds, and also the only thing that
                    // unlocks scrolling when no success reply arrives.
                    handler.sendEmptyMessageDelayed(LOADING, 6000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * All list changes and adapter notifications go through this handler, which runs on the looper
     * of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BROWSELISTS:
                    // A page-1 reply, from the first load or a pull-to-refresh, clears the list
                    // before merging, even if the reply then fails the state check; in that case
                    // the empty view shows.
                    if (page == 1) {
                        start = 0;
                        listBrowses.clear();
                        browseListsAdapter.notifyDataSetChanged();
                    }
                    browseListsBean = (BrowseListsBean) msg.obj;
                    if (browseListsBean != null && browseListsBean.getStateCode() == 0) {
                        if (browseListsBean.getData() != null) {
                            // Row count: one item per row for type 4, otherwise two per row
                            start = tabBean.getType() == 4 ? listBrowses.size() : listBrowses.size() / 2 + (listBrowses.size() % 2 > 0 ? 1 : 0);
                            addBrowse();
                            // A start of 0 means the list was empty before this reply, so a full
                            // redraw covers it.
                            if (start == 0)
                                browseListsAdapter.notifyDataSetChanged();
                            else{
                                // Row count after the append, by the same rule; 5 items on a
                                // two-per-row tab give 5 / 2 + 1 = 3 rows.
                                int listSize = tabBean.getType() == 4 ? listBrowses.size() : listBrowses.size() / 2 + (listBrowses.size() % 2 > 0 ? 1 : 0);
                                // The old last row is reported as changed, because it may have
                                // been half full and now gets its second item; the new rows are
                                // inserted. With 3 rows growing to 5, row 2 changes and rows 3
                                // and 4 are inserted.
                                browseListsAdapter.notifyItemChanged(start - 1);
                                browseListsAdapter.notifyItemRangeInserted(start, listSize - start);
                            }
                        }
                        // Marks the list as ended, which stops scroll requests until
                        // pull-to-refresh resets the flag. This happens when the reply has no
                        // items or when at most 8 items are held in total, so a first page of 8 or
                        // fewer ends paging at once.
                        if (browseListsBean.getData() == null || browseListsBean.getData().size() == 0 || listBrowses.size() <= 8) {
                            browseListsAdapter.setLoading(true);
                        }
                    }
                    // The empty view is shown while the list is empty and hidden again once a
                    // later load returns data.
                    if (listBrowses == null || listBrowses.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Only a page-1 reply stops the refresh spinner, because later pages are
                    // started by scrolling, not by a pull.
                    if (page == 1)
                        swipeRefresh.setRefreshing(false);
                    // Clears isLoading shortly after a reply is handled, well before the 6-second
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
        // After 500 ms, goes back to page 1 and re-enables scroll loading; the page-1 reply then
        // replaces the whole list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                browseListsAdapter.setLoading(false);
                getBrowseLists(0);
            }
        }, 500);
    }

    @Override
    public void Refresh() {
        // Requests the current page rather than page 1, so on a later page the reply is merged
        // into the existing list.
        getBrowseLists(2);
    }

    @Override
    public void onItemClick(int type, Object data) {
        // Each item is copied into the bean class for its type by a Gson round trip, and its id
        // opens the matching details screen: 5 a product, 3 an album, 8 a course. Other types,
        // null data and any exception do nothing.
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
        // Only a BrowseListsBean body sets the list code; any other body leaves what at 0, which
        // no case in the handler matches, so that message is ignored.
        if (response.body() instanceof BrowseListsBean)
            msg.what = BROWSELISTS;
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int what) {
        super.onFailure(error, what);
        // Stops the spinner after a failed request; isLoading is left for its timer to clear.
        swipeRefresh.setRefreshing(false);
    }
}
