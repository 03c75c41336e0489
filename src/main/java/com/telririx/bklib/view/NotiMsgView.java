/*
 * A popup card that shows one incoming message with the customer logo, plays the default
 * notification sound and then hides itself. onCreate binds the views, places the card below the
 * status bar and loads the logo and text, then calls setListener and playRingTone. playRingTone
 * stops the sound after one second and queues a DISMISS message for five seconds later. The card's
 * touch listener shares the handler and the isDismiss flag with that timer: pressing cancels any
 * pending dismissal, and releasing starts a new five-second countdown. Clicking the card opens
 * UserUtils.cls and closes the popup.
 */
package com.telririx.bklib.view;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.R;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.utils.DisplayUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;

public class NotiMsgView extends PositionPopupView {

    /**
     * The message code for delayed auto-dismissal; touch-down removes it from the queue and
     * touch-up queues it again.
     */
    private static final int DISMISS = 30001;
    private CardView cardCustomer;
    private ImageView ivCustomer;
    private TextView tvCustomerName;
    private TextView tvMsgContent;
    private TextView tvSee;

    /**
     * Stays false while a finger is on the card. The timer in playRingTone can still queue DISMISS
     * after a touch-down has cleared the queue, and this flag makes that message do nothing.
     */
    private boolean isDismiss = true;

    private String msgContent;

    private Ringtone ringtone;

    /**
     * Bound to the looper of the thread that builds the popup, so the timer runnables and
     * dismiss() run on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS:
                    if (isDismiss) {
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * The text is only stored here and applied in onCreate, after the views exist. A null or empty
     * message leaves the layout's text in place.
     */
    public NotiMsgView(Context context, String msg) {
        super(context);
        this.msgContent = msg;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.noti_msg_view;
    }

    /**
     * set listeners
     */
    private void setListener() {
        // When UserUtils.cls is null, a click does nothing and the popup stays open until its
        // timer runs out.
        cardCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUtils.cls != null) {
                    Intent intent = new Intent(getContext(), UserUtils.cls);
                    getContext().startActivity(intent);
                    dismiss();
                }
            }
        });
        // Pressing and releasing the card pauses the auto-dismiss and then restarts it.
        cardCustomer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDismiss = false;
                        handler.removeMessages(DISMISS);
                        break;
                    case MotionEvent.ACTION_UP:
                        isDismiss = true;
                        handler.sendEmptyMessageDelayed(DISMISS, 1000 * 5);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires on release.
                return false;
            }
        });
    }

    /**
     * play ring tone
     */
    private void playRingTone() {
        // The null check below covers the case where RingtoneManager cannot give a ringtone for
        // the default notification sound; the dismiss timer is still scheduled either way.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(getContext(), uri);
        if (ringtone != null)
            ringtone.play();
        // After 1000 ms the sound is stopped and a 5000 ms dismissal is queued, so an untouched
        // popup stays up for about six seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeRingTone();
                handler.sendEmptyMessageDelayed(DISMISS, 1000 * 5);
            }
        }, 1000 * 1);
    }

    /**
     * close ring tone
     */
    private void closeRingTone() {
        if (ringtone != null)
            ringtone.stop();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cardCustomer = (CardView) findViewById(R.id.cardCustomer);
        ivCustomer = (ImageView) findViewById(R.id.ivCustomer);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvMsgContent = (TextView) findViewById(R.id.tvMsgContent);
        tvSee = (TextView) findViewById(R.id.tvSee);

        // The card gets 16dp margins on the sides and bottom, and a top margin of the status bar
        // height plus 13dp. For example, a 72px status bar at density 3 gives a 111px top margin
        // and 48px side margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int Marginx = (int) DisplayUtils.dp2px(getContext(), 16);
        int Marginy = (int) (XPopupUtils.getStatusBarHeight() + DisplayUtils.dp2px(getContext(), 13));
        lp.setMargins(Marginx, Marginy, Marginx, Marginx);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardCustomer.setLayoutParams(lp);

        // The logo is loaded only when a URL is stored; otherwise ivCustomer keeps whatever image
        // the layout gives it.
        String url = SharedUtils.getCustomerLogoUrl(getContext());
        if (!TextUtils.isEmpty(url)) {
            RoundedCorners roundedCorners = new RoundedCorners((int) DisplayUtils.dp2px(getContext(), 10));
            RequestOptions requestOptions = new RequestOptions();
            // This replaces the options object created on the line above with one that rounds the
            // corners by 10dp.
            requestOptions = RequestOptions.bitmapTransform(roundedCorners);
            Glide.with(getContext()).load(url).apply(requestOptions).into(ivCustomer);
        }

        if (!TextUtils.isEmpty(msgContent)) {
            tvMsgContent.setText(msgContent);
        }

        setListener();
        // Starts the sound and the timer chain that ends in dismissal, after the touch listener is
        // in place to pause it.
        playRingTone();
    }

    @Override
    protected int getPopupWidth() {
        // The popup's width comes from BaseApplication.width.
        return BaseApplication.width;
    }

}
