/*
 * Shows a list of document products and lets the user create a new presentation or import a ppt or
 * pptx file. Front-page data comes from a cached JSON file and from the network; more product
 * pages are requested as the user scrolls. Network replies arrive in onSuccess, are wrapped in
 * Messages and handled by the handler, which rebuilds or extends listDocs and listCategoryItems,
 * both shared with NewDocAdapter. Creating and importing both go through showPermission, and the
 * permissionType set beforehand decides in onPermission which one runs; both add a record through
 * DaoManager, open KdocActivity and post the KdocData on EventBus.
 */
package com.telririx.doc.ppt.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.CategoryItemBean;
import com.telririx.bklib.bean.CreateListsBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.ProductListsBean;
import com.telririx.bklib.config.FileConfig;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.NewDocAdapter;
import com.telririx.doc.ppt.dao.BasePath;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.data.NewDocData;
import com.telririx.doc.ppt.listener.OnDocListener;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.UriUtils;
import com.telririx.doc.ppt.view.PermissionView;
import com.telririx.doc.ppt.view.TopSearchView;
import com.telririx.doc.ppt.view.VipTipsView;
import com.telririx.doclib.activity.KdocActivity;
import com.telririx.doclib.data.KdocData;
import com.telririx.doclib.utils.FileDocUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * The activity is its own listener for the search bar, pull-to-refresh, row and "more" clicks, the
 * create and import actions and the VIP dialog, so every callback below works on the same fields.
 */
public class NewDocActivity extends BaseActivity implements TopSearchView.OnTopSearchListener,//点击
        SwipeRefreshLayout.OnRefreshListener,//刷新
        OnRecyclerViewListener,//点击条目更多
        OnDocListener, VipTipsView.OnVipListener {

    private TopSearchView topSearchView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerDocs;
    private NewDocAdapter newDocAdapter;
    private RelativeLayout rlOpenVip;

    private int start = 0;
    /**
     * Blocks a second page request while one is pending; a LOADING message clears it, sent 100 ms
     * after any PRODUCTLISTS reply or, as a fallback, 6 s after the request.
     */
    private boolean isLoading = false;
    /**
     * Message codes for the handler: full front-page data, one appended product page, and clearing
     * the paging guard.
     */
    private static final int CREATELISTS = 2001;
    private static final int PRODUCTLISTS = 2002;
    private static final int LOADING = 2003;
    private PermissionView permissionView;
    /**
     * True only while the picker from exportDoc is open, so onActivityResult handles only that
     * result; any result resets it.
     */
    private boolean isSelectFile = false;
    private VipTipsView vipTipsView;
    private String vipTitle = "非会员用户提醒";
    private String vipDesc = "此项功能，会员用户独享使用";
    private String vipBuyOrUse = "购买使用";
    private String vipOpenVip = "开通会员";
    private String loginDesc = "如您已是会员，请";
    private KdocData kdocData;
    private Doc doc;
    private DaoManager daoManager;

    /**
     * Query for product pages; setDocData overwrites num, order and categoryId from the front
     * page's select section and sets page back to 1, so the first scroll asks for page 2.
     */
    private int page = 1;
    private int num = 40;
    private int categoryId = 1;
    private String order = "recTime";

    private List<NewDocData> listDocs;
    private List<CategoryItemBean> listCategoryItems;
    private CreateListsBean createListsBean;
    private Message msg;
    private ProductListsBean productListsBean;

    /**
     * Every list and adapter change happens here, on the looper of the thread that builds the
     * activity; the cache thread and onSuccess only send messages.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case CREATELISTS:
                    createListsBean = (CreateListsBean) msg.obj;
                    // A null reply, a nonzero stateCode or missing data leaves the list unchanged,
                    // but the spinner and refresh animation still stop.
                    if (createListsBean != null) {
                        if (createListsBean.getStateCode() == 0 && createListsBean.getData() != null) {
                            // Only a good reply is saved, replacing the previous cache file, so
                            // the next setDatas can show it before the network answers.
                            FileUtils.writeFile(apiCachePath, new Gson().toJson(createListsBean), false);//缓存数据
                            setDocData();
                        }
                    }
                    disMissLoading();
                    // The whole adapter is notified because setDocData replaced every row and the
                    // category items.
                    newDocAdapter.notifyDataSetChanged();
                    swipeRefresh.setRefreshing(false);
                    break;
                case PRODUCTLISTS:
                    productListsBean = (ProductListsBean) msg.obj;
                    if (productListsBean != null) {
                        if (productListsBean.getStateCode() == 0) {
                            if (productListsBean.getData() != null) {
                                // Rows already in the list before this page is appended; the
                                // header takes position 0, so notifyItemRangeInserted below inserts
                                // the new rows from position start + 1. When it is 0 the list was
                                // empty and the whole adapter is refreshed instead.
                                start = listDocs.size();
                                setProductData();
                                if (start == 0) {
                                    newDocAdapter.notifyDataSetChanged();
                                } else {
                                    newDocAdapter.notifyItemRangeInserted(start + 1, listDocs.size() - start);
                                }
                            }
                            // An empty page, or one shorter than num, means there are no more
                            // pages; the adapter's loading flag then makes the scroll listener
                            // stop asking.
                            if (productListsBean.getData() == null || productListsBean.getData().size() < num) {
                                newDocAdapter.setLoading(true);
                            }
                        }
                    }
                    // Sent for every product reply, successful or not, so paging is unblocked soon
                    // after any answer.
                    sendEmptyMessageDelayed(LOADING, 100);
                    break;
                case LOADING:
                    isLoading = false;
                    break;
            }
        }
    };


    /**
     * Appends one type-5 row per pair of products from the latest page, without a title. A null
     * product is skipped, so such a row can hold one product or none.
     */
    private void setProductData() {
        if (productListsBean != null) {
            if (productListsBean.getData() != null) {
                // Products are grouped two per row, so with an odd count the last row holds one
                // product; for example 7 items make 4 rows.
                int size1 = (productListsBean.getData().size() + 1) / 2;
                for (int i = 0; i < size1; i++) {
                    NewDocData newData = new NewDocData();
                    newData.setType(5);
                    newData.setData(new ArrayList<>());
                    if (productListsBean.getData().get(i * 2) != null) {
                        newData.getData().add(productListsBean.getData().get(i * 2));
                    }
                    if (i * 2 + 1 < productListsBean.getData().size() && productListsBean.getData().get(i * 2 + 1) != null) {
                        newData.getData().add(productListsBean.getData().get(i * 2 + 1));
                    }
                    listDocs.add(newData);
                }
            }
        }
    }

    /**
     * Rebuilds the whole list from createListsBean: category items first, then one type-2 hot row,
     * then type-5 rows for the select section. It also resets page and start, so paging begins
     * again after the first page.
     */
    private void setDocData() {
        listDocs.clear();
        listCategoryItems.clear();
        // Allows more pages again, which a short page in an earlier session may have switched off.
        newDocAdapter.setLoading(false);
        page = 1;
        start = 0;
        if (createListsBean.getData().getCategoryItems() != null) {
            listCategoryItems.addAll(createListsBean.getData().getCategoryItems());
        }
        if (createListsBean.getData().getHot() != null) {
            NewDocData newData = new NewDocData();
            newData.setType(2);
            if (!TextUtils.isEmpty(createListsBean.getData().getHot().getTitle())) {
                newData.setTitle(createListsBean.getData().getHot().getTitle());
            } else {
                newData.setTitle("精选热榜");
            }
            if (createListsBean.getData().getHot().getData() != null) {
                // An odd-length hot list drops its last item so it fills whole rows of two; for
                // example 5 items become 4.
                if (createListsBean.getData().getHot().getData().size() % 2 > 0) {
                    createListsBean.getData().getHot().getData().remove(createListsBean.getData().getHot().getData().size() - 1);
                }
                newData.setData(createListsBean.getData().getHot().getData());
            }
            listDocs.add(newData);
        }
        if (createListsBean.getData().getSelect() != null) {
            // These three values are used by getProductLists and by the intents to
            // ProductListsActivity.
            num = createListsBean.getData().getSelect().getNum();//默认40，自己设置
            order = createListsBean.getData().getSelect().getOrder();//默认recTime，自己设置
            categoryId = createListsBean.getData().getSelect().getCategoryId();//默认1，自己设置
        }
        if (createListsBean.getData().getSelect() != null) {
            if (createListsBean.getData().getSelect().getData() != null) {
                // Same pairing rule as setProductData: an odd trailing item gets a row of its own,
                // and only the first row gets the section title.
                int size = (createListsBean.getData().getSelect().getData().size() + 1) / 2;
                for (int i = 0; i < size; i++) {
                    NewDocData newData = new NewDocData();
                    newData.setType(5);
                    if (i == 0) {
                        newData.setTitle(!TextUtils.isEmpty(createListsBean.getData().getSelect().getTitle()) ?
                                createListsBean.getData().getSelect().getTitle() : "热门商品");
                    }
                    newData.setData(new ArrayList<>());
                    if (createListsBean.getData().getSelect().getData().get(i * 2) != null) {
                        newData.getData().add(createListsBean.getData().getSelect().getData().get(i * 2));
                    }
                    if (i * 2 + 1 < createListsBean.getData().getSelect().getData().size() && createListsBean.getData().getSelect().getData().get(i * 2 + 1) != null) {
                        newData.getData().add(createListsBean.getData().getSelect().getData().get(i * 2 + 1));
                    }
                    listDocs.add(newData);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The "open VIP" bar leads straight to the recharge screen, without the tips dialog.
            case R.id.rlOpenVip:
                Jump(RechargeVipActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_doc);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerDocs = findViewById(R.id.recyclerDocs);
        rlOpenVip = findViewById(R.id.rlOpenVip);

        vipTipsView = new VipTipsView(this);
        permissionView = new PermissionView(this);
    }

    @Override
    public void initDatas() {
        daoManager = DaoManager.getInstance(this);
        topSearchView.setRightVisibility(View.GONE);

        //加载列表布局
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerDocs.setLayoutManager(linearLayoutManager);
        // The refresh spinner moves from offset 0 down to 120 px when pulled.
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
    }

    @Override
    public void setDatas() {
        // Path of the front-page cache file; it must be set before getCreateLists reads it or the
        // handler writes it.
        apiCachePath = FileConfig.jsonCachePath + "create_product_docs.json";
        listDocs = new ArrayList<>();
        listCategoryItems = new ArrayList<>();
        newDocAdapter = new NewDocAdapter(this, listDocs, listCategoryItems, this, this);
        recyclerDocs.setAdapter(newDocAdapter);
        getCreateLists(2);//首次加载数据，自动加载本地缓存文件数据显示
    }

    /**
     * With showDialog 2 the cached response, if any, is read on a background thread and sent as
     * CREATELISTS after 100 ms; fresh data is then requested in every case. Both reach the same
     * handler case, and since setDocData clears the list first, whichever is handled last is what
     * stays on screen. The showDialog value is passed to sendParams and comes back in onSuccess
     * and onFailure.
     */
    private void getCreateLists(int showDialog) {
        if (showDialog == 2) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (FileUtils.isFileExist(apiCachePath)) {
                        // The file is read off the main thread; only the parsed bean is passed to
                        // the handler.
                        String json = FileUtils.readFile(apiCachePath, "utf-8").toString();
                        if (!TextUtils.isEmpty(json)) {
                            msg = new Message();
                            msg.what = CREATELISTS;
                            msg.obj = new Gson().fromJson(json, CreateListsBean.class);
                            handler.sendMessageDelayed(msg, 100);
                        }
                    }
                }
            }).start();
        }
        sendParams(apiAskService.getCreateLists(), showDialog);
    }

    /**
     * Sends page, num, order and categoryId as strings; the reply comes back through onSuccess as
     * a PRODUCTLISTS message.
     */
    private void getProductLists() {
        params = new HashMap<>();
        params.put("page", "" + page);
        params.put("num", "" + num);
        params.put("order", order);
        params.put("categoryId", "" + categoryId);

        sendParams(apiAskService.getProductLists(params), 0);
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);
        swipeRefresh.setOnRefreshListener(this);
        rlOpenVip.setOnClickListener(this);
        vipTipsView.setOnVipListener(this);

        recyclerDocs.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // No request while one is pending or after the adapter has been told there are no
                // more pages.
                if (isLoading || newDocAdapter.isLoading()) {
                    return;
                }
                isLoading = true;
                page++;
                getProductLists();
                // Fallback that clears isLoading if no reply arrives; when a reply does arrive,
                // its own LOADING message clears the flag sooner.
                handler.sendEmptyMessageDelayed(LOADING, 6000);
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
        // Search always opens with category 1, not the categoryId taken from the server data.
        intent.putExtra("categoryId", 1);
        Jump(intent);
    }

    @Override
    public void onTopRight() {

    }

    @Override
    public void onRefresh() {
        // Fetches again after 500 ms with showDialog 0, so the cache file is not read; a failure
        // still stops the refresh animation through onFailure.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCreateLists(0);
            }
        }, 500);
    }


    @Override
    public void onMoreClick(int type, Object object) {
        switch (type) {
            case 5:
                NewDocData newDocData = (NewDocData) object;
                if (newDocData != null) {
                    intent = new Intent(this, ProductListsActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("num", num);
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClick(int type, Object object) {
        switch (type) {
            case 5:
                ProductBean productBean = (ProductBean) object;
                if (productBean != null) {
                    intent = new Intent(this, ProductDetailsActivity.class);
                    intent.putExtra("id", productBean.getId());
                    Jump(intent);
                }
                break;
            case 10:
                CategoryItemBean categoryItemBean = (CategoryItemBean) object;
                if (categoryItemBean != null) {
                    intent = new Intent(this, ProductListsActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("categoryItemId", categoryItemBean.getId());
                    intent.putExtra("order", order);
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void Refresh() {
        getCreateLists(2);
    }

    @Override
    public void onSuccess(Response response, int showDialog) {
        super.onSuccess(response, showDialog);
        msg = new Message();
        if (response.body() instanceof CreateListsBean) {
            msg.what = CREATELISTS;
        } else if (response.body() instanceof ProductListsBean) {
            msg.what = PRODUCTLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String msg, int showDialog) {
        super.onFailure(msg, showDialog);
        disMissLoading();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCreateDoc() {
        permissionType = 1;
        showPermission("在保存文档时需要用到存储空间");
    }

    @Override
    public void onExportDoc() {
        setLoginUser();
        if (!isUserVip()) {
            goVipRecarge();//会员开通提示
            return;
        }
        permissionType = 2;
        showPermission("在导入文档时需要用到存储空间");
    }

    /**
     * With both storage permissions granted the action runs at once. If the user already agreed to
     * the explanation, the system request is launched directly; otherwise the explanation dialog
     * comes first.
     */
    private void showPermission(String strDesc) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onPermission(true);//有权限直接调用
            return;
        } else {
            if (SharedUtils.getPermission(this, "file")) {//已经询问过权限，直接去取
                launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                return;
            }
        }
        //公共权限提示框
        permissionView.setData("获取权限提醒", R.mipmap.icon_permission_file, "存储权限", strDesc);
        permissionView.setOnPermissionListener(new PermissionView.OnPermissionListener() {
            @Override
            public void onAgreeYes() {
                // Stores the consent under "file" so later calls skip this dialog and go straight
                // to the system request.
                SharedUtils.setPermission(NewDocActivity.this, "file", true);//已经询问过权限
                launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }

            @Override
            public void onAgressNo() {

            }
        });
        // Back does not close the dialog but a tap outside does, which simply drops the action.
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(true).asCustom(permissionView).show();
    }

    /**
     * Fills the VIP tips dialog with this screen's texts and hides its buy button, so only the VIP
     * option and the login hint are shown.
     */
    private void goVipRecarge() {
        vipTipsView.setUser();
        vipTipsView.setBuyVisibility(View.GONE);
        vipTipsView.setVipData(vipTitle, vipDesc, vipBuyOrUse, vipOpenVip);
        vipTipsView.setLoginDesc(loginDesc);
        new XPopup.Builder(this).asCustom(vipTipsView).show();
    }

    @Override
    protected void onPermission(Boolean isTrue) {
        if (isTrue) {
            if (permissionType == 1) {
                createDoc();
            } else if (permissionType == 2) {
                exportDoc();
            }
        }
    }

    /**
     * Adds a new pptx record with a generated name and copies the record's id, base path, save
     * status and name flag into kdocData. The editor is then opened and kdocData posted on
     * EventBus; if addDoc returns null, nothing happens.
     */
    private void createDoc() {
        kdocData = new KdocData();
        kdocData.setFormat("pptx");
        kdocData.setName(FileDocUtils.getDocName("pptx"));

        doc = daoManager.addDoc(kdocData, this);
        if (doc != null) {
            kdocData.setId(doc.getID());
            BasePath basePath = daoManager.findBasePath(doc.getPathId());
            if (basePath != null) {
                kdocData.setBasePath(basePath.getBasePath());
            }
            kdocData.setSaveStatus(doc.getStatus() == 1);
            kdocData.setName(doc.getIsname() == 1);

            intent = new Intent(this, KdocActivity.class);
            intent.putExtra("kdocData", kdocData);
            Jump(intent);
            EventBus.getDefault().post(kdocData);
            // Closes this screen 200 ms after starting the editor, so going back from the editor
            // skips this list.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    private void exportDoc() {
        isSelectFile = true;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        launch(intent);
    }

    @Override
    protected void onActivityResult(ActivityResult activityResult) {
        // A cancelled or failed pick still clears isSelectFile below, so a later unrelated result
        // is not treated as a file choice.
        super.onActivityResult(activityResult);
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            if (isSelectFile) {
                if (intent == null) {
                    ToastUtils.show(this, "选择文件错误！");
                    return;
                }
                goHandeleFile(intent);
            }
        }
        isSelectFile = false;
    }

    private void goHandeleFile(Intent intent) {
        try {
            Uri uri = intent.getData();
            // Turns the content Uri into a file path; an empty path or a missing file ends with
            // the "file does not exist" toast.
            String strFilePath = UriUtils.getFileAbsolutePath(this, uri);

            if (!TextUtils.isEmpty(strFilePath) && FileUtils.isFileExist(strFilePath)) {
                File file = new File(strFilePath);
                KdocData kdocData = new KdocData();
                // The limit is 9.5 × 1024 × 1024 = 9,961,472 bytes; a larger file only shows a
                // notice and is not imported.
                if (file.length() > 9.5 * 1024 * 1024) {
                    new XPopup.Builder(this)
                            .asConfirm("操作提醒", "导入文档限制9.5MB以内", "",
                                    "确定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {

                                        }
                                    }, new OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }, true)
                            .show();
                    return;
                }
                String strFileName = file.getName();
                // A name cannot end in both .ppt and .pptx, so at most one branch matches; the
                // name is the file name minus its suffix, for example "deck.pptx" gives "deck".
                if (strFileName.toLowerCase().endsWith(".ppt")) {
                    kdocData.setFormat("ppt");
                    kdocData.setName(strFileName.substring(0, strFileName.length() - 4));
                } else if (strFileName.toLowerCase().endsWith(".pptx")) {
                    kdocData.setFormat("pptx");
                    kdocData.setName(strFileName.substring(0, strFileName.length() - 5));
                } else {
                    ToastUtils.show(this, "文件格式不支持");
                    return;
                }
                // Boolean name flag, the same setter createDoc fills from getIsname.
                kdocData.setName(true);
                doc = daoManager.addDoc(kdocData, this);
                if (doc == null) {
                    ToastUtils.show(this, "导入文档失败！");
                    return;
                }

                kdocData.setId(doc.getID());
                // From here on the stored record's name is used, and the copy target and filePath
                // extra are built from that same name.
                kdocData.setName(doc.getName());
                BasePath basePath = daoManager.findBasePath(doc.getPathId());
                // With no base path, or if the copy fails below, the record just added is deleted
                // so no entry is left without its file.
                if (basePath == null) {
                    delDoc(doc.getID());
                    ToastUtils.show(this, "导入文档失败！");
                    return;
                }

                if (!FileUtils.copyFile(strFilePath, basePath.getBasePath() + doc.getName() + "." + doc.getFormat())) {
                    delDoc(doc.getID());
                    ToastUtils.show(this, "导入文档失败！");
                    return;
                }

                kdocData.setBasePath(basePath.getBasePath());
                kdocData.setSaveStatus(true);
                // The base path and saved state are stored only after the file has been copied
                // into place.
                daoManager.updateDoc(kdocData, this);
                this.intent = new Intent(this, KdocActivity.class);
                this.intent.putExtra("kdocData", kdocData);
                this.intent.putExtra("filePath", basePath.getBasePath() + doc.getName() + "." + doc.getFormat());
                Jump(this.intent);
                EventBus.getDefault().post(kdocData);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            } else {
                ToastUtils.show(this, "选择文件不存在");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps a single id in a list because daoManager.delDoc takes a list of ids.
     */
    private void delDoc(Long ID) {
        List<Long> listID = new ArrayList<>();
        listID.add(ID);
        daoManager.delDoc(listID);
    }

    @Override
    public void onRechargeVip() {
        Jump(RechargeVipActivity.class);
    }

    @Override
    public void onBuyOrUse() {

    }
}
