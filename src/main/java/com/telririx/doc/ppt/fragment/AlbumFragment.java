/*
 * Shows a paged, pull-to-refresh list of albums and opens the album or product screen when one is
 * tapped. initDatas builds the adapter over a shared list and requests page 1. Scrolling near the
 * end bumps page and requests the next one, while a pull resets page to 1. Each response is posted
 * to the handler, which on page 1 clears the list and then appends and notifies. An isLoading
 * flag, cleared by a delayed LOADING message, keeps the scroll listener from firing overlapping
 * requests.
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

import com.telririx.bklib.bean.AlbumListsBean;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.adapter.HomeAlbumsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class AlbumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {

    private static final int ALBUMLISTS = 2001;
    private static final int LOADING = 2002;
    private RecyclerView recyclerAlbums;
    private HomeAlbumsAdapter homeAlbumsAdapter;
    /**
     * Page numbering starts at 1. Page 1 makes the handler replace the list instead of appending
     * to it.
     */
    private int page = 1;
    private int start = 0;
    private Message msg;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set before a load-more request and cleared only by a LOADING message, so at most one
     * load-more is pending.
     */
    private boolean isLoading = false;
    private List<BannerItemBean> listBannerItems;
    private AlbumListsBean albumListsBean;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_album;
    }

    @Override
    public void initViews() {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerAlbums = view.findViewById(R.id.recyclerAlbums);
    }

    @Override
    public void initDatas() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerAlbums.setLayoutManager(linearLayoutManager);
        swipeRefresh.setProgressViewOffset(false, 0, 120);//下拉指示器初始位置
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        listBannerItems = new ArrayList<>();
        homeAlbumsAdapter = new HomeAlbumsAdapter(getActivity(), listBannerItems, this);
        recyclerAlbums.setAdapter(homeAlbumsAdapter);
        getAlbumLists(2);
    }

    @Override
    public void setDatas() {
    }

    /**
     * Builds a fresh params map holding only the page as a string, so page 3 sends "3".
     */
    private void getAlbumLists(int type) {
        params = new HashMap<>();
        params.put("page", page + "");
        sendParams(apiAskService.albumLists(params), type);
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        recyclerAlbums.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Skips the request when one is pending or the adapter is flagged as loading. That
                // flag is set once a page comes back empty, and only a refresh clears it.
                if (!isLoading && !homeAlbumsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getAlbumLists(0);
                    // Clears isLoading after 6 seconds even when no response arrives. onFailure
                    // does not reset the flag.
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
        // Runs 500 ms later. Resetting page to 1 makes the handler empty the list, and clearing
        // the adapter flag lets paging resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getAlbumLists(0);
                homeAlbumsAdapter.setLoading(false);
            }
        }, 500);
    }

    @Override
    public void onSuccess(Response response, int type) {
        super.onSuccess(response, type);
        // Uses a new Message for each response, because a sent Message belongs to the queue. what
        // stays 0 unless the body is an AlbumListsBean, and 0 matches no case in the handler.
        msg = new Message();
        if (response.body() instanceof AlbumListsBean) {
            msg.what = ALBUMLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int type) {
        super.onFailure(error, type);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Requests the current page again without resetting it, so on a later page the result is
     * appended.
     */
    @Override
    public void Refresh() {
        getAlbumLists(2);
    }

    @Override
    public void onMoreClick(int what, Object obj) {
        // Only code 3 is handled. The object is cast to an album item, and its id goes to
        // AlbumActivity as extra "id".
        switch (what) {
            case 3:
                /*专辑监听*/
                BannerItemBean album = (BannerItemBean) obj;
                if (album != null) {
                    intent = new Intent(getActivity(), AlbumActivity.class);
                    intent.putExtra("id", album.getId());
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClick(int what, Object obj) {
        // Only code 5 is handled. The product's id goes to ProductDetailsActivity as extra "id".
        switch (what) {
            case 5:
                /*专辑中产品监听*/
                ProductBean productBean = (ProductBean) obj;
                if (productBean != null) {
                    intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("id", productBean.getId());
                    Jump(intent);
                }
                break;
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so response handling and
     * list edits run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALBUMLISTS:
                    // A page 1 response replaces the list, so a refresh does not duplicate items.
                    if (page == 1) {
                        start = 0;
                        listBannerItems.clear();
                        homeAlbumsAdapter.notifyDataSetChanged();
                    }
                    albumListsBean = (AlbumListsBean) msg.obj;
                    if (albumListsBean != null && albumListsBean.getStateCode() == 0) {
                        if (albumListsBean.getData() != null) {
                            // Example: with 20 items shown and 20 arriving, start is 20 and
                            // positions 20 to 39 are reported as inserted. An empty list gets a
                            // full refresh instead.
                            start = listBannerItems.size();
                            listBannerItems.addAll(albumListsBean.getData());
                            if (start == 0)
                                homeAlbumsAdapter.notifyDataSetChanged();
                            else
                                homeAlbumsAdapter.notifyItemRangeInserted(start, listBannerItems.size() - start);//刷新
                        }
                        // A missing or empty page marks the adapter as loading, which stops
                        // further load-more calls.
                        if (albumListsBean.getData() == null || albumListsBean.getData().size() == 0)
                            homeAlbumsAdapter.setLoading(true);
                    }
                    if (page == 1)
                        swipeRefresh.setRefreshing(false);
                    // Clears isLoading 100 ms after any album response, allowing the next
                    // load-more.
                    handler.sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };
}
