/*
 * Collects a contact and feedback text, checks login and both fields, then sends them through the
 * inherited request helper with request code 1. Responses reach onSuccess and are relayed to a
 * Handler; when the body is a CommonBean, its message is shown, and state code 0 closes the screen
 * after 200 ms.
 */
package com.telririx.doc.ppt.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.doc.ppt.R;

import java.util.HashMap;

import retrofit2.Response;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseTopTitleActivity {
    private EditText etContact;
    private EditText etContent;
    private Button btnSubmit;

    private final static int FEEDBACK = 2001;

    private CommonBean commonBean;
    private Message msg;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Login is checked first, so a logged-out user sees no field prompts.
            if (UserUtils.userBean == null) {
                ToastUtils.show(this, "未登录");
                return;
            }
            String contact = etContact.getText().toString();
            if (TextUtils.isEmpty(contact)) {
                ToastUtils.show(this, "请输入微信|QQ");
                return;
            }
            String content = etContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(this, "请输入反馈内容");
                return;
            }

            // params and apiAskService come from the base class; the server receives the contact
            // as contactUs and the text as description.
            params = new HashMap<>();
            params.put("contactUs", contact);
            params.put("description", content);
            // Request code 1 is passed, but onSuccess does not check reqCode.
            sendParams(apiAskService.feedback(params), 1);

        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initViews() {
        super.initViews();
        etContact = findViewById(R.id.etContact);
        etContent = findViewById(R.id.etContent);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.my_feedback));
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        super.setListener();
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Response response, int reqCode) {
        super.onSuccess(response, reqCode);
        msg = new Message();
        // For any other body type, what stays 0 and the handler ignores the message.
        if (response.body() instanceof CommonBean) {
            msg.what = FEEDBACK;
        }
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FEEDBACK) {
                commonBean = (CommonBean) msg.obj;
                if (commonBean != null) {
                    ToastUtils.show(FeedbackActivity.this, commonBean.getMsg());
                    // Only state code 0 closes the screen; any other code shows the server message
                    // and keeps the form open for another try.
                    if (commonBean.getStateCode() == 0) {
                        // Calls the handler's own postDelayed, so the finish runs on the same
                        // looper 200 ms later.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 200);
                    }
                }
            }
        }
    };


}
