/*
 * Starts a WeChat Pay payment. goToPay checks the login and WeChat support, asks the backend for a
 * prepay order, and sends it to WeChat as a PayReq, keeping the order id from the reply.
 * Completion is not detected here: a later queryOrder uses that stored id to ask the backend, then
 * reports true. cancelOrder and every network or parse failure report null. setApi must be called
 * before goToPay, because the support check calls api directly. The callback passed to each
 * goToPay replaces the previous one on this shared instance.
 */
package com.dalderen.airpodshelper.pay;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dalderen.airpodshelper.dialog.MyProgressDialog;
import com.dalderen.airpodshelper.interfaces.OnCallBack;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayWX<T> implements PayInterface {

    private static PayWX payWX = new PayWX();

    public static PayWX getInstance() {
        return payWX;
    }

    private IWXAPI api;
    /**
     * Set from the backend's "extdata" field when a prepay order arrives. It is never cleared, so
     * it keeps the last order's id across payments.
     */
    private String orderId;
    MyProgressDialog mProgressDialog;
    OnCallBack onCallBack;

    public String getOrderId() {
        return orderId;
    }

    public void setApi(IWXAPI api) {
        this.api = api;
    }

    public void setmProgressDialog(MyProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    /**
     * Returns null on every path; results reach the caller only through the callback.
     */
    @Override
    public Object goToPay(String totalFee, OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
        if (UserDataCache.userIsNull()) {
            MyToast.show("请先登录");
            onCallBack(null);
            return null;
        }
        // 微信支持支付所需的最低 SDK 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            MyToast.show("不具备支付能力，请确认手机是否安装微信");
            onCallBack(null);
            return null;
        }

        if (api != null) {
            // The dialog opened here stays up until payFail or the query response dismisses it; a
            // successful sendReq does not close it.
            if (mProgressDialog != null)
                mProgressDialog.showProgressDialog("正在支付..");
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("userid", UserDataCache.getOpenID())
                    .add("totalfee", totalFee)
                    .build();
            Request request = new Request.Builder()
                    .url("http://api.example:8083/lsservice/wxpay")
                    .post(body)
                    .build();
            // Both methods run on an OkHttp worker thread. The reply's "data" field is a nested
            // JSON string that holds the prepay fields.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    payFail();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.d("weixinlogin", "onResponse: " + result);
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        String data = jsonObject.getString("data");

                        JSONObject data_obj = JSON.parseObject(data);
                        String prepayid = data_obj.getString("prepayid");
                        // An empty prepayid is treated as failure before anything is sent to
                        // WeChat.
                        if (TextUtils.isEmpty(prepayid)) {
                            payFail();
                            return;
                        }
                        // Each PayReq field is copied unchanged from the matching key in data,
                        // because the sign value from the backend covers these fields.
                        PayReq req = new PayReq();
                        req.appId = data_obj.getString("appid");
                        req.partnerId = data_obj.getString("partnerid");
                        req.prepayId = data_obj.getString("prepayid");
                        req.nonceStr = data_obj.getString("noncestr");
                        req.timeStamp = data_obj.getString("timestamp");
                        req.packageValue = data_obj.getString("package");
                        req.sign = data_obj.getString("sign");

                        // Stored before sendReq so that queryOrder can later look the order up by
                        // this id.
                        orderId = data_obj.getString("extdata");
                        api.sendReq(req);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        payFail();
                    }

                }
            });

        }

        return null;
    }

    /**
     * Shows a toast, closes the dialog and passes null to the callback. Network, parse and query
     * failures use it, and so does cancelOrder.
     */
    private void payFail() {
        MyToast.show("支付失败");
        dissMissDialiog();
        onCallBack(null);
    }

    private void dissMissDialiog() {
        if (mProgressDialog != null)
            mProgressDialog.dissmiss();
    }

    @Override
    public void onCallBack(Object obj) {
        if (onCallBack != null)
            onCallBack.onCallBack(obj);
    }

    /**
     * Cancelling sends no request to the backend and is reported to the caller exactly like a
     * failed payment.
     */
    @Override
    public void cancelOrder() {
        payFail();
    }


    /**
     * The lookup uses the stored orderId together with the user id. Any HTTP response closes the
     * dialog and reports true, whatever its status or body, and only a network failure goes
     * through payFail.
     */
    @Override
    public void queryOrder(String orderInfo) {
        if (TextUtils.isEmpty(orderId)) {
            payFail();
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("userid", UserDataCache.getOpenID())
                .add("outtradeno", orderId)
                .build();
        Request request = new Request.Builder()
                .url("http://api.example:8083/lsservice/orderquery")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                payFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dissMissDialiog();
                onCallBack(true);
            }
        });
    }
}
