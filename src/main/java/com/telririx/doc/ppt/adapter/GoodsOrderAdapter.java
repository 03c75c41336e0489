/*
 * Lists sort options from ProductScreenData and marks the one whose value matches the current
 * order. Each row shows the option's key as text above a thin divider. setOrder stores the order
 * string and redraws every row. In getView, the row whose value equals that order, ignoring case,
 * turns orange and gets a selection icon at its right end.
 */
package com.telririx.doc.ppt.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.ProductScreenData;

import java.util.List;

public class GoodsOrderAdapter extends BaseAdapter {

    private List<ProductScreenData> listScreenDatas;
    /**
     * Current sort value. While it is null or empty, no row is marked.
     */
    private String order;

    public void setOrder(String order) {
        this.order = order;
        notifyDataSetChanged();
    }

    public GoodsOrderAdapter(List<ProductScreenData> listScreenDatas) {
        this.listScreenDatas = listScreenDatas;
    }

    @Override
    public int getCount() {
        return listScreenDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoodsOrderItemView goodsOrderItemView;
        if(view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_order_item, null);
            goodsOrderItemView = new GoodsOrderItemView();
            goodsOrderItemView.tvName = (TextView)view.findViewById(R.id.tvName);
            goodsOrderItemView.viewLine = view.findViewById(R.id.viewLine);
            view.setTag(goodsOrderItemView);
        } else {
            goodsOrderItemView = (GoodsOrderItemView)view.getTag();
        }

        // The divider is 0.7dp tall and indented 16dp on the left, except in the first row where
        // it spans the full width.
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DisplayUtils.dp2px(viewGroup.getContext(), 0.7f));
        itemLp.setMargins(i == 0 ? 0 : (int)DisplayUtils.dp2px(viewGroup.getContext(), 16), 0, 0, 0);
        goodsOrderItemView.viewLine.setLayoutParams(itemLp);

        ProductScreenData goodsScreenData = listScreenDatas.get(i);

        // Color and icon are reset on every bind, because a recycled view may still show a
        // previous selection.
        goodsOrderItemView.tvName.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.colorThemeBlack));
        Drawable selectImg = ContextCompat.getDrawable(viewGroup.getContext(), R.mipmap.icon_screen_selected);
        goodsOrderItemView.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if(goodsScreenData != null) {
            if(!TextUtils.isEmpty(goodsScreenData.getKey())) {
                goodsOrderItemView.tvName.setText(goodsScreenData.getKey());
            }

            if(!TextUtils.isEmpty(goodsScreenData.getVal()) && !TextUtils.isEmpty(order)) {
                // Values are compared after lowercasing both sides, so "Price" and "price" count
                // as a match.
                if(goodsScreenData.getVal().toLowerCase().equals(order.toLowerCase())) {
                    goodsOrderItemView.tvName.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.colorThemeOrange));
                    goodsOrderItemView.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, selectImg, null);
                }
            }
        }

        return view;
    }

    class GoodsOrderItemView {

        private TextView tvName;
        private View viewLine;

    }
}
