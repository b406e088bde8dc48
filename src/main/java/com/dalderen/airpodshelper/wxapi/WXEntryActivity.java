/*
 * Activity that receives WeChat SDK callbacks. onCreate and onNewIntent pass the incoming intent
 * to an IWXAPI built with the app id, which calls onReq or onResp. onResp forwards the code of a
 * successful login and then finishes the activity in every case.
 */
package com.dalderen.airpodshelper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalderen.airpodshelper.constant.Constants;
import com.dalderen.airpodshelper.utils.Handlers;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's login callback: the SDK starts this class by name. An accepted login hands the auth
 * code to MyFragment's handler (what 1000) through Handlers.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        // handleIntent returns false when the intent is not a WeChat callback, and the activity
        // then closes without showing anything.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current with the re-delivered intent before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Handler handler = Handlers.getInstance().getHandler();
        // A cancelled or failed login, another response type or a missing handler sends nothing.
        // The auth code travels as the message's obj.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && handler != null) {
            handler.sendMessage(handler.obtainMessage(1000, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
