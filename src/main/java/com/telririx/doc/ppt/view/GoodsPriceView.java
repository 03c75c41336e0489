/*
 * Popup with two fields for a minimum and a maximum price, backed by minPrice and maxPrice, where
 * 0 means no bound. setPrice() copies the stored ints into the fields, both when they change and
 * in onCreate. Reset clears the fields and the stored ints without reporting. OK parses the
 * fields, checks the range, reports onGoodsPrice and dismisses. Every dismissal then reports (-1,
 * -1).
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnGoodsScreenListener;

public class GoodsPriceView extends PartShadowPopupView implements View.OnClickListener {

    private EditText etMinPrice;
    private EditText etMaxPrice;

    private Button btnReset;
    private Button btnOk;

    /**
     * 0 or less means no bound, and is shown as an empty field.
     */
    private int minPrice;
    private int maxPrice;

    private OnGoodsScreenListener onGoodsScreenListener;

    public void setOnGoodsScreenListener(OnGoodsScreenListener onGoodsScreenListener) {
        this.onGoodsScreenListener = onGoodsScreenListener;
    }

    /**
     * Non-positive arguments keep the previous value, so this can't clear a bound. setPrice() does
     * nothing until onCreate has bound the fields.
     */
    public void setPrice(int min, int max) {
        if (min > 0) {
            minPrice = min;
        }
        if (max > 0) {
            maxPrice = max;
        }

        setPrice();
    }

    public GoodsPriceView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        etMinPrice = (EditText) findViewById(R.id.etMinPrice);
        etMaxPrice = (EditText) findViewById(R.id.etMaxPrice);

        btnReset = (Button) findViewById(R.id.btnReset);
        btnOk = (Button) findViewById(R.id.btnOk);

        btnReset.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        setPrice();
    }

    private void setPrice() {
        if (etMaxPrice == null || etMinPrice == null) {
            return;
        }

        if (minPrice > 0) {
            etMinPrice.setText(minPrice + "");
        }
        else {
            etMinPrice.setText("");
        }

        if (maxPrice > 0) {
            etMaxPrice.setText(maxPrice + "");
        }
        else {
            etMaxPrice.setText("");
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.goods_price_view;
    }

    @Override
    protected int getMaxHeight() {
        return (int)(XPopupUtils.getScreenHeight(getContext()) * 0.5f);    // 不要使用PartShadowPopupView的默认实现
    }

    @Override
    public void onClick(View v) {
        // Reset only clears the values; it neither reports nor dismisses.
        if (v.getId() == R.id.btnReset) {
            etMinPrice.setText("");
            etMaxPrice.setText("");
            minPrice = 0;
            maxPrice = 0;
        }
        else if (v.getId() == R.id.btnOk) {
            if (!TextUtils.isEmpty(etMinPrice.getText())) {
                // Integer.valueOf throws NumberFormatException for text that isn't an integer or
                // doesn't fit an int; nothing in this method catches it.
                minPrice = Integer.valueOf(etMinPrice.getText().toString());
            }
            else {
                minPrice = 0;
            }
            if (!TextUtils.isEmpty(etMaxPrice.getText())) {
                maxPrice = Integer.valueOf(etMaxPrice.getText().toString());
            }
            else {
                maxPrice = 0;
            }

            // Accepted when max exceeds min or max is unset. Examples: min 50 with max 100 passes;
            // min 50 with max 0 passes as open-ended; min 100 with max 50, or equal values, shows
            // the toast and keeps the popup open.
            if (maxPrice > minPrice || maxPrice <= 0) {
                if (onGoodsScreenListener != null) {
                    onGoodsScreenListener.onGoodsPrice(minPrice, maxPrice);
                }

                dismiss();
                return;
            }
            ToastUtils.show(getContext(),"最高价格需大于最低价格");
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        if (onGoodsScreenListener != null) {
            // Sent on every dismissal, including right after a successful OK, so the listener
            // receives the chosen range first and then (-1, -1).
            onGoodsScreenListener.onGoodsPrice(-1, -1);
        }
    }
}
