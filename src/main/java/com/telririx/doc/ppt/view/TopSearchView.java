/*
 * Title bar with a back button, a tappable search bar and an optional right button, inflated from
 * top_search_view into this LinearLayout. Each of the three children sends its click through
 * onClick to one method of OnTopSearchListener, which is set with setOnTopSearchListener.
 * setSearchWordKey shows either the given keyword or a placeholder in the search bar.
 * setRightVisibility hides or shows the right button, and rebuilds the search bar's layout params
 * when the button is hidden.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.doc.ppt.R;

/**
 * 标题+搜索栏
 */
public class TopSearchView extends LinearLayout implements View.OnClickListener {
    private ImageButton ibtnBack;//返回

    private RelativeLayout rlSearch;//搜索栏
    private TextView tvSearch;

    private ImageButton ibtnRight;

    /**
     * Callbacks for the three tappable children; a click runs only the callback that matches the
     * clicked view's id.
     */
    public interface OnTopSearchListener {
        void onBack();//返回

        void onSearch();

        void onTopRight();
    }

    private OnTopSearchListener onTopSearchListener;

    public void setOnTopSearchListener(OnTopSearchListener onTopSearchListener) {
        this.onTopSearchListener = onTopSearchListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks on all three children are ignored.
        if (onTopSearchListener == null) return;
        switch (v.getId()) {
            case R.id.ibtnBack:
                onTopSearchListener.onBack();
                break;
            case R.id.rlSearch:
                onTopSearchListener.onSearch();
                break;
            case R.id.ibtnRight:
                onTopSearchListener.onTopRight();
                break;
        }
    }

    //设置搜索关键字，type为0时使用较深的文字颜色
    public void setSearchWordKey(int type, String word) {
        // Only a non-empty word is shown as the keyword; null or empty shows the search_keyword
        // placeholder in colorAAA. For example, setSearchWordKey(1, null) shows the placeholder,
        // and setSearchWordKey(1, "report") shows "report" in color888.
        if (tvSearch != null) {
            if (!TextUtils.isEmpty(word)) {
                tvSearch.setText(word);
                tvSearch.setTextColor(ContextCompat.getColor(getContext(),
                        type == 0 ? R.color.color666 : R.color.color888));
            } else {
                tvSearch.setText(getContext().getString(R.string.search_keyword));
                tvSearch.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAAA));
            }
        }
    }

    public TopSearchView(Context context) {
        // Passes null attributes so both constructors share the inflation and wiring below.
        this(context, null);
    }

    public TopSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.top_search_view, this);
        ibtnBack = findViewById(R.id.ibtnBack);
        rlSearch = findViewById(R.id.rlSearch);
        tvSearch = findViewById(R.id.tvSearch);
        ibtnRight = findViewById(R.id.ibtnRight);

        ibtnBack.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        ibtnRight.setOnClickListener(this);
    }

    //0：显示，8：隐藏
    public void setRightVisibility(int rightVis) {
        // rightVis goes straight to setVisibility, so it is expected to be View.VISIBLE, INVISIBLE
        // or GONE.
        if (ibtnRight != null) {
            ibtnRight.setVisibility(rightVis);
        }

        // Only GONE replaces the search bar's params: the bar then fills the width, is 35dp tall,
        // has 6dp top and bottom margins and an 18dp right margin, and sits right of the back
        // button. INVISIBLE, or a later VISIBLE, leaves the current params as they are.
        if (rightVis == View.GONE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) DisplayUtils.dp2px(getContext(), 35));
            params.setMargins(
                    0,
                    (int) DisplayUtils.dp2px(getContext(), 6),
                    (int) DisplayUtils.dp2px(getContext(), 18),
                    (int) DisplayUtils.dp2px(getContext(), 6));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            if (ibtnBack != null) {
                params.addRule(RelativeLayout.RIGHT_OF, ibtnBack.getId());
            }

            if (rlSearch != null) {
                rlSearch.setLayoutParams(params);
            }
        }
    }

}
