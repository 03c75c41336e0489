/*
 * Shows a popup with minimum and maximum price fields plus reset and confirm buttons, and reports
 * the confirmed range to OnProductScreenListener. The minPrice and maxPrice fields hold the range.
 * setPrice(int, int) updates them and copies them into the EditTexts once onCreate has found the
 * views. Confirming parses both fields, rejects a maximum that is not above the minimum, reports
 * the range and closes; every close also reports -1, -1.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnProductScreenListener;

/**
 * 价格选择框
 */
public class ProductPriceView extends PartShadowPopupView implements View.OnClickListener {
    private EditText etMinPrice;
    private EditText etMaxPrice;
    private Button btnReset;
    private Button btnOk;

    /**
     * Zero means no bound and is shown as an empty field.
     */
    private int minPrice;
    private int maxPrice;

    private OnProductScreenListener onProductScreenListener;

    public void setOnProductScreenListener(OnProductScreenListener onProductScreenListener)
    {
        this.onProductScreenListener = onProductScreenListener;
    }

    public void setPrice(int minPrice, int maxPrice)
    {
        // Values of zero or below are ignored, so the previously stored bound stays in place
        // rather than being cleared.
        if(minPrice > 0)
            this.minPrice = minPrice;
        if(maxPrice > 0)
            this.maxPrice = maxPrice;
        setPrice();
    }

    public ProductPriceView(Context context) {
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

    private void setPrice()
    {
        // Before onCreate the fields do not exist yet; onCreate calls this again to fill them.
        if(etMaxPrice == null || etMinPrice == null)
            return;
        if(minPrice > 0)
            etMinPrice.setText(""+minPrice);
        else
            etMinPrice.setText("");
        if(maxPrice > 0)
            etMaxPrice.setText(""+maxPrice);
        else
            etMaxPrice.setText("");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.product_price_view;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .5f);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnReset)
        {
            // Reset clears the fields and the stored bounds, but it does not notify the listener
            // or close the popup.
            etMinPrice.setText("");
            etMaxPrice.setText("");
            minPrice = 0;
            maxPrice = 0;
        }else if(v.getId() == R.id.btnOk)
        {
            // An empty field counts as 0. Integer.valueOf throws NumberFormatException for text
            // that is not an int, and that is not caught here.
            if(!TextUtils.isEmpty(etMinPrice.getText()))
                minPrice = Integer.valueOf(etMinPrice.getText().toString());
            else
                minPrice = 0;
            if(!TextUtils.isEmpty(etMaxPrice.getText()))
                maxPrice = Integer.valueOf(etMaxPrice.getText().toString());
            else
                maxPrice = 0;
            // A maximum of 0 always passes; otherwise it must be above the minimum. Min 100 with
            // max 100 or 50 shows a toast and keeps the popup open, while min 100 with max 0 is
            // accepted.
            if(maxPrice <= minPrice && maxPrice > 0)
            {
                ToastUtils.show(this.getContext(),"最高价格需大于最低价格");
                return;
            }
            if(onProductScreenListener != null)
                onProductScreenListener.onProductPrice(minPrice,maxPrice);
            dismiss();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs on every close, including after a confirmed range, so -1, -1 follows the real
        // values.
        if(onProductScreenListener != null)
            onProductScreenListener.onProductPrice(-1,-1);
    }
}
