/*
 * Loads the Pro price from the billing server when the screen opens, keeps it in vipStandard and
 * shows it in tvPrice. A tap on the buy button opens the payment-method dialog with that price
 * text, and the chosen WeChat or Alipay payer charges vipStandard's fee. buy and pay depend on
 * what initData sets up: payInternetInterface with its callback, and the API, progress dialog and
 * activity handed to the PayWX and PayAli singletons. After a payment answer of Boolean.TRUE, the
 * user record is fetched again and saved, so the local Pro state follows the server.
 */
package com.dalderen.airpodshelper.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.adapter.VipFuntionListAdapter;
import com.dalderen.airpodshelper.base.BaseActivity;
import com.dalderen.airpodshelper.bean.ButtonEntity;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.bean.VipStandard;
import com.dalderen.airpodshelper.constant.Constants;
import com.dalderen.airpodshelper.dialog.MyProgressDialog;
import com.dalderen.airpodshelper.dialog.SignUpDialog;
import com.dalderen.airpodshelper.interfaces.OnCallBack;
import com.dalderen.airpodshelper.internetAcition.InternetAction;
import com.dalderen.airpodshelper.pay.PayAli;
import com.dalderen.airpodshelper.pay.PayFactory;
import com.dalderen.airpodshelper.pay.PayInterface;
import com.dalderen.airpodshelper.pay.PayInternetInterface;
import com.dalderen.airpodshelper.pay.PayWX;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pro purchase: shows the Pro features and the price from the billing server, then pays through
 * WeChat or Alipay (SignUpDialog). Whether the user is Pro is always the login server's answer.
 */
public class BuyVipActivity extends BaseActivity {
    /**
     * Created in initData with one callback that fills vipStandard and the price label, so the
     * retry in buy updates the same field and label as the first request.
     */
    private PayInternetInterface payInternetInterface;
    /**
     * Null until the billing server answers with a VipStandard; buy treats null as "no price yet",
     * and pay reads the fee from it.
     */
    private VipStandard vipStandard;
    /**
     * Its text, "价格：" plus the fee once loaded, is also what SignUpDialog shows as the amount.
     */
    private TextView tvPrice;

    public static void jumpActivity(Context context) {
        context.startActivity(new Intent(context, BuyVipActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("开通PRO会员");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rv = findViewById(R.id.vip_function_rv);
        // Three feature tiles per row.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(new VipFuntionListAdapter(this, ButtonEntity.getVipFunListData()));
        tvPrice = findViewById(R.id.tv_price);
        findViewById(R.id.buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    @Override
    public void initData() {
        // The WeChat API is registered with the app id and handed to PayWX together with a
        // progress dialog; PayAli gets this activity. All of this happens before any payment can
        // be started from this screen.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        api.registerApp(Constants.WX_APP_ID);
        PayWX.getInstance().setApi(api);
        PayWX.getInstance().setmProgressDialog(new MyProgressDialog(this));
        PayAli.getInstance().setActivity(this);

        payInternetInterface = new PayInternetInterface();
        payInternetInterface.setmProgressDialog(new MyProgressDialog(this));
        payInternetInterface.setOnCallBack(new OnCallBack() {
            @Override
            public void onCallBack(final Object object) {
                // The result is applied on the UI thread because it writes a view as well as the
                // field.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other answer, including null, leaves vipStandard unchanged and only
                        // shows a toast.
                        if (object instanceof VipStandard) {
                            vipStandard = (VipStandard) object;
                            tvPrice.setText("价格：" + vipStandard.getTotalfee());
                        } else {
                            MyToast.show("获取支付费用标准失败");
                        }
                    }
                });
            }
        });
        // A single request when the screen opens; if it fails, the price stays empty until a tap
        // on buy asks again.
        payInternetInterface.getTotalFee();
    }

    private void buy() {
        // Without a price there is nothing to pay: ask the billing server again.
        if (vipStandard == null) {
            payInternetInterface.getTotalFee();
            return;
        }
        // The dialog gets the label text with its "价格：" prefix and a null order id. The ids it
        // hands back are ignored, and only the chosen method decides the payer.
        SignUpDialog.show(this, tvPrice.getText().toString(), null, new SignUpDialog.OnSginUpCallback() {
            @Override
            public void onWechatPay(String orderID) {
                pay(PayInterface.PAY_WX);
            }

            @Override
            public void onAliPay(String orderID) {
                pay(PayInterface.PAY_ALI);
            }
        });
    }

    /**
     * goToPay itself stops a user who is not signed in (请先登录).
     */
    private void pay(int payType) {
        // PayFactory maps PAY_WX or PAY_ALI to a payer. The amount is the fee string of
        // vipStandard, which buy has already checked is not null.
        PayFactory.getInstance().getPayByTpe(payType).goToPay(vipStandard.getTotalfee(), new OnCallBack() {
            @Override
            public void onCallBack(Object object) {
                // Only exactly Boolean.TRUE counts as paid; false, null or any other object ends
                // here without refreshing the user.
                if (!Boolean.TRUE.equals(object)) {
                    return;
                }
                // Paid: the login server answers the user's new Pro state, saved as at login.
                InternetAction action = new InternetAction();
                action.setOnCallBack(new OnCallBack() {
                    @Override
                    public void onCallBack(Object obj) {
                        if (obj instanceof UserEntity) {
                            UserDataCache.setAndSaveUser((UserEntity) obj, getApplicationContext());
                        }
                    }
                });
                // Queries with the cached user. An answer that is not a UserEntity leaves the
                // stored user as it was.
                action.getUserInfoFromServer(UserDataCache.getUser());
            }
        });
    }
}
