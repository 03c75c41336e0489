/*
 * Drop-down popup that shows one text tag per category entry in a flow layout and highlights the
 * tag whose value equals categoryItemId. The data and the selected id can arrive before or after
 * onCreate: the setters redraw only once flCategorys is bound, and onCreate draws otherwise. A tap
 * toggles the selection, reports the entry's type and the new id through onGoodsScreen, then
 * dismisses. Every dismissal then reports type 2 with a null order, so after a tap the listener
 * gets two calls: the selection first, then the close signal.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.view.FlowLayout;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.ProductScreenData;
import com.telririx.doc.ppt.listener.OnGoodsScreenListener;

import java.util.List;

public class GoodsCategoryView extends PartShadowPopupView implements View.OnClickListener {

    /**
     * Screen type sent with a null order when this popup closes.
     */
    private final static int SCREENCATEGORY = 2;

    private List<ProductScreenData> listGoodsScreenDatas;

    private FlowLayout flCategorys;

    private OnGoodsScreenListener onGoodsScreenListener;

    /**
     * Id of the highlighted tag; 0 means none, and it is compared against each entry's getVal
     * parsed as an integer.
     */
    private int categoryItemId = 0;


    public void setOnGoodsScreenListener(OnGoodsScreenListener onGoodsScreenListener) {
        this.onGoodsScreenListener = onGoodsScreenListener;
    }

    /**
     * Redraws only when the layout exists; before onCreate the stored id is picked up when
     * onCreate draws the tags.
     */
    public void setCategoryItemId(int categoryItemId) {
        this.categoryItemId = categoryItemId;
        if (flCategorys != null) {
            setCategory();
        }
    }


    /**
     * A null or empty list is ignored, so the previously set list stays in use.
     */
    public void setGoodsScreenDatas(List<ProductScreenData> listGoodsScreenDatas) {
        if (listGoodsScreenDatas != null && listGoodsScreenDatas.size() > 0) {
            this.listGoodsScreenDatas = listGoodsScreenDatas;
            if (flCategorys != null) {
                setCategory();
            }
        }
    }

    public GoodsCategoryView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        flCategorys = (FlowLayout) findViewById(R.id.flCategorys);

        setCategory();
    }

    /**
     * Rebuilds every tag from scratch; removeAllViews comes first so repeated calls from the
     * setters don't stack duplicate tags. One params instance is shared by all tags.
     */
    private void setCategory() {
        if (listGoodsScreenDatas == null || listGoodsScreenDatas.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int)DisplayUtils.dp2px(getContext(), 8), (int)DisplayUtils.dp2px(getContext(), 7)
                , (int)DisplayUtils.dp2px(getContext(), 6), (int)DisplayUtils.dp2px(getContext(), 8));

        flCategorys.removeAllViews();
        int size = listGoodsScreenDatas.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(listGoodsScreenDatas.get(i).getKey());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
            textView.setPadding((int)DisplayUtils.dp2px(getContext(), 15), (int)DisplayUtils.dp2px(getContext(), 5.5f)
                    , (int)DisplayUtils.dp2px(getContext(), 15), (int)DisplayUtils.dp2px(getContext(), 5.5f));
            textView.setGravity(Gravity.CENTER);
            // The val is parsed with Integer.valueOf, so a non-numeric val throws
            // NumberFormatException out of this method. Example: categoryItemId 5 and val "5"
            // gives white text on the orange background.
            if (categoryItemId == Integer.valueOf(listGoodsScreenDatas.get(i).getVal())) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                textView.setBackgroundResource(R.drawable.btn_orange_tag_selector);
            }
            else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeBlack));
                textView.setBackgroundResource(R.drawable.btn_tag_selector);
            }
            textView.setLayoutParams(params);
            // The tag holds the list index, not the category id, so onClick can look the entry up
            // again.
            textView.setTag(i);
            textView.setOnClickListener(this);
            flCategorys.addView(textView);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.goods_category_view;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 60% of screen height, e.g. a 1920 px screen gives 1152 px.
        return (int)(XPopupUtils.getScreenHeight(getContext()) * 0.6f);    // 不要使用PartShadowPopupView的默认实现
    }

    @Override
    public void onClick(View v) {
        // Any exception here (a non-Integer tag, a null list, an unparseable val) is swallowed,
        // and the popup still dismisses below.
        try {
            int value = (int) v.getTag();
            if (value >= 0 && value < listGoodsScreenDatas.size()) {
                // Toggle rule: with 5 selected, tapping val "5" resets to 0 and tapping val "7"
                // selects 7. The tags are not redrawn here because the popup dismisses right
                // after.
                categoryItemId = Integer.valueOf(listGoodsScreenDatas.get(value).getVal()) == categoryItemId
                        ? 0 : Integer.valueOf(listGoodsScreenDatas.get(value).getVal());

                if (onGoodsScreenListener != null) {
                    // The id goes out as a string, e.g. "0" when the selection was cleared.
                    onGoodsScreenListener.onGoodsScreen(listGoodsScreenDatas.get(value).getType()
                            , categoryItemId + "");
                }
            }
        }
        catch (Exception e) {}

        // Runs even if the tap failed; onDismiss then sends its own close callback after any
        // selection callback.
        dismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        // Runs on every dismissal, including after a tap, so (2, null) is always the last call the
        // listener sees.
        if (onGoodsScreenListener != null) {
            onGoodsScreenListener.onGoodsScreen(SCREENCATEGORY, null);
        }
    }
}
