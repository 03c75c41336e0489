/*
 * Shows the user's coupons and, when opened with isSelect, lets the user pick one to return to the
 * caller. initDatas reads the caller's extras and starts the request. onSuccess wraps the reply in
 * a Message for the handler, which stores it in couponListsBean, installs a new adapter and shows
 * or hides the empty view. OnItemClick reads that same couponListsBean, so taps only act once a
 * reply has been handled. A pull-to-refresh reloads after a delay, and a failure only stops the
 * spinner.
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

import com.telririx.bklib.bean.CouponBean;
import com.telririx.bklib.bean.CouponListsBean;
import com.telririx.bklib.listener.OnRecyclerViewItemClickListener;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.CouponAdapter;
import com.telririx.doc.ppt.view.EmptyView;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseTopTitleActivity implements SwipeRefreshLayout.OnRefreshListener, OnRecyclerViewItemClickListener {

    /**
     * True when the caller wants a coupon back; false (the default extra) makes a tap open a
     * browse screen instead.
     */
    private boolean isSelect = false;
    /**
     * Result code handed to setResult together with the chosen coupon.
     */
    private static final int SELECTCOUPON=10001;
    /**
     * Kind of purchase the caller is making, compared with each coupon's getType(); 0 (the default
     * extra) sends no "types" filter.
     */
    private int type;
    /**
     * Amount the coupon must fit, checked against its full and face values when picking.
     */
    private float total;

    private static final int COUPONLISTS=2001;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerCoupons;
    private EmptyView emptyView;
    /**
     * Last handled reply; item positions from the adapter index into its data list.
     */
    private CouponListsBean couponListsBean;
    private Message msg;
    private CouponAdapter couponAdapter;

    /**
     * Bound to the looper of the thread creating the activity, so replies are applied on that
     * thread.
     */
    private Handler handler = new android.os.Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // onSuccess leaves what at 0 for any body that is not a CouponListsBean, so such
            // replies are skipped here.
            if(msg.what==COUPONLISTS){
                couponListsBean = (CouponListsBean) msg.obj;
                if(couponListsBean!=null){
                    // A fresh adapter replaces the whole list on each good reply; a non-zero state
                    // code keeps the previous adapter on screen.
                    if(couponListsBean.getStateCode()==0&&couponListsBean.getData()!=null){
                        couponAdapter=new CouponAdapter(MyCouponActivity.this,couponListsBean.getData(),MyCouponActivity.this);
                        recyclerCoupons.setAdapter(couponAdapter);
                    }
                    // Visibility follows the data alone, so a failed state code with no data still
                    // shows the empty view.
                    if(couponListsBean.getData()!=null&&couponListsBean.getData().size()!=0){
                        emptyView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for every COUPONLISTS message, even one with a null body.
                swipeRefresh.setRefreshing(false);
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_coupon);
    }

    @Override
    public void initViews() {
        super.initViews();
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerCoupons = findViewById(R.id.recyclerCoupons);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        isSelect = getIntent().getBooleanExtra("isSelect",false);
        type = getIntent().getIntExtra("type",0);
        total = getIntent().getFloatExtra("total",0);
        setTitle(getString(R.string.my_coupon));
        setLoginUser();

        linearLayoutManager=new LinearLayoutManager(this);
        recyclerCoupons.setLayoutManager(linearLayoutManager);
        swipeRefresh.setProgressViewOffset(false, 0, 120);
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        emptyView.setVisibility(View.GONE);
        emptyView.setEmptyTxt("空空飘过");

        // Initial load; Refresh issues the same request with the same mark.
        getCouponLists(2);
    }

    /**
     * Builds the query and hands the call to sendParams, whose mark comes back in onSuccess or
     * onFailure; for example type 3 sends "types" = "3,0" and "status" = "0".
     */
    private void getCouponLists(int mark) {
        params=new HashMap<>();
        if(type>0){
            params.put("types",type+","+0);
        }
        params.put("status","0");
        sendParams(apiAskService.getCouponLists(params),mark);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        super.setListener();
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // The reload waits 800 ms before starting, and the spinner is cleared when the reply is
        // handled or the request fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Mark 0 here, unlike the mark 2 used by initDatas and Refresh.
                getCouponLists(0);
            }
        }, 800);
    }

    @Override
    public void onSuccess(Response response, int mark) {
        super.onSuccess(response, mark);
        // A new Message per reply, since a sent Message is owned by the queue until handled.
        msg = new Message();
        if (response.body() instanceof CouponListsBean) {
            msg.what = COUPONLISTS;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int mark) {
        super.onFailure(error, mark);
        // Failures never reach the handler, so the spinner is stopped here instead.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void Refresh() {
        getCouponLists(2);
    }

    @Override
    public void OnItemClick(View v, int position) {
        // Guards against a tap before any reply and against positions outside 0..size-1.
        if(couponListsBean!=null&&couponListsBean.getData()!=null&&couponListsBean.getData().size()!=0&&position>=0&&position<=(couponListsBean.getData().size()-1)){
            if(isSelect){
                CouponBean couponBean = null;
                // Type 0 coupons fit any purchase; types 1 to 4 fit only when they equal the
                // caller's type, otherwise a toast names what the coupon is for and couponBean
                // stays null; any other type leaves it null silently.
                if(couponListsBean.getData().get(position).getType()==0){
                    couponBean=couponListsBean.getData().get(position);
                }else if(couponListsBean.getData().get(position).getType()==2){
                    if(type==2){
                        couponBean=couponListsBean.getData().get(position);
                    }else{
                        ToastUtils.show(this,"此券仅用于购买商品");
                    }
                }else if(couponListsBean.getData().get(position).getType()==3){
                    if(type==3){
                        couponBean=couponListsBean.getData().get(position);
                    }else{
                        ToastUtils.show(this,"此券仅用于购买专辑");
                    }
                }else if(couponListsBean.getData().get(position).getType()==4){
                    if(type==4){
                        couponBean=couponListsBean.getData().get(position);
                    }else{
                        ToastUtils.show(this,"此券仅用于购买课程");
                    }
                }else if(couponListsBean.getData().get(position).getType()==1){
                    if(type==1){
                        couponBean=couponListsBean.getData().get(position);
                    }else{
                        ToastUtils.show(this,"此券仅用于充值会员");
                    }
                }
                if(couponBean!=null){
                    // A coupon with a threshold needs total at least fullVal, e.g. fullVal 100 and
                    // total 80 is refused; one without a threshold needs faceVal below total, e.g.
                    // faceVal 20 and total 20 is refused.
                    if((couponBean.getFullVal()>0&&couponBean.getFullVal()>total)||(couponBean.getFullVal()==0&&couponBean.getFaceVal()>=total)){
                        ToastUtils.show(this,"未满足满减金额");
                    }else{
                        // The coupon travels as an extra, so CouponBean must be Serializable or
                        // Parcelable for putExtra to accept it.
                        intent=new Intent();
                        intent.putExtra("coupon",couponBean);
                        setResult(SELECTCOUPON,intent);
                        finish();
                    }
                }
            }else{
                // Browse mode: type 3 opens albums with id 2, type 4 opens courses, type 1 opens
                // VIP recharge, and every other type, including 0 and 2, opens products with
                // categoryId 1.
                if(couponListsBean.getData().get(position).getType()==3){
                    intent=new Intent(this, AlbumListsActivity.class);
                    intent.putExtra("id",2);
                    Jump(intent);
                }else if(couponListsBean.getData().get(position).getType()==4){
                    intent=new Intent(this,CourseListsActivity.class);
                    Jump(intent);
                }else if(couponListsBean.getData().get(position).getType()==1){
                    Jump(RechargeVipActivity.class);
                }else{
                    intent=new Intent(this, ProductListsActivity.class);
                    intent.putExtra("categoryId",1);
                    Jump(intent);
                }
            }
        }
    }

    @Override
    public void OnItemLongClick(View v, int position) {

    }
}
