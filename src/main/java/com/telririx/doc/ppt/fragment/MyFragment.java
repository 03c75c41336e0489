package com.telririx.doc.ppt.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.VipBean;
import com.telririx.bklib.events.UnreadEventMsg;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.utils.AssetsUtils;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.AccontManagerActivity;
import com.telririx.doc.ppt.activity.CustomerOnlineActivity;
import com.telririx.doc.ppt.activity.FeedbackActivity;
import com.telririx.doc.ppt.activity.MyBrowseActivity;
import com.telririx.doc.ppt.activity.MyCollectActivity;
import com.telririx.doc.ppt.activity.MyCouponActivity;
import com.telririx.doc.ppt.activity.MyOrderActivity;
import com.telririx.doc.ppt.activity.MyUseActivity;
import com.telririx.doc.ppt.activity.QuickLoginActivity;
import com.telririx.doc.ppt.activity.RechargeVipActivity;
import com.telririx.doc.ppt.activity.SettingActivity;
import com.telririx.doc.ppt.activity.WebH5Activity;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.view.TopTitleView;
import com.telririx.doc.ppt.view.WxFollowView;

import java.util.List;

public class MyFragment extends BaseFragment {

    private TopTitleView topTitleView;
    private RelativeLayout rlUserInfo,rlCustomer,rlUserVip;
    private ImageView ivAvatar,ivJoinVipIcon,ivVipInter,ivVipType;
    private TextView tvLoginUser,tvVip,tvCoupon,tvCollect,tvBrowse,tvMyOrder,tvMyUse,tvFollow,
            tvHelp,tvCustomer,tvFeedback,tvSetting,tvMsgNum,tvVipDownNum;
    private LinearLayout llUserInfo;
    private TextView tvNickname,tvMobile;
    private TextView tvVipEndTime;
    private List<VipBean> listVips;
    private WxFollowView wxFollowView;
    private View viewStatus;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvVip://开通VIP
            case R.id.ivVipInter:
                Jump(RechargeVipActivity.class);
                break;
            case R.id.rlUserInfo://用户信息
                if (UserUtils.userBean != null) {
                    Jump(AccontManagerActivity.class);
                } else {
                    Jump(QuickLoginActivity.class);
                }
                break;
            case R.id.tvCoupon://优惠卷
                if (UserUtils.userBean != null){
                    Jump(MyCouponActivity.class);
                }else {
                    login(QuickLoginActivity.class);
                }
                break;
            case R.id.tvCollect://我的收藏
                if (UserUtils.userBean != null){
                    Jump(MyCollectActivity.class);
                }else {
                    login(QuickLoginActivity.class);
                }
                break;
            case R.id.tvBrowse://我的浏览
                if (UserUtils.userBean != null){
                    Jump(MyBrowseActivity.class);
                }else {
                    login(QuickLoginActivity.class);
                }
                break;
            case R.id.tvMyOrder://我的订单
                if (UserUtils.userBean != null){
                    Jump(MyOrderActivity.class);
                }else {
                    login(QuickLoginActivity.class);
                }
                break;
            case R.id.tvMyUse://我的制作
                if (UserUtils.userBean != null){
                    Jump(MyUseActivity.class);
                }else {
                    login(QuickLoginActivity.class);
                }
                break;
            case R.id.tvFollow://关注公众号
                new XPopup.Builder(getActivity()).asCustom(wxFollowView).show();
                break;
            case R.id.tvHelp://帮助中心
                intent = new Intent(getActivity(), WebH5Activity.class);
                intent.putExtra("url", SharedUtils.getHelpUrl(getActivity()));
                Jump(intent);
                break;
            case R.id.rlCustomer://在线客服
                intent = new Intent(getActivity(), CustomerOnlineActivity.class);
                intent.putExtra("basePath",DaoManager.BASEFILEPATH);
                Jump(intent);
                break;
            case R.id.tvFeedback://意见反馈
                if (UserUtils.userBean != null){
                    Jump(FeedbackActivity.class);
                }else {
                    login(QuickLoginActivity.class);
                }
                break;
            case R.id.tvSetting://设置
                Jump(SettingActivity.class);
                break;
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_my;
    }

    @Override
    public void initViews() {
        topTitleView = (TopTitleView) view.findViewById(R.id.topTitleView);
        rlUserInfo = (RelativeLayout) view.findViewById(R.id.rlUserInfo);
        ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        tvLoginUser = (TextView) view.findViewById(R.id.tvLoginUser);
        ivVipInter = (ImageView) view.findViewById(R.id.ivVipInter);
        tvVip = (TextView) view.findViewById(R.id.tvVip);
        tvCoupon = (TextView) view.findViewById(R.id.tvCoupon);
        tvCollect = (TextView) view.findViewById(R.id.tvCollect);
        tvBrowse = (TextView) view.findViewById(R.id.tvBrowse);
        tvMyOrder = (TextView) view.findViewById(R.id.tvMyOrder);
        tvMyUse = (TextView) view.findViewById(R.id.tvMyUse);
        tvFollow = (TextView) view.findViewById(R.id.tvFollow);
        tvHelp = (TextView) view.findViewById(R.id.tvHelp);
        tvCustomer = (TextView) view.findViewById(R.id.tvCustomer);
        tvFeedback = (TextView) view.findViewById(R.id.tvFeedback);
        tvSetting = (TextView) view.findViewById(R.id.tvSetting);
        llUserInfo = (LinearLayout) view.findViewById(R.id.llUserInfo);
        tvNickname = (TextView) view.findViewById(R.id.tvNickname);
        tvMobile = (TextView) view.findViewById(R.id.tvMobile);
        rlUserVip = (RelativeLayout) view.findViewById(R.id.rlUserVip);
        ivJoinVipIcon = (ImageView) view.findViewById(R.id.ivJoinVipIcon);
        tvVipEndTime = (TextView) view.findViewById(R.id.tvVipEndTime);
        ivVipType = (ImageView) view.findViewById(R.id.ivVipType);
        tvVipDownNum = (TextView) view.findViewById(R.id.tvVipDownNum);
        rlCustomer = (RelativeLayout) view.findViewById(R.id.rlCustomer);
        tvMsgNum = (TextView) view.findViewById(R.id.tvMsgNum);
        viewStatus =view.findViewById(R.id.viewStatus);
        wxFollowView = new WxFollowView(getActivity());
    }

    @Override
    public void initDatas() {
        topTitleView.setBackVisibility(View.GONE);
        topTitleView.setTitle(getString(R.string.my_name));
        listVips = SharedUtils.getVipLists(getActivity());
        setStautsHeight(viewStatus);
    }

    @Override
    public void setDatas() {
        //设置字体加粗
        setFakeBoldText(tvLoginUser);
        setFakeBoldText(tvNickname);
    }

    private void setVipBanner(){
        int padding = (int) DisplayUtils.dp2px(getActivity(),16);
        int width = (BaseApplication.width-2*padding) * 1030/1008;//宽度
        int margin = (BaseApplication.width - width)/2;
        int height = width*206/1030;
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(width, height);
        parames.setMargins(margin,0,margin,0);
        parames.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivVipInter.setLayoutParams(parames);

        // VIP info card sized relative to the banner width
        RelativeLayout.LayoutParams parames1 = new RelativeLayout.LayoutParams(width*1008/1030, width*169/1030);
        parames1.setMargins(padding,0,padding, width*37/1030);
        parames1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlUserVip.setLayoutParams(parames1);

        if (UserUtils.userBean != null && isUserVip()){
            rlUserVip.setVisibility(View.VISIBLE);
            ivVipInter.setImageResource(R.mipmap.join_vip_banner_bg);
            VipBean currentVip = getVip(UserUtils.userBean.getVip().getVipId());
            if (currentVip != null) {
                boolean isLifelong = false;
                if (currentVip.getVaildTime() >= 30 * 366 * 24 * 60 * 60) {
                    isLifelong = true;
                    ivVipType.setImageResource(R.mipmap.vip_lifelong);
                } else if (currentVip.getVaildTime() >= 12 * 30 * 24 * 60 * 60) {
                    ivVipType.setImageResource(R.mipmap.vip_year);
                } else {
                    ivVipType.setImageResource(R.mipmap.vip_month);
                }
                try {
                    tvVipDownNum.setText(isLifelong ? "无限使用" : currentVip.getNum() + "次/天");
                    tvVipEndTime.setText(isLifelong ? "终身可使用" :
                            DateUtils.stampToDate(DateUtils.minuteDateFormat, UserUtils.userBean.getVip().getEndTime() * 1000L) + " 到期");
                } catch (Exception e) {
                }
            } else {
                rlUserVip.setVisibility(View.GONE);
                ivVipInter.setImageResource(R.mipmap.join_vip_banner);
            }
        }else {
            ivVipInter.setImageResource(R.mipmap.join_vip_banner);
            rlUserVip.setVisibility(View.GONE);
        }
    }

    private VipBean getVip(int vipId){
        if(listVips == null || listVips.size() == 0) return null;
        int size = listVips.size();
        for(int i=0;i<size;i++){
            if (listVips.get(i).getId() == vipId){
                return listVips.get(i);
            }
        }
        return null;
    }

    public void updateMsgNum(UnreadEventMsg unreadEventMsg){
        try {
            int total = unreadEventMsg.getTotal();
            if (total > 0 && tvMsgNum != null) {
                tvMsgNum.setText((total > 99 ? "99+" : total) + "");
                tvMsgNum.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            if (tvMsgNum != null){
                tvMsgNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void ResumeDatas() {
        int total = SharedUtils.getUnreadMsgNum(getActivity());
        if (total <= 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            tvMsgNum.setText((total > 99 ? "99+" : total) + "");
            tvMsgNum.setVisibility(View.VISIBLE);
        }
        setLoginUser();
        setVipBanner();
        setUserInfo();
    }

    private void setUserInfo(){
        Bitmap bitmap = null;
        try {
            bitmap = AssetsUtils.readBitmap(getActivity(),"images/default_avatar.png");
        } catch (Exception e) { }
        if (UserUtils.userBean != null){
            llUserInfo.setVisibility(View.VISIBLE);
            tvLoginUser.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(UserUtils.userBean.getNickname())){
                tvNickname.setText(UserUtils.userBean.getNickname());
            }

            if (UserUtils.userBean.getBinding() != null && !TextUtils.isEmpty(UserUtils.userBean.getBinding().getMobile())){
                tvMobile.setText(UserUtils.userBean.getBinding().getMobile());
            }else {
                tvMobile.setText("未绑定");
            }

            if (UserUtils.userBean.getInfo() != null && !TextUtils.isEmpty(UserUtils.userBean.getInfo().getImgUrl())){
                BitmapDrawable drawable = null;
                if (bitmap != null){
                    drawable = new BitmapDrawable(bitmap);
                }
                RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(getActivity(),26));
                RequestOptions options = new RequestOptions();
                options = RequestOptions.bitmapTransform(roundedCorners);
                if (drawable != null){
                    options = options.error(drawable).placeholder(drawable);
                }
                Glide.with(getActivity())
                        .load(UserUtils.userBean.getInfo().getImgUrl())
                        .apply(options)
                        .into(ivAvatar);
            }else {
                if (bitmap != null){
                    ivAvatar.setImageBitmap(bitmap);
                }
            }
        }else {
            llUserInfo.setVisibility(View.GONE);
            tvLoginUser.setVisibility(View.VISIBLE);
            if (bitmap != null){
                ivAvatar.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void setListener() {
        rlUserInfo.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvBrowse.setOnClickListener(this);
        tvMyOrder.setOnClickListener(this);
        tvMyUse.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        rlCustomer.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        ivVipInter.setOnClickListener(this);
    }

}
