/*
 * Shows the user header, the stored headset, pop-up, touch-control and theme choices, and the Pro
 * badges. showStoredState reads them again from the settings stores and the user cache in
 * initData, on resume, after each select dialog, after a WeChat login and after sign-out. The
 * switches show their stored state before their listeners are attached, then write back on change;
 * Pro and permission checks turn a refused switch back off. onViewClicked dispatches a tapped row
 * by its view id. The handler is shared with the microphone relay and, through the Handlers
 * singleton, with the WeChat login path; onDestroy detaches it from both.
 */
package com.dalderen.airpodshelper.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalderen.airpodshelper.BlueToothCallback;
import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.base.BaseActivity;
import com.dalderen.airpodshelper.bean.UpdateBean;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.constant.Constants;
import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.controller.MediaEventManager;
import com.dalderen.airpodshelper.devices.DevicesFactory;
import com.dalderen.airpodshelper.dialog.BottomSelectDialog;
import com.dalderen.airpodshelper.dialog.DialogManager;
import com.dalderen.airpodshelper.dialog.HideAppDialog;
import com.dalderen.airpodshelper.dialog.LoginDialog;
import com.dalderen.airpodshelper.dialog.MyProgressDialog;
import com.dalderen.airpodshelper.dialog.NotificationDialog;
import com.dalderen.airpodshelper.dialog.VipFunctionDialog;
import com.dalderen.airpodshelper.fragment.InterfaceFragment;
import com.dalderen.airpodshelper.interfaces.OnCallBack;
import com.dalderen.airpodshelper.internetAcition.InternetAction;
import com.dalderen.airpodshelper.model.UpdateModel;
import com.dalderen.airpodshelper.utils.ActivityUtils;
import com.dalderen.airpodshelper.utils.AppUtils;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.GlideUtil;
import com.dalderen.airpodshelper.utils.Handlers;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.PermissionUtil;
import com.dalderen.airpodshelper.utils.RecordThread;
import com.dalderen.airpodshelper.utils.ResourceUtils;
import com.dalderen.airpodshelper.utils.SharedPre;
import com.dalderen.airpodshelper.utils.SkinUtils;
import com.dalderen.airpodshelper.utils.StringUtils;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.dalderen.airpodshelper.utils.permission.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * One-page settings screen opened from the pop-up's title. Each row does what the same row does
 * on the 行为 / 界面 / 我的 tabs, through the same dialogs, settings stores and Pro gates.
 */
public class MainNewActivity extends BaseActivity {
    @BindView(R.id.user_cl)
    ConstraintLayout user_cl;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.vip_tag)
    TextView vip_tag;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.headset_model_cl)
    ConstraintLayout headset_model_cl;
    @BindView(R.id.tv_headset_model)
    TextView tv_headset_model;
    @BindView(R.id.popup_window_cl)
    ConstraintLayout popup_window_cl;
    @BindView(R.id.popup_window_model)
    TextView popup_window_model;
    @BindView(R.id.double_touch_control_cl)
    ConstraintLayout double_touch_control_cl;
    @BindView(R.id.double_touch_control_pro)
    ImageView double_touch_control_pro;
    @BindView(R.id.double_touch_control_model)
    TextView double_touch_control_model;
    @BindView(R.id.three_touch_control_cl)
    ConstraintLayout three_touch_control_cl;
    @BindView(R.id.three_touch_control_model)
    TextView three_touch_control_model;
    @BindView(R.id.four_touch_control_cl)
    ConstraintLayout four_touch_control_cl;
    @BindView(R.id.four_touch_control_pro)
    ImageView four_touch_control_pro;
    @BindView(R.id.four_touch_control_model)
    TextView four_touch_control_model;
    @BindView(R.id.equipment_filter_cl)
    ConstraintLayout equipment_filter_cl;
    @BindView(R.id.equipment_filter_switch)
    Switch equipment_filter_switch;
    @BindView(R.id.find_my_headphones_cl)
    ConstraintLayout find_my_headphones_cl;
    @BindView(R.id.find_my_headphones_pro)
    ImageView find_my_headphones_pro;
    @BindView(R.id.theme_model_cl)
    ConstraintLayout theme_model_cl;
    @BindView(R.id.tv_theme_model)
    TextView tv_theme_model;
    @BindView(R.id.notification_settings_cl)
    ConstraintLayout notification_settings_cl;
    @BindView(R.id.notification_settings_pro)
    ImageView notification_settings_pro;
    @BindView(R.id.popup_window_settings_cl)
    ConstraintLayout popup_window_settings_cl;
    @BindView(R.id.widget_settings_cl)
    ConstraintLayout widget_settings_cl;
    @BindView(R.id.hidden_from_the_task_cl)
    ConstraintLayout hidden_from_the_task_cl;
    @BindView(R.id.hidden_from_the_task_pro)
    ImageView hidden_from_the_task_pro;
    @BindView(R.id.hidden_from_the_task_switch)
    Switch hidden_from_the_task_switch;
    @BindView(R.id.speak_notification_cl)
    ConstraintLayout speak_notification_cl;
    @BindView(R.id.speak_notification_pro)
    ImageView speak_notification_pro;
    @BindView(R.id.speak_notification_switch)
    Switch speak_notification_switch;
    @BindView(R.id.mic_listener_cl)
    ConstraintLayout mic_listener_cl;
    @BindView(R.id.mic_listener_pro)
    ImageView mic_listener_pro;
    @BindView(R.id.mic_listener_switch)
    Switch mic_listener_switch;
    @BindView(R.id.pro_vip_tag_cl)
    ConstraintLayout pro_vip_tag_cl;
    @BindView(R.id.pro_vip_tag_tag)
    TextView pro_vip_tag_tag;
    @BindView(R.id.check_version_cl)
    ConstraintLayout check_version_cl;
    @BindView(R.id.privacy_service_agreement_cl)
    ConstraintLayout privacy_service_agreement_cl;

    /**
     * The microphone relay this screen drives: either taken over from BluetoothController in
     * initView or started in onMicCheckedChanged; null when neither has happened.
     */
    RecordThread rec;
    /**
     * Created on the first login attempt and reused by later ones.
     */
    private IWXAPI api;

    /**
     * Opens the purchase flow; given to the dialogs that stop a non-Pro choice.
     */
    private final OnCallBack vipCallback = object -> buyVip();

    /**
     * Takes the microphone switch messages of RecordThread (as on the 界面 tab) and the WeChat auth
     * code (what 1000, as on the 我的 tab).
     */
    Handler handler = new Handler(msg -> {
        // obj carries a Boolean that is mirrored onto the switch. When this changes the switch's
        // state, onMicCheckedChanged runs, so a false message also passes through its stop branch.
        if (msg.what == InterfaceFragment.set_Sw_is_mic_check) {
            mic_listener_switch.setChecked((Boolean) msg.obj);
        } else if (msg.what == 1000) {
            // msg.obj's text is the WeChat auth code, exchanged for the user's info. A UserEntity
            // answer is saved and the screen refreshed; any other answer changes nothing.
            InternetAction action = new InternetAction();
            action.setmProgressDialog(new MyProgressDialog(this));
            action.setOnCallBack(obj -> {
                if (obj instanceof UserEntity) {
                    UserDataCache.setAndSaveUser((UserEntity) obj, getApplicationContext());
                    showStoredState();
                }
            });
            action.getWXInfo(msg.obj.toString());
        }
        // False marks the message as not consumed, so the Handler's own handleMessage is also
        // called, and it does nothing for a plain Handler.
        return false;
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    public void initView() {
        // Stored states are shown before the listeners are attached, so nothing is written back.
        equipment_filter_switch.setChecked(SharedPre.getInstance().getBoolean("isGuoLv", false));
        equipment_filter_switch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SharedPre.getInstance().putBoolean("isGuoLv", isChecked));

        // Because the stored value is set before the listener exists, opening the screen does not
        // call ActivityUtils; only a later change does.
        hidden_from_the_task_switch.setChecked(SharedPre.getInstance().getBoolean("isYin", false));
        hidden_from_the_task_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning on needs Pro; otherwise the switch goes back off, which stores off.
            if (isChecked && !UserDataCache.checkVipMainActivty(this)) {
                // This setChecked(false) runs the same listener again with false, which stores
                // isYin off and clears the task exclusion.
                buttonView.setChecked(false);
                return;
            }
            SharedPre.getInstance().putBoolean("isYin", isChecked);
            // Applied to this screen's task at once, not only at next launch.
            ActivityUtils.setExcludeFromRecents(this, isChecked);
        });

        // Same pattern as above: stored state first, listener after.
        speak_notification_switch.setChecked(SharedPre.getInstance().getBoolean("isSpeakNotificaiton", false));
        speak_notification_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Notification-listener access first, then Pro, then the app picker.
            if (isChecked && (!PermissionUtil.openNotificationListener(this) || !UserDataCache.checkVipMainActivty(this))) {
                buttonView.setChecked(false);
                return;
            }
            SharedPre.getInstance().putBoolean("isSpeakNotificaiton", isChecked);
            if (isChecked) {
                // Only after the on state is stored, so the picker opens with speaking already
                // enabled.
                goToSelectSpeakApp();
            }
        });

        // Takes over a running microphone relay before the listener is attached.
        if (BluetoothController.getInstance().getRecordThread() != null) {
            mic_listener_switch.setChecked(true);
            rec = BluetoothController.getInstance().getRecordThread();
            rec.setaSwitch(mic_listener_switch);
            rec.setHandler(handler);
        }
        // Attached last, after the switch already reflects any running relay.
        mic_listener_switch.setOnCheckedChangeListener(this::onMicCheckedChanged);
    }

    @Override
    public void initData() {
        // First fill of the labels and badges.
        showStoredState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on return from other screens, such as the purchase page or a login, so changes
        // made there show here.
        showStoredState();
    }

    /**
     * Off stops and detaches rec but keeps the reference. On asks for RECORD_AUDIO, then requires
     * a connected headset, then Pro, in that order.
     */
    private void onMicCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (rec != null) {
                // Only signals the relay to stop; rec is not cleared, so a later on creates a new
                // one.
                rec.setStop(true);
                rec.setaSwitch(null);
                rec.setHandler(null);
            }
            return;
        }
        // The answer arrives later in subscribe. Each refusal below sets the switch off, which
        // re-enters this method through the off branch.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe(isGranted -> {
            if (!isGranted) {
                mic_listener_switch.setChecked(false);
                ToastUtils.showShort("需要允许录音权限才可以使用该功能");
                return;
            }
            if (BluetoothController.getInstance().getBluetoothDevice() == null) {
                mic_listener_switch.setChecked(false);
                ToastUtils.showShort("请先连接蓝牙耳机");
                return;
            }
            if (!UserDataCache.checkVipMainActivty(this)) {
                mic_listener_switch.setChecked(false);
                return;
            }
            // Reached only when all three checks pass; the new relay replaces any earlier rec and
            // reports to this switch and handler.
            rec = new RecordThread();
            rec.setaSwitch(mic_listener_switch);
            rec.setHandler(handler);
            rec.start();
        });
    }

    /**
     * Labels show the stored choices; the user header, the *_pro badges and the Pro row follow the
     * account.
     */
    private void showStoredState() {
        // The stored device code indexes the device name list, and the stored pop-up code indexes
        // the auto_pop_items array.
        tv_headset_model.setText(DevicesFactory.DeviceEnum.getNameList().get(MediaCacheUtils.getInstance().getSelectedDeviceCode()));
        popup_window_model.setText(ResourceUtils.getStringArray(this, R.array.auto_pop_items)[MediaCacheUtils.getInstance().getConnectedAutoPopCode()]);
        String[] clickEvents = ResourceUtils.getStringArray(this, R.array.click_event_items);
        showClickEvent(clickEvents, MediaCacheUtils.getInstance().getDoubleClickEventId(), double_touch_control_model);
        showClickEvent(clickEvents, MediaCacheUtils.getInstance().getThreeClickEventId(), three_touch_control_model);
        showClickEvent(clickEvents, MediaCacheUtils.getInstance().getFourClickEventId(), four_touch_control_model);
        tv_theme_model.setText(SkinUtils.getNameById(DisplayCacheUtils.getInstance().getThemeModelId()));

        // Read once, so the tag, the Pro row text and all seven badges agree. Badges are GONE for
        // Pro users and VISIBLE otherwise.
        boolean isVip = UserDataCache.isVip();
        GlideUtil.setImgCircle(user_img, this, UserDataCache.getUserImg(), R.mipmap.logo);
        // Signed out reads 请登录; otherwise the nickname goes through getUnKnowStr.
        user_name.setText(UserDataCache.userIsNull() ? "请登录" : StringUtils.getUnKnowStr(UserDataCache.getUserNickName(false)));
        vip_tag.setVisibility(isVip ? View.VISIBLE : View.GONE);
        pro_vip_tag_tag.setText(isVip ? "已开通" : "未开通");
        int badge = isVip ? View.GONE : View.VISIBLE;
        double_touch_control_pro.setVisibility(badge);
        four_touch_control_pro.setVisibility(badge);
        find_my_headphones_pro.setVisibility(badge);
        notification_settings_pro.setVisibility(badge);
        hidden_from_the_task_pro.setVisibility(badge);
        speak_notification_pro.setVisibility(badge);
        mic_listener_pro.setVisibility(badge);
    }

    /**
     * Event id 0 keeps the layout's text, as on the 行为 tab.
     */
    private void showClickEvent(String[] clickEvents, int clickEvent, TextView textView) {
        // A non-zero id is mapped by obtainItemId to an index into click_event_items, and the text
        // at that index is shown.
        if (clickEvent != 0) {
            textView.setText(clickEvents[MediaEventManager.EventEnum.obtainItemId(clickEvent)]);
        }
    }

    public void onViewClicked(View view) {
        // The select dialogs store the choice themselves before this listener runs.
        BottomSelectDialog.OnItemClickListener showChoice = (dialog, itemView, position) -> showStoredState();
        switch (view.getId()) {
            // The header opens login when signed out and the Pro function dialog, with its
            // sign-out, when signed in.
            case R.id.user_cl:
                if (UserDataCache.userIsNull()) {
                    showLogin();
                } else {
                    showVipFunction();
                }
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.headset_model_cl:
                DialogManager.showAirpodsTypeSelectDialog(this, showChoice);
                break;
            case R.id.popup_window_cl:
                DialogManager.showConnectedAutoPopSelectDialog(this, showChoice);
                break;
            // The touch-control rows open their dialogs only when openNotificationListener returns
            // true. Double and four-click pass true with vipCallback for their Pro form;
            // three-click has no Pro gate.
            case R.id.double_touch_control_cl:
                if (PermissionUtil.openNotificationListener(this)) {
                    DialogManager.showDoubleClickEventSelectDialog(this, showChoice, true, vipCallback);
                }
                break;
            case R.id.three_touch_control_cl:
                if (PermissionUtil.openNotificationListener(this)) {
                    DialogManager.showThreeClickEventSelectDialog(this, showChoice);
                }
                break;
            case R.id.four_touch_control_cl:
                if (PermissionUtil.openNotificationListener(this)) {
                    DialogManager.showFourClickEventSelectDialog(this, showChoice, true, vipCallback);
                }
                break;
            // Non-Pro users stay here, and checkVipMainActivty handles them.
            case R.id.find_my_headphones_cl:
                if (UserDataCache.checkVipMainActivty(this)) {
                    startActivity(new Intent(this, FindHeadsetActivity.class));
                }
                break;
            case R.id.theme_model_cl:
                // Labels refresh first, then the chosen position switches the skin.
                DialogManager.showThemeTypeSelectDialog(this, (dialog, itemView, position) -> {
                    showStoredState();
                    SkinUtils.switchSkin(getApplicationContext(), position);
                });
                break;
            case R.id.notification_settings_cl:
                // The dialog's Pro form stops a non-Pro change and offers the purchase.
                NotificationDialog.show(this, vipCallback, true);
                break;
            case R.id.popup_window_settings_cl:
                DialogManager.showPopSettingDialog(this);
                break;
            case R.id.widget_settings_cl:
                DialogManager.showvImgDialog(this, R.drawable.img_widget_guide, "添加桌面小部件", false, null);
                break;
            case R.id.hidden_from_the_task_cl:
                // Both callbacks are empty; storing and applying the choice happens through the
                // switch listener in initView.
                HideAppDialog.show(this, "从任务列表中隐藏", "", new HideAppDialog.OnHideCallback() {
                    @Override
                    public void onWechatPay(String text) {
                    }

                    @Override
                    public void onAliPay(String text) {
                    }
                });
                break;
            // Same gate order as the switch. Missing access also turns the switch off; passing Pro
            // opens the picker without touching the switch.
            case R.id.speak_notification_cl:
                if (!PermissionUtil.openNotificationListener(this)) {
                    speak_notification_switch.setChecked(false);
                    return;
                }
                if (UserDataCache.checkVipMainActivty(this)) {
                    goToSelectSpeakApp();
                }
                break;
            // Pro users see their Pro functions; others go through buyVip, which asks for sign-in
            // first.
            case R.id.pro_vip_tag_cl:
                if (UserDataCache.isVip()) {
                    showVipFunction();
                } else {
                    buyVip();
                }
                break;
            case R.id.check_version_cl:
                checkVersion();
                break;
            case R.id.privacy_service_agreement_cl:
                // 0 gives the combined "privacy / service agreement" title.
                AgreementActivity.start(this, 0);
                break;
            default:
                break;
        }
    }

    /**
     * As the 我的 tab's Pro entry: sign-in first, then the purchase page.
     */
    private void buyVip() {
        // The purchase page needs a signed-in user to pay.
        if (UserDataCache.userIsNull()) {
            showLogin();
        } else {
            BuyVipActivity.jumpActivity(this);
        }
    }

    private void showVipFunction() {
        // In the cancelUesr form, signing out clears the saved user and refreshes, so the header
        // reads 请登录 and the badges come back.
        VipFunctionDialog.show(this, new VipFunctionDialog.OnCallback() {
            @Override
            public void onCancelUser() {
                UserDataCache.setAndSaveUser(null, MainNewActivity.this);
                showStoredState();
            }

            @Override
            public void onClose() {
            }
        }, VipFunctionDialog.cancelUesr);
    }

    private void showLogin() {
        // The API is created and registered once, on the first tap. If WeChat is not installed, a
        // toast is shown and nothing is sent.
        LoginDialog.show(this, () -> {
            if (api == null) {
                api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
                api.registerApp(Constants.WX_APP_ID);
            }
            if (!api.isWXAppInstalled()) {
                MyToast.show("您还未安装微信");
                return;
            }
            // Registers this screen's handler so the auth code can come back as what 1000.
            Handlers.getInstance().setHandler(handler);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // state is the current time in milliseconds.
            req.state = "" + System.currentTimeMillis();
            api.sendReq(req);
        });
    }

    /**
     * A newer version opens the main screen, whose 行为 tab checks again on resume and offers the
     * update and its download there.
     */
    private void checkVersion() {
        UpdateModel.getInstance().checkUpdate(this, true, new BlueToothCallback<UpdateBean>() {
            @Override
            public void onFailure(String error) {
                MyToast.show(error);
            }

            @Override
            public void onSuccess(UpdateBean updateBean) {
                // Only a strictly greater server versionCode opens the main screen; an equal or
                // lower one toasts 已是最新版本.
                if (AppUtils.getVersionCode(MainNewActivity.this) < updateBean.versionCode) {
                    startActivity(new Intent(MainNewActivity.this, MainActivity.class));
                } else {
                    MyToast.show("已是最新版本");
                }
            }
        });
    }

    /**
     * Public as well as used by the speak switch and its row; the right-slide animation pairs with
     * fake_anim for the outgoing screen.
     */
    public void goToSelectSpeakApp() {
        startActivity(new Intent(this, SelectSpeakNotificationAppActivity.class));
        overridePendingTransition(R.anim.slide_right_in, R.anim.fake_anim);
    }

    @Override
    protected void onDestroy() {
        // Detaches the relay from this screen's views without stopping it.
        super.onDestroy();
        // The relay keeps running for the tabs; it only stops posting here.
        if (rec != null) {
            rec.setaSwitch(null);
            rec.setHandler(null);
        }
        // Drops pending messages and clears the handler registered in showLogin.
        handler.removeCallbacksAndMessages(null);
        Handlers.getInstance().setHandler(null);
    }
}
