/*
 * Builds a home feed in a RecyclerView. A cached copy of the home response is shown first, a
 * network request then replaces it, and scrolling near the end pages in more hot products.
 * onSuccess and onFailure only wrap the response body in a Message, and the handler decides by
 * message code whether to rebuild the whole list (setHomeData) or append a page (setHotsData). All
 * rows live in the one SelectData given to the adapter at setup, and hot products are packed two
 * per row, with an odd one held in surplusProduct. Adapter click callbacks map an item type to the
 * activity to open.
 */
package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.DesignBean;
import com.telririx.bklib.bean.HomeSelectsBean;
import com.telririx.bklib.bean.MenuBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.ProductDataBean;
import com.telririx.bklib.bean.ProductListsBean;
import com.telririx.bklib.config.FileConfig;
import com.telririx.bklib.events.CommonEventMsg;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.bklib.utils.EncodingUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.AlbumListsActivity;
import com.telririx.doc.ppt.activity.CourseDetailsActivity;
import com.telririx.doc.ppt.activity.HotsProductsListsActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.ProductListsActivity;
import com.telririx.doc.ppt.activity.RechargeVipActivity;
import com.telririx.doc.ppt.activity.ThemeListsActivity;
import com.telririx.doc.ppt.activity.WebH5Activity;
import com.telririx.doc.ppt.adapter.HomeSelectAdapter;
import com.telririx.doc.ppt.data.SelectData;
import com.telririx.doc.ppt.data.SelectItemData;
import com.telririx.doc.ppt.data.SelectItemProductData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SelectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewListener {
    private RecyclerView recyclerSelects;
    private HomeSelectAdapter homeSelectAdapter;
    private HomeSelectsBean homeSelectsBean;
    private SelectData selectData;
    private SelectItemData selectItemData;
    private ProductListsBean productListsBean;
    /**
     * The unpaired last product of the latest hot page, set only when that page has an odd count.
     * It is put at the front of the next page, or shown as a one-product row by setLoading when
     * paging ends.
     */
    private ProductBean surplusProduct;
    private DesignBean designBean;
    /**
     * Paging parameters for the hot list: model, type and num. These defaults are replaced by the
     * hot section of each home response, then sent with every page request and passed to the
     * "more" screen.
     */
    private String model = "use";
    private String type = "month";
    private int num = 40;
    /**
     * Current hot-list page. setHomeData resets it to 1 because the home response holds the first
     * page, so the first scroll asks for page 2.
     */
    private int page = 1;
    /**
     * Set when a page request goes out. It is cleared by a LOADING message, 100 ms after a
     * response or failure, or 6000 ms after the request as a fallback.
     */
    private Boolean isLoading = false;
    private int start = 0;
    /**
     * Message codes: HOMESELECTCODE carries a HomeSelectsBean, HOTSLISTSCODE a ProductListsBean,
     * and LOADING only clears isLoading.
     */
    private static final int HOMESELECTCODE = 20001;
    private static final int HOTSLISTSCODE = 20002;
    private static final int LOADING = 20010;
    private Message msg;
    /**
     * Bound to the looper of the thread that constructs the fragment. All changes to the row list
     * and adapter happen in handleMessage, not in the network callbacks.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOMESELECTCODE:
                    homeSelectsBean = (HomeSelectsBean) msg.obj;
                    if (homeSelectsBean != null) {
                        // Only a successful response with data rebuilds the list and is cached.
                        // Otherwise the current list, possibly from the cache, stays as it is.
                        if (homeSelectsBean.getStateCode() == 0 && homeSelectsBean.getData() != null) {
                            setHomeData();
                            disMissLoading();
                            // Written after rendering, so a cached response replayed by
                            // setHomeApiData is written back unchanged too.
                            FileUtils.writeFile(apiCachePath, new Gson().toJson(homeSelectsBean), false);
                        }
                    }
                    break;
                case HOTSLISTSCODE:
                    productListsBean = (ProductListsBean) msg.obj;
                    // A null or failed page adds nothing, but still schedules LOADING below, so a
                    // later scroll can request again.
                    if (productListsBean != null && productListsBean.getStateCode() == 0) {
                        if (productListsBean.getData() != null) {
                            // Records the row count before the new rows are appended, so only the
                            // appended rows are notified, one position on for the header. For
                            // example, 12 rows plus 20 products gives start 12 and 10 rows
                            // inserted at positions 13 to 22.
                            start = selectData.getListItems().size();
                            setHotsData();
                            if (homeSelectAdapter != null) {
                                homeSelectAdapter.notifyItemRangeInserted(start + 1, selectData.getListItems().size() - start);
                            }
                        } else {
                            // A successful page with null data sets the adapter flag that
                            // onLoading checks, which stops further page requests.
                            homeSelectAdapter.setLoading(true);
                        }
                    }
                    // Clears isLoading shortly after any page response, whether rows were added or
                    // not.
                    sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };

    /**
     * Turns one page of hot products into type-5 rows appended to the shared list, without
     * notifying the adapter; the caller does that.
     */
    private void setHotsData() {
        // Runs first, on the page as the server sent it and even when the data is null, so an
        // empty page both flushes the held product and ends paging.
        setLoading(productListsBean.getData());
        if (productListsBean.getData() != null) {
            // products are shown two per row; an odd leftover is carried over to the next page
            if (surplusProduct != null) {
                // Putting the held product first keeps the pairing order. For example, 1 held plus
                // 9 new gives 10 products: 5 full rows and nothing held.
                productListsBean.getData().add(0, surplusProduct);
                surplusProduct = null;
            }
            int size = productListsBean.getData().size();
            // This local page shadows the field and is the row count, size/2 rounded up. For
            // example, 7 products give 4 passes: three full rows, and the 4th pass holds index 6
            // as surplus. Since i stays below that count, v_i < size always holds.
            int page = (size / 2) + (size % 2 > 0 ? 1 : 0);
            for (int i = 0; i < page; i++) {
                selectItemData = new SelectItemData();
                selectItemData.setType(5);
                SelectItemProductData data = new SelectItemProductData();
                data.setProducts(new ArrayList<>());
                int v_i = i * 2;
                if (v_i < size) {
                    // Only full pairs become rows here; a lone last product is held, not shown.
                    if (v_i + 1 < size) {
                        data.getProducts().add(productListsBean.getData().get(v_i));
                        data.getProducts().add(productListsBean.getData().get(v_i + 1));
                        selectItemData.setProduct(data);
                        selectData.getListItems().add(selectItemData);
                    } else {
                        surplusProduct = productListsBean.getData().get(v_i);
                    }
                }
            }
        }
    }

    /**
     * An empty or null list means paging is over. It shows any held product as a one-product row
     * and sets the adapter flag that blocks onLoading. A non-empty list changes nothing. The
     * HOTSLISTSCODE case takes start before calling setHotsData, so a row added here falls inside
     * the range notified as inserted.
     */
    private void setLoading(List<ProductBean> list) {
        if (list == null || list.size() <= 0) {
            if (surplusProduct != null) {
                selectItemData = new SelectItemData();
                selectItemData.setType(5);
                SelectItemProductData data = new SelectItemProductData();
                data.setProducts(new ArrayList<>());
                data.getProducts().add(surplusProduct);
                selectItemData.setProduct(data);
                selectData.getListItems().add(selectItemData);
                surplusProduct = null;
            }
            homeSelectAdapter.setLoading(true);
        }
    }

    /**
     * Rebuilds the whole list in a fixed order: theme (type 1), product sections (type 2), album
     * (3), album lists (4), then hot rows (5). adapterType starts at 10000 and goes up by one per
     * non-hot row, so theme plus two product sections get 10000, 10001 and 10002. Hot rows get no
     * adapterType.
     */
    private void setHomeData() {
        // itemType is the event type posted once the tabs are stored.
        int itemType = 10001;
        int adapterType = 10000;
        int size = 0;
        int plPiz = 0;
        // Clears paging state for the fresh first page. Otherwise a stale held product would be
        // put in front of the next page.
        surplusProduct = null;
        page = 1;
        if (homeSelectsBean.getData().getTabs() != null) {
            // The tabs are saved as JSON before the event is posted on the default EventBus.
            SharedUtils.setTabs(getActivity(), new Gson().toJson(homeSelectsBean.getData().getTabs()));
            CommonEventMsg msg = new CommonEventMsg();
            msg.setType(itemType);
            EventBus.getDefault().post(msg);
        }
        // The list inside selectData is cleared in place, not replaced, so the same list instance
        // is kept.
        if (selectData.getListItems() == null) {
            selectData.setListItems(new ArrayList<>());
        } else {
            selectData.getListItems().clear();
        }
        // Banner and menus are overwritten only when present; when absent, the earlier values
        // stay.
        if (homeSelectsBean.getData().getBannerItem() != null) {
            selectData.setBannerItem(homeSelectsBean.getData().getBannerItem());
        }
        if (homeSelectsBean.getData().getMenu() != null) {
            selectData.setMenus(homeSelectsBean.getData().getMenu());
        }
        if (homeSelectsBean.getData().getTheme() != null) {
            selectItemData = new SelectItemData();
            selectItemData.setType(1);
            selectItemData.setAdapterType(adapterType);
            selectItemData.setTheme(homeSelectsBean.getData().getTheme());
            selectData.getListItems().add(selectItemData);
            adapterType++;
        }
        if (homeSelectsBean.getData().getProducts() != null) {
            size = homeSelectsBean.getData().getProducts().size();
            for (int i = 0; i < size; i++) {
                selectItemData = new SelectItemData();
                selectItemData.setType(2);
                selectItemData.setAdapterType(adapterType);
                adapterType++;
                selectItemData.setProductData(homeSelectsBean.getData().getProducts().get(i));
                selectData.getListItems().add(selectItemData);
            }
        }
        if (homeSelectsBean.getData().getAlbum() != null) {
            selectItemData = new SelectItemData();
            selectItemData.setType(3);
            selectItemData.setAdapterType(adapterType);
            adapterType++;
            selectItemData.setAlbum(homeSelectsBean.getData().getAlbum());
            selectData.getListItems().add(selectItemData);
        }
        if (homeSelectsBean.getData().getAlbumLists() != null) {
            if (homeSelectsBean.getData().getAlbumLists().size() > 0) {
                size = homeSelectsBean.getData().getAlbumLists().size();
                for (int i = 0; i < size; i++) {
                    // Any exception while adding album rows ends the loop, and rows already added
                    // are kept.
                    try {
                        selectItemData = new SelectItemData();
                        selectItemData.setType(4);
                        selectItemData.setAdapterType(adapterType);
                        adapterType++;
                        selectItemData.setAlbumProducts(homeSelectsBean.getData().getAlbumLists().get(i));
                        selectData.getListItems().add(selectItemData);
                    } catch (Exception ex) {
                        break;
                    }
                }
            }
        }

        if (homeSelectsBean.getData().getHot() != null) {
            // Hot paging parameters come from the server, so later page requests and onMore use
            // them.
            model = homeSelectsBean.getData().getHot().getModel();
            type = homeSelectsBean.getData().getHot().getType();
            num = homeSelectsBean.getData().getHot().getNum();

            if (homeSelectsBean.getData().getHot().getData() != null) {
                size = homeSelectsBean.getData().getHot().getData().size();
                // Same pairing as setHotsData: 5 products give 3 passes, two rows, and the fifth
                // product held in surplusProduct.
                plPiz = (size / 2) + (size % 2 > 0 ? 1 : 0);
                for (int i = 0; i < plPiz; i++) {
                    selectItemData = new SelectItemData();
                    selectItemData.setType(5);
                    SelectItemProductData data = new SelectItemProductData();
                    // Only the first hot row gets a title: the server's, or a fixed default when
                    // that is empty. With exactly one hot product, that first pass holds it as
                    // surplus instead, and the titled data object is not added.
                    if (i == 0) {
                        if (!TextUtils.isEmpty(homeSelectsBean.getData().getHot().getTitle())) {
                            data.setTitle(homeSelectsBean.getData().getHot().getTitle());
                        } else {
                            data.setTitle("热门模板");
                        }
                    }
                    data.setProducts(new ArrayList<>());
                    int v_i = i * 2;
                    if (v_i < size) {
                        if (v_i + 1 < size) {
                            data.getProducts().add(homeSelectsBean.getData().getHot().getData().get(v_i));
                            data.getProducts().add(homeSelectsBean.getData().getHot().getData().get(v_i + 1));
                            selectItemData.setProduct(data);
                            selectData.getListItems().add(selectItemData);
                        } else {
                            surplusProduct = homeSelectsBean.getData().getHot().getData().get(v_i);
                        }
                    }
                }
            }
        }
        // The end flag is cleared first so a new home load can page again. setLoading then sets it
        // again if the hot section or its data is null or empty. A single hot product is then
        // shown as a one-product row, since surplusProduct was set above.
        homeSelectAdapter.setLoading(false);
        setLoading(homeSelectsBean.getData().getHot() != null ? homeSelectsBean.getData().getHot().getData() : null);
        // The rebuilt data goes to the adapter as a whole, not as notified ranges.
        homeSelectAdapter.setSelectData(selectData);
    }

    @Override
    public void setContentView() {
        this.layout = R.layout.fragment_select;
    }

    @Override
    public void initViews() {
        recyclerSelects = (RecyclerView) view.findViewById(R.id.recyclerSelects);
    }

    @Override
    public void initDatas() {
        // The cache path, selectData and adapter must exist before setHomeApiData. The messages it
        // sends lead to setHomeData, which uses all three.
        apiCachePath = FileConfig.jsonCachePath + "home_product_selects.json";
        selectData = new SelectData();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerSelects.setLayoutManager(linearLayoutManager);
        homeSelectAdapter = new HomeSelectAdapter(getContext(), selectData, this);
        recyclerSelects.setAdapter(homeSelectAdapter);
        setHomeApiData();
    }

    /**
     * Cached JSON goes through the same handler path as a network response, so the cached list
     * shows first. The message is queued, not handled inline. The network request is sent whether
     * or not a cache exists.
     */
    private void setHomeApiData() {
        if (FileUtils.isFileExist(apiCachePath)) {
            StringBuilder sb = FileUtils.readFile(apiCachePath, "utf-8");
            String info = sb.toString();
            if (!TextUtils.isEmpty(info)) {
                homeSelectsBean = new Gson().fromJson(info, HomeSelectsBean.class);
                if (homeSelectsBean != null) {
                    msg = new Message();
                    msg.what = HOMESELECTCODE;
                    msg.obj = homeSelectsBean;
                    handler.sendMessage(msg);
                }
            }
        }
        // Request code 2 is used for the home request and 0 for pages, but onSuccess dispatches by
        // body type, not by code.
        getHomeSelects(2);
    }

    private void getHomeSelects(int requestCode) {
        sendParams(apiAskService.homeSelects("android"), requestCode);
    }

    @Override
    public void setDatas() {
        // Read here and used only for menu items whose type is not 2. If it is null, onMenuItem
        // throws inside its try block and the click is dropped.
        designBean = SharedUtils.getDesignImgs(getActivity());
    }

    @Override
    public void setListener() {
        recyclerSelects.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // Two gates: isLoading stops a new request while one is pending, and the adapter
                // flag stops paging once a page came back empty.
                if (!isLoading) {
                    if (!homeSelectAdapter.isLoading()) {
                        isLoading = true;
                        // page goes up before the request, and is not reduced if the request
                        // fails.
                        page++;
                        getProductLists();
                    }
                }
            }
        });
    }

    private void getProductLists() {
        params = new HashMap<>();
        params.put("model", model);
        params.put("type", type);
        params.put("num", "" + num);
        params.put("page", "" + page);
        sendParams(apiAskService.getProductLists(params), 0);
        // Fallback clear in case no response arrives. The 100 ms clear on response also fires;
        // extra LOADING messages just set false again.
        handler.sendEmptyMessageDelayed(LOADING, 6000);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        // The body type picks the code. Any other body leaves what at 0, which matches no case, so
        // the message is ignored.
        if (response.body() instanceof HomeSelectsBean) {
            msg.what = HOMESELECTCODE;
        } else if (response.body() instanceof ProductListsBean) {
            msg.what = HOTSLISTSCODE;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int requestCode) {
        super.onFailure(error, requestCode);
        // A failure of either request only clears isLoading. The shown list, possibly from the
        // cache, stays.
        handler.sendEmptyMessageDelayed(LOADING, 100);
    }

    @Override
    public void Refresh() {
        // Re-requests the home data; a successful response rebuilds the list and resets paging.
        getHomeSelects(2);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMoreClick(int itemType, Object object) {
        // A null object is ignored for every type except 5, whose "more" action uses no object.
        if (object == null) {
            if (itemType != 5) {
                return;
            }
        }
        switch (itemType) {
            case 1:
                onMoreTheme();
                break;
            case 2:
                // The casts rely on the adapter passing the matching bean type for each item type.
                onMoreMutiProduct((ProductDataBean) object);
                break;
            case 3:
                onMoreAlbum();
                break;
            case 4:
                onAlbumProduct((BannerItemBean) object);
                break;
            case 5:
                onMore();
                break;
            case 7:
                onMenuItem((MenuBean) object);
                break;
        }
    }

    private void onMore() {
        intent = new Intent(getActivity(), HotsProductsListsActivity.class);
        // Passes the current hot paging parameters on to the list screen.
        intent.putExtra("num", num);
        intent.putExtra("type", type);
        intent.putExtra("model", model);
        Jump(intent);
    }

    private void onAlbumProduct(BannerItemBean data) {
        if (data != null) {
            intent = new Intent(getActivity(), AlbumActivity.class);
            intent.putExtra("id", data.getId());
            Jump(intent);
        }
    }

    private void onMoreMutiProduct(ProductDataBean data) {
        if (data != null) {
            intent = new Intent(getActivity(), ProductListsActivity.class);
            intent.putExtra("order", data.getOrder());
            intent.putExtra("categoryId", data.getCategoryId());
            intent.putExtra("num", data.getNum());
            Jump(intent);
        }
    }

    private void onMoreAlbum() {
        intent = new Intent(getActivity(), AlbumListsActivity.class);
        intent.putExtra("id", 2);
        Jump(intent);
    }

    private void onMoreTheme() {
        intent = new Intent(getActivity(), ThemeListsActivity.class);
        intent.putExtra("id", 1);
        Jump(intent);
    }

    private void onMenuItem(MenuBean data) {
        if (data != null) {
            try {
                // Type 2 menu items parse val as an integer category id. A non-numeric val throws
                // NumberFormatException, which is caught below, so the click does nothing.
                if (data.getType() == 2) {
                    intent = new Intent(getActivity(), ProductListsActivity.class);
                    intent.putExtra("categoryId", Integer.valueOf(data.getVal()));
                    intent.putExtra("name", data.getName());
                    Jump(intent);
                } else {
                    intent = new Intent(getActivity(), WebH5Activity.class);
                    // Other menu types open a web page, with the design pptx data sent as
                    // URL-encoded JSON in the query.
                    intent.putExtra("url", "http://m.comm.example/m/pptcopilot/customized.html?imgs=" + EncodingUtils.encodeURIComponent(new Gson().toJson(designBean.getPptx())) + "&type=ppt");
                    Jump(intent);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public void onItemClick(int itemType, Object object) {
        // Item types not listed, such as 2 and 4, have no item action and are ignored.
        switch (itemType) {
            case 1:
                onThemeItem((BannerItemBean) object);
                break;
            case 3:
                onAlbumProduct((BannerItemBean) object);
                break;
            case 5:
                onProductItem((ProductBean) object);
                break;
            case 6:
                onBannerItem((BannerItemBean) object);
                break;
        }
    }

    private void onThemeItem(BannerItemBean data) {
        if (data != null) {
            intent = new Intent(getActivity(), ProductListsActivity.class);
            intent.putExtra("categoryId", 1);
            intent.putExtra("bannerItemId", data.getId());
            intent.putExtra("name", data.getName());
            Jump(intent);
        }
    }

    private void onProductItem(ProductBean data) {
        if (data != null) {
            intent = new Intent(getActivity(), ProductDetailsActivity.class);
            intent.putExtra("id", data.getId());
            Jump(intent);
        }
    }

    private void onBannerItem(BannerItemBean data) {
        if (data != null) {
            // Types 2, 3, 4 and 6 pass keyId to their screens. Type 8 opens the list the same way
            // onThemeItem does, but with keyId. Any other type does nothing.
            if (data.getType() == 1) {
                Jump(RechargeVipActivity.class);
            } else if (data.getType() == 2) {
                intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("id", data.getKeyId());
                Jump(intent);
            } else if (data.getType() == 3) {
                intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("id", data.getKeyId());
                Jump(intent);
            } else if (data.getType() == 4) {
                intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("id", data.getKeyId());
                Jump(intent);
            } else if (data.getType() == 6) {
                intent = new Intent(getActivity(), ProductListsActivity.class);
                intent.putExtra("categoryId", data.getKeyId());
                intent.putExtra("name", data.getName());
                Jump(intent);
            } else if (data.getType() == 8) {
                intent = new Intent(getActivity(), ProductListsActivity.class);
                intent.putExtra("categoryId", 1);
                intent.putExtra("bannerItemId", data.getKeyId());
                intent.putExtra("name", data.getName());
                Jump(intent);
            } else if (data.getType() == 9) {// custom url; pages on the app's own host also get the app and customer info
                if (!TextUtils.isEmpty(data.getUrl())) {
                    // The scheme is stripped so only host and path are compared.
                    String appassessUrl = SharedUtils.getAppassessUrl(getActivity()).replace("http://", "").replace("https://", "");
                    intent = new Intent(getActivity(), WebH5Activity.class);
                    if (data.getUrl().indexOf(appassessUrl) > 0) {
                        Map<String, String> customer = new HashMap<>();
                        customer.put("account", SharedUtils.getWxAccount(getActivity()));
                        customer.put("qrcodeUrl", SharedUtils.getWxAccountQrcodeUrl(getActivity()));
                        // The app name and customer JSON are URL-encoded, and the package name is
                        // added as is.
                        intent.putExtra("url", data.getUrl() + "?name=" + EncodingUtils.encodeURIComponent(getString(R.string.app_name)) + "&package=" + getActivity().getPackageName() + "&customer=" + EncodingUtils.encodeURIComponent(new Gson().toJson(customer)));
                    } else {
                        intent.putExtra("url", data.getUrl());
                    }
                    Jump(intent);
                }
            }
        }
    }
}
