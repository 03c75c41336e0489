/*
 * Shows one home tab as a vertical RecyclerView of typed rows, built for the tab bean passed in
 * the fragment arguments, with pull-to-refresh and paged loading of more goods. initDatas, Refresh
 * and onRefresh request the tab's home data. onSuccess wraps each response in a Message for the
 * fragment's handler, which either rebuilds all rows with setTabLists or appends goods rows with
 * setTabGoodsData. Scrolling calls getTabLists for the next page, guarded by isLoading, which the
 * handler clears through the LOADING message. Row clicks reach onMoreClick and onItemClick and
 * open an activity chosen by row type.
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

import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.GoodsBean;
import com.telririx.bklib.bean.GoodsListsBean;
import com.telririx.bklib.bean.HomeTabsBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.TabBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.GoodsDetailsActivity;
import com.telririx.doc.ppt.activity.GoodsListsActivity;
import com.telririx.doc.ppt.activity.TabGoodsListsActivity;
import com.telririx.doc.ppt.activity.ThemeListsActivity;
import com.telririx.doc.ppt.adapter.HomeTabsAdapter;
import com.telririx.doc.ppt.config.SearchTypeConfig;
import com.telririx.doc.ppt.data.TabItemData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class TabGoodsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerTabs;
    private HomeTabsBean homeTabsBean;
    private TabItemData tabItemData;
    private List<TabItemData> listTabItems;
    private HomeTabsAdapter homeTabsAdapter;
    /**
     * Message codes for the handler: HOMETABS carries a home-tab response, TABLISTS a page of
     * goods, and LOADING clears isLoading.
     */
    private static final int HOMETABS = 2001, TABLISTS = 2002, LOADING = 2003;
    private Message msg;
    private TabBean tabBean;
    /**
     * page starts at 1 and is reset by setTabLists; num is the page size asked for, and a page
     * with fewer than num goods marks the end.
     */
    private int page = 1, num = 40;
    private String order = "recommendTime";
    private GoodsListsBean goodsListsBean;
    /**
     * Set when a next-page request is sent, so scrolling cannot send a second request while one is
     * pending.
     */
    private boolean isLoading = false;
    /**
     * Index in listTabItems where the last appended batch of rows begins, used for the range
     * insert notification.
     */
    private int start = 0;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_tab_goods;
    }

    @Override
    public void initViews() {
        swipeRefresh=view.findViewById(R.id.swipeRefresh);
        recyclerTabs=view.findViewById(R.id.recyclerTabs);
    }

    @Override
    public void initDatas() {
        // Every request depends on this argument; without a "tab" entry tabBean is null and
        // getHomeTabs and getTabLists send nothing.
        tabBean = (TabBean) getArguments().getSerializable("tab");
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTabs.setLayoutManager(linearLayoutManager);
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        listTabItems = new ArrayList<>();
        homeTabsAdapter = new HomeTabsAdapter(getActivity(), listTabItems, this);
        recyclerTabs.setAdapter(homeTabsAdapter);
        // The initial load and Refresh pass 2 and pull-to-refresh passes 0; the value goes to
        // sendParams unchanged.
        getHomeTabs(2);
    }

    private void getHomeTabs(int pageType) {
        if (tabBean != null) {
            sendParams(apiAskService.homeTabs(tabBean.getId()), pageType);
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        recyclerTabs.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // The adapter flag is set true after a short page and false in setTabLists, so
                // after the last page no further request is sent until the list is rebuilt.
                if (!isLoading && !homeTabsAdapter.isLoading()) {
                    isLoading = true;
                    // page advances before the request is sent and stays advanced even if the
                    // request fails.
                    page++;
                    getTabLists();
                }
            }
        });
    }

    private void getTabLists() {
        if (tabBean != null) {
            params = new HashMap<>();
            params.put("id", "" + tabBean.getId());
            params.put("page", "" + page);
            params.put("num", "" + num);
            params.put("order", order);
            sendParams(apiAskService.getTabLists(params), 0);
        }
        // Sent even when no request went out: after 6 seconds LOADING clears isLoading, so a lost
        // or failed response cannot block paging for good.
        handler.sendEmptyMessageDelayed(LOADING, 6000);
    }

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the pull; the spinner stops in the HOMETABS branch or in
        // onFailure.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHomeTabs(0);
            }
        }, 500);
    }

    @Override
    public void Refresh() {
        getHomeTabs(2);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Created on the looper of the thread that builds the fragment; every change to listTabItems
     * happens in this handler or in methods it calls.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOMETABS:
                    homeTabsBean = (HomeTabsBean) msg.obj;
                    // Rows are rebuilt only for state code 0 with data present, but the spinner is
                    // stopped for any response.
                    if (homeTabsBean != null && homeTabsBean.getStateCode() == 0 && homeTabsBean.getData() != null) {
                        setTabLists();
                        homeTabsAdapter.notifyDataSetChanged();
                    }
                    swipeRefresh.setRefreshing(false);
                    break;
                case TABLISTS:
                    goodsListsBean = (GoodsListsBean) msg.obj;
                    if (goodsListsBean != null && goodsListsBean.getStateCode() == 0 && goodsListsBean.getData() != null) {
                        // start is taken before appending; e.g. with 25 rows and a full page of 40
                        // goods, 20 rows are added and the adapter is told of 20 rows inserted at
                        // 25.
                        start = listTabItems.size();
                        setTabGoodsData();
                        // A page shorter than num means the server has no more goods, so the
                        // adapter flag stops further page requests.
                        if (goodsListsBean.getData().size() < num) {
                            homeTabsAdapter.setLoading(true);
                        }
                        if (homeTabsAdapter != null) {
                            // The range count is the number of rows added.
                            homeTabsAdapter.notifyItemRangeInserted(start, listTabItems.size() - start);
                        }
                    }
                    // isLoading is cleared 100 ms later whether or not the page could be used.
                    sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Goods are shown two per row; with an odd count the last row holds one item. For example, 39
     * items give 20 rows.
     */
    private void setTabGoodsData() {
        int timesPage = goodsListsBean.getData().size();
        for (int i = 0; i < (timesPage + 1) / 2; i++) {
            tabItemData = new TabItemData();
            // Type 5 is the goods row type that onItemClick and onMoreClick also handle.
            tabItemData.setType(5);
            tabItemData.setGoodses(new ArrayList<>());
            // Null goods are skipped, so a row may hold one or no goods and is still added.
            if (goodsListsBean.getData().get(i * 2) != null) {
                tabItemData.getGoodses().add(goodsListsBean.getData().get(i * 2));
            }
            // The bounds check keeps the last row of an odd page from reading past the end of the
            // list.
            if (i * 2 + 1 < timesPage && goodsListsBean.getData().get(i * 2 + 1) != null) {
                tabItemData.getGoodses().add(goodsListsBean.getData().get(i * 2 + 1));
            }
            listTabItems.add(tabItemData);
        }
    }

    private void setTabLists() {
        // A full rebuild resets paging: start and page return to their first values and the
        // adapter flag is cleared so scrolling can request page 2 again.
        start = 0;
        page = 1;
        listTabItems.clear();
        homeTabsAdapter.setLoading(false);
        //主题
        if (homeTabsBean.getData().getThemes() != null && homeTabsBean.getData().getThemes().size() > 0) {
            tabItemData = new TabItemData();
            tabItemData.setType(1);
            tabItemData.setTitle("相关主题");
            tabItemData.setThemes(homeTabsBean.getData().getThemes());
            listTabItems.add(tabItemData);
        }
        //专辑
        if (homeTabsBean.getData().getAlbums() != null && homeTabsBean.getData().getAlbums().size() > 0) {
            int timesPage = homeTabsBean.getData().getAlbums().size();
            for (int i = 0; i < timesPage; i++) {
                tabItemData = new TabItemData();
                tabItemData.setType(4);
                tabItemData.setTitle(homeTabsBean.getData().getAlbums().get(i).getName());
                tabItemData.setAlbum(homeTabsBean.getData().getAlbums().get(i));
                listTabItems.add(tabItemData);
            }
        }
        //精选推荐
        if (homeTabsBean.getData().getGoods() != null && homeTabsBean.getData().getGoods().size() > 0) {
            int timesPage = homeTabsBean.getData().getGoods().size();
            for (int i = 0; i < (timesPage + 1) / 2; i++) {
                tabItemData = new TabItemData();
                tabItemData.setType(5);
                tabItemData.setGoodses(new ArrayList<>());
                // Only the first goods row carries the section title, so the heading appears once
                // above the pairs.
                if (i == 0) {
                    tabItemData.setTitle("精选推荐");
                }
                if (homeTabsBean.getData().getGoods().get(i * 2) != null) {
                    tabItemData.getGoodses().add(homeTabsBean.getData().getGoods().get(i * 2));
                }
                if (i * 2 + 1 < timesPage && homeTabsBean.getData().getGoods().get(i * 2 + 1) != null) {
                    tabItemData.getGoodses().add(homeTabsBean.getData().getGoods().get(i * 2 + 1));
                }
                listTabItems.add(tabItemData);
            }
        }
    }

    /**
     * 精选推荐
     * 专辑点击
     * 相关主题点击
     *
     * @param type
     * @param object
     */
    @Override
    public void onMoreClick(int type, Object object) {
        if (type == 4) {
            if (object == null) {
                return;
            }
            // A non-null object for type 4 must be a BannerItemBean, or this cast throws.
            BannerItemBean album = (BannerItemBean) object;
            if (album != null) {
                intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("id", album.getId());
                Jump(intent);
            }
        } else if (type == 1) {
            if (homeTabsBean != null && homeTabsBean.getData() != null && homeTabsBean.getData().getThemes() != null) {
                intent = new Intent(getActivity(), ThemeListsActivity.class);
                // The theme list is passed whole as an extra, so it must implement Serializable or
                // the cast throws.
                intent.putExtra("themes", (Serializable) homeTabsBean.getData().getThemes());
                Jump(intent);
            }
        } else if (type == 5) {
            // The "more" action on goods opens the full goods list for this tab, keyed by the tab
            // id.
            if (tabBean != null) {
                intent = new Intent(getActivity(), TabGoodsListsActivity.class);
                intent.putExtra("id", tabBean.getId());
                Jump(intent);
            }
        }
    }

    /**
     * item 点击
     *
     * @param type
     * @param object
     */
    @Override
    public void onItemClick(int type, Object object) {
        if (object == null) {
            return;
        }
        if (type == 5) {
            // Type 5 accepts either bean kind; any other object type is ignored.
            GoodsBean goodsBean = object instanceof GoodsBean ? (GoodsBean) object : null;
            if (goodsBean != null || object instanceof ProductBean) {
                intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                // an album row hands on its templates as ProductBean
                intent.putExtra("id", goodsBean != null ? goodsBean.getId() : ((ProductBean) object).getId());
                Jump(intent);
            }
        } else if (type == 1) {
            // Theme items are cast to BannerItemBean; the goods list opens with the goods search
            // type, the theme's key id and its name.
            BannerItemBean themes = (BannerItemBean) object;
            if (themes != null) {
                intent = new Intent(getActivity(), GoodsListsActivity.class);
                intent.putExtra("categoryId", SearchTypeConfig.GOODS);
                intent.putExtra("bannerItemId", themes.getKeyId());
                intent.putExtra("name", themes.getName());
                Jump(intent);
            }
        }
    }

    @Override
    public void onSuccess(Response response, int what) {
        super.onSuccess(response, what);
        // A body that is neither response type leaves what at 0, which the handler's default
        // branch ignores.
        msg = new Message();
        if (response.body() instanceof HomeTabsBean) {
            msg.what = HOMETABS;
        } else if (response.body() instanceof GoodsListsBean) {
            msg.what = TABLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int what) {
        super.onFailure(error, what);
        // A failure only stops the spinner; isLoading stays set until the delayed LOADING message
        // from getTabLists arrives.
        swipeRefresh.setRefreshing(false);
    }
}
