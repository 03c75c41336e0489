/*
 * Shows a section's ApplyItemData entries as grid cells, each a text label with its icon drawn
 * above it. A tap reports the tapped entry to the OnRecyclerViewListener with type code 9. The
 * cell's position is kept in its view tag between bind and click, and the adapter itself is the
 * click listener for every cell.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.ApplyItemData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;

import java.util.List;

/**
 * File: ApplyItemAdapter.java
 * Description: 应用项适配器
 */
public class ApplyItemAdapter extends RecyclerView.Adapter<ApplyItemAdapter.ApplyItemViewholder> implements View.OnClickListener {

    private List<ApplyItemData> listApplyItems;
    private OnRecyclerViewListener onRecyclerViewListener;
    private Context context;

    public ApplyItemAdapter(Context context, List<ApplyItemData> listApplyItems, OnRecyclerViewListener onRecyclerViewListener) {
        this.listApplyItems = listApplyItems;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public ApplyItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_icon_item, parent, false);
        return new ApplyItemViewholder(v);
    }

    @Override
    public void onBindViewHolder(ApplyItemViewholder holder, int position) {
        // An empty or null name skips setText, leaving the label's current text.
        if (!TextUtils.isEmpty(listApplyItems.get(position).getName())) {
            holder.tvApplyItem.setText(listApplyItems.get(position).getName());
        }
        // The entry's icon resource is resolved as a drawable and placed above the text at its
        // intrinsic size; a failed lookup is swallowed, and the label gets no new icon.
        try {
            Drawable drawable = ContextCompat.getDrawable(context, listApplyItems.get(position).getIconRes());
            holder.tvApplyItem.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } catch (Exception e) {
        }

        // The position tag is what onClick reads back to find the tapped entry.
        holder.rlApplyItem.setTag(position);
        holder.rlApplyItem.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return listApplyItems.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlApplyItem) {
            try {
                // A non-integer tag throws inside the try and is ignored, and a position at or
                // past the list size is dropped without a callback.
                int position = (int) v.getTag();
                if (onRecyclerViewListener != null && position < listApplyItems.size()) {
                    onRecyclerViewListener.onItemClick(9, listApplyItems.get(position));
                }
            } catch (Exception e) {

            }
        }
    }

    public class ApplyItemViewholder extends RecyclerView.ViewHolder {

        private View itemView;
        private RelativeLayout rlApplyItem;
        private TextView tvApplyItem;

        public ApplyItemViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rlApplyItem = (RelativeLayout) itemView.findViewById(R.id.rlApplyItem);
            tvApplyItem = (TextView) itemView.findViewById(R.id.tvApplyItem);
        }
    }
}
