/*
 * Popup grid of colour swatches, each painted from its entry's val parsed as a colour string, with
 * a white check icon over the swatch whose val matches colorVal ignoring case. As in the other
 * popups, the setters redraw once flColors is bound, and onCreate draws otherwise. A tap reports
 * the entry's type with either "0", when the tapped swatch is the current colour, or its val.
 * colorVal is never changed by a tap, only through setColorVal. Every dismissal then reports type
 * 3 with null.
 */
package com.telririx.doc.ppt.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.view.FlowLayout;
import com.telririx.doc.ppt.R;
import com.telririx.doc.ppt.data.ProductScreenData;
import com.telririx.doc.ppt.listener.OnGoodsScreenListener;

import java.util.List;

public class GoodsColorView extends PartShadowPopupView implements View.OnClickListener {

    /**
     * Screen type sent with null when this popup closes.
     */
    private final static int SCREENCOLOR = 3;

    private List<ProductScreenData> listGoodsScreenDatas;

    private FlowLayout flColors;

    private OnGoodsScreenListener onGoodsScreenListener;

    /**
     * Current colour string; comparisons ignore case, so "#FF0000" matches "#ff0000".
     */
    private String colorVal;

    public void setOnGoodsScreenListener(OnGoodsScreenListener onGoodsScreenListener) {
        this.onGoodsScreenListener = onGoodsScreenListener;
    }

    /**
     * Null or empty values are ignored, so once set, colorVal cannot be cleared through this
     * setter.
     */
    public void setColorVal(String val) {
        if (!TextUtils.isEmpty(val)) {
            colorVal = val;
            if (flColors != null) {
                setColor();
            }
        }
    }

    public void setGoodsScreenDatas(List<ProductScreenData> listGoodsScreenDatas) {
        if (listGoodsScreenDatas != null && listGoodsScreenDatas.size() > 0) {
            this.listGoodsScreenDatas = listGoodsScreenDatas;
            if (flColors != null) {
                setColor();
            }
        }
    }

    public GoodsColorView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        flColors = (FlowLayout) findViewById(R.id.flColors);

        setColor();
    }

    private void setColor() {
        if (listGoodsScreenDatas == null || listGoodsScreenDatas.size() == 0) {
            return;
        }

        flColors.removeAllViews();
        // Swatch width is a quarter of BaseApplication.width minus 82dp, and height is 31/60 of
        // that width, using integer division. Example at 1080 px and 3x density: 1080 - 246 = 834,
        // 834 / 4 = 208, 208 * 31 / 60 = 107.
        int width = (int) (BaseApplication.width - DisplayUtils.dp2px(getContext(), 82));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 4, width / 4 * 31 / 60);
        params.setMargins((int) DisplayUtils.dp2px(getContext(), 8)
                , (int) DisplayUtils.dp2px(getContext(), 7)
                , (int) DisplayUtils.dp2px(getContext(), 6)
                , (int) DisplayUtils.dp2px(getContext(), 8));

        // The check icon is a square of width / 16, e.g. 834 / 16 = 52 px, centred in the swatch.
        RelativeLayout.LayoutParams paramsSelected = new RelativeLayout.LayoutParams(width / 16, width / 16);
        paramsSelected.addRule(RelativeLayout.CENTER_IN_PARENT);

        int size = listGoodsScreenDatas.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // Entries with an empty val keep the default background; Color.parseColor throws
            // IllegalArgumentException on a string it can't parse.
            if (!TextUtils.isEmpty(listGoodsScreenDatas.get(i).getVal())){
                relativeLayout.setBackgroundColor(Color.parseColor(listGoodsScreenDatas.get(i).getVal()));
            }
            relativeLayout.setLayoutParams(params);
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(this);

            // The null check on val guards toLowerCase; only the matching swatch gets the icon.
            if (!TextUtils.isEmpty(colorVal) && listGoodsScreenDatas.get(i).getVal() != null && listGoodsScreenDatas.get(i).getVal().toLowerCase().equals(colorVal.toLowerCase())) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.icon_screen_selected);
                imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));

                relativeLayout.addView(imageView);
                imageView.setLayoutParams(paramsSelected);
            }
            flColors.addView(relativeLayout);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.goods_color_view;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at half the screen height.
        return (int)(XPopupUtils.getScreenHeight(getContext()) * 0.5f);    // 不要使用PartShadowPopupView的默认实现
    }

    @Override
    public void onClick(View v) {
        // Exceptions are swallowed and the popup still dismisses below.
        try {
            int value = (int) v.getTag();
            if (value >= 0 && value < listGoodsScreenDatas.size()) {
                if (onGoodsScreenListener != null) {
                    // When colorVal is set, a null val on the tapped entry throws inside the try,
                    // so the callback is skipped. When colorVal is empty, the val is sent as is.
                    onGoodsScreenListener.onGoodsScreen(listGoodsScreenDatas.get(value).getType()
                            , !TextUtils.isEmpty(colorVal) && listGoodsScreenDatas.get(value).getVal().toLowerCase().equals(colorVal.toLowerCase())
                            ? "0" : listGoodsScreenDatas.get(value).getVal());
                }
            }
        }
        catch (Exception e) {}

        // Dismisses regardless of the tap's outcome, which triggers the close callback below.
        dismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        // Fires after any selection callback, on every dismissal.
        if (onGoodsScreenListener != null) {
            onGoodsScreenListener.onGoodsScreen(SCREENCOLOR, null);
        }
    }
}
