/*
 * Lets a signed-in user bind a phone number or an email address to the account, with the "type"
 * extra choosing which one. initDatas sets up the input field's icon, title, hint, keyboard and
 * length limit for that type. A tap on the button checks the text and sends a binding request with
 * a single "mobile" or "email" parameter. onSuccess wraps the response body in a Message and
 * passes it to the handler. The handler shows the server message and, on state code 0 with data,
 * writes the new value into UserUtils.userBean, saves the user as JSON through SharedUtils and
 * closes the screen.
 */
package com.telririx.doc.ppt.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.telririx.bklib.bean.UserAuthBindingBean;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.bklib.utils.ValidateUtils;
import com.telririx.bklib.view.ClearEditText;
import com.telririx.doc.ppt.R;

import java.util.HashMap;

import retrofit2.Response;

public class UserBindingActivity extends BaseTopTitleActivity {

    /**
     * Values of the "type" extra; any value other than PHONE is handled as email throughout this
     * class.
     */
    public static final int PHONE = 1;
    public static final int EMAIL = 2;

    /**
     * Message code for a binding response; only onSuccess sets it, and only when the response body
     * is a UserAuthBindingBean.
     */
    private static final int BINDING = 2001;

    private ClearEditText etBinding;
    private Button btnBinding;

    private int type;
    /**
     * When true, the title bar's right-hand skip button is shown, and tapping it only finishes the
     * activity without binding.
     */
    private boolean isJump = false;

    private UserAuthBindingBean userAuthBindingBean;

    private Message msg;
    /**
     * Built on the looper of the thread that creates the activity, so the toast, the user update
     * and finish run there whichever thread calls onSuccess.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BINDING:
                    userAuthBindingBean = (UserAuthBindingBean) msg.obj;
                    if (userAuthBindingBean != null) {
                        ToastUtils.show(UserBindingActivity.this, userAuthBindingBean.getMsg());
                        // A non-zero state code only shows the server message; the screen stays
                        // open so the user can try again.
                        if (userAuthBindingBean.getStateCode() == 0) {
                            if (userAuthBindingBean.getData() != null) {
                                // With no cached user or binding object the local copy is not
                                // updated, but the screen still closes below.
                                if (UserUtils.userBean != null && UserUtils.userBean.getBinding() != null) {
                                    if (type == PHONE) {
                                        UserUtils.userBean.getBinding().setMobile(userAuthBindingBean.getData().getMobile());
                                        // Only the phone number gets its own stored entry; an
                                        // email is kept only inside the user JSON saved next.
                                        SharedUtils.setUserMobile(UserBindingActivity.this, userAuthBindingBean.getData().getMobile());
                                    } else {
                                        UserUtils.userBean.getBinding().setEmail(userAuthBindingBean.getData().getEmail());
                                    }

                                    // Serialises the whole cached user again so the stored copy
                                    // matches the binding just changed.
                                    SharedUtils.setUserInfo(UserBindingActivity.this, new Gson().toJson(UserUtils.userBean));
                                }

                                //返回
                                finish();
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBinding://绑定
                // Binding is only tried when a user is cached; otherwise the toast says the user
                // is not logged in.
                if (UserUtils.userBean != null) {
                    goBinding();
                } else {
                    ToastUtils.show(this, "未登录");
                }
                break;
        }
    }

    private void goBinding() {
        String str = etBinding.getText().toString();

        // This local msg is the field label used in the toasts, and it hides the Message field of
        // the same name.
        String msg;
        if (type == PHONE) {
            msg = "手机号";
        } else {
            msg = "邮箱";
        }

        // Empty input and a bad format each stop here with a toast, so no request is sent.
        if (TextUtils.isEmpty(str)) {
            ToastUtils.show(this, "请输入" + msg);
            return;
        }

        boolean isV = false;
        if (type == PHONE) {
            isV = ValidateUtils.isMobile(str);
        } else {
            isV = ValidateUtils.isEmail(str);
        }

        if (!isV) {
            ToastUtils.show(this, msg + "格式错误");
            return;
        }

        params = new HashMap<>();
        // The key follows the type; for example, type 2 with a valid address sends {"email":
        // address}.
        params.put(type == PHONE ? "mobile" : "email", str);
        // onSuccess does not check request code 1; it picks the case by the class of the response
        // body.
        sendParams(apiAskService.userBinding(params), 1);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_binding);
    }

    @Override
    public void initViews() {
        super.initViews();

        etBinding = findViewById(R.id.etBinding);
        btnBinding = findViewById(R.id.btnBinding);
    }

    @Override
    public void initDatas() {
        // Falls back to PHONE when the extra is missing.
        type = getIntent().getIntExtra("type", 1);
        isJump = getIntent().getBooleanExtra("isJump", false);

        setLoginUser();

        Drawable drawable;
        InputFilter[] inputFilters;
        if (type == PHONE) {
            drawable = ContextCompat.getDrawable(UserBindingActivity.this, R.mipmap.icon_phone);
            setTitle(getString(R.string.binding_phone));
            etBinding.setInputType(InputType.TYPE_CLASS_PHONE);
            etBinding.setHint("手机");
            // Limits typing to 11 characters for a phone number, while the email branch allows 26;
            // the format is still checked on tap.
            inputFilters = new InputFilter[]{new InputFilter.LengthFilter(11)};
        } else {
            drawable = ContextCompat.getDrawable(UserBindingActivity.this, R.mipmap.icon_email);
            setTitle(getString(R.string.binding_email));
            etBinding.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etBinding.setHint("邮箱");
            inputFilters = new InputFilter[]{new InputFilter.LengthFilter(26)};
        }
        etBinding.setFilters(inputFilters);
        etBinding.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        setRightText(getString(R.string.binding_jump));
        setRightBtnVisibility(isJump ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        super.setListener();
        btnBinding.setOnClickListener(this);
    }

    @Override
    public void onRightClick() {
        finish();
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);

        msg = new Message();

        Object obj = response.body();

        // Any other body type leaves what at 0, and the handler's switch ignores it.
        if (obj instanceof UserAuthBindingBean) {
            msg.what = BINDING;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
