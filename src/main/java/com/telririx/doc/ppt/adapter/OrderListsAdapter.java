/*
 * Feeds a RecyclerView with one row per OrderBean plus one trailing footer row, so the count is
 * always the list size plus one and the position equal to the size is the footer.
 * onCreateViewHolder tags each inflated view with its view type, and the OrderViewholder
 * constructor reads that tag to look up either the footer widgets or the order widgets.
 * onBindViewHolder fills them, choosing the status label and buttons from the order's status and
 * type. Taps on the row, the pay/use button and the cancel button all reach this adapter's
 * onClick, which turns the position stored in the view tag into the matching OnOrderListener call.
 * A failed cover load can trigger one retry with a rewritten URL through loadUrl.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.OrderBean;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnOrderListener;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class OrderListsAdapter extends RecyclerView.Adapter<OrderListsAdapter.OrderViewholder> implements View.OnClickListener {
    /**
     * The adapter keeps the caller's list reference, and row and footer positions are computed
     * from its current size, so the caller must notify the adapter after changing it.
     */
    private List<OrderBean> listOrders;//数据源
    private Context context;
    private OnOrderListener onOrderListener;
    //适配器有2中item类型
    private static final int NONE = 0;//普通
    /**
     * Integer.MAX_VALUE, a view type that cannot clash with NONE (0); it is also stored as each
     * inflated view's tag.
     */
    private static final int FOOTER = 0x7fffffff;  //到达底部
    /**
     * Bound to the looper of the thread that builds the adapter; loadUrl posts its retry loads
     * onto it.
     */
    private Handler handler = new Handler();
    /**
     * Chooses the footer's state: true shows the text label and hides the image, false shows the
     * animated image and hides the label.
     */
    private Boolean isLoading = false;

    /**
     * Set once the footer animation has been started so later footer binds do not start it again;
     * nothing in this class resets it.
     */
    private boolean isLoadingFooter = false;

    public OrderListsAdapter(Context context, List<OrderBean> listOrders, OnOrderListener onOrderListener) {
        this.listOrders = listOrders;
        this.context = context;
        this.onOrderListener = onOrderListener;
    }

    /**
     * Redraws only the footer row, whose index equals the list size, and only when the value
     * actually changes.
     */
    public void setLoading(Boolean isLoading) {
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading;
            notifyItemChanged(listOrders.size());
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last order is the footer, so with an empty list position 0 is the
        // footer.
        if (position == listOrders.size()) {
            return FOOTER;
        }
        return NONE;
    }

    @NonNull
    @Override
    public OrderViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        }

        // OrderViewholder's constructor unboxes this tag to decide which widgets to find, so it
        // must be set before the holder is built.
        view.setTag(viewType);
        return new OrderViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewholder holder, int position) {
        if (position == listOrders.size()) {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 52));
            holder.rlLoading.setLayoutParams(params);
            holder.tvLoading.setText("已到底部");

            if (!isLoadingFooter) {
                // The cast requires footer_loading's ivLoading to hold an AnimationDrawable, or
                // binding the footer throws.
                AnimationDrawable drawable = (AnimationDrawable) holder.ivLoading.getDrawable();
                drawable.start();
                isLoadingFooter = true;
            }

            if (isLoading) {
                holder.tvLoading.setVisibility(View.VISIBLE);
                holder.ivLoading.setVisibility(View.GONE);
            } else {
                holder.tvLoading.setVisibility(View.GONE);
                holder.ivLoading.setVisibility(View.VISIBLE);
            }

            // With fewer than 10 orders the footer is INVISIBLE rather than GONE, so its 52dp
            // height still takes space while nothing shows.
            if (listOrders.size() < 10) {
                holder.rlLoading.setVisibility(View.INVISIBLE);
            } else {
                holder.rlLoading.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Holders are recycled, so the spacer and every optional widget are reset to GONE before
        // each bind and shown again only where this row needs them; only position 0 gets a 44dp
        // spacer.
        holder.viewLine.setVisibility(View.GONE);
        if (position == 0) {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 44));
            holder.viewLine.setLayoutParams(params);
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        // Example: width 1080px at density 3 gives 1080 - 183 = 897, cover width 897 * 11 / 31 =
        // 318, and height 318 * 9 / 16 = 178 after integer division.
        int width = BaseApplication.width - (int) DisplayUtils.dp2px(context, 61);
        int coverWidth = width * 11 / 31;
        int coverHeight = coverWidth * 9 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.ivCover.setLayoutParams(params);
        OrderBean orderBean = listOrders.get(position);
        holder.tvCoupon.setVisibility(View.GONE);
        holder.tvOrderStatus.setVisibility(View.GONE);
        holder.btnPayOrUse.setVisibility(View.GONE);
        holder.btnCancel.setVisibility(View.GONE);
        // A null bean keeps the reset state from above but still gets click tags below.
        if (orderBean != null) {
            if (!TextUtils.isEmpty(orderBean.getTitle())) {
                holder.tvOrderTitle.setText(orderBean.getTitle());
            }
            if (!TextUtils.isEmpty(orderBean.getNo())) {
                holder.tvNo.setText(orderBean.getNo());
            }
            if (!TextUtils.isEmpty(orderBean.getCreateTime())) {
                holder.tvTime.setText(orderBean.getCreateTime());
            }

            // Any exception in this block is swallowed, and widgets already shown before the throw
            // stay shown. Status 1 shows the success label, 2 the cancelled label with a pay-again
            // button, 0 the pay and cancel buttons; other values show none.
            try {
                holder.tvPrice.setText("¥" + orderBean.getPrice());
                if (orderBean.getCoupon() != null) {
                    holder.tvCoupon.setVisibility(View.VISIBLE);
                    holder.tvCoupon.setText(orderBean.getCoupon().getFaceVal() + "元");
                }
                if (orderBean.getStatus() == 1) {
                    holder.tvOrderStatus.setText("交易成功");
                    holder.tvOrderStatus.setVisibility(View.VISIBLE);
                    if (orderBean.getType() == 2 || orderBean.getType() == 3) {
                        if (!TextUtils.isEmpty(orderBean.getUpdateTime())) {
                            // Both stamps come from DateUtils with the same true flag; the use
                            // button appears only if their difference is under 60*60*24*31 =
                            // 2,678,400, the number of seconds in 31 days.
                            long currentDay = DateUtils.getCurrentTime(true);
                            long paySuccess = DateUtils.dateToStamp(DateUtils.secondDateFormat, orderBean.getUpdateTime(), true);
                            if (currentDay - paySuccess < 60 * 60 * 24 * 31) {
                                holder.btnPayOrUse.setText("立即使用");
                                holder.btnPayOrUse.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (orderBean.getStatus() == 2) {
                    holder.tvOrderStatus.setText("已取消");
                    holder.tvOrderStatus.setVisibility(View.VISIBLE);
                    holder.btnPayOrUse.setText("重新支付");
                    holder.btnPayOrUse.setVisibility(View.VISIBLE);
                } else if (orderBean.getStatus() == 0) {
                    holder.btnPayOrUse.setText("立即支付");
                    holder.btnCancel.setText("取消订单");
                    holder.btnCancel.setVisibility(View.VISIBLE);
                    holder.btnPayOrUse.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }


            if (!TextUtils.isEmpty(orderBean.getImgUrl())) {
                RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(context, 1));
                RequestOptions options = new RequestOptions();
                options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.mipmap.defalut_product_item_bg)
                        .placeholder(R.mipmap.defalut_product_item_bg);
                String fImgUrl = ImgUtils.getCoverImgUrl(context, orderBean.getImgUrl());

                final RequestOptions finalOptions = options;
                // On failure loadUrl may start one retry with a rewritten URL; returning false
                // from both callbacks lets Glide still apply its error or loaded drawable to the
                // target.
                Glide.with(context).load(fImgUrl).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        loadUrl(orderBean, finalOptions, holder.ivCover);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        return false;
                    }
                }).into(holder.ivCover);
            }
        }

        // Positions are stored as tags at bind time, and onClick reads them back instead of asking
        // the holder for its adapter position.
        holder.btnCancel.setTag(position);
        holder.btnPayOrUse.setTag(position);
        holder.llOrder.setTag(position);
        holder.btnCancel.setOnClickListener(this);
        holder.btnPayOrUse.setOnClickListener(this);
        holder.llOrder.setOnClickListener(this);
    }

    /**
     * Stops at once when the stored URL already starts with the image base URL from SharedUtils;
     * otherwise it rewrites the URL with getOrgiImgUrl, builds the cover URL from it and loads
     * that into the same ImageView.
     */
    private void loadUrl(OrderBean orderBean, RequestOptions options, ImageView ivCover) {
        if (orderBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String imgUrl = ImgUtils.getOrgiImgUrl(context, orderBean.getImgUrl());
        // Writes the rewritten URL back into the bean, so later binds of this order start from it
        // and a second failure meets the early return if the new URL has the base prefix.
        orderBean.setImgUrl(imgUrl);
        String fImgUrl = ImgUtils.getCoverImgUrl(context, imgUrl);
        // Posted so the new request starts from the handler's looper after this failure callback
        // has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fImgUrl, options, ivCover);
            }
        });
    }


    // 计数
    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return listOrders.size() + 1;
    }

    @Override
    public void onClick(View view) {
        // With no listener every tap is ignored.
        if (onOrderListener == null) {
            return;
        }
        try {
            int position;
            if (view.getId() == R.id.llOrder) {
                position = (Integer) view.getTag();
                // The bounds check drops taps whose stored position no longer exists after the
                // list shrank; a missing or non-Integer tag throws, and the catch below swallows
                // it.
                if (position >= 0 && position < listOrders.size()) {
                    onOrderListener.onOrderItem(position);
                }
            } else if (view.getId() == R.id.btnPayOrUse) {
                position = (Integer) view.getTag();
                if (position >= 0 && position < listOrders.size()) {
                    onOrderListener.onOrderPayOrUse(position);
                }
            } else if (view.getId() == R.id.btnCancel) {
                position = (Integer) view.getTag();
                if (position >= 0 && position < listOrders.size()) {
                    onOrderListener.onOrderCancel(position);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Only the widgets for its own view type are found, and the rest stay null, which is why
     * onBindViewHolder returns before touching order widgets on the footer.
     */
    public class OrderViewholder extends RecyclerView.ViewHolder {
        private View itemView, viewLine;
        private LinearLayout llOrder, llLoading;
        private RelativeLayout rlLoading;
        private TextView tvNo;
        private TextView tvTime;
        private ImageView ivCover;
        private TextView tvOrderTitle;
        private TextView tvPrice;
        private TextView tvCoupon;
        private TextView tvOrderStatus;
        private Button btnPayOrUse, btnCancel;
        private ImageView ivLoading;
        private TextView tvLoading;

        public OrderViewholder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Relies on the tag set in onCreateViewHolder; a view without that tag would throw
            // while unboxing.
            if ((int) itemView.getTag() == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else {
                viewLine = itemView.findViewById(R.id.viewLine);
                tvNo = itemView.findViewById(R.id.tvNo);
                tvTime = itemView.findViewById(R.id.tvTime);
                ivCover = itemView.findViewById(R.id.ivCover);
                tvOrderTitle = itemView.findViewById(R.id.tvOrderTitle);
                tvPrice = itemView.findViewById(R.id.tvPrice);
                tvCoupon = itemView.findViewById(R.id.tvCoupon);
                llOrder = itemView.findViewById(R.id.llOrder);
                tvOrderStatus = itemView.findViewById(R.id.tvOrderStatus);
                btnPayOrUse = itemView.findViewById(R.id.btnPayOrUse);
                btnCancel = itemView.findViewById(R.id.btnCancel);
            }
        }
    }
}
