/*
 * Shows one tab's orders as a paged list loaded from the backend, and lets the user open, pay for
 * or cancel an order. Each request goes through sendParams, and its reply comes back to onSuccess,
 * which wraps the body in a Message for handler. The handler then merges pages, applies cancel
 * results, and checks a row against the order status kept in the local database. selectPosition is
 * shared state: the item callbacks set it, and the cancel dialog, the cancel reply, HANDLEORDER
 * and ResumeDatas all read it. initDatas must read the tab before setDatas loads, because
 * getOrderLists does nothing while tabBean is null.
 */
package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telririx.bklib.bean.OrderBean;
import com.telririx.bklib.bean.OrderCancelBean;
import com.telririx.bklib.bean.OrderListsBean;
import com.telririx.bklib.bean.TabBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.listener.OnLoadMoreListener;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.AlbumActivity;
import com.telririx.doc.ppt.activity.CourseDetailsActivity;
import com.telririx.doc.ppt.activity.MyOrderActivity;
import com.telririx.doc.ppt.activity.OrderActivity;
import com.telririx.doc.ppt.activity.ProductDetailsActivity;
import com.telririx.doc.ppt.activity.RechargeVipActivity;
import com.telririx.doc.ppt.adapter.OrderListsAdapter;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.UserOrder;
import com.telririx.doc.ppt.listener.OnOrderListener;
import com.telririx.doc.ppt.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnOrderListener {
    private SwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerOrders;
    private EmptyView emptyView;

    /**
     * The adapter holds this same list instance, so every add, remove or clear here must be
     * followed by the matching notify call on orderListsAdapter.
     */
    private List<OrderBean> listOrders;
    private OrderListsAdapter orderListsAdapter;

    //后台参数
    private OrderListsBean orderListsBean;
    private OrderCancelBean orderCancelBean;
    private TabBean tabBean;

    //数据库
    private DaoManager daoManager;

    /**
     * A fresh Message is created for each reply, so a message already queued is never overwritten.
     */
    private Message msg;

    /**
     * These codes are chosen in onSuccess by the type of the response body, and handleMessage
     * switches on them.
     */
    private final static int ORDERLISTS = 2001;
    private final static int ORDERCANCEL = 2002;

    private final static int LOADING = 2003;
    private final static int HANDLEORDER = 2004;//处理订单

    //分页
    private int page = 1;
    /**
     * Page size sent to the backend; a page that returns fewer than num rows is taken to be the
     * last one.
     */
    private int num = 30;

    //点击刷新的位置
    private int selectPosition = -1;

    /**
     * Set just before opening the payment screen, and consumed once in ResumeDatas so that a later
     * resume does not refresh again.
     */
    private boolean isPay = false;

    //是否在加载中
    private int start = 0;
    /**
     * Stops the scroll listener from requesting the same next page twice; a LOADING message clears
     * it 6 s after a request, or 100 ms after a page has been handled.
     */
    private boolean isLoading = false;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_my_order;
    }

    @Override
    public void initViews() {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerOrders = (RecyclerView) view.findViewById(R.id.recyclerOrders);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initDatas() {
        // Requires the fragment to have been created with a serializable "tab" argument;
        // getArguments() returning null would throw here.
        tabBean = (TabBean) getArguments().getSerializable("tab");
        //旋转颜色
        swipeRefresh.setProgressViewOffset(false, 0,
                (int) (120 + DisplayUtils.dp2px(getActivity(),40)));
        swipeRefresh.setColorSchemeResources(R.color.colorThemeOrange, R.color.colorThemeOrange);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerOrders.setLayoutManager(linearLayoutManager);
        recyclerOrders.setItemAnimator(new DefaultItemAnimator());
        emptyView.setVisibility(View.GONE);
        emptyView.setEmptyTxt("空空飘过");
        daoManager = DaoManager.getInstance(getActivity());
    }

    @Override
    public void setDatas() {
        listOrders = new ArrayList<>();
        orderListsAdapter = new OrderListsAdapter(getActivity(), listOrders, this);
        recyclerOrders.setAdapter(orderListsAdapter);
        // Loads the first page as soon as the list and adapter exist.
        getOrderLists(2);
    }

    @Override
    public void ResumeDatas() {
        // After returning from payment, asks the host activity to refresh the paid order by its
        // id; if the host is not a MyOrderActivity, the cast fails and the exception is swallowed.
        if(this.isPay){
            isPay = false;
            if(selectPosition >= 0 && selectPosition < listOrders.size()){
                try{
                    ((MyOrderActivity) getActivity()).updateOrderLists(listOrders.get(selectPosition).getId());
                } catch (Exception e){}
            }
        }
    }

    /**
     * 刷新指定订单的数据
     * @param id 订单id
     */
    public void updateOrderLists(int id){
        // Finds the row with the given id, keeps its index in selectPosition and schedules
        // HANDLEORDER 150 ms later. For example, id 57 at index 3 gives selectPosition 3; if no
        // row matches, selectPosition stays -1 and nothing is scheduled, and the earlier selection
        // is lost.
        try {
            if (listOrders == null || listOrders.size() <= 0 || recyclerOrders == null) {
                return;
            }
            selectPosition = -1;
            int len = listOrders.size();
            for (int i = 0; i < len; i++) {
                if (listOrders.get(i).getId() == id) {
                    selectPosition = i;
                    break;
                }
            }
            if (selectPosition > -1) {
                handler.sendEmptyMessageDelayed(HANDLEORDER, 150);
            }
        } catch (Exception e){}
    }

    private void getOrderLists(int loading) {
        if(tabBean == null){
            return;
        }
        // The status filter is sent only for tab types of 0 or more, so a type -1 tab asks for
        // every status. For example, type 0 on page 2 sends status=0, page=2, num=30.
        params = new HashMap<>();
        if(tabBean.getType() >= 0){
            params.put("status", tabBean.getType() + "");
        }
        params.put("page", page + "");
        params.put("num", num + "");
        sendParams(apiAskService.getOrderLists(params), loading);
    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        recyclerOrders.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                //是否在加载下一页数据
                if (!isLoading && !orderListsAdapter.isLoading()) {
                    // The flag is set before page is incremented, so further scroll events are
                    // ignored; the 6 s LOADING message clears it even if no reply arrives.
                    isLoading = true;
                    page ++;
                    getOrderLists(0);
                    handler.sendEmptyMessageDelayed(LOADING , 6000);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // After 500 ms this resets page to 1 and clears the adapter's end-of-list flag so that
        // scroll loading works again; the rows themselves are cleared only when the page-1 reply
        // arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                orderListsAdapter.setLoading(false);
                getOrderLists(0);
            }
        }, 500);
    }

    @Override
    public void Refresh() {
        // Reloads with the current page value, which is not necessarily 1; a reply for a later
        // page is appended instead of replacing the list.
        getOrderLists(2);
    }

    /**
     * Looper.myLooper() is read when the field is initialised, so messages run on the thread that
     * created the fragment, and every change to the list happens there.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(android.os.Message msg){
            switch (msg.what) {
                case LOADING:   //取消加载中状态
                    isLoading = false;
                    break;

                case ORDERLISTS:
                    // A page-1 reply clears the list before its contents are checked, so a failed
                    // first page leaves the list empty and shows the empty view.
                    if(page == 1){
                        start = 0;
                        listOrders.clear();
                        orderListsAdapter.notifyDataSetChanged();
                    }
                    orderListsBean = (OrderListsBean) msg.obj;
                    if (orderListsBean != null) {
                        if (orderListsBean.getStateCode() == 0) { // 请求成功
                            if (orderListsBean.getData() != null) {
                                // start is the row count before the append. A page of 12 rows when
                                // num is 30 calls setLoading(true), and the scroll listener then
                                // stops asking for pages.
                                start = listOrders.size();
                                if(orderListsBean.getData().size() < num){
                                    orderListsAdapter.setLoading(true);
                                }
                                listOrders.addAll(orderListsBean.getData());
                                // When the list was empty, nothing existed to insert after, so the
                                // whole adapter is refreshed.
                                if(start == 0) {
                                    orderListsAdapter.notifyDataSetChanged();
                                } else {
                                    int end = listOrders.size();
                                    // The appended orders are reported as inserted after the old
                                    // rows. With 30 old and 30 new rows, start=30, end=60, so rows
                                    // 30 through 59 are inserted and the footer moves after them.
                                    orderListsAdapter.notifyItemRangeInserted(start, end - start);
                                }
                            }else {
                                // A successful reply with no data also ends paging.
                                orderListsAdapter.setLoading(true);
                            }
                        }
                    }
                    if(listOrders == null || listOrders.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Only a page-1 reply stops the pull-to-refresh spinner; onFailure stops it
                    // for any page.
                    if(page == 1) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Clears isLoading shortly after the page is handled; the 6 s message queued
                    // with the request may still arrive later and sets the same false value.
                    handler.sendEmptyMessageDelayed(LOADING, 100);
                    break;

                case ORDERCANCEL:   //订单取消
                    orderCancelBean = (OrderCancelBean) msg.obj;
                    if(orderCancelBean != null){
                        if(orderCancelBean.getStateCode() == 0 && orderCancelBean.getData() != null){
                            // Stores the returned order locally, so that a later HANDLEORDER
                            // comparison sees the new status.
                            daoManager.updateUserOrder(orderCancelBean.getData());
                            // 在列表改动前记下被取消的订单
                            OrderBean cancelOrder = selectPosition >= 0 && selectPosition < listOrders.size()
                                    ? listOrders.get(selectPosition) : null;
                            // A type -1 tab updates the row in place, a type 0 tab removes it, and
                            // any other tab leaves the list unchanged. After a removal the shifted
                            // rows are rebound: with 10 rows and index 4 removed, 5 rows from
                            // index 4 are refreshed.
                            if(tabBean != null){
                                if(selectPosition >= 0 && selectPosition < listOrders.size()){
                                    if(tabBean.getType() == -1){
                                        listOrders.get(selectPosition).setStatus(orderCancelBean.getData().getStatus());
                                        listOrders.get(selectPosition).setCouponId(orderCancelBean.getData().getCouponId());
                                        listOrders.get(selectPosition).setUpdateTime(orderCancelBean.getData().getUpdateTime());
                                        listOrders.get(selectPosition).setCoupon(null);
                                        orderListsAdapter.notifyItemChanged(selectPosition);
                                    } else if(tabBean.getType() == 0){
                                        listOrders.remove(selectPosition);
                                        orderListsAdapter.notifyItemRemoved(selectPosition);
                                        orderListsAdapter.notifyItemRangeChanged(selectPosition, listOrders.size() - selectPosition);
                                    }
                                }
                            }
                            // Uses the order captured before the list changed, because in a type 0
                            // tab the row at selectPosition is already gone; a null cancelOrder
                            // throws, and the exception is swallowed.
                            try{
                                ((MyOrderActivity) getActivity()).updateOrderLists(cancelOrder.getId());
                            } catch (Exception e) {}
                        }
                        // Code 60009 gets a fixed retry message; any other code, success included,
                        // shows the server's message.
                        if(orderCancelBean.getStateCode() != 60009){
                            ToastUtils.show(getActivity(), orderCancelBean.getMsg());
                        } else {
                            ToastUtils.show(getActivity(), "取消失败，请重试！");
                        }
                    }
                    break;

                case HANDLEORDER:
                    if(selectPosition >= 0 && selectPosition < listOrders.size()){
                        // Looks the order up in the local database by its number; only a status
                        // that differs from the row's causes a change. Any tab other than type -1
                        // removes the row here, not just type 0.
                        UserOrder order = daoManager.findUserOrder(listOrders.get(selectPosition).getNo());
                        if(order != null && order.getStatus() != listOrders.get(selectPosition).getStatus()){
                            if(tabBean.getType() == -1){
                                listOrders.get(selectPosition).setStatus(order.getStatus());
                                listOrders.get(selectPosition).setCouponId(order.getCouponId());
                                orderListsAdapter.notifyItemChanged(selectPosition);
                            } else {
                                listOrders.remove(selectPosition);
                                orderListsAdapter.notifyItemRemoved(selectPosition);
                                orderListsAdapter.notifyItemRangeChanged(selectPosition, listOrders.size() - selectPosition);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onSuccess(Response response, int loading) {
        super.onSuccess(response, loading);
        msg = new Message();
        // A body of any other type leaves what at 0, which no case in handleMessage handles.
        if (response.body() instanceof OrderListsBean) {
            msg.what = ORDERLISTS;
        } else if (response.body() instanceof OrderCancelBean) {
            msg.what = ORDERCANCEL;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String error, int loading) {
        super.onFailure(error, loading);
        // Stops the spinner whichever page the failed request was for.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
    }

    //订单里面的线框item跳转
    @Override
    public void onOrderItem(int position) {
        // Any type other than the four listed does nothing; type 1 opens the recharge screen
        // without an id.
        if(position >= 0 && position < listOrders.size()) {
            selectPosition = position;
            //线框类型[1:会员充值, 2:商品订单, 3:专辑订单, 4:组合课程订单]
            if (listOrders.get(position).getType() == 2) {
                intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("id", listOrders.get(position).getKeyId());
                Jump(intent);
            } else if(listOrders.get(position).getType() == 3) {
                intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("id", listOrders.get(position).getKeyId());
                Jump(intent);
            } else if(listOrders.get(position).getType() == 1) {
                Jump(RechargeVipActivity.class);
            } else if(listOrders.get(position).getType() == 4) {
                intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("id", listOrders.get(position).getKeyId());
                Jump(intent);
            }
        }
    }

    @Override
    public void onOrderPayOrUse(int position) {
        if(position >= 0 && position < listOrders.size()) {
            selectPosition = position;
            // Any status other than 1 goes to payment with the order's number and id, and sets
            // isPay so that ResumeDatas refreshes the order when the user returns. Status 1 opens
            // details only for types 2 and 3.
            if (listOrders.get(position).getStatus() != 1) {   //支付
                isPay = true;
                intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("no",listOrders.get(position).getNo());
                intent.putExtra("id",listOrders.get(position).getId());
                Jump(intent);
            } else {
                if (listOrders.get(position).getType() == 2) {
                    intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("id", listOrders.get(position).getKeyId());
                    Jump(intent);
                } else if(listOrders.get(position).getType() == 3) {
                    intent = new Intent(getActivity(), AlbumActivity.class);
                    intent.putExtra("id", listOrders.get(position).getKeyId());
                    Jump(intent);
                }
            }
        }
    }

    @Override
    public void onOrderCancel(int position) {
        if(position >= 0 && position < listOrders.size()) {
            // dialogType 1 marks the next dialog confirm as a cancel, and the chosen index is kept
            // in selectPosition until then.
            selectPosition = position;
            dialogType = 1;
            showDialog("订单提醒", "您确定要取消此订单吗？", "取消", "确定", Color.parseColor("#fd3456"));
        }
    }

    //取消订单
    @Override
    protected void onDialogConfirm() {
        if(dialogType == 1) {
            // The bounds are checked again, because the list can change between showing the dialog
            // and confirming it; the cancel reply is handled under ORDERCANCEL.
            if(selectPosition >= 0 && selectPosition < listOrders.size()){
                sendParams(apiAskService.orderCancel(listOrders.get(selectPosition).getId()), 1);
            }
        }
    }
}
