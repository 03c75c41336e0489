/*
 * Lists a course's chapters and their contents, gates each tap by login, purchase and membership,
 * and starts or resumes a purchase order. setDatas flattens the chapters into one row list for the
 * adapter. onItemClick either redirects the user or hands the tapped content to
 * CourseDetailsActivity and reports the study to the server. Network replies reach onSuccess and
 * are posted to a Handler, which saves a created order locally and opens the payment page. On
 * resume, a locally stored order with status 1 for this course marks the course as bought.
 */
package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lxj.xpopup.XPopup;
import com.telririx.bklib.bean.CourseBean;
import com.telririx.bklib.bean.CreateOrderBean;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.CourseDetailsActivity;
import com.telririx.doc.ppt.activity.OrderActivity;
import com.telririx.doc.ppt.activity.QuickLoginActivity;
import com.telririx.doc.ppt.activity.RechargeVipActivity;
import com.telririx.doc.ppt.adapter.CourseContentsAdapter;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.UserOrder;
import com.telririx.doc.ppt.data.CourseContentsData;
import com.telririx.doc.ppt.view.VipTipsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class CourseStudyFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        VipTipsView.OnVipListener {

    private CourseBean courseBean;
    private ListView lvCourses;
    private CourseContentsAdapter courseContentsAdapter;
    /**
     * Holds one entry per content item across all chapters, in chapter order, so a ListView
     * position indexes it directly.
     */
    private List<CourseContentsData> listContents;

    //会员提示
    private VipTipsView vipTipsView;
    private String vipTitle = "会员课程提醒";
    private String vipDesc = "加入会员，独享会员课程免费观看";
    /**
     * Left empty, and goVipRecarge also hides the buy button, so the popup offers only the
     * open-membership action.
     */
    private String vipBuyOrUse = "";
    private String vipOpenVip = "开通会员";
    private DaoManager daoManager;

    /**
     * -1 means no content has been opened yet; addStu ignores any out-of-range value.
     */
    private int selectPos = -1;

    //订单
    private CreateOrderBean createOrderBean;
    /**
     * This code marks a created-order reply. Every other reply body is posted with what 0, and the
     * handler ignores it.
     */
    private static final int CREATEORDER = 2001;
    private Message msg;
    /**
     * Bound to the looper of the thread that builds the fragment, so replies posted from onSuccess
     * are handled on that thread, where views and navigation are touched.
     */
    private Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == CREATEORDER) {
                createOrderBean = (CreateOrderBean) msg.obj;
                if(createOrderBean != null) {
                    // State code 0 with data means the order now exists. 60009 gets a fixed retry
                    // toast, and any other code shows the server's own message.
                    if(createOrderBean.getStateCode() == 0) {
                        if(createOrderBean.getData() != null) {

                            //保存订单信息
                            daoManager.addUserOrder(createOrderBean.getData());

                            //已生成订单，跳转支付
                            intent = new Intent(getActivity(), OrderActivity.class);
                            intent.putExtra("no", createOrderBean.getData().getNo());
                            intent.putExtra("id", createOrderBean.getData().getId());
                            Jump(intent);
                        }
                    } else if(createOrderBean.getStateCode() == 60009) {
                        ToastUtils.show(getActivity(), "创建订单失败，请重试！");
                    } else {
                        ToastUtils.show(getActivity(), createOrderBean.getMsg());
                    }
                }
            }
        }
    };

    @Override
    public void setContentView() {

        layout = R.layout.fragment_course_study;
    }

    @Override
    public void initViews() {
        lvCourses = view.findViewById(R.id.lvCourses);
        vipTipsView = new VipTipsView(getActivity());
    }

    @Override
    public void initDatas() {
        courseBean = (CourseBean) getArguments().getSerializable("course");
        daoManager = DaoManager.getInstance(getActivity());
    }

    @Override
    public void setDatas() {

        // The list is rebuilt on each call, so a repeated setDatas does not duplicate rows. Null
        // chapters and chapters without contents add no rows.
        listContents = new ArrayList<>();

        if (courseBean != null) {
            if (courseBean.getChapters() != null) {
                int size = courseBean.getChapters().size();

                for (int i = 0; i < size; i++) {
                    if(courseBean.getChapters().get(i) != null &&
                            courseBean.getChapters().get(i).getContents() != null) {
                        int sizeC = courseBean.getChapters().get(i).getContents().size();
                        for (int j = 0; j < sizeC; j++) {
                            CourseContentsData contentsData = new CourseContentsData();
                            // Only a chapter's first content carries the chapter name. Chapter A
                            // with two contents and chapter B with one give three rows, with names
                            // on rows 0 and 2.
                            if (j == 0) {
                                contentsData.setChapterName(courseBean.getChapters().get(i).getName());
                            }
                            contentsData.setData(courseBean.getChapters().get(i).getContents().get(j));
                            listContents.add(contentsData);
                        }
                    }
                }
            }

            // With a null course no adapter is set and the list stays empty, so every tap returns
            // at the bounds check.
            courseContentsAdapter = new CourseContentsAdapter(courseBean, listContents);
            lvCourses.setAdapter(courseContentsAdapter);
        }
    }

    @Override
    public void ResumeDatas() {
        // Only the order created by this fragment instance is checked, and only against the local
        // record. The course ids must match, so an order for another course cannot unlock this
        // one.
        if(createOrderBean != null && createOrderBean.getData() != null) {
            UserOrder userOrder = daoManager.findUserOrder(createOrderBean.getData().getNo());
            if(userOrder != null && userOrder.getStatus() == 1) {
                if(courseBean != null && courseBean.getId() == createOrderBean.getData().getKeyId()) {
                    courseBean.setBuy(true);
                }
            }
        }
    }

    @Override
    public void setListener() {

        lvCourses.setOnItemClickListener(this);
        vipTipsView.setOnVipListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(position < 0 || position >= listContents.size()) {
            return;
        }

        // The checks run in a fixed order, login first, then purchase, then membership, and each
        // applies only to rows whose isFree is 0. Example: on a paid course a logged-in user who
        // has not bought it and taps a non-free row passes the login check and stops at the buy
        // dialog. Confirming that dialog reaches createOrder through onDialogConfirm.
        if((courseBean.getPrice() > 0 || courseBean.getIsVip() == 1) &&
              listContents.get(position).getData().getIsFree() == 0 &&
                UserUtils.userBean == null) {
            ToastUtils.show(getActivity(), "请先登录");

            Jump(QuickLoginActivity.class);
            return;
        }

        if(courseBean.getPrice() > 0 && listContents.get(position).getData().getIsFree() == 0 &&
                !courseBean.isBuy()) {
            // dialogType 1 tells onDialogConfirm that the confirm button means buying this course.
            dialogType = 1;
            showDialog("付款课程提醒", "需购买此课程后进行观看", "取消", "去购买",
                    Color.parseColor("#fd3456"));
            return;
        }

        if(courseBean.getIsVip() == 1 &&
                listContents.get(position).getData().getIsFree() == 0 &&
                !isUserVip()){
            goVipRecarge();

            return;
        }

        // selectPos must be set before addStu, which reads the row through it.
        selectPos = position;

        ((CourseDetailsActivity) getActivity()).setContents(listContents.get(position).getData());
        // The study count is raised only in the local row data; the server learns of the study
        // separately through addStu.
        listContents.get(position).getData().setStuNum(listContents.get(position).getData().getStuNum() + 1);
        courseContentsAdapter.setSelectPos(position);

        addStu();

    }

    @Override
    public void onClick(View v) {

    }

    private void goVipRecarge() {
        vipTipsView.setUser();
        vipTipsView.setBuyVisibility(View.GONE);
        vipTipsView.setVipData(vipTitle, vipDesc, vipBuyOrUse, vipOpenVip);
        new XPopup.Builder(getActivity())
                .asCustom(vipTipsView).show();
    }

    @Override
    public void onBuyOrUse() {

    }

    @Override
    public void onRechargeVip() {
        Jump(RechargeVipActivity.class);
    }

    @Override
    protected void onDialogConfirm() {
        if(dialogType == 1) {
            createOrder();
        }
    }

    private void createOrder() {
        if(courseBean == null) {
            return;
        }

        // A previous order from this fragment is reused only when the local store still holds it
        // with a status other than 1. With no order, no local record, or status 1, a new order is
        // requested below.
        if(createOrderBean == null || createOrderBean.getData() == null) {

        } else {
            UserOrder userOrder = daoManager.findUserOrder(createOrderBean.getData().getNo());

            if(userOrder == null || userOrder.getStatus() == 1) {

            } else {

                //已缓存订单尚未支付，跳转支付
                intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("no", createOrderBean.getData().getNo());
                intent.putExtra("id", createOrderBean.getData().getId());
                Jump(intent);
                return;
            }
        }

        params = new HashMap<>();
        params.put("id", ""+courseBean.getId());
        params.put("type", "4");
        params.put("source", "PPT制作设计专业版HW");
        params.put("codeId", SharedUtils.getCodeID(getActivity()));

        // Logged-out users get a temporary order. Both requests pass type 1, but onSuccess routes
        // replies by their class and not by this type.
        if(UserUtils.userBean == null) {
            sendParams(apiAskService.createTempOrder(params), 1);
        } else {
            sendParams(apiAskService.createOrder(params), 1);
        }
    }

    /**
     * 上报课程内容正在学习
     */
    private void addStu() {
        if(selectPos < 0 || selectPos >= listContents.size() || courseBean == null) {
            return;
        }

        sendParams(apiAskService.cotentsStu(listContents.get(selectPos).getData().getId()), 0);
    }

    @Override
    public void onSuccess(Response response, int type) {
        super.onSuccess(response, type);

        // A fresh Message is built for each reply because a Message already handed to sendMessage
        // cannot be sent again. Its what stays 0 for anything but a CreateOrderBean, such as the
        // study-report reply.
        msg = new Message();
        if(response.body() instanceof CreateOrderBean) {
            msg.what = CREATEORDER;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }

}
