/*
 * Shows a list of Doc records in a RecyclerView, optionally preceded by a banner header at
 * position 0 while isHeader is set. onCreateViewHolder tags each inflated view with its view type,
 * so the holder constructor knows which children to find. Row binding subtracts the header offset
 * to index listDocs. Each row gets an icon from its lowercased format and a time-band caption
 * built from boundaries fixed once by initStamp in the constructor. Both tappable views of a row
 * use this adapter as listener and carry the doc index as their tag; onClick forwards them with
 * code 11, while banner taps go out with code 6.
 */
package com.telririx.doc.ppt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.dao.Doc;
import com.telririx.doc.ppt.listener.OnRecyclerViewListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.DocViewholder> implements View.OnClickListener {

    /**
     * View types returned by getItemViewType; HEADER is returned only for position 0 while
     * isHeader is true.
     */
    private static final int NONE = 0;
    public static final int HEADER = 1;
    private List<Doc> listDocs;
    private Context context;
    private OnRecyclerViewListener onRecyclerViewListener;
    private Boolean isHeader = false;
    private List<BannerItemBean> bannerLists;
    private boolean isSelect = false;
    /**
     * Band boundaries from initStamp, compared with each doc's update time in onBindViewHolder;
     * they are set once per adapter, so they keep the day the adapter was built.
     */
    private long todayStamp;
    private long yesterdayStamp;
    private long weekStamp;
    private long monthStamp;

    public DocAdapter(Context context, List<Doc> listDocs, OnRecyclerViewListener onRecyclerViewListener, List<BannerItemBean> bannerLists, boolean isHeader) {
        this.listDocs = listDocs;
        this.context = context;
        this.onRecyclerViewListener = onRecyclerViewListener;
        this.bannerLists = bannerLists;
        this.isHeader = isHeader;

        // Boundaries must exist before any bind, since onBindViewHolder compares against them
        // without recomputing.
        initStamp();
    }

    /**
     * Selection mode hides every row's more button, so all rows are rebound.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    /**
     * A flipped header flag rebinds every row; with the header kept on, only the banner row is
     * rebound so it shows the new list.
     */
    public void setBannerLists(List<BannerItemBean> bannerLists, boolean isHeader) {
        this.bannerLists = bannerLists;
        if (this.isHeader != isHeader) {
            this.isHeader = isHeader;
            notifyDataSetChanged();
        } else if (isHeader) {
            notifyItemChanged(0);
        }
    }

    /**
     * Each boundary is the current time minus 0, 1, 7 or 31 days, formatted with
     * DateUtils.dayDateFormat and parsed back, so it keeps only what that format keeps.
     */
    private void initStamp() {
        long nowTime = System.currentTimeMillis();
        String today = DateUtils.stampToDate(DateUtils.dayDateFormat, nowTime);
        String yesterday = DateUtils.stampToDate(DateUtils.dayDateFormat, nowTime - 24 * 60 * 60 * 1000);
        String week = DateUtils.stampToDate(DateUtils.dayDateFormat, nowTime - 7 * 24 * 60 * 60 * 1000);
        // The 31-day product needs the long literal: 31 * 86,400,000 = 2,678,400,000 exceeds the
        // int limit of 2,147,483,647, while 7 days, 604,800,000, still fits in an int.
        String month = DateUtils.stampToDate(DateUtils.dayDateFormat, nowTime - 31L * 24 * 60 * 60 * 1000);

        todayStamp = DateUtils.dateToStamp(DateUtils.dayDateFormat, today, true);
        yesterdayStamp = DateUtils.dateToStamp(DateUtils.dayDateFormat, yesterday, true);
        weekStamp = DateUtils.dateToStamp(DateUtils.dayDateFormat, week, true);
        monthStamp = DateUtils.dateToStamp(DateUtils.dayDateFormat, month, true);
    }

    /**
     * Holder for both view types; only the fields of its own type are looked up and the others
     * stay null, so binding code must know the row type before touching them.
     */
    public class DocViewholder extends RecyclerView.ViewHolder {

        private View itemView;

        private TextView tvDocName;
        private TextView tvDocInfo;

        private RelativeLayout rlDocItem;
        private ImageButton ibtnMore;

        private ImageView ivIcon;

        private TextView tvCycleTime;
        private View viewLine;

        private Banner bannerExercises;

        public DocViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // The view type is read back from the tag set in onCreateViewHolder, so a view without
            // an Integer tag fails here when unboxed.
            int type = (int) itemView.getTag();
            if (type == HEADER) {
                bannerExercises = itemView.findViewById(R.id.bannerExercises);
            } else {
                viewLine = itemView.findViewById(R.id.viewLine);
                ivIcon = itemView.findViewById(R.id.ivIcon);
                ibtnMore = itemView.findViewById(R.id.ibtnMore);

                tvCycleTime = itemView.findViewById(R.id.tvCycleTime);
                tvDocName = itemView.findViewById(R.id.tvDocName);
                tvDocInfo = itemView.findViewById(R.id.tvDocInfo);

                rlDocItem = itemView.findViewById(R.id.rlDocItem);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHeader) {
            return HEADER;
        }
        return NONE;
    }

    @Override
    public DocViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_item, parent, false);
        }
        // The tag must be set before the holder is built, because its constructor reads it.
        view.setTag(viewType);
        return new DocViewholder(view);
    }

    @Override
    public void onBindViewHolder(DocViewholder viewholder, int position) {

        if (isHeader && position == 0) {
            // When bannerLists is null the header keeps its inflated layout and no banner adapter
            // is attached.
            if (bannerLists != null) {
                // 轮播图
                int padding = (int) DisplayUtils.dp2px(context, 15);
                int bottom = (int) DisplayUtils.dp2px(context, 1);

                // The banner spans the screen width less 15 dp on each side, and its height keeps
                // a 1023:264 ratio, the same size DocBannerAdapter requests from Glide; for a
                // width of 1020 px, 1020 * 264 / 1023 = 263 after integer division.
                int width = BaseApplication.width - padding * 2;
                int height = width * 264 / 1023;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.setMargins(padding, padding, padding, bottom * 5);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewholder.bannerExercises.setLayoutParams(layoutParams);

                // A fresh DocBannerAdapter wrapping the current bannerLists is made on every
                // header bind.
                DocBannerAdapter bannerAdapter = new DocBannerAdapter(bannerLists, context);
                viewholder.bannerExercises.setAdapter(bannerAdapter).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The banner reports a page index into bannerLists; the size check drops
                        // indexes past the end, and taps go out with code 6 and the banner item.
                        if (onRecyclerViewListener != null && position < bannerLists.size()) {
                            onRecyclerViewListener.onItemClick(6, bannerLists.get(position));
                        }
                    }
                });
            }

        } else {
            // With the header on, adapter position 1 is listDocs index 0.
            int pos = position - (isHeader ? 1 : 0);
            Doc doc = listDocs.get(pos);
            // Caption hidden and divider shown by default on every bind, because recycled holders
            // keep the visibility from their previous row; the band check below may flip both.
            viewholder.tvCycleTime.setVisibility(View.GONE);
            viewholder.viewLine.setVisibility(View.VISIBLE);
            // Upper edge for the caption test below; it stays at the current time in seconds plus
            // 1000 for docs in the today band and is replaced by the next newer boundary for the
            // other bands.
            long nowTime = System.currentTimeMillis() / 1000 + 1000;


            viewholder.ibtnMore.setVisibility(View.VISIBLE);
            if (isSelect) {
                viewholder.ibtnMore.setVisibility(View.GONE);
            }

            if (doc != null) {

                // getFormat() must not be null here, since toLowerCase is called on it without a
                // check; any format outside the listed ones gets the unknown icon.
                if (doc.getFormat().toLowerCase().equals("xlsx") || doc.getFormat().toLowerCase().equals("xls")) {
                    viewholder.ivIcon.setImageResource(R.mipmap.icon_excel);
                } else if (doc.getFormat().toLowerCase().equals("docx") || doc.getFormat().toLowerCase().equals("doc")) {
                    viewholder.ivIcon.setImageResource(R.mipmap.icon_docx);
                } else if (doc.getFormat().toLowerCase().equals("pptx") || doc.getFormat().toLowerCase().equals("ppt")) {
                    viewholder.ivIcon.setImageResource(R.mipmap.icon_pptx);
                } else if (doc.getFormat().toLowerCase().equals("pdf")) {
                    viewholder.ivIcon.setImageResource(R.mipmap.icon_pdf);
                } else if (doc.getFormat().toLowerCase().equals("png") || doc.getFormat().toLowerCase().equals("jpg") || doc.getFormat().toLowerCase().equals("jpeg")) {
                    viewholder.ivIcon.setImageResource(R.mipmap.icon_png);
                } else {
                    viewholder.ivIcon.setImageResource(R.mipmap.icon_unknown);
                }

                //更新时间
                if (doc.getUpdateTime() >= this.todayStamp) {
                    viewholder.tvCycleTime.setText("今天");
                } else if (doc.getUpdateTime() >= this.yesterdayStamp) {
                    //昨天
                    viewholder.tvCycleTime.setText("昨天");
                    nowTime = this.todayStamp;
                } else if (doc.getUpdateTime() >= this.weekStamp) {
                    //1周内
                    viewholder.tvCycleTime.setText("一周内");
                    nowTime = this.yesterdayStamp;
                } else if (doc.getUpdateTime() >= this.monthStamp) {
                    //1月内
                    viewholder.tvCycleTime.setText("一月内");
                    nowTime = this.weekStamp;
                } else {
                    viewholder.tvCycleTime.setText("更早");
                    nowTime = this.monthStamp;
                }

                // A caption starts a band: it shows on the first doc and on a doc whose
                // predecessor's time is at or past this band's upper edge, so grouping holds when
                // listDocs runs newest first. Example: a yesterday doc has edge todayStamp; if the
                // doc before it is from today, its time is at least todayStamp, so "昨天" shows and
                // the divider hides; if that doc is also from yesterday, neither changes.
                if (pos == 0) {
                    viewholder.tvCycleTime.setVisibility(View.VISIBLE);
                    viewholder.viewLine.setVisibility(View.GONE);
                } else {
                    if (listDocs.get(pos - 1).getUpdateTime() >= nowTime) {
                        viewholder.tvCycleTime.setVisibility(View.VISIBLE);
                        viewholder.viewLine.setVisibility(View.GONE);
                    }
                }

                if (!TextUtils.isEmpty(doc.getName())) {
                    viewholder.tvDocName.setText(doc.getName());
                }

                try {
                    // stampToDate takes milliseconds, as the currentTimeMillis calls in initStamp
                    // show, so the update time is scaled by 1000; a formatting failure leaves the
                    // info text as it was.
                    String time = DateUtils.stampToDate(DateUtils.docSecondDateFormat, doc.getUpdateTime() * 1000L);
                    viewholder.tvDocInfo.setText(time);
                } catch (Exception ignored) {
                }
            }

            // Tags hold the listDocs index, not the adapter position, so onClick indexes listDocs
            // without the header offset; they are set even when doc is null.
            viewholder.ibtnMore.setTag(pos);
            viewholder.rlDocItem.setTag(pos);

            viewholder.ibtnMore.setOnClickListener(this);
            viewholder.rlDocItem.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        return isHeader ? listDocs.size() + 1 : listDocs.size();
    }

    @Override
    public void onClick(View v) {
        if (onRecyclerViewListener == null) {
            return;
        }

        // The tag cast and lookup sit in a try block, so a view without an Integer tag is ignored,
        // and the index check drops stale tags past the end of listDocs.
        try {
            int position = (int) v.getTag();
            if (position >= 0 && position < listDocs.size()) {
                // Both views report code 11; they differ only in which listener method is called.
                if (v.getId() == R.id.rlDocItem) {
                    onRecyclerViewListener.onItemClick(11, listDocs.get(position));

                } else if (v.getId() == R.id.ibtnMore) {
                    onRecyclerViewListener.onMoreClick(11, listDocs.get(position));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
