/*
 * Shows one order's details, lets the user pick the "ali" or "wx" pay way and a coupon, then
 * requests payment info and sends the user either to an H5 page in WebPayActivity or to an app
 * payment through IWXAPI. Every network reply reaches onSuccess, is tagged by the class of its
 * body and is posted to the handler, which handles detail, pay-info and query replies on the
 * looper. The call order is initDatas (intent extras, DAO, IWXAPI registration), then setDatas
 * (details request); each ResumeDatas then checks the stored order and, after a payment hand-off,
 * queries the order or asks whether the H5 payment finished. A paid reply updates the stored user
 * and the DAO record, then either finishes or, for numbers starting with "T", prompts the user to
 * log in and bind.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.CouponBean;
import com.telririx.bklib.bean.OrderDetailsBean;
import com.telririx.bklib.bean.OrderQueryBean;
import com.telririx.bklib.bean.PayInfoBean;
import com.telririx.bklib.events.OrderEventMsg;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.EncodingUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.UserOrder;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class OrderActivity extends BaseTopTitleActivity {

    /**
     * Used as Message.what values, set in onSuccess from the reply body's class, so handleMessage
     * knows which bean msg.obj holds.
     */
    private static final int ORDERDETAILS = 2001;//订单详情
    private static final int ORDERPAYURL = 2002;//支付信息
    private static final int ORDERQUERY = 2003;//订单查询

    /**
     * Compared with the result code, not a request code, of the ActivityResult returned by the
     * coupon picker.
     */
    private static final int SELECTCOUPON = 10001;

    private DaoManager daoManager;

    private TextView tvNo;
    private TextView tvTime;
    private ImageView ivCover;
    private TextView tvOrderTitle;
    private TextView tvPrice;
    private TextView tvTotal;
    private RelativeLayout rlAlipaySelect;
    private ImageView ivalipaySelect;
    private RelativeLayout rlWeixinSelect;
    private ImageView ivWeixinSelect;
    private RelativeLayout rlCoupon;
    private TextView tvCouponFaceVal;
    private Button btnPay;

    /**
     * The order number and id read from the intent; both are sent with every pay-info and query
     * request.
     */
    private String no;
    private int id;
    /**
     * Holds "ali" or "wx"; it picks the merchant, the request path argument and, for "wx", the
     * redirect wrapping in goPay and the app-payment branch.
     */
    private String payWay = "ali";
    private CouponBean couponBean;
    /**
     * isWxPay and isWapPay mark a hand-off that ResumeDatas must follow up on; isBtnPay stops the
     * dialog dismissal from querying again after a button already acted; isPayed makes the next
     * query reply show the unpaid toast.
     */
    private Boolean isWxPay = false, isWapPay = false, isBtnPay = false, isPayed = false;
    private IWXAPI iwxapi;

    private OrderDetailsBean orderDetailsBean;
    private PayInfoBean payInfoBean;
    private OrderQueryBean orderQueryBean;

    private Message msg;
    /**
     * Created during construction, so it uses the looper of the thread that builds the activity,
     * which is the main thread; replies and posted runnables therefore touch views there.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ORDERDETAILS:
                    orderDetailsBean = (OrderDetailsBean)msg.obj;
                    // Only state code 0 with non-null data fills the views; any other reply is
                    // dropped without a message.
                    if(orderDetailsBean !=null && orderDetailsBean.getStateCode()==0){
                        if(orderDetailsBean.getData()!=null){
                            setOrder();
                        }
                    }
                    break;
                case ORDERPAYURL:
                    payInfoBean = (PayInfoBean)msg.obj;
                    if(payInfoBean!=null){
                        if(payInfoBean.getStateCode()==0){
                            if(payInfoBean.getData()!=null){
                                // A non-empty h5_url always wins, even for "wx". The app payment
                                // runs only for "wx" with no H5 url and a non-empty prepayid;
                                // otherwise nothing happens.
                                if(!TextUtils.isEmpty(payInfoBean.getData().getH5_url())){
                                    goPay();
                                }else{
                                    if(payWay.toLowerCase().equals("wx") && !TextUtils.isEmpty(payInfoBean.getData().getPrepayid())){
                                        goWxPay();
                                    }
                                }
                            }
                        }else {
                            // A non-zero state code shows the server's msg text.
                            ToastUtils.show(OrderActivity.this, payInfoBean.getMsg());
                        }
                    }
                    break;
                case ORDERQUERY:
                    orderQueryBean = (OrderQueryBean)msg.obj;
                    if(orderQueryBean!=null && orderQueryBean.getStateCode()==0){
                        if(orderQueryBean.getData()!=null){
                            // Status 1 is handled as paid; any other status goes to the unpaid
                            // branch.
                            if(orderQueryBean.getData().getStatus() == 1){
                                if(orderQueryBean.getData().getUserVip() != null){
                                    // Reloads the user from storage when the in-memory user is
                                    // missing, so the VIP value can still be applied and saved.
                                    if(UserUtils.userBean == null){
                                        setLoginUser();
                                    }
                                    if(UserUtils.userBean!=null){
                                        UserUtils.userBean.setVip(orderQueryBean.getData().getUserVip());
                                        // Saves the updated user as JSON so the new VIP state
                                        // outlasts this session.
                                        SharedUtils.setUserInfo(OrderActivity.this, new Gson().toJson(UserUtils.userBean));
                                    }
                                }
                                // Marks the local record paid, so a later ResumeDatas finds status
                                // 1 and closes this screen.
                                daoManager.updateUserOrder(orderQueryBean.getData());
                                // The same "T" prefix that selects the temporary details endpoint;
                                // these orders ask the user to log in instead of closing.
                                if(orderQueryBean.getData().getNo().startsWith("T")){
                                    showDialogBinding();
                                }else{
                                    ToastUtils.show(OrderActivity.this, "支付成功");
                                    finish();
                                }
                            }else{
                                // The unpaid toast appears only after the user said the payment
                                // was done; the silent query on dismissal shows nothing.
                                if(isPayed){
                                    ToastUtils.show(OrderActivity.this, "未支付，请重新支付！");
                                }
                                // Posts a type-1 OrderEventMsg with the order's id, number and
                                // current pay way to EventBus subscribers.
                                OrderEventMsg orderEventMsg = new OrderEventMsg();
                                orderEventMsg.setId(orderQueryBean.getData().getId());
                                orderEventMsg.setNo(orderQueryBean.getData().getNo());
                                orderEventMsg.setType(1);
                                orderEventMsg.setPayWay(payWay);
                                EventBus.getDefault().post(orderEventMsg);
                            }
                        }
                    }
                    // Cleared after every query reply, including ones with a failing state code or
                    // no data.
                    isPayed = false;
                    break;
            }
        }
    };

    //登录绑定提示框
    private void showDialogBinding(){
        // The primary color is set globally on XPopup, so each button callback restores the theme
        // black for later popups.
        XPopup.setPrimaryColor(Color.parseColor("#fd3456"));
        // Back and outside touches are disabled, so only a button can close it. Type 1 gets the
        // membership text; every other type gets the generic bind text.
        new XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("登录提醒", orderQueryBean.getData().getType() == 1 ? "恭喜开通会员，请登录绑定账号使用" : orderQueryBean.getData().getType() ==1 ? "支付成功，请登录后观看" : "支付成功，请登录绑定账号使用"
                        , "", "去登录", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        XPopup.setPrimaryColor(ContextCompat.getColor(OrderActivity.this, R.color.colorThemeBlack));
                        // Opens the quick login screen and closes this one, so returning does not
                        // land on the paid order.
                        Jump(QuickLoginActivity.class);
                        finish();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        XPopup.setPrimaryColor(ContextCompat.getColor(OrderActivity.this, R.color.colorThemeBlack));
                    }
                }, true)
                .show();
    }

    /**
     * 调起微信支付
     */
    private void goWxPay() {
        // Without the app installed, only a toast is shown and isWxPay stays false, so the next
        // resume does not query.
        if (iwxapi.isWXAppInstalled()) {
            PayReq request = new PayReq();
            // The same app id string that initDatas registers with IWXAPI.
            request.appId = "YOUR_WX_APP_ID";
            // All signing fields come unchanged from the server's pay-info reply.
            request.partnerId = payInfoBean.getData().getPartnerid();
            request.prepayId = payInfoBean.getData().getPrepayid();
            request.packageValue = payInfoBean.getData().getPackageValue();
            request.nonceStr = payInfoBean.getData().getNoncestr();
            request.timeStamp = payInfoBean.getData().getTimestamp();
            request.sign = payInfoBean.getData().getSign();
            iwxapi.sendReq(request);
            // Together with UserUtils.wxAppPay, this makes the next ResumeDatas query the order.
            isWxPay = true;
        }else {
            ToastUtils.show(this, "未安装微信");
        }
    }

    /**
     * 支付
     */
    private void goPay(){
        // intent is an inherited field, overwritten on each call.
        intent = new Intent(this, WebPayActivity.class);
        intent.putExtra("title", "订单支付");
        if(payWay.toLowerCase().equals("wx")){
            // For "wx", the H5 url with redirect_url appended is encoded as one payUrl value of
            // the stored wx pay base url, so its own '&' stays inside that value and the page can
            // return to the base url.
            intent.putExtra("url", SharedUtils.getBaseWxPayUrl(this) + "?payUrl=" + EncodingUtils.encodeURIComponent(payInfoBean.getData().getH5_url() + "&redirect_url=" + SharedUtils.getBaseWxPayUrl(OrderActivity.this))) ;
        }else {
            intent.putExtra("url", payInfoBean.getData().getH5_url());
        }
        Jump(intent);
        // Makes the next ResumeDatas show the "payment finished?" dialog.
        isWapPay = true;
    }

    //订单信息
    private void setOrder() {
        // Each text is set only when present, so missing fields keep the layout's default text.
        if(!TextUtils.isEmpty(orderDetailsBean.getData().getNo())){
            tvNo.setText(orderDetailsBean.getData().getNo());
        }
        if(!TextUtils.isEmpty(orderDetailsBean.getData().getCreateTime())){
            tvTime.setText(orderDetailsBean.getData().getCreateTime());
        }
        if(orderDetailsBean.getData().getInfo()!=null){
            if(!TextUtils.isEmpty(orderDetailsBean.getData().getInfo().getTitle())){
                tvOrderTitle.setText(orderDetailsBean.getData().getInfo().getTitle());
            }
            tvPrice.setText("¥" + orderDetailsBean.getData().getInfo().getPrice());
            // A coupon already bound to the order is preselected and the total is recomputed;
            // without one, the total equals the price.
            if(orderDetailsBean.getData().getCoupon() != null){
                couponBean = orderDetailsBean.getData().getCoupon();
                setTotal();
            } else {
                tvTotal.setText("¥" + orderDetailsBean.getData().getInfo().getPrice());
            }

            // 1dp rounded corners; the memory cache is skipped and only the source data is
            // disk-cached, with the default image used as both placeholder and error.
            RoundedCorners roundedCorners = new RoundedCorners((int)DisplayUtils.dp2px(this, 1));
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_product_item_bg)      //加载失败显示图片
                    .placeholder(R.mipmap.defalut_product_item_bg);//占位图

            if(!TextUtils.isEmpty(orderDetailsBean.getData().getInfo().getImgUrl())){
                // The cover width is (screen width − 32dp − 28dp) × 11/31, and the height is 9/16
                // of that. Example: a 1080 px screen at density 3 gives 1080 − 96 − 84 = 900, then
                // 900 × 11 / 31 = 319 and 319 × 9 / 16 = 179.
                int oldVal =  BaseApplication.width - (int)DisplayUtils.dp2px(this, 32) - (int)DisplayUtils.dp2px(this, 28);
                int layout_width = oldVal * 11 / 31;
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(layout_width, layout_width * 9 / 16);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ivCover.setLayoutParams(param);
                String url = ImgUtils.getCoverImgUrl(this, orderDetailsBean.getData().getInfo().getImgUrl());
                // Glide.with rejects an activity that is already destroyed, so the load is skipped
                // once this screen has gone.
                if(!isDestroy(this)){
                    Glide.with(this)
                            .load(url)//设置的是经过拼接之后的url可以直接加载，不能直接load源图模型
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On failure, retries through loadUrl with the raw image url;
                                    // returning false still lets Glide show the error drawable.
                                    loadUrl(orderDetailsBean.getData().getInfo().getImgUrl(), options, ivCover);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(ivCover);
                }
            }
        }
        try{
            // The coupon row appears if the order allows coupons or already carries one; any
            // exception from these getters is swallowed and the row stays hidden.
            if(orderDetailsBean.getData().isCoupon() || orderDetailsBean.getData().getCoupon() != null){
                rlCoupon.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}
    }

    private void setTotal(){
        if(couponBean != null && orderDetailsBean!=null && orderDetailsBean.getData()!=null){
            // "#.0" keeps one decimal: price 29.9 with face value 5 shows "¥24.9", 30 − 5 shows
            // "¥25.0", and 0.5 shows "¥.5".
            DecimalFormat decimalFormat = new DecimalFormat("#.0");//保留一位小数
            tvTotal.setText("¥" + decimalFormat.format(orderDetailsBean.getData().getInfo().getPrice() - couponBean.getFaceVal()));
            tvCouponFaceVal.setText(decimalFormat.format(couponBean.getFaceVal()) + "元");
        }
    }

    /**
     * 重新获取图片url后加载
     * @param url
     * @param options
     * @param imageView
     */
    private void loadUrl(String url, RequestOptions options, ImageView imageView){
        // URLs already under the image base URL are left alone; others are turned back into the
        // original url and then rebuilt in cover form.
        if(!TextUtils.isEmpty(url) && !url.startsWith(SharedUtils.getImgBaseUrl(this))){
            String orgiImgUrl = ImgUtils.getOrgiImgUrl(this, url);
            String fImgUrl = ImgUtils.getCoverImgUrl(this, orgiImgUrl);
            // Posted to the handler so the new load starts after the failing Glide callback has
            // returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImgUtils.loadUrl(OrderActivity.this, fImgUrl, options, imageView);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlAlipaySelect:
                payWay = "ali";
                setSelectPayWay();
                break;
            case R.id.rlWeixinSelect:
                payWay = "wx";
                setSelectPayWay();
                break;
            case R.id.rlCoupon:
                // The picker opens only with a logged-in user and loaded details; it gets select
                // mode, the order type and the price, and its reply comes back through
                // onActivityResult.
                if(UserUtils.userBean!=null && orderDetailsBean!=null && orderDetailsBean.getData()!=null){
                    intent = new Intent(this, MyCouponActivity.class);
                    intent.putExtra("isSelect", true);
                    intent.putExtra("type", orderDetailsBean.getData().getType());
                    intent.putExtra("total", orderDetailsBean.getData().getInfo().getPrice());
                    launch(intent);
                }
                break;
            case R.id.btnPay:
                getPayUrl();
                break;
        }
    }

    //获取支付信息
    private void getPayUrl(){
        params = new HashMap<>();
        params.put("id", "" + id);
        params.put("no", no);
        // "MWEB" when the stored pay-wap setting is on, otherwise "APP"; the reply's h5_url or
        // prepayid then decides the route in the handler.
        params.put("tradeType", SharedUtils.getPayWap(this) ? "MWEB" : "APP");
        params.put("project", getPackageName());
        // A couponId is sent only while a coupon is selected.
        if(couponBean!=null){
            params.put("couponId", "" + couponBean.getId());
        }
        // payWay is passed as the path argument and also selects the wx or ali merchant.
        sendParams(apiAskService.getPayInfo(payWay, payWay.equals("wx") ? SharedUtils.getWxMerchant(this) : SharedUtils.getAliMerchant(OrderActivity.this), params), 1);
    }

    //设置选择支付方式
    private void setSelectPayWay() {
        // Both icons are reset first; any value other than "ali" marks the wx option.
        ivalipaySelect.setImageResource(R.mipmap.icon_pay_unselect);
        ivWeixinSelect.setImageResource(R.mipmap.icon_pay_unselect);
        if(payWay.toLowerCase().equals("ali")){
            ivalipaySelect.setImageResource(R.mipmap.icon_pay_selected);
        }else {
            ivWeixinSelect.setImageResource(R.mipmap.icon_pay_selected);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initViews() {
        super.initViews();
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvTime = (TextView) findViewById(R.id.tvTime);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        tvOrderTitle = (TextView) findViewById(R.id.tvOrderTitle);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        rlAlipaySelect = (RelativeLayout) findViewById(R.id.rlAlipaySelect);
        ivalipaySelect = (ImageView) findViewById(R.id.ivalipaySelect);
        rlWeixinSelect = (RelativeLayout) findViewById(R.id.rlWeixinSelect);
        ivWeixinSelect = (ImageView) findViewById(R.id.ivWeixinSelect);
        rlCoupon = (RelativeLayout) findViewById(R.id.rlCoupon);
        tvCouponFaceVal = (TextView) findViewById(R.id.tvCouponFaceVal);
        btnPay = (Button) findViewById(R.id.btnPay);
    }

    @Override
    public void initDatas() {
        // no must be present, since getOrderDetails and the handler call startsWith on it. A
        // missing id gives 0, and an empty payWay extra falls back to "ali".
        no = getIntent().getStringExtra("no");
        id = getIntent().getIntExtra("id", 0);
        payWay = getIntent().getStringExtra("payWay");
        if(TextUtils.isEmpty(payWay)){
            payWay = "ali";
        }
        daoManager = DaoManager.getInstance(this);

        setTitle(getString(R.string.sumbit_order));

        // Stays hidden until setOrder finds that coupons apply.
        rlCoupon.setVisibility(View.GONE);

        setLoginUser();

        // Registered here because goWxPay calls isWXAppInstalled and sendReq on this instance.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void setDatas() {
        // Marks the initial pay way before the details request goes out.
        setSelectPayWay();
        getOrderDetails();
    }

    @Override
    public void ResumeDatas() {
        // A stored record already paid (status 1) closes the screen on any resume, for example
        // after returning from a successful payment.
        UserOrder userOrder = daoManager.findUserOrder(no);
        if(userOrder!=null && userOrder.getStatus() == 1){
            finish();
        }

        // Needs both this screen's hand-off flag and UserUtils.wxAppPay; the query runs 150 ms
        // later.
        if(isWxPay && UserUtils.wxAppPay){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryOrder(1);
                }
            }, 150);
        }
        if(isWapPay){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialogPay();
                }
            }, 150);
        }
        // All three flags are cleared, so each hand-off gets at most one follow-up.
        UserUtils.wxAppPay = false;
        isWxPay = false;
        isWapPay = false;
    }

    //获取订单详情
    private void getOrderDetails(){
        // Numbers starting with "T" use the temporary-order details endpoint.
        if(no.startsWith("T")){
            sendParams(apiAskService.getTempOrderDetails(id), 1);
        }else{
            sendParams(apiAskService.getOrderDetails(id), 1);
        }
    }

    /**
     * 查询订单
     */
    private void queryOrder(int isLoding){
        params = new HashMap<>();
        params.put("id", "" + id);
        params.put("no", no);
        // isLoding is passed through as sendParams' second argument: 1 from ResumeDatas and the
        // confirm button, 0 from a plain dialog dismissal.
        sendParams(apiAskService.queryOrder(payWay, payWay.equals("wx") ? SharedUtils.getWxMerchant(this) : SharedUtils.getAliMerchant(OrderActivity.this), params), isLoding);
    }

    //H5支付提醒框
    private void showDialogPay(){
        XPopup.setPrimaryColor(Color.parseColor("#fd3456"));
        // onDismiss also runs after either button, so isBtnPay stops a second query. A dismissal
        // with no button queries silently after 100 ms, and the flag is then cleared.
        new XPopup.Builder(OrderActivity.this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                XPopup.setPrimaryColor(ContextCompat.getColor(OrderActivity.this, R.color.colorThemeBlack));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isBtnPay){
                            queryOrder(0);
                        }
                        isBtnPay = false;
                    }
                }, 100);
            }
        }).asConfirm("支付提醒", "确认支付是否已完成？"
                , "重新支付", "支付已完成", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // "Payment finished" queries with the unpaid toast enabled through
                        // isPayed.
                        isBtnPay = true;
                        isPayed = true;
                        queryOrder(1);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // "Pay again" reopens the H5 page, which sets isWapPay again so the dialog
                        // returns on the next resume.
                        isBtnPay = true;
                        goPay();
                    }
                }, false)
                .show();
    }

    @Override
    public void setListener() {
        super.setListener();
        rlAlipaySelect.setOnClickListener(this);//支付宝选择
        rlWeixinSelect.setOnClickListener(this);//微信支付选择
        rlCoupon.setOnClickListener(this);//优惠
        btnPay.setOnClickListener(this);//去支付
    }

    @Override
    public void onSuccess(Response response, int requestType) {
        super.onSuccess(response, requestType);
        // A new Message is built each time because a sent Message must not be reused while queued;
        // bodies of any other class keep what 0 and match no case.
        msg = new Message();
        if(response.body() instanceof OrderDetailsBean){
            msg.what = ORDERDETAILS;
        }else if(response.body() instanceof PayInfoBean){
            msg.what = ORDERPAYURL;
        }else if(response.body() instanceof OrderQueryBean){
            msg.what = ORDERQUERY;
        }
        msg.obj = response.body();
        // Hands the reply to the handler's looper, where the views are updated.
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(ActivityResult result) {
        if(result==null){
            return;
        }
        // The picker's choice arrives under this result code with the CouponBean in the "coupon"
        // extra; a null coupon keeps the previous selection and total.
        if (result.getResultCode() ==SELECTCOUPON) {
            if(result.getData() == null){
                return;
            }
            couponBean = (CouponBean) result.getData().getSerializableExtra("coupon");
            if(couponBean!=null){
                setTotal();
            }
        }
    }
}
