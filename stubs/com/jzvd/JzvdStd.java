// Stand-in for the app's com.jzvd.JzvdStd: the served JiaoZi player (cn.jzvd.JzvdStd) plus a listener for control-bar and completion changes and the user's pause flag.
package com.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class JzvdStd extends cn.jzvd.JzvdStd {

    public interface OnJZVDListener {
        /** The control bar's visibility changed; barType is its View visibility (VISIBLE, INVISIBLE or GONE). */
        void onVideoShowBar(int barType);

        /** Playback reached the end. */
        void onVideoComplete();
    }

    /** true while playback stands paused by the user's tap on the start button. */
    public boolean isBtnPause;

    private OnJZVDListener onJZVDListener;
    private int reportedBarVisibility = -1;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJZVDListener(OnJZVDListener onJZVDListener) {
        this.onJZVDListener = onJZVDListener;
        reportedBarVisibility = -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == startButton) {
            isBtnPause = state == STATE_PAUSE;
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        isBtnPause = false;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onJZVDListener != null) {
            onJZVDListener.onVideoComplete();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        reportBarVisibility();
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // The served player hides the bar in a posted task; this check runs after it.
        post(new Runnable() {
            @Override
            public void run() {
                reportBarVisibility();
            }
        });
    }

    private void reportBarVisibility() {
        if (bottomContainer == null) {
            return;
        }
        int visibility = bottomContainer.getVisibility();
        if (visibility != reportedBarVisibility) {
            reportedBarVisibility = visibility;
            if (onJZVDListener != null) {
                onJZVDListener.onVideoShowBar(visibility);
            }
        }
    }
}
