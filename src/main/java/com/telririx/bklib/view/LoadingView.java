package com.telririx.bklib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telririx.bklib.listener.WifiListener;

/**
 * In-page loading cover. It shows a spinner while visible; setNoWifi switches it to a
 * "no network" message, and a tap on that message goes back to the spinner and calls
 * WifiListener.Refresh(). Becoming visible again always starts with the spinner.
 */
public class LoadingView extends FrameLayout {

    private LinearLayout llLoading;
    private TextView tvNoWifi;
    private WifiListener wifiListener;
    private boolean isNoWifi = false;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        // Covers the page: touches do not reach the views underneath.
        setClickable(true);

        llLoading = new LinearLayout(context);
        llLoading.setOrientation(LinearLayout.VERTICAL);
        llLoading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        llLoading.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView tvLoading = new TextView(context);
        tvLoading.setText("加载中...");
        tvLoading.setTextColor(Color.parseColor("#888888"));
        tvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        llLoading.addView(tvLoading, textParams);
        addView(llLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tvNoWifi = new TextView(context);
        tvNoWifi.setText("网络连接失败，点击重新加载");
        tvNoWifi.setTextColor(Color.parseColor("#888888"));
        tvNoWifi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvNoWifi.setGravity(Gravity.CENTER);
        tvNoWifi.setVisibility(View.GONE);
        addView(tvNoWifi, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNoWifi) {
                    showLoadingState();
                    if (wifiListener != null) {
                        wifiListener.Refresh();
                    }
                }
            }
        });
    }

    public void setWifiListener(WifiListener wifiListener) {
        this.wifiListener = wifiListener;
    }

    /**
     * Shows the no-network message (making the view visible if it was not).
     */
    public void setNoWifi() {
        isNoWifi = true;
        llLoading.setVisibility(View.GONE);
        tvNoWifi.setVisibility(View.VISIBLE);
        super.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE && getVisibility() != View.VISIBLE && llLoading != null) {
            showLoadingState();
        }
        super.setVisibility(visibility);
    }

    private void showLoadingState() {
        isNoWifi = false;
        tvNoWifi.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
