/*
 * Shows a VIP recharge page, a local HTML asset in a WebView, and runs the purchase flow behind
 * it. Native code pushes the plan list and user info into the page through exec(), which retries
 * every 100 ms until the page has loaded. The page calls back through executeCallback to open the
 * pay sheet or linked screens. Network replies reach onSuccess, are tagged by body type and passed
 * to handler, which steps through creating the order, fetching pay info, paying by WeChat SDK or a
 * web pay page, and querying the order. Fields such as createOrderBean, payWay and the pay flags
 * carry state between these steps, and ResumeDatas and the pay dialog read and reset them.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.CreateOrderBean;
import com.telririx.bklib.bean.OrderQueryBean;
import com.telririx.bklib.bean.PayInfoBean;
import com.telririx.bklib.bean.VipBean;
import com.telririx.bklib.bean.VipListsBean;
import com.telririx.bklib.events.OrderEventMsg;
import com.telririx.bklib.utils.AssetsUtils;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.EncodingUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.UserOrder;
import com.telririx.doc.ppt.data.CustomerProductData;
import com.telririx.doc.ppt.data.VipItemData;
import com.telririx.doc.ppt.data.VipUserDada;
import com.telririx.doc.ppt.view.PayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements PayView.OnPayListener so the pay-method choice in payView lands in onAlipay or
 * onWePay, which start createOrder.
 */
public class RechargeVipActivity extends BaseActivity implements PayView.OnPayListener {
    /**
     * Message codes that onSuccess assigns by response type; TOPBG and 1002 are posted from other
     * places.
     */
    private static final int QUERYORDER = 2006;
    private static final int PAYURL = 2005;
    private static final int CREATEORDER = 2004;
    private static final int VIPLISTS = 2002;

    /**
     * Data values the page sends with an "onclick" callback; addClickListener matches them to the
     * screen to open.
     */
    private static final String VIPAGREEMENT = "vip-agreement";
    /**
     * Used both to load the page and to recognise its finish in onPageFinished; only a finish on
     * this exact URL sets isReady.
     */
    private static final String SETUP_HTML = "file:///android_asset/rechargeVip.html";

    private TextView tvTitle;
    private ImageButton ibtnBack;
    private WebView webRechargeVip;

    private static final String USERAGREEMENT = "user-agreement";
    private static final String USERPRIVACY = "user-privacy";
    private static final String USERCUSTOMER = "user-customer";

    private static final String VIPOPEN = "vip-open";

    /**
     * Name under which this activity is exposed to page scripts, so the page reaches
     * executeCallback through this object.
     */
    private static final String JS_CALLBACK = "VIP";
    private static final String CLICK = "onclick";

    /**
     * Gates exec(): while false, every script call is re-posted every 100 ms.
     */
    private boolean isReady = false;
    private RelativeLayout rlTopBg;
    private ImageView ivTopBg;

    private View viewStatus;

    private static final int TOPBG = 2001;

    /**
     * Status bar height plus 50 dp in pixels, set in initDatas; sent to the page and used to crop
     * the header image.
     */
    private int topHeight = 0;

    private VipListsBean vipListsBean;
    private List<VipBean> listVips;
    private List<VipItemData> vipDatas;

    private DaoManager daoManager;

    /**
     * Either "ali" or "wx", set by the last pay button pressed; it selects the merchant, the pay
     * URL shape and whether a prepay id is usable.
     */
    private String payWay = "ali";
    /**
     * Last created order; createOrder reuses it for the same unpaid plan, and queryOrder and
     * getPayUrl return early while it or its data is null.
     */
    private CreateOrderBean createOrderBean;
    private PayInfoBean payInfoBean;

    private IWXAPI iwxapi;

    private static final int MONTH = 1;

    private OrderQueryBean orderQueryBean;

    private Message msg;
    /**
     * Set after a WeChat pay request is sent; ResumeDatas reads and clears it.
     */
    private Boolean isWxPay = false;
    /**
     * Set after the web pay page is opened, so the next resume asks whether payment finished.
     */
    private Boolean isWapPay = false;
    /**
     * Marks that the pay dialog was closed by one of its buttons, so its dismiss callback skips a
     * second query.
     */
    private Boolean isBtnPay = false;
    private VipUserDada vipUserDada;

    private PayView payView;
    /**
     * Plan picked in the page through a "vip-open" callback; createOrder does nothing while it is
     * null.
     */
    private VipBean vipBean;
    /**
     * True only when the user said payment was done; it allows the unpaid toast and is cleared
     * after every order query.
     */
    private Boolean isPayed = false;

    /**
     * Bound to the looper of the thread that builds the activity, so reply handling and the
     * delayed retries all run on that one thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int position;
            switch (msg.what) {
                case 1002:
                    // hide the loading title
                    disMissTitleLoading();
                    break;
                case TOPBG:
                    setTopBg();
                    break;
                case VIPLISTS:
                    vipListsBean = (VipListsBean) msg.obj;
                    // Only stateCode 0 with non-null data is accepted; the list is cached as JSON
                    // so setDatas can skip the network on the next visit. User info is sent before
                    // the list.
                    if (vipListsBean != null && vipListsBean.getStateCode() == 0) {
                        if (vipListsBean.getData() == null) {
                            return;
                        }
                        listVips = vipListsBean.getData();
                        SharedUtils.setVipLists(RechargeVipActivity.this, new Gson().toJson(vipListsBean.getData()));

                        setVipUserData();

                        setVipData();
                    }
                    break;
                case CREATEORDER:
                    // Used here as a failure flag: 0 means the order was stored and passed to
                    // goHandleOrder, which handles the loading title; every other path hides it
                    // after 100 ms.
                    position = 0;
                    createOrderBean = (CreateOrderBean) msg.obj;
                    if (createOrderBean != null) {
                        if (createOrderBean.getStateCode() == 0) {
                            if (createOrderBean.getData() != null) {
                                daoManager.addUserOrder(createOrderBean.getData());
                                goHandleOrder();
                            } else {
                                position = 1;
                            }
                        } else {
                            // Code 60009 gets a fixed retry message; other non-zero codes show the
                            // server's message.
                            if (createOrderBean.getStateCode() == 60009) {
                                ToastUtils.show(RechargeVipActivity.this, "创建订单失败，请重试！");
                            } else {
                                ToastUtils.show(RechargeVipActivity.this, createOrderBean.getMsg());
                            }
                            position = 1;
                        }
                    } else {
                        position = 1;
                    }
                    if (position != 0) {
                        sendEmptyMessageDelayed(1002, 100);
                    }
                    break;
                case PAYURL:
                    // A non-empty h5 URL takes priority over a prepay id, and the prepay id is
                    // used only when payWay is "wx". Whatever the outcome, the loading title is
                    // hidden 50 ms later.
                    payInfoBean = (PayInfoBean) msg.obj;
                    if (payInfoBean != null) {
                        if (payInfoBean.getStateCode() == 0) {
                            if (payInfoBean.getData() != null) {
                                if (!TextUtils.isEmpty(payInfoBean.getData().getH5_url())) {
                                    goPay();
                                } else if (payWay.toLowerCase().equals("wx") && !TextUtils.isEmpty(payInfoBean.getData().getPrepayid())) {
                                    goWxPay();
                                }
                            }
                        } else {
                            ToastUtils.show(RechargeVipActivity.this, payInfoBean.getMsg());
                        }
                    }
                    sendEmptyMessageDelayed(1002, 50);
                    break;
                case QUERYORDER:
                    orderQueryBean = (OrderQueryBean) msg.obj;
                    // Status 1 means paid: the returned VIP record is stored on the user, saved
                    // and re-sent to the page, and the local order row is updated. Any other
                    // status posts an OrderEventMsg of type 1 with the order id, number and
                    // payWay. A non-zero stateCode only clears isPayed.
                    if (orderQueryBean != null) {
                        if (orderQueryBean.getStateCode() == 0 && orderQueryBean.getData() != null) {
                            if (orderQueryBean.getData().getStatus() == 1) {
                                if (orderQueryBean.getData().getUserVip() != null) {
                                    // setLoginUser is tried first; the check below still covers
                                    // userBean staying null.
                                    if (UserUtils.userBean == null) {
                                        setLoginUser();
                                    }
                                    if (UserUtils.userBean != null) {
                                        UserUtils.userBean.setVip(orderQueryBean.getData().getUserVip());

                                        SharedUtils.setUserInfo(RechargeVipActivity.this, new Gson().toJson(UserUtils.userBean));
                                    }

                                    if (listVips != null && listVips.size() > 0) {
                                        setVipUserData();
                                    }
                                }

                                daoManager.updateUserOrder(orderQueryBean.getData());

                                // Order numbers starting with "T" lead to the login prompt after
                                // payment.
                                if (orderQueryBean.getData().getNo().startsWith("T")) {
                                    showDialogBinding();
                                }
                            } else {
                                if (isPayed) {
                                    ToastUtils.show(RechargeVipActivity.this, "未支付，请重新支付！");
                                }

                                OrderEventMsg eventMsg = new OrderEventMsg();
                                eventMsg.setId(orderQueryBean.getData().getId());
                                eventMsg.setNo(orderQueryBean.getData().getNo());
                                eventMsg.setType(1);
                                eventMsg.setPayWay(payWay);
                                EventBus.getDefault().post(eventMsg);
                            }
                        }
                    }
                    isPayed = false;
                    break;
            }
        }
    };

    /**
     * Sets the shared XPopup primary colour to red for this prompt; the button listeners set it
     * back to the theme black. Back press and outside taps cannot close it.
     */
    private void showDialogBinding() {
        XPopup.setPrimaryColor(Color.parseColor("#fd3456"));

        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("登录提醒", "恭喜开通会员，请登录绑定账号使用", "", "去登录", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        XPopup.setPrimaryColor(ContextCompat.getColor(RechargeVipActivity.this, R.color.colorThemeBlack));

                        Jump(QuickLoginActivity.class);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        XPopup.setPrimaryColor(ContextCompat.getColor(RechargeVipActivity.this, R.color.colorThemeBlack));
                    }
                }, true).show();
    }

    /**
     * Builds the SDK request from the pay info fields; isWxPay is set only when WeChat is
     * installed and the request was sent, so ResumeDatas queries only in that case.
     */
    private void goWxPay() {
        if (iwxapi.isWXAppInstalled()) {
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WX_APP_ID";
            payReq.partnerId = payInfoBean.getData().getPartnerid();
            payReq.prepayId = payInfoBean.getData().getPrepayid();
            payReq.packageValue = payInfoBean.getData().getPackageValue();
            payReq.nonceStr = payInfoBean.getData().getNoncestr();
            payReq.timeStamp = payInfoBean.getData().getTimestamp();
            payReq.sign = payInfoBean.getData().getSign();
            iwxapi.sendReq(payReq);
            isWxPay = true;
        } else {
            ToastUtils.show(RechargeVipActivity.this, "未安装微信");
        }
    }

    /**
     * For "wx" the h5 URL gets "&redirect_url=" plus the base pay URL, and the whole string is
     * encoded into the payUrl parameter of that base URL. With h5 "h?x=1" and base "B", the result
     * is "B?payUrl=" plus the encoded "h?x=1&redirect_url=B". For "ali" the h5 URL is used as is.
     * The pay dialog's retry button calls this again with the same payInfoBean.
     */
    private void goPay() {
        intent = new Intent(RechargeVipActivity.this, WebPayActivity.class);
        intent.putExtra("title", "订单支付");
        if (payWay.toLowerCase().equals("wx")) {
            intent.putExtra("url", SharedUtils.getBaseWxPayUrl(RechargeVipActivity.this) + "?payUrl=" + EncodingUtils.encodeURIComponent(payInfoBean.getData().getH5_url() + "&redirect_url=" + SharedUtils.getBaseWxPayUrl(RechargeVipActivity.this)));
        } else {
            intent.putExtra("url", payInfoBean.getData().getH5_url());
        }
        Jump(intent);
        isWapPay = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                finish();
                break;
        }
    }

    @Override
    public void setContentView() {
        // The immersive bar is set up before the layout is inflated.
        ImmersionBar.with(this).init();

        setContentView(R.layout.activity_recharge_vip);
    }

    @Override
    public void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        ibtnBack = findViewById(R.id.ibtnBack);
        webRechargeVip = findViewById(R.id.webRechargeVip);
        rlTopBg = findViewById(R.id.rlTopBg);
        ivTopBg = findViewById(R.id.ivTopBg);
        viewStatus = findViewById(R.id.viewStatus);

        // Created once and reused for every "vip-open" callback.
        payView = new PayView(this);
    }

    @Override
    public void initDatas() {
        tvTitle.setText(getString(R.string.recharge_vip_name));

        daoManager = DaoManager.getInstance(this);

        // Example: a 63 px status bar plus 50 dp at 3x density (150 px) gives topHeight 213.
        topHeight = (int) (XPopupUtils.getStatusBarHeight() + DisplayUtils.dp2px(RechargeVipActivity.this, 50.f));
        setWebViewParams();
        webRechargeVip.loadUrl(SETUP_HTML);

        // Queued through exec, so it runs only after the page has finished loading.
        exec("VIPHandle.setTopHeight(" + topHeight + "," + BaseApplication.height + " );");

        setLoginUser();

        setStautsHeight(viewStatus);

        // goWxPay relies on this instance being created and registered here.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Rebuilds the user card from UserUtils.userBean: vip is true only while the current time is
     * before the VIP end time. The plan type then comes from the plan's vaildTime, using the same
     * ranges as setVipData except that any other value falls to type 1. For example, 20000000 lies
     * in no range, so here it gives type 1, while setVipData drops that plan. If the VIP id is not
     * in listVips, type and useNum stay unset.
     */
    private void setVipUserData() {
        vipUserDada = new VipUserDada();
        vipUserDada.setVip(false);
        if (UserUtils.userBean != null) {
            vipUserDada.setNickname(UserUtils.userBean.getNickname());
            if (UserUtils.userBean.getInfo() != null) {
                vipUserDada.setAvatarUrl(UserUtils.userBean.getInfo().getImgUrl());
            }
            if (UserUtils.userBean.getVip() != null) {
                vipUserDada.setVipEndTime(UserUtils.userBean.getVip().getEndTime());
                if (DateUtils.getCurrentTime(true) < UserUtils.userBean.getVip().getEndTime()) {
                    vipUserDada.setVip(true);

                    VipBean vipBean = getVip(UserUtils.userBean.getVip().getVipId());
                    if (vipBean != null) {
                        vipUserDada.setUseNum(vipBean.getNum());

                        if (vipBean.getVaildTime() >= 948672000) {
                            vipUserDada.setType(6);
                        } else if (vipBean.getVaildTime() >= 31104000 && vipBean.getVaildTime() <= 32400000) {
                            vipUserDada.setType(4);
                        } else if (vipBean.getVaildTime() >= 15552000 && vipBean.getVaildTime() <= 16243200) {
                            vipUserDada.setType(3);
                        } else if (vipBean.getVaildTime() >= 7776000 && vipBean.getVaildTime() <= 8121600) {
                            vipUserDada.setType(2);
                        } else {
                            vipUserDada.setType(1);
                        }
                    }
                }
            }

        }
        exec("VIPHandle.setUserInfo(" + toJsStringLiteral(vipUserDada) + ");");
    }

    /**
     * Serialises twice: the first toJson gives JSON text, and the second turns that text into a
     * quoted, escaped string that is also a valid JS string literal. {"a":1} becomes "{\"a\":1}"
     * with the quotes, so the page gets a string it must parse itself.
     */
    private String toJsStringLiteral(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(gson.toJson(obj));
    }

    /**
     * Crops rows from the top of the asset so the image keeps the header's proportions. Crop
     * height is bitmapWidth*topHeight/screenWidth: a 750-wide bitmap, topHeight 213 and a 1080 px
     * screen give 147 rows. Both views get full width and topHeight even when no bitmap is read,
     * and any exception is caught with nothing done.
     */
    private void setTopBg() {
        try {
            Bitmap bitmap = AssetsUtils.readBitmap(RechargeVipActivity.this, "images/top_vip_bg.png");
            if (bitmap != null) {
                ivTopBg.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth() * topHeight / BaseApplication.width));
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BaseApplication.width, topHeight);
            ivTopBg.setLayoutParams(layoutParams);
            rlTopBg.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }

    @Override
    public void setDatas() {
        setFakeBoldText(tvTitle);

        // The cached list is used when present; the network is asked only when the cache is null
        // or empty.
        listVips = SharedUtils.getVipLists(this);

        if (listVips == null || listVips.size() == 0) {
            getVipLists();
        } else {
            setVipData();
        }
    }

    /**
     * Runs on every return to this screen, for example from login, WeChat or the web pay page.
     * User info is re-sent so a new VIP state shows. The flags are cleared right after the delayed
     * tasks are posted, so a later resume does not repeat the query or the dialog.
     */
    @Override
    public void ResumeDatas() {
        if (listVips != null && listVips.size() > 0) {
            setVipUserData();
        }

        // UserUtils.wxAppPay must also have been set elsewhere; otherwise no query runs, even
        // after a WeChat request.
        if (isWxPay && UserUtils.wxAppPay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryOrder(1);
                }
            }, 150);
        }

        if (isWapPay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialogPay();
                }
            }, 150);
        }

        UserUtils.wxAppPay = false;
        isWxPay = false;
        isWapPay = false;
    }

    /**
     * "支付已完成" (confirm) marks isPayed and queries, so an unpaid result shows a toast. "重新支付"
     * (cancel) reopens the pay page. Either button sets isBtnPay, so onDismiss, which runs after
     * every close, queries with position 0 only when the dialog closed some other way, then clears
     * the flag.
     */
    private void showDialogPay() {
        XPopup.setPrimaryColor(Color.parseColor("#fd3456"));

        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        XPopup.setPrimaryColor(ContextCompat.getColor(RechargeVipActivity.this, R.color.colorThemeBlack));

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isBtnPay) {
                                    queryOrder(0);
                                }
                                isBtnPay = false;
                            }
                        }, 100);
                    }
                })
                .asConfirm("支付提醒", "确认支付是否已完成？", "重新支付", "支付已完成", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        isBtnPay = true;
                        isPayed = true;
                        queryOrder(1);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        isBtnPay = true;
                        goPay();
                    }
                }, false).show();
    }

    /**
     * Does nothing until an order exists; the merchant id comes from payWay, and position is
     * passed straight to sendParams.
     */
    private void queryOrder(int position) {
        if (createOrderBean == null || createOrderBean.getData() == null) {
            return;
        }
        params = new HashMap<>();
        params.put("id", createOrderBean.getData().getId() + "");
        params.put("no", createOrderBean.getData().getNo());
        sendParams(apiAskService.queryOrder(payWay, payWay.equals("wx") ? SharedUtils.getWxMerchant(this) : SharedUtils.getAliMerchant(this), params), position);
    }

    /**
     * Maps each plan to a card by its vaildTime range and drops plans outside every range.
     * Example: 2600000 lies between 2419200 and 2764800, so it becomes "包月会员" with type 1.
     * Lifetime cards are tagged "新用户" when now minus the user's creation stamp is under 2678400.
     * Otherwise they are tagged "最优惠" for users with a VIP record and "首单特惠" for users without one
     * or when logged out. Yearly cards are tagged only when auto is above 10, and monthly cards
     * get "非模板" when num is 0 or less.
     */
    private void setVipData() {
        int num = listVips.size();
        vipDatas = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            VipItemData vipItemData = new VipItemData();
            vipItemData.setId(listVips.get(i).getId());
            if (listVips.get(i).getVaildTime() >= 948672000) {
                vipItemData.setVipName("终身会员");
                vipItemData.setPrice(listVips.get(i).getPrice());
                vipItemData.setOldPrice(listVips.get(i).getOrigPrice());
                vipItemData.setUseNum(listVips.get(i).getNum());
                vipItemData.setType(6);
                if (UserUtils.userBean != null) {
                    long createStamp = DateUtils.dateToStamp(DateUtils.secondDateFormat, UserUtils.userBean.getCreateTime(), true);
                    if (DateUtils.getCurrentTime(true) - createStamp < 2678400L) {
                        vipItemData.setTag("新用户");
                    } else {
                        if (UserUtils.userBean.getVip() != null) {
                            vipItemData.setTag("最优惠");
                        } else {
                            vipItemData.setTag("首单特惠");
                        }
                    }
                } else {
                    vipItemData.setTag("首单特惠");
                }
            } else if (listVips.get(i).getVaildTime() >= 31104000 && listVips.get(i).getVaildTime() <= 32400000) {
                vipItemData.setVipName("包年会员");
                vipItemData.setPrice(listVips.get(i).getPrice());
                vipItemData.setOldPrice(listVips.get(i).getOrigPrice());
                vipItemData.setUseNum(listVips.get(i).getNum());
                vipItemData.setType(4);
                if (listVips.get(i).getAuto() > 10) {
                    vipItemData.setTag(UserUtils.isOnline(this) ? "包年推荐" : "包年特惠");
                }
            } else if (listVips.get(i).getVaildTime() >= 15552000 && listVips.get(i).getVaildTime() <= 16243200) {
                vipItemData.setVipName("半年会员");
                vipItemData.setPrice(listVips.get(i).getPrice());
                vipItemData.setOldPrice(listVips.get(i).getOrigPrice());
                vipItemData.setUseNum(listVips.get(i).getNum());
                vipItemData.setType(3);
            } else if (listVips.get(i).getVaildTime() >= 7776000 && listVips.get(i).getVaildTime() <= 8121600) {
                vipItemData.setVipName("包季会员");
                vipItemData.setPrice(listVips.get(i).getPrice());
                vipItemData.setOldPrice(listVips.get(i).getOrigPrice());
                vipItemData.setUseNum(listVips.get(i).getNum());
                vipItemData.setType(2);
            } else if (listVips.get(i).getVaildTime() >= 2419200 && listVips.get(i).getVaildTime() <= 2764800) {
                vipItemData.setVipName("包月会员");
                vipItemData.setPrice(listVips.get(i).getPrice());
                vipItemData.setOldPrice(listVips.get(i).getOrigPrice());
                vipItemData.setUseNum(listVips.get(i).getNum());
                vipItemData.setType(1);
                if (listVips.get(i).getNum() <= 0) {
                    vipItemData.setTag("非模板");
                }
            } else {
                vipItemData = null;
            }

            if (vipItemData != null) {
                vipDatas.add(vipItemData);
            }
        }
        exec("VIPHandle.setVipLists(" + toJsStringLiteral(vipDatas) + ");");
    }

    /**
     * Linear search by id; returns null for an empty or missing list or an unknown id.
     */
    private VipBean getVip(int vipId) {
        if (listVips == null || listVips.size() == 0) {
            return null;
        }
        int num = listVips.size();
        for (int i = 0; i < num; i++) {
            if (listVips.get(i).getId() == vipId) {
                return listVips.get(i);
            }
        }
        return null;
    }

    /**
     * The reply comes back through onSuccess as VIPLISTS.
     */
    private void getVipLists() {
        sendParams(apiAskService.vipLists(MONTH), 1);
    }

    //设置webView的三方基础参数
    private void setWebViewParams() {
        //支持javascript
        webRechargeVip.getSettings().setJavaScriptEnabled(true);
        // Page scripts call executeCallback through this object.
        webRechargeVip.addJavascriptInterface(this, JS_CALLBACK);
        //设置缓存
        webRechargeVip.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webRechargeVip.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webRechargeVip.getSettings().setDatabaseEnabled(true);
        webRechargeVip.getSettings().setDomStorageEnabled(true);
        //设置自适应屏幕，两者合用
        webRechargeVip.getSettings().setUseWideViewPort(true);
        webRechargeVip.getSettings().setLoadWithOverviewMode(true);
        webRechargeVip.getSettings().setPluginState(WebSettings.PluginState.ON);

        webRechargeVip.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The header crop runs 200 ms after the page finishes.
                if (url.equalsIgnoreCase(SETUP_HTML)) {
                    handler.sendEmptyMessageDelayed(TOPBG, 200);
                }

                // A later finish on any other URL sets this back to false, and exec calls wait
                // again.
                isReady = url.equalsIgnoreCase(SETUP_HTML);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webRechargeVip.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-empty page title replaces the title set in initDatas.
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);

        payView.setOnPayListener(this);
    }


    //JS调用
    protected void exec(final String trigger) {
        if (isReady) {
            execJavaScript(trigger);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exec(trigger);
                }
            }, 100);
        }
    }

    // 执行js方法
    private void execJavaScript(String trigger) {
        // API 19 and up uses evaluateJavascript; older versions load the prefixed string as a URL.
        trigger = "javascript:" + trigger;
        if (Build.VERSION.SDK_INT >= 19) {
            webRechargeVip.evaluateJavascript(trigger, null);
        } else {
            webRechargeVip.loadUrl(trigger);
        }
    }

    /**
     * Entry point for page scripts; empty type or data is ignored. "vip-open" parses the plan JSON
     * into vipBean and opens payView only when parsing gives a non-null bean. "onclick" goes to
     * addClickListener.
     */
    @JavascriptInterface
    public void executeCallback(String type, String data) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(data)) {
            switch (type) {
                case VIPOPEN:
                    vipBean = new Gson().fromJson(data, VipBean.class);
                    if (vipBean != null) {
                        new XPopup.Builder(this)
                                .asCustom(payView)
                                .show();
                    }
                    break;
                case CLICK:
                    addClickListener(data);
                    break;
            }
        }
    }

    /**
     * Each agreement page opens in WebH5Activity with the app name in the query. The customer case
     * builds a product card whose URL carries the current vipDatas and vipUserDada, each
     * JSON-encoded and then URL-encoded, so it reflects whatever the last setVipData and
     * setVipUserData calls built.
     */
    private void addClickListener(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        switch (data) {
            case VIPAGREEMENT:
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "会员服务协议");
                intent.putExtra("url", "http://m.docapp.example/m/vip-protocol.html?name=" + getString(R.string.app_name));
                Jump(intent);
                break;
            case USERAGREEMENT:
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://m.docapp.example/m/app/protocol.html?name=" + getString(R.string.app_name));
                Jump(intent);
                break;
            case USERPRIVACY:
                intent = new Intent(this, WebH5Activity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://m.docapp.example/m/app/v2/privacy.html?a=a3&name=" + getString(R.string.app_name));
                Jump(intent);
                break;
            case USERCUSTOMER:
                CustomerProductData productData = new CustomerProductData();
                productData.setSendByUser(0);
                productData.setActionText("发送咨询");
                productData.setActionTextColor("#fd3456");
                productData.setTitle("会员充值");
                productData.setDesc("v " + UserUtils.appVer);
                productData.setPicture("https://img.zcool.cn/community/01d93f62231d7111013f01cda7ba4d.png");
                productData.setNote("查看");
                productData.setUrl("http://m.docapp.example/m/pptcopilot/vip.html?vipDatas=" + EncodingUtils.encodeURIComponent(new Gson().toJson(vipDatas)) + "&userInfo=" + EncodingUtils.encodeURIComponent((new Gson().toJson(vipUserDada))));
                intent = new Intent(this, CustomerOnlineActivity.class);
                intent.putExtra("productData", productData);
                Jump(intent);
                break;
        }
    }

    /**
     * Routes by body type. A body of any other type leaves what at 0, which the handler has no
     * case for, so it is ignored.
     */
    @Override
    public void onSuccess(Response response, int position) {
        super.onSuccess(response, position);
        msg = new Message();
        if (response.body() instanceof VipListsBean) {
            msg.what = VIPLISTS;
        } else if (response.body() instanceof CreateOrderBean) {
            msg.what = CREATEORDER;
        } else if (response.body() instanceof PayInfoBean) {
            msg.what = PAYURL;
        } else if (response.body() instanceof OrderQueryBean) {
            msg.what = QUERYORDER;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String msg, int position) {
        super.onFailure(msg, position);
        // Failures only hide the loading title; no order state changes.
        handler.sendEmptyMessageDelayed(1002, 100);
    }

    @Override
    public void onAlipay() {
        // payWay must be set before createOrder, because getPayUrl and queryOrder read it later.
        payWay = "ali";
        createOrder();
    }

    @Override
    public void onWePay() {
        payWay = "wx";
        createOrder();
    }

    /**
     * A cached order is dropped when the local order table has it at status 1, so a paid order is
     * never reused. An unpaid order is reused only when its keyId equals the chosen plan id.
     * Example: an unpaid order for plan 5 is reused when plan 5 is chosen again, but choosing plan
     * 7 creates a new one.
     */
    private void createOrder() {
        if (vipBean == null) {
            return;
        }
        showLoadingTitle("订单创建中...");
        if (createOrderBean != null && createOrderBean.getData() != null) {
            UserOrder order = daoManager.findUserOrder(createOrderBean.getData().getNo());
            if (order != null) {
                if (order.getStatus() == 1) {
                    createOrderBean = null;
                }
            }
        }
        if (createOrderBean != null && createOrderBean.getData() != null && vipBean.getId() == createOrderBean.getData().getKeyId()) {
            goHandleOrder();
        } else {
            params = new HashMap<>();
            params.put("id", vipBean.getId() + "");
            params.put("type", "1");
            params.put("source", "PPT制作设计专业版" + "HW");
            params.put("codeId", SharedUtils.getCodeID(this));

            Call call;
            // Logged-out users get a temporary order; logged-in users get a normal order. Both
            // replies return as CREATEORDER.
            if (UserUtils.userBean == null) {
                call = apiAskService.createTempOrder(params);
            } else {
                call = apiAskService.createOrder(params);
            }
            sendParams(call, 0);
        }
    }

    /**
     * Callers make sure createOrderBean and its data are non-null. Without coupons it goes
     * straight to fetching pay info. With coupons OrderActivity takes over with the order number,
     * id and payWay, and the loading title is hidden here.
     */
    private void goHandleOrder() {
        if (createOrderBean.getData().getCoupons() == null || createOrderBean.getData().getCoupons().size() <= 0) {
            getPayUrl();
        } else {
            intent = new Intent(RechargeVipActivity.this, OrderActivity.class);
            intent.putExtra("no", createOrderBean.getData().getNo());
            intent.putExtra("id", createOrderBean.getData().getId());
            intent.putExtra("payWay", payWay);
            Jump(intent);

            handler.sendEmptyMessageDelayed(1002, 100);
        }
    }

    /**
     * tradeType is "MWEB" when the stored wap switch is on, otherwise "APP". The reply's h5 URL or
     * prepay id then decides the path in the PAYURL case.
     */
    private void getPayUrl() {
        if (createOrderBean == null || createOrderBean.getData() == null) {
            return;
        }

        String no = createOrderBean.getData().getNo();

        params = new HashMap<>();
        params.put("id", createOrderBean.getData().getId() + "");
        params.put("no", no);
        params.put("tradeType", SharedUtils.getPayWap(this) ? "MWEB" : "APP");
        params.put("project", getPackageName());

        sendParams(apiAskService.getPayInfo(payWay, payWay.equals("wx") ? SharedUtils.getWxMerchant(this) : SharedUtils.getAliMerchant(this), params), 0);
    }
}
