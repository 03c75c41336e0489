/*
 * Shows coupons in a RecyclerView, one coupon_item row per CouponBean. onCreateViewHolder inflates
 * a row, and its holder looks up the child views once. onBindViewHolder fills those views from the
 * bean at that position and stores the position as the row's tag. The adapter is the click
 * listener for every row, so onClick reads that tag back and passes the view and position to the
 * listener given in the constructor.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telririx.bklib.bean.CouponBean;
import com.telririx.bklib.listener.OnRecyclerViewItemClickListener;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.utils.FakeBoldUtils;

import java.util.List;

/**
 * 优惠券列表
 */

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewholder> implements View.OnClickListener {
    /**
     * Read on every bind and by getItemCount. The list is not copied, so later changes to the
     * caller's list show up here.
     */
    private List<CouponBean> listCoupons;
    private Context context;
    /**
     * May be null; onClick checks it before calling.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewListener;

    public CouponAdapter(Context context, List<CouponBean> listCoupons, OnRecyclerViewItemClickListener onRecyclerViewListener) {
        this.listCoupons = listCoupons;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @NonNull
    @Override
    public CouponViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coupon_item, viewGroup, false);
        CouponViewholder couponViewholder = new CouponViewholder(row);
        return couponViewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewholder holder, int position) {
        // The divider is hidden first because holders are recycled, so only the row at position 0
        // ends up showing it.
        holder.viewLine.setVisibility(View.GONE);
        if (position == 0) {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        // When the description is empty the text view is cleared so a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(listCoupons.get(position).getDescription())) {
            // The threshold is fullVal when it is positive and otherwise faceVal plus 0.01. For
            // example, fullVal 0 and faceVal 5 give a threshold of 5.01.
            holder.tvDescription.setText("满" + ((listCoupons.get(position).getFullVal() > 0) ? listCoupons.get(position).getFullVal() : listCoupons.get(position).getFaceVal() + 0.01f) + "元立减");
        } else {
            holder.tvDescription.setText("");
        }

        // Any exception below is swallowed, and the views not yet set keep whatever a recycled row
        // last showed.
        try {
            // A validity time of zero or less shows the long-term label. Otherwise the value is
            // multiplied by 1000 and formatted with DateUtils.dayDateFormat.
            holder.tvVaildTime.setText("有效期至：" + (listCoupons.get(position).getVaildTime() > 0 ? DateUtils.stampToDate(DateUtils.dayDateFormat, listCoupons.get(position).getVaildTime() * 1000) : "长期有效"));
            // Type codes map to labels as follows: 2 goods, 4 course, 3 album and 1 member. Any
            // other code gets the general label.
            if (listCoupons.get(position).getType() == 2) {
                holder.tvType.setText("商品券");
            } else if (listCoupons.get(position).getType() == 4) {
                holder.tvType.setText("课程券");
            } else if (listCoupons.get(position).getType() == 3) {
                holder.tvType.setText("专辑券");
            } else if (listCoupons.get(position).getType() == 1) {
                holder.tvType.setText("会员券");
            } else {
                holder.tvType.setText("通用券");
            }

            // The face value is rounded to tenths and printed with at most one decimal. 12.5
            // becomes 125 and shows as 12.5, 12.04 becomes 120 and shows as 12, and 12.96 becomes
            // 130 and shows as 13.
            int val = Math.round(listCoupons.get(position).getFaceVal() * 10);
            if (val % 10 > 0) {
                holder.tvFaceVal.setText((val / 10) + "." + val % 10);
            } else {
                holder.tvFaceVal.setText(val / 10 + "");
            }
            FakeBoldUtils.setFakeBoldText(holder.tvFaceVal);
        } catch (Exception e) {

        }

        // The tag keeps the bind-time position so the single shared listener knows which row was
        // tapped.
        holder.llCoupon.setTag(position);
        holder.llCoupon.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return listCoupons.size();
    }

    @Override
    public void onClick(View v) {
        // Only the coupon container triggers the callback. A missing or non-integer tag throws,
        // and that exception is ignored.
        if (v.getId() == R.id.llCoupon) {
            try {
                int position = (int) v.getTag();
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.OnItemClick(v, position);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Caches the row's child views so that binding does not search the layout each time.
     */
    public class CouponViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private View viewLine;
        private LinearLayout llCoupon;
        private TextView tvFaceVal;
        private TextView tvType;
        private TextView tvUse;
        private TextView tvDescription;
        private TextView tvVaildTime;

        public CouponViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            llCoupon = (LinearLayout) itemView.findViewById(R.id.llCoupon);
            viewLine = itemView.findViewById(R.id.viewLine);
            tvFaceVal = (TextView) itemView.findViewById(R.id.tvFaceVal);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvUse = (TextView) itemView.findViewById(R.id.tvUse);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvVaildTime = (TextView) itemView.findViewById(R.id.tvVaildTime);
        }
    }
}
