/*
 * Shows a browse list in a RecyclerView in one of three shapes picked by the constructor's type
 * value: type 4 gives one course per row, type 3 gives album pairs, and any other type uses the
 * product-pair layout. Every list element is turned into ProductBean, BannerItemBean or CourseBean
 * through a Gson round trip, so elements of any Gson-serialisable shape are accepted. One footer
 * row always follows the data rows; setLoading switches what it shows. Cover images load through
 * Glide, and a failed load triggers one retry through the matching loadUrl overload with a
 * rewritten URL, posted on the shared handler. Clicks map a tag back to the list index and pass
 * the element to OnRecyclerViewListener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.CourseBean;
import com.telririx.bklib.bean.ProductBean;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.telririx.doc.ppt.utils.FakeBoldUtils;
import com.telririx.doc.ppt.utils.ImgUtils;
import com.telririx.doc.ppt.utils.StringUtils;

import java.util.List;

/**
 * The adapter itself is the click listener for every item container; each container's tag carries
 * its list index.
 */
public class BrowseListsAdapter extends RecyclerView.Adapter<BrowseListsAdapter.BrowseViewholder> implements View.OnClickListener {

    private Context context;
    private List<Object> listBrowses;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Row shape for the whole adapter: 4 means one list element per row; any other value means two
     * elements per row. It also decides the click code passed to the listener.
     */
    private int type;
    /**
     * The footer shows its text while this is true and its spinner while it is false.
     */
    private Boolean isLoading = false;
    /**
     * Adapter-wide flag, not per holder, so only the first footer bind starts the spinner
     * animation.
     */
    private boolean isLoadingFooter = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * adapter; every retry image load runs through it.
     */
    private Handler handler = new Handler();
    /**
     * Kept apart from the type values 2, 3 and 4 so the footer view type never clashes with a data
     * row type.
     */
    private static final int FOOTER = Integer.MAX_VALUE; //底部FootView


    /**
     * The list is kept by reference, so later changes the caller makes to it show up only after a
     * notify call.
     */
    public BrowseListsAdapter(Context context, List<Object> listBrowses,OnRecyclerViewListener onRecyclerViewListener, int type) {
        this.listBrowses = listBrowses;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
        this.type = type;
    }

    /**
     * Does nothing when the value has not changed; otherwise it redraws only the footer row.
     */
    public void setLoading(Boolean loading) {
        if(isLoading!=loading){
            isLoading = loading;
            // The footer sits at index "row count": size for type 4, otherwise ceil(size/2), e.g.
            // 7 elements gives 4 pair rows and a footer at 4.
            notifyItemChanged(type==4?listBrowses.size():listBrowses.size()/2+(listBrowses.size()%2>0?1:0)); //刷新footerview
        }
    }

    public Boolean isLoading() {
        return this.isLoading;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position == (type==4?listBrowses.size():listBrowses.size()/2+(listBrowses.size()%2>0?1:0))) {
            return FOOTER;
        } else{
            return type;
        }
    }

    /**
     * Any view type other than the footer, 3 or 4 falls through to the product-pair layout.
     */
    @Override
    public BrowseViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading,parent, false);
        } else if(viewType==3){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_browse_list_item,parent, false);
        }else if(viewType==4){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item,parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_browse_collect_lists_item,parent, false);
        }
        // BrowseViewholder reads this tag in its constructor to choose which child views to look
        // up, so it has to be set before the holder is built.
        view.setTag(viewType); //设置tag，便于在holder中判断holder的类型
        return new BrowseViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrowseViewholder browseviewholder, int position) {
        // Footer row: it is always rebuilt at a fixed 52dp height, whatever height the recycled
        // layout carried.
        if (position == (type==4?listBrowses.size():listBrowses.size()/2+(listBrowses.size()%2>0?1:0))) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context, 52));
            browseviewholder.rlLoading.setLayoutParams(lp);
            browseviewholder.tvLoading.setText("已到底部");
            // Nothing resets this flag, so a footer holder created later, after the first one has
            // been bound, is not started here.
            if(!isLoadingFooter){
                ((AnimationDrawable)browseviewholder.ivLoading.getDrawable()).start();
                isLoadingFooter = true;
            }
            // Loading shows the bottom text and hides the spinner; not loading does the reverse.
            if(isLoading){
                browseviewholder.tvLoading.setVisibility(View.VISIBLE);
                browseviewholder.ivLoading.setVisibility(View.GONE);
            }else{
                browseviewholder.tvLoading.setVisibility(View.GONE);
                browseviewholder.ivLoading.setVisibility(View.VISIBLE);
            }
            // With fewer than 10 elements the footer is INVISIBLE, not GONE, so it still takes its
            // 52dp of space.
            if(listBrowses.size()<10){
                browseviewholder.rlLoading.setVisibility(View.INVISIBLE);
            }else{
                browseviewholder.rlLoading.setVisibility(View.VISIBLE);
            }
        } else {
            // viewLine is hidden on every row and turned on only for row 0 at 44dp, where it acts
            // as a top spacer; it has to be reset here because holders are recycled.
            browseviewholder.viewLine.setVisibility(View.GONE);
            if(position==0){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(context,44));
                browseviewholder.viewLine.setLayoutParams(lp);
                browseviewholder.viewLine.setVisibility(View.VISIBLE);
            }

            if(type==2){
                //设置没展示有数据的项目为不可见
                int paramsWdith = (int) (BaseApplication.width-DisplayUtils.dp2px(context,47))/2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(paramsWdith, paramsWdith * 540 / 450);
                browseviewholder.ivLeftCover.setLayoutParams(params);
                browseviewholder.ivRightCover.setLayoutParams(params);

                // Both halves start INVISIBLE so a recycled row never shows stale data. A missing
                // right element in an odd-sized list leaves that slot blank while it keeps its
                // width.
                browseviewholder.llLeftProduct.setVisibility(View.INVISIBLE);
                browseviewholder.llRightProduct.setVisibility(View.INVISIBLE);
                try {
                    // Row n shows elements 2n (left) and 2n+1 (right).
                    int i = position * 2;
                    if (i< listBrowses.size()) {
                        Gson gson = new Gson();
                        // Serialising to JSON and back turns the element, whatever its class, into
                        // a new ProductBean; a failed conversion throws and is swallowed by the
                        // catch below, leaving the halves hidden.
                        ProductBean productBean = gson.fromJson( gson.toJson(listBrowses.get(i)), ProductBean.class);
                        if(productBean!=null){
                            browseviewholder.llLeftProduct.setVisibility(View.VISIBLE);
                            if(!TextUtils.isEmpty(productBean.getTitle())){
                                browseviewholder.tvLeftName.setText(productBean.getTitle());
                                FakeBoldUtils.setFakeBoldText(browseviewholder.tvLeftName);
                            }
                            loadImg(productBean, browseviewholder.ivLeftCover);
                        }
                        // The right element is read only when the left one exists, which always
                        // holds here because j > i.
                        int j = i + 1;
                        if (j < listBrowses.size()) {
                            productBean = gson.fromJson(gson.toJson(listBrowses.get(j)), ProductBean.class);
                            if(productBean!=null){
                                browseviewholder.llRightProduct.setVisibility(View.VISIBLE);
                                if(!TextUtils.isEmpty(productBean.getTitle())){
                                    browseviewholder.tvRightName.setText(productBean.getTitle());
                                    FakeBoldUtils.setFakeBoldText(browseviewholder.tvRightName);
                                }
                                loadImg(productBean, browseviewholder.ivRightCover);
                            }
                        }
                    }
                }catch (Exception e){

                }
                // The tags are set even when a slot is empty; onClick's bounds check ignores an
                // index past the list end.
                browseviewholder.llLeftProduct.setTag(position*2);
                browseviewholder.llRightProduct.setTag(position*2+1);
                browseviewholder.llLeftProduct.setOnClickListener(this);
                browseviewholder.llRightProduct.setOnClickListener(this);

            }
            if(type==3){
                //设置没展示有数据的项目为不可见
                int paramsWdith = (int) (BaseApplication.width-DisplayUtils.dp2px(context,47))/2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( paramsWdith, paramsWdith * 373 / 500);
                browseviewholder.ivLeftAlbumCover.setLayoutParams(params);
                browseviewholder.ivRightAlbumCover.setLayoutParams(params);

                // The corner tag is a third of the cover width with a 184:172 ratio, e.g. 469/3 =
                // 156 wide and 156*172/184 = 145 high.
                int paramsWdith2 = paramsWdith/3;
                params = new RelativeLayout.LayoutParams( paramsWdith2, paramsWdith2 * 172 / 184);
                browseviewholder.rlLeftTopTag.setLayoutParams(params);
                browseviewholder.rlRightTopTag.setLayoutParams(params);

                // The count text reuses the tag's params object, so it has exactly the tag's size.
                // The bottom padding of 156*75/184 = 63px in the example lifts the text within
                // that box.
                browseviewholder.tvLeftAlbumNum.setLayoutParams(params);
                browseviewholder.tvRightAlbumNum.setLayoutParams(params);
                browseviewholder.tvLeftAlbumNum.setPadding(0, 0, 0, paramsWdith2 * 75 / 184);
                browseviewholder.tvRightAlbumNum.setPadding(0, 0, 0, paramsWdith2 * 75 / 184);

                // Same recycling reset as the product halves: each slot shows only after its
                // element converts.
                browseviewholder.llLeftAlbum.setVisibility(View.INVISIBLE);
                browseviewholder.llRightAlbum.setVisibility(View.INVISIBLE);
                try {
                    int i = position * 2;
                    if (i< listBrowses.size()) {
                        Gson gson = new Gson();
                        // Each album element goes through the same Gson round trip, here into
                        // BannerItemBean.
                        BannerItemBean bannerItemBean = gson.fromJson( gson.toJson(listBrowses.get(i)), BannerItemBean.class);
                        if(bannerItemBean!=null){
                            browseviewholder.llLeftAlbum.setVisibility(View.VISIBLE);
                            loadBannerItem(bannerItemBean,browseviewholder.tvLeftAlbumName,browseviewholder.tvLeftAlbumNum,browseviewholder.ivLeftAlbumCover);
                        }
                        int j = i + 1;
                        if (j < listBrowses.size()) {
                            bannerItemBean = gson.fromJson(gson.toJson(listBrowses.get(j)), BannerItemBean.class);
                            if(bannerItemBean!=null){
                                browseviewholder.llRightAlbum.setVisibility(View.VISIBLE);
                                loadBannerItem(bannerItemBean,browseviewholder.tvRightAlbumName,browseviewholder.tvRightAlbumNum,browseviewholder.ivRightAlbumCover);
                            }
                        }
                    }
                }catch (Exception e){

                }

                browseviewholder.llLeftAlbum.setTag(position*2);
                browseviewholder.llRightAlbum.setTag(position*2+1);
                browseviewholder.llLeftAlbum.setOnClickListener(this);
                browseviewholder.llRightAlbum.setOnClickListener(this);
            }
            if(type==4){
                // Course rows span the screen minus 44dp. For example, 1080-132 = 948px gives a
                // cover of 948*11/31 = 336px by 948*11*300/31/450 = 224px, keeping the 450:300
                // request ratio.
                int paramsWdith = (int) (BaseApplication.width-DisplayUtils.dp2px(context,44));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( paramsWdith*11/31, paramsWdith*11*300/31/450);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                browseviewholder.ivCover.setLayoutParams(params);
                // The info block beside the cover gets the same height as the cover so both line
                // up.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, paramsWdith*11*300/31/450);
                browseviewholder.rlCourseInfo.setLayoutParams(params2);

                try {
                    Gson gson = new Gson();
                    // Course rows map one to one onto list indices, with no pairing.
                    CourseBean courseBean = gson.fromJson( gson.toJson(listBrowses.get(position)), CourseBean.class);
                    if(courseBean!=null){
                        if(!TextUtils.isEmpty(courseBean.getName())){
                            browseviewholder.tvName.setText(courseBean.getName());
                        }
                        // Paid courses show the price in orange. Free ones show the member text in
                        // orange when isVip is 1, and the plain free text in green for any other
                        // value.
                        if( courseBean.getPrice() > 0){
                            browseviewholder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeOrange));
                            browseviewholder.tvType.setText("¥"+courseBean.getPrice());
                        }else {
                            if(courseBean.getIsVip()==1){
                                browseviewholder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeOrange));
                                browseviewholder.tvType.setText("会员免费");
                            }else{
                                browseviewholder.tvType.setTextColor(ContextCompat.getColor(context, R.color.colorThemeGreen));
                                browseviewholder.tvType.setText("免费");
                            }
                        }
                        // Assembled into a single line from the learner count and the collection
                        // count.
                        browseviewholder.tvStudyNum.setText(""+courseBean.getStuNum()+"人学习   "+courseBean.getColNum()+"人收藏");
                    }

                    // This sits outside the null check above, so a null bean throws here and the
                    // catch leaves the row with whatever the recycled holder showed.
                    if(!TextUtils.isEmpty(courseBean.getImgUrl())){

                        String smallCoverImgUrl = ImgUtils.getSmallImgUrl(context, courseBean.getImgUrl());
                        RoundedCorners corners = new RoundedCorners(3);
                        // Memory cache is skipped and only source data goes to disk, so each bind
                        // decodes from disk or network at 450x300. The default background serves
                        // as both placeholder and error image.
                        RequestOptions options = RequestOptions.bitmapTransform(corners).skipMemoryCache(true).override(450,300)
                                .diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.defalut_course_item_bg).placeholder(R.mipmap.defalut_course_item_bg);
                        Glide.with(context).load(smallCoverImgUrl).apply(options)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide still put the error image
                                        // into the view while the retry is queued.
                                        loadUrl(courseBean, options, browseviewholder.ivCover);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(browseviewholder.ivCover);
                    }
                }catch (Exception e){

                }
                browseviewholder.llCourse.setTag(position);
                browseviewholder.llCourse.setOnClickListener(this);
            }
        }
    }

    /**
     * Fills an album's name and count text and then starts its cover load. When the name is null,
     * or a part is empty, the text views keep what the recycled holder last showed.
     */
    private void loadBannerItem(BannerItemBean bannerItemBean, TextView tvName, TextView tvNum,ImageView iv){
        if(bannerItemBean.getName()!=null){
            try{
                List<String> list = StringUtils.getAlbumNameAndNum(bannerItemBean.getName());
                // At least two parts means the helper split the name into title and count;
                // otherwise the whole name is shown with a fixed count text.
                if(list!=null&&list.size()>1){
                    if(!TextUtils.isEmpty(list.get(0))){
                        // Appends "集合" unless it already appears after the first character; a
                        // title that starts with it still gets it appended.
                        if(list.get(0).indexOf("集合")>0){
                            tvName.setText(list.get(0));
                        }else{
                            tvName.setText(list.get(0)+"集合");
                        }
                    }
                    if(!TextUtils.isEmpty(list.get(1))){
                        tvNum.setText(list.get(1));
                    }
                }else{
                    tvName.setText(bannerItemBean.getName());
                    tvNum.setText("10套");
                }
            }catch (Exception e){

            }
        }
        // Same cache rules as the course cover, sized 500x373 to match the album cover ratio.
        RoundedCorners corners = new RoundedCorners(3);
        RequestOptions options = RequestOptions.bitmapTransform(corners).skipMemoryCache(true).override(500,373)
                .diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.defalut_album_bg).placeholder(R.mipmap.defalut_album_bg);
        String coverImgUrl = ImgUtils.getSmallImgUrl(context, bannerItemBean.getImgUrl());
        Glide.with(context).load(coverImgUrl).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadUrl(bannerItemBean, options, iv);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(iv);
    }

    /**
     * Retry path for course covers: a URL that already starts with the shared image base is not
     * retried, which stops a failing retry from looping forever.
     */
    private void loadUrl(CourseBean courseBean, RequestOptions options, ImageView iv ){
        if(courseBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }
        // The rewritten URL is stored back into the bean, but the bean is the Gson copy made
        // during binding, so the list element keeps its old URL.
        String ssImgUrl =  ImgUtils.getOrgiImgUrl(context, courseBean.getImgUrl());
        courseBean.setImgUrl(ssImgUrl);
        String fimgUrl = ImgUtils.getSmallImgUrl(context, ssImgUrl);
        // Posting moves the new request out of the Glide failure callback that calls this method,
        // so it is not started while that callback is still running.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    /**
     * Same retry as the course overload, except that a null URL also stops it, since the album
     * load can be reached with a null URL.
     */
    private void loadUrl(BannerItemBean bannerItemBean, RequestOptions options, ImageView iv ){
        if(bannerItemBean.getImgUrl() == null || bannerItemBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }
        String ssImgUrl =  ImgUtils.getOrgiImgUrl(context, bannerItemBean.getImgUrl());
        bannerItemBean.setImgUrl(ssImgUrl);
        String fimgUrl = ImgUtils.getSmallImgUrl(context, ssImgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    /**
     * Loads a product cover only when the URL is non-empty and the view exists, using the
     * list-size URL helper and a 450x540 request that matches the 450:540 cover ratio.
     */
    private void loadImg(ProductBean productBean, ImageView iv){
        if(!TextUtils.isEmpty(productBean.getImgUrl())){
            if( iv!=null){
                RoundedCorners corners = new RoundedCorners(3);
                RequestOptions options = RequestOptions.bitmapTransform(corners).skipMemoryCache(true).override(450,540)
                        .diskCacheStrategy(DiskCacheStrategy.DATA).error(R.mipmap.defalut_list_bg).placeholder(R.mipmap.defalut_list_bg);
                // Products use the lists-size URL variant, while courses and albums use the small
                // variant.
                String coverImgUrl = ImgUtils.getListsImgUrl(context, productBean.getImgUrl());
                Glide.with(context).load(coverImgUrl).apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                loadUrl(productBean, options, iv);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(iv);
            }
        }
    }

    /**
     * Product retry: same rules as the course overload, but the rewritten URL goes through the
     * lists-size helper so the retry matches the first request.
     */
    private void loadUrl(ProductBean productBean, RequestOptions options, ImageView iv ){
        if(productBean.getImgUrl().startsWith(SharedUtils.getImgBaseUrl(context))){
            return;
        }
        String ssImgUrl =  ImgUtils.getOrgiImgUrl(context, productBean.getImgUrl());
        productBean.setImgUrl(ssImgUrl);
        String fimgUrl = ImgUtils.getListsImgUrl(context, ssImgUrl);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImgUtils.loadUrl(context, fimgUrl, options, iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Data rows plus one footer, e.g. 7 elements give 7+1 = 8 for type 4 and 4+1 = 5
        // otherwise; an empty list still gives one footer row.
        return (type==4?listBrowses.size():listBrowses.size()/2+(listBrowses.size()%2>0?1:0))+1;
    }

    /**
     * Only the five item containers are handled, so clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.llCourse || v.getId() == R.id.llLeftProduct || v.getId() == R.id.llRightProduct
                    || v.getId() == R.id.llLeftAlbum || v.getId() == R.id.llRightAlbum ) {
                // The tag holds a list index, not an adapter position; for pair rows that is 2*row
                // or 2*row+1.
                int i = (Integer) v.getTag();
                // Drops a missing listener and any index outside the list, such as the empty right
                // slot of the last odd row.
                if (onRecyclerViewListener != null && i>=0 && i<listBrowses.size()) {
                    // Click code depends on the row shape alone: 8 for courses (type 4), 3 for
                    // albums (type 3), 5 for every other type.
                    onRecyclerViewListener.onItemClick(type==4?8:(type==3?3:5), listBrowses.get(i));
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Holds only the child views of its own layout; every other field stays null, so binding code
     * has to touch only fields that match the row's type.
     */
    public class BrowseViewholder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout llLoading;
        private ImageView ivLoading;
        private TextView tvLoading;
        private RelativeLayout rlLoading;

        private View viewLine;
        private LinearLayout llLeftProduct;
        private ImageView ivLeftCover;
        private TextView tvLeftName;
        private LinearLayout llRightProduct;
        private ImageView ivRightCover;
        private TextView tvRightName;

        private LinearLayout llCourse;
        private ImageView ivCover;
        private RelativeLayout rlCourseInfo;
        private TextView tvName;
        private TextView tvType;
        private TextView tvStudyNum;

        private LinearLayout llLeftAlbum;
        private ImageView ivLeftAlbumCover;
        private RelativeLayout rlLeftTopTag;
        private TextView tvLeftAlbumNum;
        private TextView tvLeftAlbumName;

        private LinearLayout llRightAlbum;
        private ImageView ivRightAlbumCover;
        private RelativeLayout rlRightTopTag;
        private TextView tvRightAlbumNum;
        private TextView tvRightAlbumName;

        public BrowseViewholder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The tag was set in onCreateViewHolder to the view type; the unboxing cast depends on
            // that tag being present and an Integer.
            if((int)itemView.getTag()==FOOTER){
                llLoading = (LinearLayout)itemView.findViewById(R.id.llLoading);
                rlLoading = (RelativeLayout)itemView.findViewById(R.id.rlLoading);
                ivLoading = (ImageView)itemView.findViewById(R.id.ivLoading);
                tvLoading = (TextView)itemView.findViewById(R.id.tvLoading);
            }else if((int)itemView.getTag()==3){
                viewLine = itemView.findViewById(R.id.viewLine);
                llLeftAlbum = (LinearLayout)itemView.findViewById(R.id.llLeftAlbum);
                ivLeftAlbumCover = (ImageView)itemView.findViewById(R.id.ivLeftAlbumCover);
                rlLeftTopTag = (RelativeLayout)itemView.findViewById(R.id.rlLeftTopTag);
                tvLeftAlbumNum = (TextView)itemView.findViewById(R.id.tvLeftAlbumNum);
                tvLeftAlbumName = (TextView)itemView.findViewById(R.id.tvLeftAlbumName);

                llRightAlbum = (LinearLayout)itemView.findViewById(R.id.llRightAlbum);
                ivRightAlbumCover = (ImageView)itemView.findViewById(R.id.ivRightAlbumCover);
                rlRightTopTag = (RelativeLayout)itemView.findViewById(R.id.rlRightTopTag);
                tvRightAlbumNum = (TextView)itemView.findViewById(R.id.tvRightAlbumNum);
                tvRightAlbumName = (TextView)itemView.findViewById(R.id.tvRightAlbumName);
            }else if((int)itemView.getTag()==4){
                viewLine = itemView.findViewById(R.id.viewLine);
                llCourse = (LinearLayout)itemView.findViewById(R.id.llCourse);
                rlCourseInfo = (RelativeLayout)itemView.findViewById(R.id.rlCourseInfo);
                ivCover = (ImageView)itemView.findViewById(R.id.ivCover);
                tvName = (TextView)itemView.findViewById(R.id.tvName);
                tvType = (TextView)itemView.findViewById(R.id.tvType);
                tvStudyNum = (TextView)itemView.findViewById(R.id.tvStudyNum);
            }else{
                viewLine = itemView.findViewById(R.id.viewLine);
                llLeftProduct = (LinearLayout)itemView.findViewById(R.id.llLeftProduct);
                ivLeftCover = (ImageView)itemView.findViewById(R.id.ivLeftCover);
                tvLeftName = (TextView)itemView.findViewById(R.id.tvLeftName);

                llRightProduct = (LinearLayout)itemView.findViewById(R.id.llRightProduct);
                ivRightCover = (ImageView)itemView.findViewById(R.id.ivRightCover);
                tvRightName = (TextView)itemView.findViewById(R.id.tvRightName);
            }
        }
    }
}
