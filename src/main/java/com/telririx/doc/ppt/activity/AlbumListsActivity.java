/*
 * Shows a paged list of album items for the category id passed in the intent, two items per
 * adapter row. getBannerItemLists sends the current page with a page size of 40, and onSuccess
 * hands the response body to the handler, which appends the items and notifies only the rows that
 * changed. The page number and the isLoading flag are shared by the scroll listener, the swipe
 * refresh and the handler. Page 1 clears the list, and isLoading blocks further page requests
 * until a response is handled or a timeout message arrives.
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
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.BannerItemListsBean;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.AlbumListsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.TopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class AlbumListsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener
        , SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {

    private TopSearchView topSearchView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerAlbums;
    private int id;
    private BannerItemListsBean bannerItemListsBean;
    private List<BannerItemBean> listBannerItems;
    private AlbumListsAdapter albumListsAdapter;
    /**
     * page starts at 1 and is advanced before each next-page request. num is the page size and is
     * also used to detect the last page.
     */
    private int page = 1,num = 40;
    private static final int ALBUMLISTS = 2001;
    private static final int LOADING = 2002;
    /**
     * Set when a next-page request starts and cleared only by a LOADING message, so scrolling
     * cannot fire overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Number of adapter rows present before the latest items were appended; the handler derives it
     * from the item count.
     */
    private int start = 0;
    private Message msg;
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALBUMLISTS:
                    // Page 1 means a first load or a refresh, so the old items are dropped and the
                    // adapter's end-of-list flag is cleared to allow paging again.
                    if (page == 1) {
                        start = 0;
                        listBannerItems.clear();
                        albumListsAdapter.notifyDataSetChanged();
                        albumListsAdapter.setLoading(false);
                    }
                    bannerItemListsBean = (BannerItemListsBean) msg.obj;
                    if (bannerItemListsBean != null) {
                        if (bannerItemListsBean.getStateCode() == 0) {
                            if (bannerItemListsBean.getData() != null) {
                                // The row count before appending is the item count divided by two,
                                // rounded up. For example 40 items give 20 rows, and an empty list
                                // gives 0, which takes the full redraw branch below.
                                start = listBannerItems.size() / 2 +
                                        ((listBannerItems.size() % 2 > 0) ? 1 : 0);
                                listBannerItems.addAll(bannerItemListsBean.getData());
                                if (start == 0) {
                                    albumListsAdapter.notifyDataSetChanged();
                                } else {
                                    int size = listBannerItems.size() / 2 +
                                            ((listBannerItems.size() % 2 > 0) ? 1 : 0);
                                    // The old last row is redrawn too, as it may have been half
                                    // filled. For example, going from 41 to 81 items gives start 21
                                    // and size 41, so row 20 is redrawn and 20 rows are inserted
                                    // from row 21.
                                    albumListsAdapter.notifyItemChanged(start - 1);
                                    albumListsAdapter.notifyItemRangeInserted(start, size - start);
                                }
                            }
                            // A short or missing page marks the adapter as loading, which the
                            // scroll listener treats as the end of the list. With num 40, a page
                            // of 25 items stops further requests until a refresh resets the flag.
                            if (bannerItemListsBean.getData() == null || bannerItemListsBean.getData().size() <
                                    num) {
                                albumListsAdapter.setLoading(true);
                            }
                        }
                    }
                    if (page == 1) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Clears isLoading 100 ms after the response is handled, whether or not it
                    // carried data.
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
        setContentView(R.layout.activity_album_lists);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerAlbums = findViewById(R.id.recyclerAlbums);

    }

    @Override
    public void initDatas() {
        // Defaults to 2 when the intent has no id.
        id = getIntent().getIntExtra("id", 2);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerAlbums.setLayoutManager(linearLayoutManager);
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange,
                R.color.colorThemeOrange);
        topSearchView.setRightVisibility(View.GONE);

        listBannerItems = new ArrayList<>();
        albumListsAdapter = new AlbumListsAdapter(this, listBannerItems,this);
        recyclerAlbums.setAdapter(albumListsAdapter);

        getBannerItemLists(2);
    }

    @Override
    public void setDatas() {

    }

    private void getBannerItemLists(int type) {
        // With no positive id no request is sent, and only the refresh spinner is stopped.
        if (id > 0) {
            params = new HashMap<>();
            params.put("id", id + "");
            params.put("page", page + "");
            params.put("num", num + "");
            sendParams(apiAskService.getBannerItemLists(params), type);
            // Clears isLoading after six seconds even if no response is handled, so a request that
            // never succeeds does not block paging for good.
            handler.sendEmptyMessageDelayed(LOADING, 6000);
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);
        recyclerAlbums.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Both guards must be open: the activity flag for a request in flight and the
                // adapter flag for the end of the list. page is incremented first, so the request
                // asks for the next page.
                if (!isLoading && !albumListsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getBannerItemLists(0);
                }
            }
        });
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
    public void onMoreClick(int type,Object object) {

    }

    @Override
    public void onTopRight() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Waits 500 ms and then reloads from page 1. Because page is 1, the handler clears the old
        // list before adding the new items.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getBannerItemLists(0);
            }
        },500);
    }

    //加载网络数据
    @Override
    public void Refresh() {
        getBannerItemLists(2);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // The body is always passed on, but the handler acts on it only when the code is
        // ALBUMLISTS.
        if (response.body() instanceof  BannerItemListsBean) {
            msg.what = ALBUMLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int requestCode) {
        super.onFailure(error, requestCode);
        // Only the spinner is stopped here; isLoading is cleared later by the six-second LOADING
        // message.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int type, Object object) {
        // Type 3 opens AlbumActivity with the clicked item's id; other types are ignored.
        if (type == 3) {
            BannerItemBean album = (BannerItemBean) object;
            if (album != null) {
                intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("id",album.getId());
                Jump(intent);
            }
        }
    }
}
