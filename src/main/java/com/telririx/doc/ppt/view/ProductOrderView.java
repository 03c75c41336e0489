/*
 * Shows a popup list of sort options backed by ProductOrderAdapter and reports the chosen option
 * to OnProductScreenListener. The options and the current order can be set before or after
 * onCreate. The adapter is built either by setScreenDatas once lvOrders exists or by onCreate from
 * the stored list. Picking a row reports its type and value and closes the popup; every close also
 * reports SCREENORDER with null.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.ProductOrderAdapter;
import com.telririx.doc.ppt.data.ProductScreenData;
import com.telririx.doc.ppt.listener.OnProductScreenListener;

import java.util.List;

/**
 * 产品排序
 */
public class ProductOrderView extends PartShadowPopupView {

    private ListView lvOrders;

    private List<ProductScreenData> listScreenDatas;

    private ProductOrderAdapter productOrderAdapter;

    private OnProductScreenListener onProductScreenListener;

    /**
     * Screen type sent with a null value from onDismiss to signal that the sort popup has closed.
     */
    private static final int SCREENORDER = 1;

    private String order;

    public void setOnProductScreenListener(OnProductScreenListener onProductScreenListener)
    {
        this.onProductScreenListener = onProductScreenListener;
    }

    public void setOrder(String order)
    {
        // Empty orders are ignored; a non-empty one is stored and passed on to the adapter if it
        // already exists.
        if(!TextUtils.isEmpty(order))
        {
            this.order = order;
            if(productOrderAdapter != null)
                productOrderAdapter.setOrder(order);
        }
    }

    public void setScreenDatas(List<ProductScreenData> listScreenDatas)
    {
        // The list is stored even when null or empty, so a later onCreate sees it. The adapter is
        // only rebuilt when the view exists and the list has entries.
        this.listScreenDatas = listScreenDatas;
        if(lvOrders == null || listScreenDatas == null || listScreenDatas.size() <= 0)
            return;
        productOrderAdapter = new ProductOrderAdapter(listScreenDatas);
        lvOrders.setAdapter(productOrderAdapter);
        // Applies the stored order to the new adapter again; a null order is dropped by the empty
        // check in setOrder.
        setOrder(order);
    }

    public ProductOrderView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        lvOrders = (ListView) findViewById(R.id.lvOrders);
        if(listScreenDatas != null && listScreenDatas.size() > 0)
        {
            productOrderAdapter = new ProductOrderAdapter(listScreenDatas);
            lvOrders.setAdapter(productOrderAdapter);
            setOrder(order);
        }
        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the report when the list is unset or shorter than the clicked position,
                // but the popup still closes.
                if (onProductScreenListener != null && listScreenDatas != null && position < listScreenDatas.size()) {
                    onProductScreenListener.onProductScreen(listScreenDatas.get(position).getType(), listScreenDatas.get(position).getVal());
                }
                dismiss();
            }
        });

    }

    @Override
    protected void onDismiss() {
        // Runs on every close, including after an item click, so the listener gets the chosen
        // order first and then SCREENORDER with null.
        super.onDismiss();
        if(onProductScreenListener != null)
            onProductScreenListener.onProductScreen(SCREENORDER,null);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.product_order_view;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .5f);
    }
}
