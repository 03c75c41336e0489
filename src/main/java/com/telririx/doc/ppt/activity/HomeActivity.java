package com.telririx.doc.ppt.activity;

import android.text.TextUtils;
import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.telririx.bklib.activity.BaseEventActivity;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.bean.VipListsBean;
import com.telririx.bklib.events.CommonEventMsg;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.events.UnreadEventMsg;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.dao.DaoManager;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.fragment.ApplyFragment;
import com.telririx.doc.ppt.fragment.DocFragment;
import com.telririx.doc.ppt.fragment.HomeFragment;
import com.telririx.doc.ppt.fragment.MyFragment;
import com.telririx.doc.ppt.view.UpVersionView;
import com.telririx.doclib.data.KdocData;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 首页：四个标签页（首页、文档、应用、我的），并把 EventBus 消息交给对应的页面。
 */
public class HomeActivity extends BaseEventActivity {

    private TextView[] tabViews;
    private Fragment[] fragments;
    private int current = -1;

    private HomeFragment homeFragment;
    private DocFragment docFragment;
    private ApplyFragment applyFragment;
    private MyFragment myFragment;
    private WebView webCmsg;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initViews() {
        tabViews = new TextView[]{findViewById(R.id.tvTabHome), findViewById(R.id.tvTabDoc),
                findViewById(R.id.tvTabApply), findViewById(R.id.tvTabMy)};
        webCmsg = findViewById(R.id.webCmsg);
    }

    @Override
    public void initDatas() {
        setLoginUser();
        homeFragment = new HomeFragment();
        docFragment = new DocFragment();
        applyFragment = new ApplyFragment();
        myFragment = new MyFragment();
        fragments = new Fragment[]{homeFragment, docFragment, applyFragment, myFragment};
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setDatas() {
        selectTab(0);
        // 会员套餐列表先缓存，我的页建立时读取
        sendParams(apiAskService.vipLists(1), 0);
        // 未读消息页不显示，页面通过 CMSG 报告客服发来的未读消息
        webCmsg.getSettings().setJavaScriptEnabled(true);
        webCmsg.addJavascriptInterface(this, "CMSG");
        // 配置里的版本号大于当前版本时提示更新
        if (SharedUtils.getVerCode(this) > UserUtils.appCode) {
            new XPopup.Builder(this).asCustom(new UpVersionView(this)).show();
        }
    }

    @Override
    public void ResumeDatas() {
        // 与在线客服相同的 uid：登录用户用 unionid，否则用设备码；登录状态变了就重新加载
        String url = SharedUtils.getCmsgUrl(this) + "?uid=ppt_qq_vivo_" +
                (UserUtils.userBean != null ? UserUtils.userBean.getUnionid() : SharedUtils.getCodeID(this));
        if (!url.equals(webCmsg.getUrl())) {
            webCmsg.loadUrl(url);
        }
    }

    @Override
    public void onSuccess(Response response, int loadingStyle) {
        super.onSuccess(response, loadingStyle);
        if (response.body() instanceof VipListsBean) {
            VipListsBean vipListsBean = (VipListsBean) response.body();
            if (vipListsBean.getStateCode() == 0 && vipListsBean.getData() != null) {
                SharedUtils.setVipLists(this, new Gson().toJson(vipListsBean.getData()));
            }
        }
    }

    /**
     * 未读消息页报告客服发来的未读消息：保存条数，通知我的页，并在当前页面顶部显示最新一条。
     */
    @JavascriptInterface
    public void onUnreadMsg(int total, String msg) {
        SharedUtils.setUnreadMsgNum(this, total);
        UnreadEventMsg unreadEventMsg = new UnreadEventMsg();
        unreadEventMsg.setTotal(total);
        EventBus.getDefault().post(unreadEventMsg);
        runOnUiThread(() -> UserUtils.topMsg.showTopMessage(msg));
    }

    @Override
    public void setListener() {
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.flContent, fragments[index]);
        }
        transaction.commitNow();
        current = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorThemeOrange : R.color.color888));
        }
    }

    /**
     * 文档在编辑、下载、转换后发来 KdocData：已有的文档更新，新文档加入数据库，再交给文档页。
     */
    @Override
    protected void handleKdocData(KdocData kdocData) {
        DaoManager daoManager = DaoManager.getInstance(this);
        Doc doc = daoManager.updateDoc(kdocData, this);
        if (doc == null) {
            doc = daoManager.addDoc(kdocData, this);
            if (doc != null) {
                kdocData.setId(doc.getID());
            }
        }
        docFragment.handleKdocData(kdocData);
    }

    @Override
    protected void hanldeUnreadMsg(UnreadEventMsg unreadEventMsg) {
        runOnUiThread(() -> myFragment.updateMsgNum(unreadEventMsg));
    }

    @Override
    protected void handleCommon(CommonEventMsg common) {
        if (common.getType() == 10001) {
            runOnUiThread(() -> homeFragment.updateTabData());
        }
    }

    /**
     * 登录已过期：保存的账号标记为已退出（快捷登录仍可选它），界面回到未登录状态。
     */
    @Override
    protected void handleExpired(ExpiredEventMsg eventMsg) {
        if (eventMsg.getType() != 4444) {
            return;
        }
        String userInfo = SharedUtils.getUserInfo(this);
        if (!TextUtils.isEmpty(userInfo)) {
            UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
            userBean.setQuit(true);
            SharedUtils.setUserInfo(this, new Gson().toJson(userBean));
        }
        runOnUiThread(() -> {
            ToastUtils.show(this, "登录已过期，请重新登录");
            if (myFragment.isAdded()) {
                myFragment.ResumeDatas();
            }
        });
    }
}
