/*
 * Both a fresh launch and a relaunch pass their intent to IWXAPI.handleIntent, which calls back
 * onReq or onResp on this object. Every path ends in finish(), so the screen never stays visible.
 * Only a pay-type response changes shared state.
 */
package com.telririx.doc.ppt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telririx.bklib.utils.UserUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by the WeChat SDK when a payment returns: notes that the WeChat pay flow came back
 * (UserUtils.wxAppPay, read by the pay screens on resume, which then ask the server) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not an SDK message. In that case no
        // callback will come, so the activity closes here instead of staying open and empty.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (!iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means a later getIntent() returns this one and not the intent the
        // activity was created with.
        setIntent(intent);
        if (!iwxapi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored. The flag is raised whatever resp.errCode is, so a
        // cancelled or failed payment raises it too.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            UserUtils.wxAppPay = true;
        }
        finish();
    }
}
