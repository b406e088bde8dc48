/*
 * Runs an Alipay payment in three asynchronous steps. goToPay posts the user id and fee to the
 * backend to get order info, aliPay passes that info to the Alipay SDK on a new thread, and
 * mHandler receives the SDK result map. When the status is success, the raw result goes back to
 * the backend through queryOrder, and the stored OnCallBack then receives true. The callback lives
 * in a field of one shared instance, so each goToPay replaces the receiver of any earlier payment.
 * setActivity must be called before paying, because the SDK task is built from that activity.
 */
package com.dalderen.airpodshelper.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dalderen.airpodshelper.dialog.MyProgressDialog;
import com.dalderen.airpodshelper.interfaces.OnCallBack;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.UserDataCache;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayAli implements PayInterface {
    /**
     * Tags the SDK result messages that aliPay sends to mHandler, so handleMessage can recognise
     * them.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static PayAli payAli = new PayAli();

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs this instance, and
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case SDK_PAY_FLAG: {
                    // message.obj is the map returned by PayTask.payV2, set in aliPay, so this
                    // cast holds for every SDK_PAY_FLAG message.
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) message.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    JSON.parseObject(resultInfo);
                    // Only the success status leads on to backend verification. Any other status
                    // only shows a toast, and the stored callback is not invoked.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        queryOrder(resultInfo);

                    } else {
                        MyToast.show("支付宝支付失败");

                    }
                    break;
                }

            }
            return false;
        }
    });
    private Activity activity;
    /**
     * Set on each goToPay and read by onCallBack once the backend check answers.
     */
    OnCallBack onCallBack;
    MyProgressDialog mProgressDialog;

    public static PayAli getInstance() {
        return payAli;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setmProgressDialog(MyProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    /**
     * Without a logged-in user, the method toasts and reports null at once. Otherwise it posts
     * userid and totalfee and returns null straight away, with the outcome arriving later through
     * the callback.
     */
    @Override
    public Object goToPay(String totalFee, OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
        if (UserDataCache.userIsNull()) {
            MyToast.show("请先登录");
            onCallBack(null);
            return null;
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("userid", UserDataCache.getOpenID())
                .add("totalfee", totalFee)
                .build();
        Request request = new Request.Builder()
                .url("http://api.example:8083/lsservice/alipay")
                .post(body)
                .build();
        // Both methods run on an OkHttp worker thread. A network failure only shows a toast and
        // does not call the callback.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyToast.show("支付失败");
                Log.d("fan12", "onFailure:  ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = JSON.parseObject(response.body().string());
                    // errorCode 1 means the data field holds the order string for the SDK, and 0
                    // only shows a toast. A missing errorCode fails while unboxing, and the catch
                    // below handles it.
                    int errorCode = jsonObject.getInteger("errorCode");
                    if (errorCode == 0) {
                        MyToast.show("支付宝预支付失败");
                    } else if (errorCode == 1) {
                        String data = jsonObject.getString("data");
                        aliPay(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    /**
     * payV2 blocks while the Alipay flow runs, so it runs on its own thread. Its result map
     * travels back through mHandler instead of being handled on that thread.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void cancelOrder() {

    }

    /**
     * Posts the SDK result string as the "data" field to the order check endpoint. Any HTTP
     * response, whatever its status or body, reports true, while a network failure only shows a
     * toast.
     */
    @Override
    public void queryOrder(String orderInfo) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("data", orderInfo)
                .build();
        Request request = new Request.Builder()
                .url("http://api.example:8083/lsservice/checkorder")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyToast.show("支付宝支付失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                onCallBack(true);
            }
        });
    }

    /**
     * The null check covers a call made before any goToPay has stored a callback.
     */
    @Override
    public void onCallBack(Object obj) {
        if (onCallBack != null)
            onCallBack.onCallBack(obj);
    }
}
