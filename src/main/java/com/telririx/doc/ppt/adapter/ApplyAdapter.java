/*
 * Lists sections, each with a bold title, a divider and a nested four-column grid whose cells come
 * from ApplyItemAdapter over that section's item list. The OnRecyclerViewListener given here is
 * passed unchanged to every nested adapter, so taps on grid cells reach the same listener as this
 * adapter's owner.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.config.SelectCofig;
import com.telririx.doc.ppt.data.ApplyData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;

import java.util.List;

/**
 * File: ApplyAdapter.java
 * Description: 应用列表适配器
 */
public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ApplyViewholder> {

    private List<ApplyData> listApplys;
    private OnRecyclerViewListener onRecyclerViewListener;
    private Context context;

    public ApplyAdapter(Context context, List<ApplyData> listApplys, OnRecyclerViewListener onRecyclerViewListener) {
        this.listApplys = listApplys;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public ApplyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_item, parent, false);
        return new ApplyViewholder(v);
    }

    @Override
    public void onBindViewHolder(ApplyViewholder holder, int position) {
        // Bold styling is applied on every bind; an empty or null title skips setText.
        FakeBoldUtils.setFakeBoldText(holder.tvApplyTitle);
        if (!TextUtils.isEmpty(listApplys.get(position).getTitle())) {
            holder.tvApplyTitle.setText(listApplys.get(position).getTitle());
        }
        // 最后一项的分隔线额外加上底部栏高度
        LinearLayout.LayoutParams params;
        {
            // Only the last section adds SelectCofig.tarHeight to the 8dp divider. With 3
            // sections, position 2 gets 8dp plus tarHeight, while positions 0 and 1 get 8dp.
            int addH = position == (listApplys.size() - 1) ? SelectCofig.tarHeight : 0;
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 8) + addH);
        }
        holder.viewLine.setLayoutParams(params);

        // A new GridLayoutManager and ApplyItemAdapter are built on every bind, so a recycled
        // holder always shows the current section's items rather than the previous ones.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        holder.recyclerApplyItems.setLayoutManager(gridLayoutManager);
        ApplyItemAdapter albumIconsAdapter = new ApplyItemAdapter(context, listApplys.get(position).getApplys(), onRecyclerViewListener);
        holder.recyclerApplyItems.setAdapter(albumIconsAdapter);
    }

    @Override
    public int getItemCount() {
        return listApplys.size();
    }

    public class ApplyViewholder extends RecyclerView.ViewHolder {

        private View itemView;
        private View viewLine;
        private TextView tvApplyTitle;
        private RecyclerView recyclerApplyItems;

        public ApplyViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            viewLine = itemView.findViewById(R.id.viewLine);
            tvApplyTitle = (TextView) itemView.findViewById(R.id.tvApplyTitle);
            recyclerApplyItems = (RecyclerView) itemView.findViewById(R.id.recyclerApplyItems);
        }
    }
}
