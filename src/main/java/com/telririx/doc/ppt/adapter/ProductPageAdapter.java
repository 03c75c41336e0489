/*
 * Shows the pages of one work as a strip of rounded 16:9 thumbnails and tracks which page is
 * selected. onBindViewHolder sizes each cell from the screen width, draws the highlight border on
 * the selected index, and has Glide load a small-image URL derived from the page string. If that
 * load fails, loadUrl derives a second URL and posts a retry through the shared Handler.
 * setSelectPos moves the highlight, and taps reach the listener with the position kept in the
 * cell's tag.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.telririx.bklib.listener.OnRecyclerViewItemClickListener;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

/****************************************
 * 类的介绍：作品具体页的适配器
 *****************************************/
public class ProductPageAdapter extends RecyclerView.Adapter<ProductPageAdapter.ProductPageViewholder> implements View.OnClickListener {
    private Context context;
    private List<String> listImages;
    /**
     * Pixel sizes computed once in the constructor: dp15 is the first cell's left margin, dp16 the
     * last cell's right margin and dpSpace the gap after every other cell.
     */
    private int dp16, dp15, dpSpace;
    private OnRecyclerViewItemClickListener onRecyclerViewListener;
    //	规划好滑动方向
    private int scrollDirection = 1;

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Sets scrollDirection to 1 when the new index is larger and to 0 when it is smaller; an
     * unchanged index does nothing.
     */
    public void setSelectPos(int pos) {
        if (selectPos != pos) {
            if (pos > selectPos) {
                scrollDirection = 1;
            } else {
                scrollDirection = 0;
            }
            // The old index is refreshed before selectPos changes so it rebinds with the plain
            // border, then the new index rebinds with the selected one.
            notifyItemChanged(selectPos);
            selectPos = pos;
            notifyItemChanged(selectPos);
        }
    }

    private int selectPos = 0;

    public ProductPageAdapter(Context context, List<String> listData, OnRecyclerViewItemClickListener onRecyclerViewListener) {
        this.listImages = listData;
        this.context = context;
        dp16 = (int) DisplayUtils.dp2px(context, 16);
        dp15 = (int) DisplayUtils.dp2px(context, 15);
        dpSpace = (int) DisplayUtils.dp2px(context, 12.6f);
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public ProductPageViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_page_item, parent, false);
        ProductPageViewholder viewholder = new ProductPageViewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final ProductPageViewholder holder, int position) {
        // Leaves 50dp of the screen and fits about 3.65 cells across; with a 1080 px screen and
        // 150 px for 50dp, (1080 - 150) / 3.65 gives 254, and the cover below is 254 * 9 / 16 =
        // 142 px tall.
        int width = (int) ((BaseApplication.width - DisplayUtils.dp2px(context, 50)) / 3.65);
        RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first cell gets a left margin and only the last gets the 16dp right margin;
        // with a single page both apply to the same cell.
        relayoutParams.setMargins(position == 0 ? dp15 : 0, 0, position == listImages.size() - 1 ? dp16 : dpSpace, 0);
        holder.rlProductItem.setLayoutParams(relayoutParams);

        RelativeLayout.LayoutParams relayoutParams16 = new RelativeLayout.LayoutParams(width, width * 9 / 16);
        relayoutParams16.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.ivPageCover.setLayoutParams(relayoutParams16);

        String strPageImg = listImages.get(position);

        // Both branches set a background, so a recycled holder does not keep the border of the
        // position it showed before.
        if (selectPos == position) {
            holder.rlProductItem.setBackgroundResource(R.drawable.product_select_border_bg);
        } else {
            holder.rlProductItem.setBackgroundResource(R.drawable.product_item_border_bg);
        }
        if (!TextUtils.isEmpty(strPageImg)) {
            RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(context, 2));
            new RequestOptions();
            // The memory cache is skipped and the decode size is fixed at 400 by 225, matching the
            // 16:9 cell; the default page drawable shows while loading and on error.
            final RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true)
                    .override(400, 225)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_product_item_bg)
                    .placeholder(R.mipmap.defalut_product_item_bg);

            String smallImgUrl = ImgUtils.getSmallImgUrl(context, strPageImg);
            final String orgiImgUrl = strPageImg;
            Glide.with(context).load(smallImgUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The fallback starts from the original page string, not from the
                            // derived URL that just failed.
                            loadUrl(orgiImgUrl, options, holder.ivPageCover);
                            // Returning false lets Glide put the error drawable into the view
                            // until the fallback load replaces it.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.ivPageCover);
        } else {
            // Clearing cancels any load still running for this recycled view, so another page's
            // image cannot arrive after the default drawable is set.
            Glide.with(context).clear(holder.ivPageCover);
            holder.ivPageCover.setImageResource(R.mipmap.defalut_product_item_bg);
        }

        holder.rlProductItem.setTag(position);
        holder.rlProductItem.setOnClickListener(this);
    }

    private Handler handler = new Handler();

    /**
     * Makes no retry when the URL already begins with the base image URL from SharedUtils;
     * otherwise it converts the URL with getOrgiImgUrl and loads the small version of the result.
     */
    private void loadUrl(String url, final RequestOptions options, final ImageView iv) {
        if (url.startsWith(SharedUtils.getImgBaseUrl(context))) {
            return;
        }
        String orgiImgUrl = ImgUtils.getOrgiImgUrl(context, url);
        final String fimgUrl = ImgUtils.getSmallImgUrl(context, orgiImgUrl);

        // Posting defers the new load until the failed request's callback has returned; new
        // Handler() uses the looper of the thread that built the adapter.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listImages.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlProductItem) {
            try {
                int pos = (int) v.getTag();
                // The size check drops taps on a position past the end of a list that has shrunk
                // since binding; a missing or non-integer tag is caught and ignored.
                if (onRecyclerViewListener != null && pos < listImages.size()) {
                    onRecyclerViewListener.OnItemClick(v, pos);
                }
            } catch (Exception e) {
            }
        }
    }

    public class ProductPageViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private RelativeLayout rlProductItem;
        private ImageView ivPageCover;

        public ProductPageViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rlProductItem = (RelativeLayout) itemView.findViewById(R.id.rlProductItem);
            ivPageCover = (ImageView) itemView.findViewById(R.id.ivPageCover);
        }
    }
}
