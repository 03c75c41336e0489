/*
 * Shows one home tab as a pull-to-refresh RecyclerView list. initDatas builds the adapter over
 * listTabItems and asks for the tab's home data. onSuccess forwards each Retrofit response body to
 * the handler, which picks HOMETABS or TABLISTS by the body's class. A HOMETABS result rebuilds
 * the whole list as a themes row, album rows and paired product rows; a TABLISTS result appends
 * product rows for the next page. When the scroll listener's onLoading fires, page is raised and
 * more products are requested, and isLoading blocks overlapping requests until a LOADING message
 * clears it.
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
import com.telririx.bklib.bean.HomeTabsBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.ProductListsBean;
import com.telririx.bklib.bean.TabBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.ProductListsActivity;
import com.telririx.doc.ppt.activity.TabProductListsActivity;
import com.telririx.doc.ppt.activity.ThemeListsActivity;
import com.telririx.doc.ppt.adapter.HomeTabsAdapter;
import com.telririx.doc.ppt.data.TabItemData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 首页分组Fragment
 * */
public class TabProductFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnRecyclerViewListener {

    /**
     * Message codes: HOMETABS and TABLISTS carry a response body, while LOADING only clears the
     * isLoading flag.
     */
    private static final int HOMETABS = 2001;
    private static final int TABLISTS = 2002;
    private static final int LOADING = 2003;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerTabs;

    private List<TabItemData> listTabItems;
    private TabItemData tabItemData;
    private HomeTabsAdapter homeTabsAdapter;

    private TabBean tabBean = null;
    private HomeTabsBean homeTabsBean = null;     //首页列表数据
    private ProductListsBean productListsBean = null;  //各分组的商品列表

    private Message msg;
    /**
     * Bound to the looper of the thread that creates the fragment, so list and adapter changes run
     * there; messages come from onSuccess and from the delayed LOADING sends.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOMETABS:
                    homeTabsBean = ((HomeTabsBean) msg.obj);  //获取所有数据
                    // A non-zero state code or null data leaves the list unchanged, but the
                    // refresh indicator is still stopped below.
                    if (homeTabsBean != null && homeTabsBean.getStateCode() == 0) {
                        if (homeTabsBean.getData() != null) {
                            setTabLists();
                            homeTabsAdapter.notifyDataSetChanged();
                        }
                    }
                    swipeRefresh.setRefreshing(false);
                    break;
                case TABLISTS:
                    productListsBean = (ProductListsBean) msg.obj;
                    if (productListsBean != null && productListsBean.getStateCode() == 0) {
                        if (productListsBean.getData() != null) {
                            // start keeps the row count before appending, so only the new rows are
                            // announced to the adapter.
                            start = listTabItems.size();

                            setTabProductData();
                            if (homeTabsAdapter != null) {
                                // The count is the number of rows appended; for example, 4
                                // rows before and 3 added notifies positions 4 to 6.
                                homeTabsAdapter.notifyItemRangeInserted(start, listTabItems.size() - start);
                            }
                        }
                        // An empty or null page sets the adapter's loading flag, which the check
                        // in setListener treats as no more pages; only setTabLists clears it
                        // again.
                        if (productListsBean.getData() == null || productListsBean.getData().size() == 0) {
                            homeTabsAdapter.setLoading(true);
                        }
                    }
                    // Clears isLoading 100 ms after any TABLISTS result, even one with a failing
                    // state code.
                    sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };

    /**
     * page starts at 1 and is raised before each request, so the first scroll load asks for page
     * 2.
     */
    private int page = 1;
    /**
     * Set when a page request starts and cleared only by a LOADING message.
     */
    private boolean isLoading = false;
    private int start = 0;

    /**
     * Pairs products two to a row of type 5; with an odd count the last row holds one product, for
     * example 5 products give 3 rows.
     */
    private void setTabProductData() {
        int productSize = productListsBean.getData().size() ;
        for ( int i = 0 ; i < (productSize + 1) / 2 ; i ++) {
            tabItemData = new TabItemData();
            tabItemData.setType(5);

            tabItemData.setProducts(new ArrayList<>());
            if (productListsBean.getData().get( (i * 2) ) != null) {
                tabItemData.getProducts().add(productListsBean.getData().get( (i * 2) ) );
            }
            // The bound check keeps the second index inside the list on the last row of an odd
            // count; null entries are skipped, so a row can hold zero or one product.
            if (i * 2 + 1 < productSize && productListsBean.getData().get((i * 2 + 1)) != null) {
                tabItemData.getProducts().add(productListsBean.getData().get((i * 2 + 1)));
            }
            listTabItems.add(tabItemData);
        }
    }

    /**
     * Rebuilds the list from homeTabsBean in a fixed order: one type 1 themes row, one type 4 row
     * per album, then type 5 rows of two products. It also resets start, page and the adapter's
     * loading flag, so paging works again after a refresh. The handler checks that getData() is
     * non-null before calling it.
     */
    private void setTabLists() {
        start = 0;
        page = 1;
        listTabItems.clear();
        homeTabsAdapter.setLoading(false);
        if (homeTabsBean.getData().getThemes() != null && homeTabsBean.getData().getThemes().size() > 0) {
            tabItemData = new TabItemData();
            tabItemData.setType(1);

            tabItemData.setTitle("相关主题");
            tabItemData.setThemes(homeTabsBean.getData().getThemes());

            listTabItems.add(tabItemData);
        }
        if (homeTabsBean.getData().getAlbumLists() != null && homeTabsBean.getData().getAlbumLists().size() > 0) {
            int size = homeTabsBean.getData().getAlbumLists().size();
            for (int i = 0 ; i < size; i ++) {
                tabItemData = new TabItemData();
                tabItemData.setType(4);

                tabItemData.setTitle(homeTabsBean.getData().getAlbumLists().get(i).getName());
                tabItemData.setAlbum(homeTabsBean.getData().getAlbumLists().get(i));

                listTabItems.add(tabItemData);
            }
        }

        if (homeTabsBean.getData().getProducts() != null && homeTabsBean.getData().getProducts().size() > 0) {
            int productSize = homeTabsBean.getData().getProducts().size() ;
            for ( int i = 0 ; i < (productSize + 1) / 2 ; i ++) {
                tabItemData = new TabItemData();
                tabItemData.setType(5);
                tabItemData.setProducts(new ArrayList<>());
                // Only the first product row carries the section title, so the header appears once
                // above the product rows.
                if (i == 0) {
                    tabItemData.setTitle("热门商品");
                }
                if (homeTabsBean.getData().getProducts().get( (i * 2) ) != null) {
                    tabItemData.getProducts().add(homeTabsBean.getData().getProducts().get( (i * 2) ) );
                }
                if (i * 2 + 1 < productSize && homeTabsBean.getData().getProducts().get((i * 2 + 1)) != null) {
                    tabItemData.getProducts().add(homeTabsBean.getData().getProducts().get((i * 2 + 1)));
                }
                listTabItems.add(tabItemData);
            }
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_tab_product;
    }

    @Override
    public void initViews() {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerTabs = view.findViewById(R.id.recyclerTabs);

    }

    @Override
    public void initDatas() {

        // getArguments() returning null would throw here; a missing "tab" entry leaves tabBean
        // null, and then no request is ever sent.
        tabBean = (TabBean) getArguments().getSerializable("tab");

        //1.设置修改RecyclerView的显示方式
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTabs.setLayoutManager(linearLayoutManager);

        swipeRefresh.setProgressViewOffset(false, 0, 120);      //设置刷新加载样式
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);

        listTabItems = new ArrayList<>();
        // listTabItems is only cleared and appended to after this, never reassigned, because the
        // adapter was given this instance.
        homeTabsAdapter = new HomeTabsAdapter(getActivity(), listTabItems, this);
        recyclerTabs.setAdapter(homeTabsAdapter);
        // requestType is 2 for the first load and for Refresh, and 0 for pull refresh and paging;
        // onSuccess routes by body type, not by requestType.
        getHomeTabs(2);
    }

    private void getHomeTabs(int requestType) {
        if (tabBean != null){
            sendParams(apiAskService.homeTabs(tabBean.getId()), requestType);
        }
    }

    @Override
    public void setListener() {

        swipeRefresh.setOnRefreshListener(this);

        recyclerTabs.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Both flags must be clear: isLoading blocks overlapping requests, and the adapter
                // flag blocks paging after an empty page.
                if (!isLoading && !homeTabsAdapter.isLoading()) {
                    isLoading = true;
                    page++;
                    getTabLists();
                }
            }
        });
    }

    private void getTabLists() {
        if (tabBean != null) {
            params = new HashMap<>();
            params.put("tabId",  tabBean.getId() + "");
            params.put("page",  page + "");
            sendParams(apiAskService.getProductLists(params), 0);
        }
        // The 6000 ms LOADING is posted even when no request was sent, so isLoading is cleared
        // even if no result ever arrives.
        handler.sendEmptyMessageDelayed(LOADING, 6000);
    }


    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onRefresh() {
        // The 500 ms delay limits how often pull refresh hits the server.
        handler.postDelayed(new Runnable() {      //延迟加载，降低频率
            @Override
            public void run() {
                getHomeTabs(0);
            }
        }, 500);
    }

    /**
     * Item内View的点击事件
     * @param type 类型
     * @param obj 数据对象
     */
    @Override
    public void onMoreClick(int type, Object obj) {

        if (type == 4) {

            if (obj == null) return;
            // obj must be a BannerItemBean here, or the cast throws ClassCastException.
            BannerItemBean albunItem = (BannerItemBean) obj;
            if (albunItem != null) {  //跳转到专辑页
                intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("id", albunItem.getKeyId());
                Jump(intent);
            }

        }else if (type == 1) {    //相关主题的所有列表
            // The themes come from the last home data result, not from obj, and the whole list is
            // passed as a Serializable extra.
            if (homeTabsBean == null || homeTabsBean.getData() == null || homeTabsBean.getData().getThemes() == null) {
                return;
            }

            intent = new Intent(getActivity(), ThemeListsActivity.class);
            intent.putExtra("themes", (Serializable) homeTabsBean.getData().getThemes());
            Jump(intent);

        } else if (type == 5) {      //查看该分组下所有商品

            // Opens the full product list for this tab by its id; obj is ignored.
            if (tabBean != null) {
                intent = new Intent(getActivity(), TabProductListsActivity.class);
                intent.putExtra("tabId", tabBean.getId());
                Jump(intent);
            }

        }
    }


    /**
     * 首页大分类点击事件
     * item 点击回调
     */

    @Override
    public void onItemClick(int type, Object obj) {

        // A null obj stops both branches before their casts.
        if (obj == null) return;

        if (type == 5) {
            ProductBean productBean = (ProductBean) obj;
            if (productBean != null) {  //跳转到商品详情页
                intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("id", productBean.getId());
                Jump(intent);
            }
        } else if (type == 1) {    //相关主题对应的分类商品的列表
            BannerItemBean theme = (BannerItemBean) obj;
            if (theme != null) {
                intent = new Intent(getActivity(), ProductListsActivity.class);
                intent.putExtra("categoryId", 1);
                intent.putExtra("bannerItemId", theme.getKeyId());
                intent.putExtra("name", theme.getName());
                Jump(intent);
            }
        }
    }

    @Override
    public void Refresh() {
        // Repeats the request used for the first load.
        getHomeTabs(2);
    }

    @Override
    public void onSuccess(Response response, int requestType) {
        super.onSuccess(response, requestType);
        // A new Message is built each time because a sent Message stays in the queue until it is
        // handled; for any other body type what stays 0, which matches no case, so that body is
        // dropped.
        msg = new Message();
        if (response.body() instanceof HomeTabsBean) {
            msg.what = HOMETABS;
        } else if (response.body() instanceof ProductListsBean){
            msg.what = TABLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int requestType) {
        super.onFailure(error, requestType);
        // Only stops the refresh indicator; isLoading is left to the pending LOADING message.
        swipeRefresh.setRefreshing(false);
    }


}
