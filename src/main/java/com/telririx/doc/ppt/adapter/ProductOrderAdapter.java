/*
 * Lists sort options from ProductScreenData as rows of text separated by thin dividers. The row
 * whose value equals the current order string, ignoring case, is drawn in the orange theme color
 * with a check icon on its right. setOrder stores a new order and redraws every row.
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

public class ProductOrderAdapter extends BaseAdapter {
    
    private String order;
    private List<ProductScreenData> listScreenDatas;
    
    public void setOrder(String order){
        this.order = order;
        // Redraws all rows so the highlight moves to the row matching the new order.
        notifyDataSetChanged();
    }
    
    public ProductOrderAdapter(List<ProductScreenData> listScreenDatas){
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
        ProductOrderItemView itemView;
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_order_item,null);
            itemView = new ProductOrderItemView();
            itemView.tvName = view.findViewById(R.id.tvName);
            itemView.viewLine = view.findViewById(R.id.viewLine);
            view.setTag(itemView);
        }else{
            itemView = (ProductOrderItemView) view.getTag();
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dp2px(viewGroup.getContext(),0.7f));
        // Dividers are 0.7dp high. The first row's divider runs full width, and every other row's
        // is inset 16dp on the left.
        layoutParams.setMargins(i == 0 ? 0 : (int) DisplayUtils.dp2px(viewGroup.getContext(),16f),
                0,0,0);
        itemView.viewLine.setLayoutParams(layoutParams);

        ProductScreenData productScreenData = listScreenDatas.get(i);
        // Color and icon are reset to the unselected state on every bind, because a recycled view
        // may still carry the previous row's highlight.
        itemView.tvName.setTextColor(ContextCompat.getColor(viewGroup.getContext(),R.color.colorThemeBlack));

        Drawable drawable = ContextCompat.getDrawable(viewGroup.getContext(),R.mipmap.icon_screen_selected);
        itemView.tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

        if(productScreenData != null){
            if(!TextUtils.isEmpty(productScreenData.getKey())){
                itemView.tvName.setText(productScreenData.getKey());
            }

            // Highlights only when both the option value and the order are non-empty and are equal
            // after lowercasing. A null order therefore selects no row.
            if(!TextUtils.isEmpty(productScreenData.getVal()) && !TextUtils.isEmpty(order)
                    && productScreenData.getVal().toLowerCase().equals(order.toLowerCase())){
                itemView.tvName.setTextColor(ContextCompat.getColor(viewGroup.getContext(),R.color.colorThemeOrange));
                itemView.tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            }
        }

        return view;
    }

    /**
     * Caches the name text and divider of one row, kept in the row view's tag for reuse.
     */
    class ProductOrderItemView{
        private TextView tvName;
        private View viewLine;
    }
}
