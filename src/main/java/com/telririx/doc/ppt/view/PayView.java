/*
 * Bottom sheet that asks the user to pick Alipay or WeChat Pay and reports the choice through
 * OnPayListener. The views are found and wired in onCreate, and every click, including cancel,
 * dismisses the sheet.
 */
package com.telririx.doc.ppt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telririx.doc.ppt.R;

@SuppressLint("ViewConstructor")
public class PayView extends BottomPopupView implements View.OnClickListener {
    private TextView tvAlipay, tvWepay, tvCancel;
    private OnPayListener onPayListener;

    public PayView(@NonNull Context context) {
        super(context);
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    @Override
    protected void onCreate() {
        // The view fields stay null until this runs when the popup is first created.
        super.onCreate();
        tvAlipay = findViewById(R.id.tvAlipay);
        tvWepay = findViewById(R.id.tvWepay);
        tvCancel = findViewById(R.id.tvCancel);
        tvAlipay.setOnClickListener(this);
        tvWepay.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.payview;
    }

    @Override
    public void onClick(View v) {
        // The listener is checked inside each branch, so a click still dismisses when no listener
        // is set. Cancel matches neither branch and only dismisses.
        if (v.getId() == R.id.tvAlipay) {
            if (onPayListener != null) {
                onPayListener.onAlipay();
            }
        } else if (v.getId() == R.id.tvWepay) {
            if (onPayListener != null) {
                onPayListener.onWePay();
            }
        }
        dismiss();
    }

    public interface OnPayListener {
        void onAlipay();

        void onWePay();
    }
}
