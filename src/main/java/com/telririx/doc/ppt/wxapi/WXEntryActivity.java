/*
 * Handles the SDK's callback intent. onCreate and onNewIntent pass each intent to handleIntent,
 * which calls onReq or onResp, and an intent the SDK does not take closes the screen at once.
 * Results live in static fields of UserUtils, so they outlast this activity.
 */
package com.telririx.doc.ppt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telririx.bklib.utils.UserUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat starts with its answer (the open SDK's callback, named by the app's package).
 * A login answer hands its code and error code to UserUtils, which LoginActivity reads when it
 * resumes; every answer closes this screen at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current; otherwise a reused instance would still return its
        // first intent.
        setIntent(intent);
        if (!iwxapi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The error code is stored for every login answer, including a cancel or a denial, but
            // the code is set only on ERR_OK. A failed login therefore leaves any earlier wxCode
            // in place.
            UserUtils.wxErrCode = resp.errCode;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                UserUtils.wxCode = ((SendAuth.Resp) resp).code;
            }
        }
        finish();
    }
}
