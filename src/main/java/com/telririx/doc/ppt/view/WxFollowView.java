/*
 * Centered XPopup dialog asking the user to follow a public account: it loads a QR image with
 * Glide from a ticket kept in SharedUtils and shows the account name. Tapping the see link opens
 * WebH5Activity on a follow page built from the stored name, ticket and image values. Any click
 * handled here dismisses the dialog.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;
import com.telririx.bklib.utils.EncodingUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.activity.WebH5Activity;

/**
 * 微信公众号关注
 */
public class WxFollowView extends CenterPopupView implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivQrcode;
    private TextView tvWxName, tvSee;

    public WxFollowView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivQrcode = (ImageView) findViewById(R.id.ivQrcode);
        tvWxName = (TextView) findViewById(R.id.tvWxName);
        tvSee = (TextView) findViewById(R.id.tvSee);

        // The stored ticket is URI-encoded before being appended as a query value, so characters
        // such as & or = in it do not split the query.
        String ticket = "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=" + EncodingUtils.encodeURIComponent(SharedUtils.getWxTicket(getContext()));
        if (!TextUtils.isEmpty(ticket)) {
            Glide.with(getContext()).load(ticket).into(ivQrcode);
        }
        // The account name comes from SharedUtils and is placed inside full-width quotes in the
        // prompt.
        tvWxName.setText("关注“" + SharedUtils.getWxName(getContext()) + "”，微信同步使用");
        tvSee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSee) {
            Intent intent = new Intent(getContext(), WebH5Activity.class);
            // The name, ticket and image values are URI-encoded.
            intent.putExtra("url", "http://m.comm.example/m/mp-follow.html?name=" +
                    EncodingUtils.encodeURIComponent(SharedUtils.getWxName(getContext())) + "&ticket=" +
                    EncodingUtils.encodeURIComponent(SharedUtils.getWxTicket(getContext()))
                    + "&imgs=" + EncodingUtils.encodeURIComponent(SharedUtils.getWxFollow(getContext()))
            );
            getContext().startActivity(intent);
        }
        // Closes the dialog for any click routed here, whether or not it was the see link.
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.wxfollowview;
    }
}
