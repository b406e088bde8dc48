/*
 * Shows the account screen: the user's avatar, nickname and VIP badge, plus rows for support, a
 * discussion group, sharing and an about page. initData sets up the WeChat API and fills the user
 * views from UserDataCache, and onLogInOrOut repeats that fill when the login state changes. Login
 * goes from a LoginDialog to showLoginTypeDialog, which registers handler with the Handlers
 * singleton and sends a WeChat authorization request. A message with what 1000 then carries the
 * code to InternetAction, whose callback saves the returned UserEntity. onDestroy clears the
 * handler registration so later messages no longer reach this fragment.
 */
package com.dalderen.airpodshelper.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.activity.AboutActivity;
import com.dalderen.airpodshelper.activity.BuyVipActivity;
import com.dalderen.airpodshelper.base.BaseFragment;
import com.dalderen.airpodshelper.base.MyApplication;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.constant.Constants;
import com.dalderen.airpodshelper.dialog.LoginDialog;
import com.dalderen.airpodshelper.dialog.MyProgressDialog;
import com.dalderen.airpodshelper.dialog.VipFunctionDialog;
import com.dalderen.airpodshelper.interfaces.OnCallBack;
import com.dalderen.airpodshelper.internetAcition.InternetAction;
import com.dalderen.airpodshelper.utils.GlideUtil;
import com.dalderen.airpodshelper.utils.Handlers;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.StringUtils;
import com.dalderen.airpodshelper.utils.ToolsUtils;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyFragment extends BaseFragment {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.relative5)
    ConstraintLayout relative5;
    @BindView(R.id.link_service)
    TextView linkService;
    @BindView(R.id.pro_vip_bg)
    ImageView pro_vip_bg;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.vip_tag)
    TextView vip_tag;
    /**
     * Created in initData and used by showLoginTypeDialog, so a login attempt needs initData to
     * have run first.
     */
    private IWXAPI api;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initData() {
        api = WXAPIFactory.createWXAPI(getContext(), Constants.WX_APP_ID, true);
        // The app id is registered before any request is sent through api.
        api.registerApp(Constants.WX_APP_ID);
        setUserInfo();
    }

    /**
     * Single click handler for every bound clickable view. relative1 to relative4 have no field
     * and reach this method only by their id.
     */
    @OnClick({R.id.iv_close, R.id.relative1, R.id.relative2, R.id.relative3, R.id.relative4, R.id.relative5,  R.id.user_img, R.id.user_name, R.id.vip_tag, R.id.pro_vip_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                getActivity().finish();
                break;
            case R.id.pro_vip_bg:
                // A VIP user gets the VIP dialog, because isVip shows it and returns true. A
                // non-VIP user with no saved user must log in first, and a logged-in non-VIP user
                // goes to the purchase screen.
                if (isVip()) {
                    return;
                }
                if (UserDataCache.userIsNull()) {
                    LoginDialog.show(getContext(), new LoginDialog.OnLoginCallback() {
                        @Override
                        public void onWechatLogin() {
                            showLoginTypeDialog();
                        }
                    });
                } else {
                    //跳转到购买Vip的界面
                    BuyVipActivity.jumpActivity(getContext());
                }
                break;
            case R.id.relative1:
                ToolsUtils.KeFu();

                break;
            case R.id.relative2:
                // A toast asks the user to join the discussion group for more common questions,
                // then the group join starts.
                MyToast.show("加入讨论组解决更多常见问题！");
                ToolsUtils.joinQQGroup("YOUR_QQ_GROUP_KEY");

                break;
            case R.id.relative3:
                ToolsUtils.ShareApp();

                break;
            case R.id.relative4:
                AboutActivity.start(getContext(),0);
                break;
            case R.id.relative5:
                ToolsUtils.joinQQGroup("YOUR_QQ_GROUP_KEY");
                break;
            case R.id.vip_tag:
                // isVip is called for its side effect. It opens the VIP dialog only when the
                // cached user is VIP; otherwise the tap does nothing.
                isVip();
                break;
            case R.id.user_img:
            // Avatar and name share one branch: a logged-in user sees the VIP dialog, anyone else
            // sees the login dialog.
            case R.id.user_name:
                if (!UserDataCache.userIsNull()) {
                    showVipFunction();
                } else {
                    LoginDialog.show(getContext(), new LoginDialog.OnLoginCallback() {
                        @Override
                        public void onWechatLogin() {
                            showLoginTypeDialog();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns whether the cached user is VIP and, when true, also opens the VIP dialog. Callers
     * use it both as a check and as the action.
     */
    public boolean isVip() {
        if (UserDataCache.isVip()) {
            showVipFunction();
            return true;
        }
        return false;
    }

    private void showVipFunction() {
        VipFunctionDialog.show(getContext(), new VipFunctionDialog.OnCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onCancelUser() {

                // Cancelling the account saves a null user, which clears the cached login.
                UserDataCache.setAndSaveUser(null, getContext());
            }
        }, VipFunctionDialog.cancelUesr);
    }

    private void showLoginTypeDialog() {
        // Without WeChat installed, a toast says so and the method returns before the handler is
        // registered or any request is sent.
        if (!api.isWXAppInstalled()) {
            MyToast.show("您还未安装微信");
            return;
        }
        // The handler is registered before sending so that the reply carrying the authorization
        // code can be posted back to this fragment.
        Handlers.getInstance().setHandler(handler);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds becomes the request's state value, so each request gets
        // a distinct state.
        req.state = "" + System.currentTimeMillis();
        api.sendReq(req);
    }

    /**
     * Acts only on messages with what == 1000, turning obj into the code string passed to
     * getWXInfo. Returning false leaves the message unconsumed, but this plain Handler's own
     * handleMessage does nothing.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1000) {
                String code = msg.obj.toString();
                InternetAction action = new InternetAction();
                action.setmProgressDialog(new MyProgressDialog(getContext()));
                action.setOnCallBack(onLoginCallBack);
                action.getWXInfo(code);
            }
            return false;
        }
    });
    /**
     * Saves the user only when the result is a UserEntity; any other result is ignored. It uses
     * the application context because getContext() returns null once the fragment is detached.
     */
    OnCallBack onLoginCallBack = new OnCallBack() {
        @Override
        public void onCallBack(Object obj) {
            if (obj instanceof UserEntity) {
                UserDataCache.setAndSaveUser((UserEntity) obj, MyApplication.getInstance().getApplicationContext());
            }
        }
    };

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {


    }

    private void setUserInfo() {
        try {
            // user_img and user_name are checked for null before use. The surrounding try/catch
            // prints any exception instead of letting it reach the caller.
            if (user_img != null) {

                GlideUtil.setImgCircle(user_img, getContext(), UserDataCache.getUserImg(), R.mipmap.logo);
            }
            if (user_name != null) {
                // With no cached user, a "please log in" prompt replaces the nickname; otherwise
                // the nickname is passed through StringUtils.getUnKnowStr.
                if (UserDataCache.userIsNull()) {
                    user_name.setText("请登录");
                } else {
                    user_name.setText(StringUtils.getUnKnowStr(UserDataCache.getUserNickName(false)));
                }
            }
            // The VIP badge is visible only for a VIP user and is removed from the layout (GONE)
            // otherwise.
            vip_tag.setVisibility(UserDataCache.isVip() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLogInOrOut() {
        setUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the shared registration is cleared, so a late WeChat
        // reply is not delivered to a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        Handlers.getInstance().setHandler(null);
    }
}
