package com.dalderen.airpodshelper.wxapi;

import com.dalderen.airpodshelper.pay.PayWX;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's pay callback: the SDK starts this class by name after PayWX's PayReq. A payment WeChat
 * reports done is checked with the server (PayWX.queryOrder); any other answer ends the order.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayWX.getInstance().queryOrder(PayWX.getInstance().getOrderId());
            } else {
                PayWX.getInstance().cancelOrder();
            }
        }
        finish();
    }
}
