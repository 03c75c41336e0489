/*
 * Adds EventBus delivery to BaseActivity: the activity subscribes during onCreate through
 * registerListener and unsubscribes in onDestroy. Each posted object is routed by type to one of
 * five empty hooks that subclasses override.
 */
package com.telririx.bklib.activity;

import com.telririx.bklib.events.CommonEventMsg;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.events.OrderEventMsg;
import com.telririx.bklib.events.UnreadEventMsg;
import com.telririx.doclib.data.KdocData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEventActivity extends BaseActivity {

    @Override
    protected void registerListener() {
        super.registerListener();
        // Subclasses that override registerListener must call super, or the activity never
        // subscribes.
        EventBus.getDefault().register(this);
    }

    /**
     * BACKGROUND mode runs these hooks off the main thread, so any UI work in them has to be
     * posted back to it; objects of other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(Object object) {
        if (object instanceof ExpiredEventMsg) {
            ExpiredEventMsg eventMsg = (ExpiredEventMsg) object;
            if (eventMsg != null) {
                handleExpired(eventMsg);
            }
        }else if (object instanceof CommonEventMsg){
            CommonEventMsg eventMsg = (CommonEventMsg) object;
            if (eventMsg != null) {
                handleCommon(eventMsg);
            }
        }else if (object instanceof UnreadEventMsg){
            UnreadEventMsg eventMsg = (UnreadEventMsg) object;
            if (eventMsg != null) {
                hanldeUnreadMsg(eventMsg);
            }
        }else if (object instanceof OrderEventMsg){
            OrderEventMsg eventMsg = (OrderEventMsg) object;
            if (eventMsg != null) {
                handleOrder(eventMsg);
            }
        }else if (object instanceof KdocData){
            KdocData eventMsg = (KdocData) object;
            if (eventMsg != null) {
                handleKdocData(eventMsg);
            }
        }
    }

    protected void handleOrder(OrderEventMsg eventMsg) {

    }

    protected void hanldeUnreadMsg(UnreadEventMsg unreadEventMsg) {
    }

    protected void handleCommon(CommonEventMsg common) {

    }

    protected void handleExpired(ExpiredEventMsg eventMsg) {
    }

    protected void handleKdocData(KdocData kdocData){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }


}
