/*
 * Shows the logged-in user's account details taken from UserUtils.userBean and opens the screens
 * that edit them. setDatas fills in the nickname and the avatar. ResumeDatas fills the mobile and
 * password rows from the user's binding, writing a fixed placeholder when a value is empty.
 * onClick sends the mobile row to UserBindingActivity, and sends the password row to
 * AccountPwdActivity only when a mobile number is bound.
 */
package com.telririx.doc.ppt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telririx.bklib.utils.AssetsUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;

/**
 * description: account management
 */
public class AccontManagerActivity extends BaseTopTitleActivity {

    private RelativeLayout rlAvatar;
    private ImageView ivAvatar;
    private RelativeLayout rlNickname;
    private TextView tvNickname;
    private RelativeLayout rlMobile;
    private TextView tvMobile;
    private RelativeLayout rlPwd;
    private EditText etPwd;

    @Override
    public void onClick(View view) {
        // The Intent is stored in the inherited intent field and passed to the inherited Jump. The
        // extras type=1 and isJump=false are read by UserBindingActivity.
        switch (view.getId()) {
            case R.id.rlMobile:
                if (UserUtils.userBean != null) {
                    intent = new Intent(this, UserBindingActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("isJump", false);
                    Jump(intent);
                }
                break;
            // Both userBean and its binding must be non-null; otherwise the tap does nothing at
            // all. When no mobile is bound, a toast replaces the navigation.
            case R.id.rlPwd:if (UserUtils.userBean != null&&UserUtils.userBean.getBinding()!=null) {
                if (TextUtils.isEmpty(UserUtils.userBean.getBinding().getMobile())){
                    ToastUtils.show(this,"请先绑定手机后设置密码！");
                    return;
                }
                Jump(AccountPwdActivity.class);
            } break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_accont_manager);
    }

    @Override
    public void initViews() {
        super.initViews();
        rlAvatar = (RelativeLayout) findViewById(R.id.rlAvatar);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        rlNickname = (RelativeLayout) findViewById(R.id.rlNickname);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        rlMobile = (RelativeLayout) findViewById(R.id.rlMobile);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        rlPwd = (RelativeLayout) findViewById(R.id.rlPwd);
        etPwd = (EditText) findViewById(R.id.etPwd);
        // The password field only displays a value. Taps reach rlPwd's listener, and typing is
        // blocked.
        etPwd.setEnabled(false);
        etPwd.setClickable(false);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.account_manager));
    }

    @Override
    public void setDatas() {
        setLoginUser();
        // With no user, nothing is set here and every row keeps its layout defaults.
        if (UserUtils.userBean != null) {
            if (!TextUtils.isEmpty(UserUtils.userBean.getNickname())) {
                tvNickname.setText(UserUtils.userBean.getNickname());
            }

            // The bundled default avatar is read from assets. Any failure is swallowed, which
            // leaves bitmap null, and every later use checks for that.
            Bitmap bitmap = null;
            try {
                bitmap = AssetsUtils.readBitmap(this, "images/default_avatar.png");
            } catch (Exception e) {
            }

            // A remote avatar is loaded only when the user info exists and carries a non-empty
            // image URL.
            if (UserUtils.userBean.getInfo() != null && !TextUtils.isEmpty(UserUtils.userBean.getInfo().getImgUrl())) {
                RequestOptions requestOptions = new RequestOptions();
                BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(bitmap) : null;
                RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(this, 15));
                requestOptions = RequestOptions.bitmapTransform(roundedCorners);
                // The default avatar serves as both placeholder and error image, but only if it
                // was read successfully; otherwise Glide falls back to its own defaults.
                if (drawable != null)
                    requestOptions = requestOptions.error(drawable).placeholder(drawable);
                Glide.with(this).load(UserUtils.userBean.getInfo().getImgUrl()).apply(requestOptions).into(ivAvatar);
            } else {
                // Without a URL, the default avatar is shown directly with no rounding.
                if (bitmap != null)
                    ivAvatar.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void ResumeDatas() {
        // When the user or the binding is null, both rows keep their previous content.
        if (UserUtils.userBean!=null&& UserUtils.userBean.getBinding()!=null) {
            if (!TextUtils.isEmpty(UserUtils.userBean.getBinding().getMobile())) {
                tvMobile.setText(UserUtils.userBean.getBinding().getMobile());
            } else {
                tvMobile.setText("未绑定");
            }
            if (!TextUtils.isEmpty(UserUtils.userBean.getBinding().getPwd())){
                // The stored password value is shown in the disabled field. When it is empty, the
                // field stays blank and shows a hint instead.
                etPwd.setText(UserUtils.userBean.getBinding().getPwd());
            }else {
                etPwd.setHint("未设置");
            }
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        // Only the mobile and password rows get click handlers here; the avatar and nickname rows
        // are bound to fields but have no handler in this class.
        rlMobile.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
    }
}
