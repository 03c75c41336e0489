/*
 * Shows one template album. It loads the album named by the launching intent's id, lists its
 * products, and shows the album price next to the saving over buying each product singly. From the
 * page the user can share, contact support, collect or buy the album. Network replies reach
 * onSuccess, are tagged by body type and posted to a handler, whose switch updates the shared
 * albumDetailsBean, userCollectBean and createOrderBean fields. Sharing, support and collecting
 * check albumDetailsBean first, so they do nothing until the album has loaded. A created order is
 * stored through DaoManager so a later buy tap can reopen it.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.AlbumDetailsBean;
import com.telririx.bklib.bean.CollectBean;
import com.telririx.bklib.bean.CreateOrderBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.bean.UserCollectBean;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.AlbumAdapter;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.UserOrder;
import com.telririx.doc.ppt.data.CustomerProductData;
import com.telririx.doc.ppt.data.ShareData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.view.ShareBottomView;
import com.telririx.doc.ppt.view.TopSearchView;
import com.telririx.doc.ppt.view.VipTipsView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：模板合辑详情页面
 */
public class AlbumActivity extends BaseActivity implements TopSearchView.OnTopSearchListener, OnRecyclerViewListener, VipTipsView.OnVipListener, IUiListener, ShareBottomView.OnShareListener {

    /**
     * Built fresh for each reply in onSuccess and handed to the handler.
     */
    private Message msg;
    private Handler handler;
    /**
     * Message codes set in onSuccess from the reply body's type and matched in the handler's
     * switch.
     */
    private final static int PRODUCTALBUM = 2001;
    private final static int COLLECT = 2002;
    private final static int CREATEORDER = 2003;

    private DaoManager daoManager;
    /**
     * Album id from the launching intent; it stays 0 when the extra is missing, and then no album
     * request is sent.
     */
    private int id;
    private TopSearchView topSearchView;
    private TextView tvPrice, tvScanty, tvTopBuy;
    private ListView lvProducts;
    private List<ProductBean> listProducts;
    private AlbumAdapter albumAdapter;

    /**
     * Last loaded album; its data's collect value is null when the album is not collected, and the
     * collect button, toggle and sharing all read it.
     */
    private AlbumDetailsBean albumDetailsBean;

    private LinearLayout llBottom;
    private TextView tvCustomer, tvCollect, tvBuy;
    private UserCollectBean userCollectBean;
    /**
     * Last order reply; createOrder reads it to decide whether to reopen that order instead of
     * requesting a new one.
     */
    private CreateOrderBean createOrderBean;

    private ShareBottomView shareBottomView;
    private VipTipsView vipTipsView;
    /**
     * Title, description and two button labels passed to the VIP popup in goBuy.
     */
    private String vipTitle = "非会员用户提醒";
    private String vipDesc = "加入会员，全平台资源免费使用";
    private String vipBuyOrUse = "购买集合";
    private String vipOpenVip = "开通会员";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_album);
    }

    @Override
    public void initViews() {
        topSearchView = findViewById(R.id.topSearchView);

        tvPrice = findViewById(R.id.tvPrice);
        tvScanty = findViewById(R.id.tvScanty);
        tvTopBuy = findViewById(R.id.tvTopBuy);
        lvProducts = findViewById(R.id.lvProducts);

        llBottom = findViewById(R.id.llBottom);
        tvCustomer = findViewById(R.id.tvCustomer);
        tvCollect = findViewById(R.id.tvCollect);
        tvBuy = findViewById(R.id.tvBuy);

        vipTipsView = new VipTipsView(this);
        shareBottomView = new ShareBottomView(this);
    }

    @Override
    public void initDatas() {
        // Bound to the looper of the thread running initDatas, so the switch below updates views
        // on that thread.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case PRODUCTALBUM:
                        albumDetailsBean = (AlbumDetailsBean) message.obj;
                        // The album is used only when the code is 0 and both the album data and
                        // its product list exist.
                        if (albumDetailsBean != null &&
                                albumDetailsBean.getStateCode() == 0 &&
                                albumDetailsBean.getData() != null &&
                                albumDetailsBean.getData().getData() != null) {

                            setAlbumData();
                            // Appends to the list the adapter holds, so the rows appear after the
                            // notify below.
                            listProducts.addAll(albumDetailsBean.getData().getData());
                        }
                        // Runs even when the reply failed the checks above, so the list is redrawn
                        // either way.
                        albumAdapter.notifyDataSetChanged();
                        break;
                    case COLLECT:
                        userCollectBean = (UserCollectBean) message.obj;
                        if (userCollectBean != null) {
                            // Only codes 0, 60024 and 60025 change the collect state, and only
                            // after an album has loaded; any other code just shows its message.
                            if ((userCollectBean.getStateCode() == 0 ||
                                    userCollectBean.getStateCode() == 60024 ||
                                    userCollectBean.getStateCode() == 60025) &&
                                    albumDetailsBean != null && albumDetailsBean.getData() != null) {

                                if (userCollectBean.getStateCode() == 0) {
                                    // Code 0 toggles: if collect was null it becomes the reply's
                                    // data, otherwise it becomes null.
                                    albumDetailsBean.getData().setCollect(albumDetailsBean.getData().getCollect() == null ? userCollectBean.getData() : null);
                                } else {
                                    // 60024 marks the album as collected with an empty
                                    // CollectBean, and 60025 marks it as not collected.
                                    albumDetailsBean.getData().setCollect(userCollectBean.getStateCode() == 60024 ? new CollectBean() : null);
                                }

                                setCollect();
                            }
                            // Shown for every collect reply that carries a message, including the
                            // ones that change state.
                            if (!TextUtils.isEmpty(userCollectBean.getMsg())) {
                                ToastUtils.show(AlbumActivity.this, userCollectBean.getMsg());
                            }
                        }
                        break;
                    case CREATEORDER:
                        createOrderBean = (CreateOrderBean) message.obj;
                        if (createOrderBean != null) {
                            if (createOrderBean.getStateCode() == 0) {
                                if (createOrderBean.getData() != null) {
                                    // The order is saved before the order page opens, so
                                    // createOrder can look it up by its number later.
                                    daoManager.addUserOrder(createOrderBean.getData());

                                    intent = new Intent(AlbumActivity.this, OrderActivity.class);
                                    intent.putExtra("no", createOrderBean.getData().getNo());
                                    intent.putExtra("id", createOrderBean.getData().getId());
                                    Jump(intent);
                                }
                            } else if (createOrderBean.getStateCode() == 60009) {
                                // 60009 gets a fixed text; any other non-zero code shows the
                                // server's message.
                                ToastUtils.show(AlbumActivity.this, "创建订单失败，请重试！");
                            } else {
                                ToastUtils.show(AlbumActivity.this, createOrderBean.getMsg());
                            }
                        }
                        break;
                }
            }
        };

        // Defaults to 0 when the extra is absent, which stops getAlbumProductLists from sending a
        // request.
        id = getIntent().getIntExtra("id", 0);
        setFakeBoldText(tvPrice);
        // The adapter keeps this same list, so the addAll in the handler shows up once
        // notifyDataSetChanged runs.
        listProducts = new ArrayList<>();
        albumAdapter = new AlbumAdapter(listProducts, this);
        lvProducts.setAdapter(albumAdapter);

        daoManager = DaoManager.getInstance(this);

        setLoginUser();
    }

    @Override
    public void setDatas() {
        Tencent.setIsPermissionGranted(true);
        // Kept hidden until setAlbumData finds a positive saving.
        tvScanty.setVisibility(View.GONE);

        getAlbumProductLists();
    }

    private void getAlbumProductLists() {
        // Only a positive id is requested.
        if (id > 0) {
            params = new HashMap<>();
            params.put("id", id + "");
            params.put("project", SharedUtils.getWxProject(this));

            sendParams(apiAskService.getAlbumDetails(params), 2);
        }
    }

    @Override
    public void setListener() {
        topSearchView.setOnTopSearchListener(this);

        tvTopBuy.setOnClickListener(this);
        tvCustomer.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        vipTipsView.setOnVipListener(this);
        shareBottomView.setIUiListener(this);
        shareBottomView.setOnShareListener(this);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onTopRight() {
        // Sharing needs the loaded album for its name, code and image.
        if (albumDetailsBean != null && albumDetailsBean.getData() != null) {
            ShareData shareData = new ShareData();
            shareData.setTitle(albumDetailsBean.getData().getName());
            // With no code the link is the album URL plus query text. For id 7 that is
            // "?id=7&source=PPT制作设计专业版HW" on the album URL. With a code the link is the share URL,
            // a slash and the code.
            shareData.setUrl(TextUtils.isEmpty(albumDetailsBean.getData().getCode()) ?
                    SharedUtils.getAlbumUrl(this) + "?id=" + id + "&source=" + "PPT制作设计专业版" + "HW" :
                    SharedUtils.getShareUrl(this) + "/" + albumDetailsBean.getData().getCode());
            shareData.setImg(ImgUtils.getImgUrl(this, albumDetailsBean.getData().getImgUrl(), "?imageMogr2/thumbnail/280x/gravity/North/crop/208x208/format/webp"));
            shareData.setDesc("☞ 关注PPT一键生成公众号，海量模板免费获取！");
            shareData.setMpImg(ImgUtils.getImgUrl(this, albumDetailsBean.getData().getImgUrl(), SharedUtils.getImgMpShareSuffix(this)));
            shareData.setPath(SharedUtils.getAlbumPath(this) + "?id=" + id);
            shareBottomView.setShareData(shareData);
            new XPopup.Builder(this).asCustom(shareBottomView).show();
        }
    }

    @Override
    public void onSearch() {
        intent = new Intent(this, SearchActivity.class);
        // Search always opens with category 1.
        intent.putExtra("categoryId", 1);
        Jump(intent);
    }

    @Override
    public void Refresh() {
        getAlbumProductLists();
    }

    @Override
    public void onSuccess(Response response, int code) {
        super.onSuccess(response, code);
        msg = new Message();
        // A body of any other type, or a null body, leaves what at 0, which no case matches, so
        // the handler ignores it.
        if (response.body() instanceof AlbumDetailsBean) {
            msg.what = PRODUCTALBUM;
        } else if (response.body() instanceof UserCollectBean) {
            msg.what = COLLECT;
        } else
            if (response.body() instanceof CreateOrderBean) {
            msg.what = CREATEORDER;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onWarning(int code) {

    }

    @Override
    public void onMoreClick(int position, Object object) {

    }

    @Override
    public void onItemClick(int code, Object object) {
        switch (code) {
            // Only code 5 is handled; it opens the clicked product's detail page by its id.
            case 5:
                ProductBean productBean = (ProductBean) object;
                if (productBean != null) {
                    intent = new Intent(this, ProductDetailsActivity.class);
                    intent.putExtra("id", productBean.getId());
                    Jump(intent);
                }
                break;
        }
    }

    @Override
    public void onBuyOrUse() {
        createOrder();
    }

    @Override
    public void onRechargeVip() {
        Jump(RechargeVipActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTopBuy:
            // Both buy buttons share the same path.
            case R.id.tvBuy:
                goBuy();
                break;
            case R.id.tvCustomer:
                if (albumDetailsBean != null && albumDetailsBean.getData() != null) {
                    CustomerProductData customerProductData = new CustomerProductData();
                    // Card posted to the support chat; its URL points back to this album by id.
                    customerProductData.setSendByUser(0);
                    customerProductData.setActionText("发送咨询");
                    customerProductData.setActionTextColor("#fd3456");
                    customerProductData.setTitle(albumDetailsBean.getData().getName());
                    customerProductData.setDesc("v " + UserUtils.appVer);
                    customerProductData.setPicture(ImgUtils.getShareAlbumImgUrl(this, albumDetailsBean.getData().getImgUrl()));
                    customerProductData.setNote("查看");
                    customerProductData.setUrl(SharedUtils.getAlbumUrl(this) + "?id=" + id);

                    intent = new Intent(this, CustomerOnlineActivity.class);
                    intent.putExtra("productData", customerProductData);
                    Jump(intent);
                }
                break;
            case R.id.tvCollect:
                // Collecting needs a logged-in user; others are sent to quick login.
                if (UserUtils.userBean == null) {
                    ToastUtils.show(this, "请先登录");
                    Jump(QuickLoginActivity.class);
                } else {
                    goCollect();
                }
                break;
        }
    }

    private void goBuy() {
        // Non-VIP users first see the popup. Its buy choice calls onBuyOrUse and then createOrder;
        // its other choice opens the VIP recharge page.
        if (!isUserVip()) {
            vipTipsView.setUser();
            vipTipsView.setVipData(vipTitle, vipDesc, vipBuyOrUse, vipOpenVip);
            new XPopup.Builder(this).asCustom(vipTipsView).show();
        } else {
            createOrder();
        }
    }

    private void createOrder() {
        // Reuses the last order from this page when the local database still has it.
        if (createOrderBean != null && createOrderBean.getData() != null) {
            UserOrder dbOrder = daoManager.findUserOrder(createOrderBean.getData().getNo());
            // A stored order whose status is not 1 is reopened. A status of 1, or no stored
            // record, falls through to a new order request.
            if (dbOrder != null && dbOrder.getStatus() != 1) {
                intent = new Intent(this, OrderActivity.class);
                intent.putExtra("no", createOrderBean.getData().getNo());
                intent.putExtra("id", createOrderBean.getData().getId());
                Jump(intent);
                return;
            }
        }

        params = new HashMap<>();
        params.put("id", id + "");
        // Type "3" is also sent with collect and share-record requests for this album.
        params.put("type", "3");
        params.put("source", "PPT制作设计专业版HW");
        params.put("codeId", SharedUtils.getCodeID(this));

        // Users who are not logged in get a temporary order; logged-in users get a normal order.
        sendParams(UserUtils.userBean == null ?
                apiAskService.createTempOrder(params) :
                apiAskService.createOrder(params), 1);
    }

    private void setAlbumData() {
        // Sums the price of every non-null product in the album.
        float fP = 0;
        int size = albumDetailsBean.getData().getData().size();
        for (int i = 0; i < size; i++) {
            if (albumDetailsBean.getData().getData().get(i) != null) {
                fP = fP + albumDetailsBean.getData().getData().get(i).getPrice();
            }
        }
        // Products at 10, 20 and 30.5 add up to 60.5; with an album price of 45 the saving is
        // 15.5, shown as "立省¥15.5".
        float fSavePrice = fP - albumDetailsBean.getData().getPrice();
        // Any exception while setting the texts is swallowed, leaving the texts as they were.
        try {
            tvPrice.setText("¥" + albumDetailsBean.getData().getPrice());
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            if (fSavePrice > 0) {
                tvScanty.setVisibility(View.VISIBLE);
                tvScanty.setText("立省¥" + decimalFormat.format(fSavePrice));
            }
        } catch (Exception e) {
        }

        // Refreshes the collect button from the collect value that came with the album.
        setCollect();
    }

    private void setCollect() {
        if (albumDetailsBean != null && albumDetailsBean.getData() != null) {
            // The icon and label both follow whether collect is null.
            Drawable drawableLeft = ContextCompat.getDrawable(this, albumDetailsBean.getData().getCollect() != null ? R.mipmap.icon_collected : R.mipmap.icon_collect);
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
            if (albumDetailsBean.getData().getCollect() != null) {
                tvCollect.setText("已收藏");
            } else {
                tvCollect.setText("收藏");
            }
        }
    }

    private void goCollect() {
        if (albumDetailsBean != null && albumDetailsBean.getData() != null) {
            params = new HashMap<>();
            params.put("id", id + "");
            params.put("type", "3");
            // Removing a collection asks for confirmation first; adding one sends at once.
            if (albumDetailsBean.getData().getCollect() != null) {
                new XPopup.Builder(AlbumActivity.this)
                        .asConfirm("收藏提醒", "您确认取消当前收藏吗？", "取消", "确认",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The del flag is put into the params field when the user
                                        // confirms, so that field must still hold this map at that
                                        // moment.
                                        params.put("del", "1");
                                        Call<UserCollectBean> call = apiAskService.collect(params);
                                        sendParams(call, 1);
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                }, false)
                        .show();
            } else {
                Call<UserCollectBean> call = apiAskService.collect(params);
                sendParams(call, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests 10104 and 10103 go to the Tencent SDK, which reports back through
        // this activity's onComplete, onError or onCancel.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onComplete(Object o) {
        // The SDK result is parsed as JSON, and a share is recorded only when it has "ret" equal
        // to 0. Parse errors are ignored.
        if (o != null) {
            try {
                String str = o.toString();
                if (!TextUtils.isEmpty(str)) {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            addShareRecord();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShare() {
        addShareRecord();
    }

    private void addShareRecord() {
        try {
            params = new HashMap<>();
            params.put("table", "share");
            params.put("type", "3");
            // Sends the share type the bottom sheet reports, together with the album id and type
            // "3".
            params.put("sharetType", shareBottomView.getShareType() + "");
            params.put("id", id + "");

            sendParams(apiAskService.addRecord(params), 0);
        } catch (Exception e) {
        }
    }

}
