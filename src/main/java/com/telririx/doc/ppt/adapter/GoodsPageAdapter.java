/*
 * Binds a list of image beans to thumbnail cells, highlights one selected position, and forwards
 * taps to a click listener. setSelectPos moves the highlight by refreshing only the old and new
 * rows. onBindViewHolder sizes each cell from the stored screen width, picks the border drawable
 * and loads a rounded thumbnail with Glide. When that load fails, loadUrl may rewrite the bean's
 * URL and post a second load through ImgUtils. The adapter is itself the click listener for every
 * cell and reads the position back from the view's tag.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import com.telririx.bklib.bean.ImageBean;
import com.telririx.bklib.listener.OnRecyclerViewItemClickListener;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.utils.ImgUtils;

import java.util.List;

public class GoodsPageAdapter extends RecyclerView.Adapter<GoodsPageAdapter.GoodsPageViewholder> implements View.OnClickListener {

    private List<ImageBean> listImages;
    private Context context;
    /**
     * Pixel sizes converted once in the constructor: dp15 is the first cell's left margin, dp16
     * the last cell's right margin, and dpSpace the right margin of every other cell.
     */
    private int dp16,dp15,dpSpace;
    /**
     * Bound to the looper of the thread that builds the adapter; loadUrl posts its retry here so
     * the retry starts after Glide's failure callback has returned.
     */
    private Handler handler = new Handler();
    /**
     * Set to 1 when the selection moves to a higher index and to 0 when it moves to a lower one;
     * only setSelectPos writes it.
     */
    private int scrollDirection = 1;
    private OnRecyclerViewItemClickListener onRecyclerViewListener;
    /**
     * Starts at 0, so the first item is drawn with the selected border before any call to
     * setSelectPos.
     */
    private int selectPos = 0;


    public GoodsPageAdapter(Context context, List<ImageBean> listImages,OnRecyclerViewItemClickListener onRecyclerViewListener) {
        this.listImages = listImages;
        this.context = context;
        dp16 = (int) DisplayUtils.dp2px(context, 16);
        dp15 = (int) DisplayUtils.dp2px(context, 15);
        dpSpace = (int) DisplayUtils.dp2px(context, 12.6f);
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        // Setting the same position does nothing; otherwise only the old and new rows are rebound,
        // e.g. moving from 2 to 5 sets scrollDirection to 1 and refreshes rows 2 and 5.
        if(this.selectPos != selectPos){
            int oldSelectPos = this.selectPos;
            if(selectPos > oldSelectPos){
                scrollDirection = 1;
            }else{
                scrollDirection = 0;
            }
            notifyItemChanged(oldSelectPos);
            this.selectPos = selectPos;
            notifyItemChanged(this.selectPos);
        }
    }

    @Override
    public GoodsPageViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_page_item, parent, false);
        return new GoodsPageViewholder(view);
    }

    @Override
    public void onBindViewHolder(GoodsPageViewholder holder, int position) {
        // Width is (stored width minus 50dp) / 3.65, truncated, and height keeps 16:9; e.g. 1080
        // px with 50dp = 150 px gives 930 / 3.65 ≈ 254.8 → 254, and 254 * 9 / 16 = 142 by integer
        // division.
        int itemWidth = (int) ((BaseApplication.width- DisplayUtils.dp2px(context,50))/3.65);
        int itemHeight = itemWidth*9/16;
        //外边距
        RelativeLayout.LayoutParams rlItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // In a one-item list position 0 is both first and last, so it gets dp15 on the left
            // and dp16 on the right.
            rlItemParams.setMargins(position == 0 ? dp15 : 0, 0, position == listImages.size() - 1 ? dp16 : dpSpace, 0);
        holder.rlGoodsItem.setLayoutParams(rlItemParams);
        RelativeLayout.LayoutParams IvParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        IvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.ivPageCover.setLayoutParams(IvParams);
        final ImageBean imageBean = listImages.get(position);
        // The border is set on every bind so a recycled holder never keeps the highlight of the
        // row it showed before.
        if(selectPos == position){
            holder.rlGoodsItem.setBackgroundResource(R.drawable.goods_select_border_bg);
        }else{
            holder.rlGoodsItem.setBackgroundResource(R.drawable.goods_item_border_bg);
        }
        if(imageBean != null) {
            RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(context,2));
            // The same options object is handed to the retry in loadUrl, so both attempts share
            // the 2dp corners, the 400x225 size, the disk strategy and the default drawables.
            final RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).skipMemoryCache(true).override(400, 225).diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.defalut_goods_item_bg).placeholder(R.mipmap.defalut_goods_item_bg);
            String fimgUrl = ImgUtils.getSmallImgUrl(context,imageBean.getImgUrl());
            // Both callbacks return false, so Glide still applies its own result: the error
            // drawable on failure or the loaded image on success.
            Glide.with(context).load(fimgUrl).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadUrl(imageBean, options, holder.ivPageCover);
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.ivPageCover);
        } else {
            // Clearing first cancels any request still pending on this recycled view, so a late
            // image cannot replace the default drawable.
            Glide.with(context).clear(holder.ivPageCover);
            holder.ivPageCover.setImageResource(R.mipmap.defalut_goods_item_bg);
        }
        // onClick reads this tag back as the row position, so it must be reset on every bind.
        holder.rlGoodsItem.setTag(position);
        holder.rlGoodsItem.setOnClickListener(this);
    }

    /**
     * Retry path after a failed thumbnail load: it skips beans whose URL is null or already begins
     * with the stored image base URL, otherwise converts the URL with ImgUtils.getOrgiImgUrl and
     * loads its small form.
     */
    private void loadUrl(ImageBean imageBean, RequestOptions options, ImageView iv) {
        if(imageBean.getImgUrl() == null || imageBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }
        String orgiImgUrl = ImgUtils.getOrgiImgUrl(context, imageBean.getImgUrl());
        // The bean in the adapter's list is changed in place, so later binds of this position
        // start from the converted URL.
        imageBean.setImgUrl(orgiImgUrl);
        String fimgUrl = ImgUtils.getSmallImgUrl(context,imageBean.getImgUrl());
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

    public class GoodsPageViewholder extends RecyclerView.ViewHolder {

        private View itemView;
        private RelativeLayout rlGoodsItem;
        private ImageView ivPageCover;

        /**
         * The two child views are looked up once here and reused on every bind of this holder.
         */
        public GoodsPageViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rlGoodsItem = itemView.findViewById(R.id.rlGoodsItem);
            ivPageCover = itemView.findViewById(R.id.ivPageCover);
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rlGoodsItem){
            try {
                // The tag holds the position set in onBindViewHolder; any exception from the cast
                // or the listener is caught and ignored.
                int position = (int) view.getTag();
                if (onRecyclerViewListener != null) {
                    // Guards against a tag left over from before the list shrank.
                    if(position < listImages.size())
                        onRecyclerViewListener.OnItemClick(view, position);
                }
            }catch (Exception e){}
        }
    }
}
