/*
 * Centered XPopup dialog prompting a non-member to buy or to open membership, with a login link
 * for users who have already paid. Setters can run before the popup is built: each stores its
 * value in a field and updates the view only if it exists, and onCreate applies every stored value
 * again after finding the views. Button taps go to OnVipListener, the login link starts
 * QuickLoginActivity, and any click handled here dismisses the dialog.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.QuickLoginActivity;
import com.telririx.doc.ppt.utils.FakeBoldUtils;

//VIP充值提示
public class VipTipsView extends CenterPopupView implements View.OnClickListener {
    private ImageView ivIcon;
    private TextView tvVipTitle, tvVipDesc, tvLoginDesc;
    private Button btnBuyOrUse;
    private Button btnOpenVip;

    private LinearLayout llUserLogin;
    private TextView tvUserLogin;

    private View viewSpace;

    private String title = "非会员用户提醒", desc = "加入会员，全平台资源免费使用";
    private String buyOrUse = "购买编辑";
    private String openVip = "开通会员";
    private String loginDesc = "已购买或已是会员，请";

    /**
     * Stored visibility for the buy button, applied again in onCreate so setBuyVisibility also
     * works before the views exist.
     */
    private int visibility = View.VISIBLE;

    public VipTipsView(Context context) {
        super(context);
    }

    public interface OnVipListener {
        void onBuyOrUse();

        void onRechargeVip();
    }

    private OnVipListener onVipListener;

    public void setOnVipListener(OnVipListener onVipListener) {
        this.onVipListener = onVipListener;
    }


    public void setBuyVisibility(int visibility) {
        this.visibility = visibility;
        if (btnBuyOrUse != null) {
            btnBuyOrUse.setVisibility(visibility);
        }
    }

    public void setLoginDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            loginDesc = desc;
            if (tvLoginDesc != null)
                tvLoginDesc.setText(desc);
        }
    }

    /**
     * All four values are stored even when empty, but only non-empty ones replace the view text,
     * so an empty argument keeps what the view already shows.
     */
    public void setVipData(String title, String desc, String buyOrUse, String vipOrUse) {
        this.title = title;
        this.desc = desc;
        this.buyOrUse = buyOrUse;
        this.openVip = vipOrUse;

        if (tvVipTitle != null && !TextUtils.isEmpty(title))
            tvVipTitle.setText(title);

        if (tvVipDesc != null && !TextUtils.isEmpty(desc))
            tvVipDesc.setText(desc);

        if (btnBuyOrUse != null && !TextUtils.isEmpty(buyOrUse))
            btnBuyOrUse.setText(buyOrUse);
        if (btnOpenVip != null && !TextUtils.isEmpty(vipOrUse))
            btnOpenVip.setText(vipOrUse);
    }

    public void setUser() {
        // Both views must exist; before onCreate this does nothing.
        if (llUserLogin != null && viewSpace != null) {
            llUserLogin.setVisibility(View.VISIBLE);
            viewSpace.setVisibility(View.GONE);
            // With a logged-in user in UserUtils.userBean, the login row is hidden and the spacer
            // is shown in its place; otherwise the reverse.
            if (UserUtils.userBean != null) {
                llUserLogin.setVisibility(View.GONE);
                viewSpace.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvVipTitle = (TextView) findViewById(R.id.tvVipTitle);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        tvVipDesc = (TextView) findViewById(R.id.tvVipDesc);
        btnBuyOrUse = (Button) findViewById(R.id.btnBuyOrUse);
        btnOpenVip = (Button) findViewById(R.id.btnOpenVip);

        llUserLogin = (LinearLayout) findViewById(R.id.llUserLogin);
        tvUserLogin = (TextView) findViewById(R.id.tvUserLogin);

        tvLoginDesc = (TextView) findViewById(R.id.tvLoginDesc);

        viewSpace = findViewById(R.id.viewSpace);

        FakeBoldUtils.setFakeBoldText(tvVipTitle);

        // setFlags replaces every paint flag with underline alone, which is why antialiasing is
        // set again on the next line.
        tvUserLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvUserLogin.getPaint().setAntiAlias(true);       // 抗锯齿

        setBuyVisibility(visibility);

        btnBuyOrUse.setOnClickListener(this);
        btnOpenVip.setOnClickListener(this);
        tvUserLogin.setOnClickListener(this);

        // Runs during onCreate, so the login row reflects the login state at the moment the popup
        // is created.
        setUser();

        setVipData(title, desc, buyOrUse, openVip);

        setLoginDesc(loginDesc);
    }

    @Override
    public void onClick(View v) {
        // The listener callbacks are skipped when no listener is set, but the dialog still closes
        // below.
        if (v.getId() == R.id.tvUserLogin) { //已购Vip或已是Vip使用
            Intent intent = new Intent(getContext(), QuickLoginActivity.class);
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.btnBuyOrUse) {
            if (onVipListener != null) {
                onVipListener.onBuyOrUse();
            }
        } else if (v.getId() == R.id.btnOpenVip) { //开通会员
            if (onVipListener != null) {
                onVipListener.onRechargeVip();
            }
        }
        // Every click routed here closes the dialog, including the login link after its activity
        // has been started.
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.viptipsview;
    }
}
