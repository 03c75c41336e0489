/*
 * Lists themes for one carousel entry. When the id extra is 0 the themes are passed in ready-made
 * through the themes extra; for a positive id they are fetched page by page. Fetched pages reach
 * onSuccess, go to the handler as BANNERITEMLISTS messages and are appended to listBannerItems,
 * with adapter updates counted in rows of two items. Pull-to-refresh and scroll load-more both
 * call getBannerItemLists, which sends a request only when id is positive. Tapping a theme opens
 * the product list for that theme.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.BannerItemListsBean;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.ThemeListsAdapter;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.view.TopSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/*
    更多主题列表
 */
public class ThemeListsActivity extends BaseActivity implements TopSearchView.OnTopSearchListener, SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {
    private static final int BANNERITEMLISTS = 2001;
    private static final int LOADING = 2002;

    private TopSearchView topSearchView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerThemes;
    private ThemeListsAdapter themeListsAdapter;

    private BannerItemListsBean bannerItemListsBean;
    private List<BannerItemBean> themes,listBannerItems;//listBannerItems广告图详情，themes主题列表
    private int page = 1,num = 40,id;//id轮播图id,0首页 themes，page页码,num每次加载数量
    private boolean isLoading = false;//是否正在加载
    /**
     * start is the row count before a page is appended, that is, the item count divided by two and
     * rounded up.
     */
    private int start = 0;
    private Message msg;

    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int i;
            switch (msg.what) {
                case BANNERITEMLISTS: //广告图详情
                    // Page 1 also turns load-more back on, since an earlier short page may have
                    // switched it off.
                    if (page == 1) {
                        start = 0;
                        listBannerItems.clear();
                        themeListsAdapter.notifyDataSetChanged();
                        themeListsAdapter.setLoading(false);
                    }

                    bannerItemListsBean = (BannerItemListsBean) msg.obj;
                    if (bannerItemListsBean != null) {
                        if (bannerItemListsBean.getStateCode() == 0) {
                            if (bannerItemListsBean.getData() != null) {
                                // For example, 40 items fill 20 rows, so start is 20. After 25
                                // more items there are 65, i is 33, row 19 is refreshed and 13
                                // rows are inserted from row 20.
                                start = listBannerItems.size() / 2 + (listBannerItems.size() % 2 > 0?1:0);
                                listBannerItems.addAll(bannerItemListsBean.getData());

                                if (start == 0) {
                                    themeListsAdapter.notifyDataSetChanged();
                                } else {
                                    i = listBannerItems.size() / 2 + (listBannerItems.size() % 2 > 0?1:0);
                                    // The old last row is refreshed, because it may have had only
                                    // one item, and the new rows are inserted after it.
                                    themeListsAdapter.notifyItemChanged(start - 1);
                                    themeListsAdapter.notifyItemRangeInserted(start,i - start);
                                }
                            }

                            // Load-more stops after a reply when id is 1, when data is missing, or
                            // when fewer than num items came back. For example, 25 of 40 items
                            // marks the last page.
                            if (id == 1 || bannerItemListsBean.getData() == null || bannerItemListsBean.getData().size() < num) {
                                themeListsAdapter.setLoading(true);//隐藏加载更多
                            }
                        }
                    }

                    if (page == 1) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // isLoading is released 100 ms after each reply, whatever its state code.
                    sendEmptyMessageDelayed(LOADING,100);
                    break;

                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_theme_lists);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerThemes = findViewById(R.id.recyclerThemes);

    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id",0);
        // The cast is unchecked, and the list is used only when id is 0.
        themes = (List<BannerItemBean>) getIntent().getSerializableExtra("themes");

        linearLayoutManager = new LinearLayoutManager(this);//创建线性布局
        recyclerThemes.setLayoutManager(linearLayoutManager);
        swipeRefresh.setProgressViewOffset(false,0,120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange,R.color.colorThemeOrange);
        topSearchView.setRightVisibility(View.GONE);

        listBannerItems = new ArrayList<>();

        // isRefresh is true when the list will come from the server and false when it starts with
        // the passed-in themes. It is passed to the adapter.
        boolean isRefresh = false;
        if (id == 0 && themes != null) {
            listBannerItems.addAll(themes);
        } else {
            isRefresh = true;
        }

        themeListsAdapter = new ThemeListsAdapter(this,listBannerItems,this,isRefresh);
        recyclerThemes.setAdapter(themeListsAdapter);

        // With id 0 this sends nothing and only stops the refresh spinner. A positive id loads the
        // first page with type 2.
        getBannerItemLists(2);
    }

    private void getBannerItemLists(int type) {
        // Only a positive id has a server list. For 0 or a negative id nothing is requested.
        if (id > 0) {
            params = new HashMap<>();
            params.put("id", "" + id);
            params.put("page", "" + page);
            params.put("num", "" + num);

            Call<BannerItemListsBean> call = apiAskService.getBannerItemLists(params);
            sendParams(call, type);
            // If no reply arrives within six seconds, this message clears isLoading. After a
            // reply, the handler clears it sooner.
            handler.sendEmptyMessageDelayed(LOADING,6000);
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);

        recyclerThemes.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                //判断页面是否正在加载
                if (!isLoading && !themeListsAdapter.isLoading()) {
                    isLoading = true;
                    // page advances before the request, so the call below fetches the next page.
                    page++;
                    getBannerItemLists(0);
                }
            }
        });
    }

    @Override
    public void onTopRight() {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onSearch() {
        intent = new Intent(this,SearchActivity.class);
        intent.putExtra("categoryId",1);
        Jump(intent);
    }

    @Override
    public void onRefresh() {
        // After 500 ms page goes back to 1, so the reply clears the list and turns load-more back
        // on in the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getBannerItemLists(0);
            }
        },500);
    }

    @Override
    public void Refresh() {
        // This requests the current page again with type 2 and leaves page unchanged.
        getBannerItemLists(2);
    }

    @Override
    public void onSuccess(Response res, int requestCode) {
        super.onSuccess(res, requestCode);
        msg = new Message();
        if (res.body() instanceof BannerItemListsBean) {
            msg.what = BANNERITEMLISTS;
        }

        msg.obj = res.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int requestCode) {
        super.onFailure(error, requestCode);
        // On failure only the spinner is stopped.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position, Object data) {
        // Only a position value of 1 opens the theme. Other values are ignored.
        if (position == 1) {
            BannerItemBean bannerItemBean = (BannerItemBean) data;
            if (bannerItemBean != null) {
                //跳转详情
                intent = new Intent(this, ProductListsActivity.class);
                intent.putExtra("categoryId", 1);
                // Passed-in themes are identified by their key id and fetched items by their id.
                intent.putExtra("bannerItemId", (id == 0 && themes != null?bannerItemBean.getKeyId():bannerItemBean.getId()));
                intent.putExtra("name", bannerItemBean.getName());
                Jump(intent);
            }
        }
    }

    @Override
    public void onMoreClick(int position, Object data) {

    }
}
