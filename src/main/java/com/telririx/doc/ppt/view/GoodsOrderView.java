/*
 * Popup list of sort options shown through GoodsOrderAdapter. The adapter is built either in
 * onCreate or in setScreenDatas once the ListView is bound, and each new adapter then receives the
 * stored order. A row tap reports that entry's type and val, then dismisses. The dismissal then
 * reports type 1 with null.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.adapter.GoodsOrderAdapter;
import com.telririx.doc.ppt.data.ProductScreenData;
import com.telririx.doc.ppt.listener.OnGoodsScreenListener;

import java.util.List;

public class GoodsOrderView extends PartShadowPopupView {

    private final static int SCREENORDER = 1;

    private GoodsOrderAdapter goodsOrderAdapter;

    private List<ProductScreenData> listScreenDatas;

    private ListView lvOrders;

    private OnGoodsScreenListener onGoodsScreenListener;

    /**
     * Last non-empty order, kept so that a newly built adapter can be given it.
     */
    private String order;

    public void setOnGoodsScreenListener(OnGoodsScreenListener onGoodsScreenListener) {
        this.onGoodsScreenListener = onGoodsScreenListener;
    }

    /**
     * Empty values are ignored; the order is forwarded only once an adapter exists.
     */
    public void setOrder(String order) {
        if (!TextUtils.isEmpty(order)) {
            this.order = order;
            if (goodsOrderAdapter != null) {
                goodsOrderAdapter.setOrder(order);
            }
        }
    }

    /**
     * Stores the list even when it is null or empty, but builds a new adapter only for a non-empty
     * list after onCreate. An emptied list leaves the old adapter in place, while row taps are
     * then ignored by the null check.
     */
    public void setScreenDatas(List<ProductScreenData> listScreenDatas) {
        this.listScreenDatas = listScreenDatas;
        if (lvOrders != null && listScreenDatas != null && listScreenDatas.size() > 0) {
            goodsOrderAdapter = new GoodsOrderAdapter(listScreenDatas);
            lvOrders.setAdapter(goodsOrderAdapter);
            // Passes the stored order to the fresh adapter.
            setOrder(order);
        }
    }

    public GoodsOrderView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        lvOrders = (ListView) findViewById(R.id.lvOrders);

        if (listScreenDatas != null && listScreenDatas.size() > 0) {
            goodsOrderAdapter = new GoodsOrderAdapter(listScreenDatas);
            lvOrders.setAdapter(goodsOrderAdapter);
            setOrder(order);
        }

        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is checked against the current list, which may have been replaced after
                // the adapter was built.
                if (onGoodsScreenListener != null && listScreenDatas != null && position < listScreenDatas.size()) {
                    onGoodsScreenListener.onGoodsScreen(listScreenDatas.get(position).getType()
                            , listScreenDatas.get(position).getVal());
                }

                // Always dismisses, so the listener then receives (1, null) after the selection.
                dismiss();
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        if (onGoodsScreenListener != null) {
            onGoodsScreenListener.onGoodsScreen(SCREENORDER, null);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.goods_order_view;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at half the screen height.
        return (int)(XPopupUtils.getScreenHeight(getContext()) * 0.5f);    // 不要使用PartShadowPopupView的默认实现
    }
}
