/*
 * Feeds a RecyclerView with one row per HotsItemData plus one trailing footer row. A row may show
 * a section title with a "查看更多" link, up to two product cards side by side, and a "more" button
 * when the next row starts a new titled section. Taps on cards and buttons go to the
 * OnRecyclerViewListener with the code 5. The footer shows either its text or a spinner, depending
 * on the flag set through setLoading. Cover images load through Glide. If a load fails, loadUrl
 * converts the product's URL, stores it on the product, and posts a second load through the
 * handler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.config.SelectCofig;
import com.telririx.doc.ppt.data.HotsItemData;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

/**
 * 类名：HomeHotsAdapter
 * 功能：热卖发现-adapter
 */
public class HomeHotsAdapter extends RecyclerView.Adapter<HomeHotsAdapter.HotsViewholder> {

    /**
     * View type codes. FOOTER marks the extra position at index listItemDatas.size(), and NONE
     * marks every data row. The code is also stored as the view's tag so the holder can tell which
     * layout it wraps.
     */
    private static final int NONE = 0;
    private static final int FOOTER = 1;
    private Context context;
    private List<HotsItemData> listItemDatas;
    private OnRecyclerViewListener onItemClickListener;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the adapter. loadUrl posts its retry through it.
     */
    private Handler handler = new Handler();
    /**
     * Read when the footer binds: true shows the footer text and hides the spinner, false does the
     * reverse.
     */
    private Boolean isLoading = false;
    /**
     * Set to true once the footer's frame animation has been started. Nothing in this adapter
     * resets it, so the animation is started on the first footer bind only.
     */
    private boolean isLoadingFooter = false;

    public HomeHotsAdapter(Context context, List<HotsItemData> listItemDatas, OnRecyclerViewListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.listItemDatas = listItemDatas;
    }

    /**
     * Rebinds only the footer position, index size(), and only when the value actually changes, so
     * repeated calls with the same value cause no redraw.
     */
    public void setLoading(Boolean isLoading) {
        if (this.isLoading != isLoading) {
            this.isLoading = isLoading;
            notifyItemChanged(listItemDatas.size());
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last data index. For example, with 3 items, positions 0 to
        // 2 are rows and position 3 is the footer, which matches getItemCount returning size() +
        // 1.
        if (position == listItemDatas.size()) {
            return FOOTER;
        } else {
            return NONE;
        }
    }

    @Override
    public HotsViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_hots_item, parent, false);
        }
        // The holder constructor reads this tag back (unboxing it as an Integer) to decide which
        // view ids to look up. It must be set before the holder is built, or the unboxing fails
        // with a NullPointerException.
        view.setTag(viewType);
        return new HotsViewholder(view);
    }

    @Override
    public void onBindViewHolder(HotsViewholder holder, int position) {
        if (position == listItemDatas.size()) {
            /**
             * 底部loading布局
             */
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) DisplayUtils.dp2px(context, 52));
            // The footer's layout params are rebuilt on every bind: full width, 52dp tall, with a
            // bottom margin of SelectCofig.tarHeight pixels.
            llParams.setMargins(0, 0, 0, SelectCofig.tarHeight);
            holder.rlLoading.setLayoutParams(llParams);
            holder.tvLoading.setText("已到底部");
            // The flag belongs to the adapter, not the holder, so only the first footer bind
            // starts the animation. The cast assumes ivLoading's drawable is an AnimationDrawable.
            if (!isLoadingFooter) {
                //loading图片动画
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivLoading.getDrawable();
                animationDrawable.start();
                isLoadingFooter = true;
            }
            if (isLoading) {
                holder.tvLoading.setVisibility(View.VISIBLE);
                holder.ivLoading.setVisibility(View.GONE);
            } else {
                holder.tvLoading.setVisibility(View.GONE);
                holder.ivLoading.setVisibility(View.VISIBLE);
            }
        } else {
            /**
             * 赋值填充
             */
            holder.rlSelectTitle.setVisibility(View.GONE);
            // Holders are recycled, so the title block, divider and list-more button are hidden
            // first. Otherwise a row without a title could keep those views from the row that last
            // used this holder.
            holder.viewLine.setVisibility(View.GONE);
            holder.tvListMore.setVisibility(View.GONE);

            // tvListMore becomes visible when a next row exists, is non-null and has a non-empty
            // title. For rows [A(title), B, C(title)], B shows the button. The last row never
            // shows it, because position + 1 < size fails.
            final HotsItemData productData = listItemDatas.get(position);
            //下一组数据有标题时,出现更多数据按钮
            if ((position + 1) < listItemDatas.size() && listItemDatas.get(position + 1) != null && !TextUtils.isEmpty(listItemDatas.get(position + 1).getTitle())) {
                holder.tvListMore.setVisibility(View.VISIBLE);
            }
            if (productData != null) {
                //标题
                if (!TextUtils.isEmpty(productData.getTitle())) {
                    holder.viewLine.setVisibility(View.VISIBLE);
                    holder.rlSelectTitle.setVisibility(View.VISIBLE);
                    holder.tvSelectTitle.setText(productData.getTitle());
                    FakeBoldUtils.setFakeBoldText(holder.tvSelectTitle);//设置粗体
                    holder.tvSelectMore.setText("查看更多");

                    // The divider above a titled row is 0dp tall at position 0 and 8dp tall
                    // elsewhere, so the first section has no gap above it.
                    LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) DisplayUtils.dp2px(context, position == 0 ? 0 : 8));
                    holder.viewLine.setLayoutParams(llParams);
                }

                //产品
                holder.llLeftProduct.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps each card's space in the layout. A row with only one product
                // therefore keeps an empty right-hand slot instead of stretching the left card.
                holder.llRightProduct.setVisibility(View.INVISIBLE);
                // The width is BaseApplication.width minus 47dp, cast to int and then halved for
                // two columns. The height keeps a 450:540 ratio, multiplying before dividing.
                // Example: 1080 px width and 47dp = 141 px give (1080 - 141) / 2 = 469; then 469 *
                // 540 / 450 = 562. Both covers share this one params object.
                int width = (int) (BaseApplication.width - DisplayUtils.dp2px(context, 47)) / 2;
                int height = width * 540 / 450;
                LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(width, height);
                holder.ivLeftCover.setLayoutParams(rlParams);
                holder.ivRightCover.setLayoutParams(rlParams);
                if (productData.getProducts() != null) {
                    // Only the first two products are used: index 0 fills the left card and index
                    // 1 the right card. Any further entries are ignored.
                    if (productData.getProducts().size() > 0) {
                        holder.llLeftProduct.setVisibility(View.VISIBLE);
                        final ProductBean product = productData.getProducts().get(0);
                        if (product != null) {
                            //名称
                            if (!TextUtils.isEmpty(product.getTitle())) {
                                holder.tvLeftName.setText(product.getTitle());
                                FakeBoldUtils.setFakeBoldText(holder.tvLeftName);//设置粗体
                            }
                            //图片
                            loadImg(product, holder.ivLeftCover);
                            //点击
                            holder.llLeftProduct.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(5, product);
                                    }
                                }
                            });
                        }
                    }

                    if (productData.getProducts().size() > 1) {
                        holder.llRightProduct.setVisibility(View.VISIBLE);
                        final ProductBean product = productData.getProducts().get(1);
                        if (product != null) {
                            //名称
                            if (!TextUtils.isEmpty(product.getTitle())) {
                                holder.tvRightName.setText(product.getTitle());
                                FakeBoldUtils.setFakeBoldText(holder.tvRightName);//设置粗体
                            }
                            //图片
                            loadImg(product, holder.ivRightCover);
                            //点击
                            holder.llRightProduct.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(5, product);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            //查看更多按钮
            holder.tvSelectMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMoreClick(5, productData);
                    }
                }
            });

            //数据加载更多 按钮
            holder.tvListMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button is shown because the next row has a title, yet the click sends
                    // this row's own data. The title link above sends the same pair.
                    if (onItemClickListener != null) {
                        onItemClickListener.onMoreClick(5, productData);
                    }
                }
            });

        }
    }

    /**
     * 图片加载
     */
    private void loadImg(final ProductBean product, final ImageView iv) {
        // Nothing is loaded when the URL is empty or the view is null, so the ImageView keeps
        // whatever it already shows. The options apply 3px rounded corners, skip the memory cache,
        // and decode at 450x540, the same ratio as the cards. The disk cache keeps source data
        // only, and the default list background is used as both the placeholder and the error
        // image.
        if (!TextUtils.isEmpty(product.getImgUrl()) && iv != null) {
            RoundedCorners roundedCorners = new RoundedCorners(3);
            final RequestOptions options = RequestOptions
                    .bitmapTransform(roundedCorners)
                    .skipMemoryCache(true)
                    .override(450, 540)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_list_bg)
                    .placeholder(R.mipmap.defalut_list_bg);
            final String imgUrl = ImgUtils.getListsImgUrl(context, product.getImgUrl());
            Glide.with(context).load(imgUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Starts the fallback load. Returning false lets Glide still handle
                            // the failure itself, which includes applying the error drawable.
                            loadUrl(product, options, iv);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false leaves Glide to put the loaded drawable into the
                            // ImageView as usual.
                            return false;
                        }
                    })
                    .into(iv);
        }
    }

    /**
     * 加载图片
     */
    private void loadUrl(final ProductBean product, final RequestOptions options, final ImageView iv) {
        // No retry is made when the product's stored URL already starts with the image base URL
        // from SharedUtils.
        if (product.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))) {
            //操作图片地址重复
            return;
        }
        final String orgiUrl = ImgUtils.getOrgiImgUrl(context, product.getImgUrl());
        // Writes the converted URL back into the shared ProductBean, so later binds of this
        // product start from the converted address instead of the one that failed.
        product.setImgUrl(orgiUrl);
        final String fimgUrl = ImgUtils.getListsImgUrl(context, orgiUrl);
        // The second load is posted to the handler instead of being started directly inside
        // Glide's failure callback. It runs later on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The + 1 is the footer, so an empty list still produces one item: the footer.
        return listItemDatas.size() + 1;
    }

    /**
     * Each holder fills only the fields for the layout named by its tag: four for the footer, the
     * rest for data rows. The other group stays null, so the bind code must use each group only
     * with its matching position.
     */
    public class HotsViewholder extends RecyclerView.ViewHolder {

        private View itemView;
        private LinearLayout llLoading;//加载布局
        private RelativeLayout rlLoading;
        private ImageView ivLoading;
        private TextView tvLoading;

        private View viewLine;
        private RelativeLayout rlSelectTitle;
        private TextView tvSelectTitle;
        private TextView tvSelectMore;
        private LinearLayout llLeftProduct;
        private ImageView ivLeftCover;
        private TextView tvLeftName;
        private LinearLayout llRightProduct;
        private ImageView ivRightCover;
        private TextView tvRightName;
        private TextView tvListMore;

        public HotsViewholder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            if ((Integer) itemView.getTag() == FOOTER) {
                llLoading = itemView.findViewById(R.id.llLoading);
                rlLoading = itemView.findViewById(R.id.rlLoading);
                ivLoading = itemView.findViewById(R.id.ivLoading);
                tvLoading = itemView.findViewById(R.id.tvLoading);
            } else {
                viewLine = itemView.findViewById(R.id.viewLine);
                rlSelectTitle = (RelativeLayout) itemView.findViewById(R.id.rlSelectTitle);
                tvSelectTitle = (TextView) itemView.findViewById(R.id.tvSelectTitle);
                tvSelectMore = (TextView) itemView.findViewById(R.id.tvSelectMore);
                llLeftProduct = (LinearLayout) itemView.findViewById(R.id.llLeftProduct);
                ivLeftCover = (ImageView) itemView.findViewById(R.id.ivLeftCover);
                tvLeftName = (TextView) itemView.findViewById(R.id.tvLeftName);
                llRightProduct = (LinearLayout) itemView.findViewById(R.id.llRightProduct);
                ivRightCover = (ImageView) itemView.findViewById(R.id.ivRightCover);
                tvRightName = (TextView) itemView.findViewById(R.id.tvRightName);
                tvListMore = (TextView) itemView.findViewById(R.id.tvListMore);
            }
        }
    }

}
