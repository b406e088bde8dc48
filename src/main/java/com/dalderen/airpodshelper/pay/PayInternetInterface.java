/*
 * Fetches the VIP pricing standard from the backend and hands it to a registered OnCallBack. The
 * caller sets the optional progress dialog and callback, then calls getTotalFee. The dialog shows
 * during the request and is closed on success and on each handled failure. Failures reach the
 * callback as null, and success passes a VipStandard.
 */
package com.dalderen.airpodshelper.pay;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dalderen.airpodshelper.bean.VipStandard;
import com.dalderen.airpodshelper.dialog.MyProgressDialog;
import com.dalderen.airpodshelper.interfaces.OnCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayInternetInterface {
    private OnCallBack onCallBack;
    private MyProgressDialog mProgressDialog;

    public void setmProgressDialog(MyProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public void getTotalFee() {
        if (mProgressDialog != null)
            mProgressDialog.showProgressDialog("获取数据中，请稍后");
        OkHttpClient okHttpClient = new OkHttpClient();
        // The request carries an empty form body, so only the endpoint decides what is returned.
        FormBody body = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .url("http://api.example:8083/lsservice/getalltotalfee")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getDataFail("获取支付费用标准失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read before the status check; a non-200 status then discards
                // it and reports failure.
                String result = response.body().string();
                if (response.code() != 200) {
                    getDataFail("获取支付费用标准失败");
                    return;
                }
                Log.d("weixinlogin", "onResponse: " + result);
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String data = jsonObject.getString("data");
                    // The "data" field is itself a JSON string that is parsed again into
                    // VipStandard, and a null result is treated as failure.
                    VipStandard vipStandard = JSON.parseObject(data, VipStandard.class);
                    if (vipStandard == null) {
                        getDataFail("获取支付费用标准失败");
                        return;
                    }

                    if (onCallBack != null)
                        onCallBack.onCallBack(vipStandard);
                    // On success the callback runs before the dialog is dismissed.
                    dissMissDialiog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    getDataFail("获取支付费用标准失败");
                }

            }
        });
    }

    /**
     * Shared failure path: it closes the dialog and passes null to the callback, so callers must
     * treat null as no pricing data.
     */
    private void getDataFail(final String msg) {
        dissMissDialiog();
        onCallBack(null);
    }

    private void dissMissDialiog() {
        if (mProgressDialog != null)
            mProgressDialog.dissmiss();
    }

    /**
     * Forwards to the registered callback only when one is set.
     */
    public void onCallBack(Object obj) {
        if (onCallBack != null)
            onCallBack.onCallBack(obj);
    }
}
