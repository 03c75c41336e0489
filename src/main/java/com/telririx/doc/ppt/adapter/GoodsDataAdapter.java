/*
 * Shows a flat list of goods as horizontal columns of two cards, so each adapter position holds
 * two consecutive entries: index position*2 on top and position*2+1 below. onBindViewHolder sizes
 * both cards from the screen width, fills in the titles and starts each cover load through
 * loadImg. A failed Glide load calls loadUrl, which rewrites the bean's image URL and posts a
 * second load through the handler. Each card's tag holds its list index, which onClick reads to
 * report the tapped bean to the listener.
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
import android.widget.LinearLayout;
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
import com.telririx.bklib.bean.GoodsBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class GoodsDataAdapter extends RecyclerView.Adapter<GoodsDataAdapter.GoodsViewholder> implements View.OnClickListener {

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * adapter; loadUrl uses it so the retry starts after the failed request's callback has
     * returned.
     */
    private Handler handler = new Handler();
    private Context context;
    private List<GoodsBean> listGoods;
    /**
     * Pixel value of 16dp, computed once and used as the left margin of the first column only.
     */
    private int dp16;

    private OnRecyclerViewListener onRecyclerViewListener;

    public GoodsDataAdapter(Context context,List<GoodsBean> listGoods,OnRecyclerViewListener onRecyclerViewListener){
        this.listGoods = listGoods;
        this.context = context;
        dp16 = (int) DisplayUtils.dp2px(context, 16f);
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public GoodsViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_data_item, parent, false);
        return new GoodsViewholder(convertView);
    }

    @Override
    public void onBindViewHolder(GoodsViewholder viewholder, int position) {
        // Makes about 2.38 columns fit the width left after 57.2dp of margins; at width 1080 and
        // density 3, (1080 - 171.6) / 2.38 gives 381, and the cover height is then 381 * 540 / 450
        // = 457.
        int itemWidth = (int)((BaseApplication.width-DisplayUtils.dp2px(context, 57.2f))/2.38f);
        // Keeps the cover at the same 450:540 ratio that loadImg decodes with override(450,540).
        int coverHeight = itemWidth * 540/450;
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        int left = 0;
        // Only the first column gets a left margin, because every later column is spaced by the
        // right margin of the column before it.
        if (position == 0){
            left = dp16;
        }
        // itemRight is the bottom index of this column; at or past the last list index, the column
        // is the last one and gets the 16dp edge margin. For a list of 5, position 2 gives 5 >= 4
        // (16dp) and position 1 gives 3 < 4 (12.6dp).
        int itemRight = position * 2 + 1;
        int right;
        if (itemRight >= listGoods.size()-1){
            right = (int) DisplayUtils.dp2px(context, 16f);
        }else{
            right = (int) DisplayUtils.dp2px(context, 12.6f);
        }
        // Both cards share one params object, so top and bottom always have the same width and
        // margins.
        params.setMargins(left,0,right,0);
        viewholder.llBottomGoods.setLayoutParams(params);
        viewholder.llTopGoods.setLayoutParams(params);

        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(itemWidth, coverHeight);
        viewholder.ivTopCover.setLayoutParams(coverParams);
        viewholder.ivBottomCover.setLayoutParams(coverParams);

        // Visibility is reset because a recycled holder may have had this card hidden for a
        // shorter list.
        viewholder.llTopGoods.setVisibility(View.VISIBLE);
        final int indexTop = position * 2;
        if (listGoods.size() > indexTop ) {
            final GoodsBean goods = listGoods.get(indexTop);
            if (goods != null) {
                // The title is written only when it is non-empty.
                if (!TextUtils.isEmpty(goods.getTitle())) {
                    viewholder.tvTopName.setText(goods.getTitle());
                    FakeBoldUtils.setFakeBoldText(viewholder.tvTopName);
                }
            }
            // Called even when goods is null; loadImg then shows the default cover.
            loadImg(goods, viewholder.ivTopCover);
        }else{
            viewholder.llTopGoods.setVisibility(View.GONE);
        }

        viewholder.llBottomGoods.setVisibility(View.VISIBLE);
        final int indexBottom = position * 2 +1;
        // In an odd-length list the last column has no bottom entry, so its bottom card is hidden.
        if (listGoods.size() > indexBottom) {
            final GoodsBean goods = listGoods.get(indexBottom);
            if (goods != null) {


                if (!TextUtils.isEmpty(goods.getTitle())) {
                    viewholder.tvBottomName.setText(goods.getTitle());
                    FakeBoldUtils.setFakeBoldText(viewholder.tvBottomName);
                }
            }
            loadImg(goods, viewholder.ivBottomCover);
        }else{
            viewholder.llBottomGoods.setVisibility(View.GONE);
        }


        // The tags hold absolute list indexes for onClick; they are set even on a hidden card.
        viewholder.llTopGoods.setTag(indexTop);
        viewholder.llBottomGoods.setTag(indexBottom);
        viewholder.llTopGoods.setOnClickListener(this);
        viewholder.llBottomGoods.setOnClickListener(this);
    }


    /**
     * With no bean or no URL, any Glide request still attached to the view is cleared so a load
     * started for a recycled holder cannot replace the default image. Otherwise it loads a
     * 450x540, 3px-rounded cover that skips the memory cache and keeps the source data on disk. It
     * uses the default image as placeholder and error, and on failure hands over to loadUrl.
     */
    private void loadImg(GoodsBean goodsBean,ImageView imageView) {
        if (goodsBean == null || TextUtils.isEmpty(goodsBean.getImgUrl())) {
            if (imageView != null) {
                Glide.with(context).clear(imageView);
                imageView.setImageResource(R.mipmap.defalut_list_bg);
            }
            return;
        }
        if (!TextUtils.isEmpty(goodsBean.getImgUrl()) && imageView != null) {
            RoundedCorners roundedCorners = new RoundedCorners(3);
            RequestOptions options = new RequestOptions();
            options = options
                    .bitmapTransform(roundedCorners)
                    .skipMemoryCache(true)
                    .override(450,540)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.mipmap.defalut_list_bg)
                    .placeholder(R.mipmap.defalut_list_bg);

            // The stored URL is passed through ImgUtils.getListsImgUrl before loading.
            String fimgUrl = ImgUtils.getListsImgUrl(context, goodsBean.getImgUrl());

            // Final copy so the anonymous listener can pass the same options to loadUrl.
            final RequestOptions finalOptions = options;

            Glide.with(context).load(fimgUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loadUrl(goodsBean, finalOptions,imageView);
                            // Returning false lets Glide still put the error drawable on the view
                            // while the retry is queued.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * No retry is made when the URL already starts with the image base URL from SharedUtils.
     * Otherwise the bean's URL is replaced by the result of ImgUtils.getOrgiImgUrl, and the list
     * variant of it is loaded later through the handler.
     */
    private void loadUrl(GoodsBean goodsBean, RequestOptions options, ImageView imageView) {
        if (goodsBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }

        String imgUrl = ImgUtils.getOrgiImgUrl(context, goodsBean.getImgUrl());
        // Changes the bean in the shared list, so later binds load the rewritten URL first.
        goodsBean.setImgUrl(imgUrl);
        final String fimgUrl = ImgUtils.getListsImgUrl(context, imgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context,fimgUrl,options,imageView);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Two entries per column, rounded up: a list of 5 gives 5/2 = 2 plus 1 for the remainder,
        // so 3 columns.
        int itemCount = listGoods.size()/2;
        if (listGoods.size()%2 > 0){
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public void onClick(View v) {
        // Only the two card containers carry index tags.
        if (v.getId() == R.id.llTopGoods || v.getId() == R.id.llBottomGoods) {
            try{
                // The catch swallows any failure to read the tag as an int, and the click is then
                // ignored.
                int position = (int) v.getTag();
                if (onRecyclerViewListener != null && position < listGoods.size()){
                    // The bounds check guards against a tag index from an earlier, longer list;
                    // the fixed code 5 is passed along with the bean.
                    onRecyclerViewListener.onItemClick(5,listGoods.get(position));
                }
            }catch(Exception e){

            }
        }
    }

    /**
     * One holder per column, holding the top and bottom card views.
     */
    public class GoodsViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout llTopGoods,llBottomGoods;
        private ImageView ivTopCover,ivBottomCover;
        private TextView tvTopName,tvBottomName;

        public GoodsViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            llTopGoods = itemView.findViewById(R.id.llTopGoods);
            llBottomGoods = itemView.findViewById(R.id.llBottomGoods);
            ivTopCover = itemView.findViewById(R.id.ivTopCover);
            ivBottomCover = itemView.findViewById(R.id.ivBottomCover);
            tvTopName = itemView.findViewById(R.id.tvTopName);
            tvBottomName = itemView.findViewById(R.id.tvBottomName);
        }
    }
}
