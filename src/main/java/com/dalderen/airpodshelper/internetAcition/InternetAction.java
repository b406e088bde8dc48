/*
 * Logs a user in through WeChat in three chained asynchronous OkHttp steps. First the
 * authorization code is traded at WeChat's OAuth endpoint for an access token and openid. Those
 * fetch the WeChat user profile, which becomes a UserEntity. That entity is then posted to the
 * app's own login service, and on a good reply it reaches the registered OnCallBack with its VIP
 * flag filled in. Each step starts the next from its response callback, and the callbacks read the
 * dialog and callback fields only when they fire, so both setters belong before getWXInfo or
 * getUserInfoFromServer is called.
 */
package com.dalderen.airpodshelper.internetAcition;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.constant.Constants;
import com.dalderen.airpodshelper.dialog.MyProgressDialog;
import com.dalderen.airpodshelper.interfaces.OnCallBack;
import com.dalderen.airpodshelper.utils.MyToast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InternetAction {

    /**
     * Optional: every step checks it for null, so without it the login still runs with no visible
     * progress.
     */
    private MyProgressDialog mProgressDialog;
    /**
     * Receives the finished UserEntity only after a 200 reply with parseable data; left null, a
     * successful login has no effect.
     */
    private OnCallBack onCallBack;

    public void setmProgressDialog(MyProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    /**
     * 用code获取微信的access_token和openid
     */
    public void getWXInfo(String code) {
        if (mProgressDialog != null) {
            mProgressDialog.showProgressDialog("登录中，请稍后");
        }
        // The code is appended as given, together with the app id and secret from Constants.
        String getCodeUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + Constants.WX_APP_ID +
                "&secret=" + Constants.WX_APP_SECRET +
                "&code=" + code +
                "&grant_type=authorization_code";

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getCodeUrl)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyToast.show("微信登录失败");
                if (mProgressDialog != null) {
                    mProgressDialog.dissmiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for parsing.
                String result = response.body().string();
                Log.d("fan12", "onResponse: code " + response.code());
                try {
                    // Malformed JSON lands in the catch below, which closes the dialog but shows
                    // no message.
                    JSONObject json = JSON.parseObject(result);
                    String accessToken = json.getString("access_token");
                    String openId = json.getString("openid");
                    // An error reply carries no token: the login ends here with a message.
                    if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                        MyToast.show("微信登录失败");
                        if (mProgressDialog != null) {
                            mProgressDialog.dissmiss();
                        }
                        return;
                    }
                    // The dialog stays open here because the next request continues the login.
                    getUserInfo(accessToken, openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProgressDialog != null) {
                        mProgressDialog.dissmiss();
                    }
                }
            }
        });
    }

    /**
     * 用access_token调用微信接口获取用户基本信息
     */
    private void getUserInfo(String accessToken, String openId) {
        // Both values come from the token reply checked in getWXInfo.
        String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getUserInfoUrl)
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("fan12", "onFailure: ");
                if (mProgressDialog != null) {
                    mProgressDialog.dissmiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("weixinlogin", "onResponse: " + result);
                UserEntity model = null;
                try {
                    JSONObject json = JSON.parseObject(result);
                    // fastjson fills UserEntity from the reply's fields by name.
                    model = JSON.parseObject(json.toString(), UserEntity.class);
                    if (model == null) {
                        MyToast.show("登录失败");
                        return;
                    }
                    model.setLoginType("2");//登录类型 2：微信登录
                    getUserInfoFromServer(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProgressDialog != null) {
                        mProgressDialog.dissmiss();
                    }
                }
            }
        });
    }

    /**
     * Public so a caller can skip the WeChat steps and pass an entity directly; an entity without
     * an openid is rejected before any request, and only the dialog is closed.
     */
    public void getUserInfoFromServer(UserEntity model) {
        if (model == null || TextUtils.isEmpty(model.getOpenid())) {
            if (mProgressDialog != null) {
                mProgressDialog.dissmiss();
            }
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        JSONObject json = new JSONObject();
        json.put("openid", model.getOpenid());
        json.put("nickname", model.getNickname());
        json.put("logintype", model.getLoginType());
        json.put("province", model.getProvince());
        json.put("city", model.getCity());
        // Year is always sent as "0", and gendertype takes the profile's sex value.
        json.put("year", "0");
        json.put("gendertype", model.getSex());
        json.put("unionid", model.getUnionid());
        // The server receives the whole profile as one JSON string in a single form field named
        // data.
        FormBody body = new FormBody.Builder()
                .add("data", json.toString())
                .build();
        Request request = new Request.Builder()
                .url("http://www.app-server.example:8083/lsservice/login")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("fan12", "onFailure: ");
                if (mProgressDialog != null) {
                    mProgressDialog.dissmiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("weixinlogin", "onResponse: " + result);

                // A non-200 reply skips parsing and the callback; only the dialog is closed below.
                if (response.code() == 200) {
                    try {
                        JSONObject json = JSON.parseObject(result);
                        // The data field holds JSON text of its own, so it is parsed a second
                        // time.
                        JSONObject jsonObj = JSON.parseObject(json.getString("data"));
                        // A reply without data is a failed login, like malformed JSON.
                        if (jsonObj == null) {
                            throw new JSONException("no data");
                        }
                        // isvip from the server is the only value added to the profile before it
                        // goes to the callback.
                        model.setIsVip(jsonObj.getString("isvip"));
                        if (model == null) {
                            MyToast.show("登录失败");
                            return;
                        }
                        if (onCallBack != null) {
                            onCallBack.onCallBack(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.show("登录失败");
                    }
                }
                // Runs after every reply, whether the callback was reached, parsing failed or the
                // status was not 200.
                if (mProgressDialog != null) {
                    mProgressDialog.dissmiss();
                }
            }
        });
    }
}
