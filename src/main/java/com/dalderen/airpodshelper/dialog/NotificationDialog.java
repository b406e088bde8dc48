/*
 * Builds and shows a full-width bottom-sheet dialog for choosing how battery levels appear in the
 * notification. The private constructor builds everything, so the static show is the only entry
 * point. Two radio groups and a switch are preset from DisplayCacheUtils. Each change first passes
 * a VIP gate: when VIP is required and checkVip fails, control goes to onVipCallBack. Otherwise
 * the choice is saved and pushed to NotificationController, or to AirpodsService through a
 * short-lived binding made by AirpodsServiceConnection, which writes the shared mPodsBinder field.
 */
package com.dalderen.airpodshelper.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.controller.NotificationController;
import com.dalderen.airpodshelper.interfaces.OnCallBack;
import com.dalderen.airpodshelper.service.AirpodsService;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.LogUtils;
import com.dalderen.airpodshelper.utils.SizeUtils;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.zwx.titlebar.utils.ScreenUtils;

public class NotificationDialog extends Dialog {


    private NotificationDialog(@NonNull Context context, OnCallBack onVipCallBack, boolean isNeedVip) {
        super(context, R.style.BottomInDialogStyle);
        Window window = getWindow();
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification_setting);
        // Width is the full screen width and height wraps the content, so with BOTTOM gravity the
        // dialog sits as a sheet along the bottom edge.
        window.setLayout(SizeUtils.widthPixels(context),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_white_top_12r));
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        LinearLayout contentLL = findViewById(R.id.content_ll);
        LinearLayout recyParent = findViewById(R.id.recy_parent);
        // The non-VIP layout pads the content 20dp on three sides and 30dp at the bottom, and
        // tints the list's container. Otherwise there is no side padding and a 9dp top, and
        // resource id 0 removes any background.
        if (isNeedVip && !UserDataCache.isVip()) {
            contentLL.setPadding(
                    (int) ScreenUtils.dp2Px(getContext(), 20),
                    (int) ScreenUtils.dp2Px(getContext(), 20),
                    (int) ScreenUtils.dp2Px(getContext(), 20),
                    (int) ScreenUtils.dp2Px(getContext(), 30)
            );
            recyParent.setBackgroundResource(R.drawable.shape8_e4eaef);
        } else {
            contentLL.setPadding(
                    (int) ScreenUtils.dp2Px(getContext(), 0),
                    (int) ScreenUtils.dp2Px(getContext(), 9),
                    (int) ScreenUtils.dp2Px(getContext(), 0),
                    (int) ScreenUtils.dp2Px(getContext(), 30)
            );
            recyParent.setBackgroundResource(0);
        }

        ((TextView) findViewById(R.id.tv_title)).setText("更多电量显示方式");
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RadioGroup rgNotificationType = findViewById(R.id.rg_notification_type);
        // A stored mode of 0 selects rb_chartlet, and any other value selects rb_text. The preset
        // runs before the listener is attached, so it neither saves nor triggers the VIP gate.
        rgNotificationType.check(DisplayCacheUtils.getInstance().getNotificationShowModel() == 0 ? R.id.rb_chartlet : R.id.rb_text);
        rgNotificationType.setOnCheckedChangeListener((group, checkedId) -> {
            // VIP is checked again at change time with checkVip. On failure the handler returns
            // before saving, so the stored mode stays as it was.
            if (isNeedVip && !UserDataCache.checkVip()) {
                if (onVipCallBack != null) {
                    onVipCallBack.onCallBack(null);
                    this.dismiss();
                }
                return;
            }

            // Converts the checked id to a stored index: rb_chartlet gives 0, rb_text gives 1, and
            // any other id falls back to 0.
            int index = checkedId == R.id.rb_chartlet ? 0 : (checkedId == R.id.rb_text ? 1 : 0);
            // The order matters: the cache is written, then the controller is given the new mode,
            // then updateNotify rebuilds the notification with it.
            DisplayCacheUtils.getInstance().saveNotificationShowModel(index);
            NotificationController.getInstance().setNotificationShowModel(index);
            NotificationController.getInstance().updateNotify();
        });

        RadioGroup rgSmall = findViewById(R.id.rg_small);
        rgSmall.check(DisplayCacheUtils.getInstance().getNotificationSmallModel() == 0 ? R.id.rb_small_headset : R.id.rb_small_loop);
        rgSmall.setOnCheckedChangeListener((group, checkedId) -> {
            if (isNeedVip && !UserDataCache.checkVip()) {
                if (onVipCallBack != null) {
                    onVipCallBack.onCallBack(null);
                    this.dismiss();
                }
                return;
            }

            // rb_small_headset gives 0 and rb_small_loop gives 1. Unlike the type group, only the
            // cache is written before updateNotify; the controller gets no setter call.
            int index = checkedId == R.id.rb_small_headset ? 0 : (checkedId == R.id.rb_small_loop ? 1 : 0);
            DisplayCacheUtils.getInstance().saveNotificationSmallModel(index);
            NotificationController.getInstance().updateNotify();
        });

        findViewById(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.btn_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView tvBuyVip = findViewById(R.id.buy_vip);
        TextView tvProVip = findViewById(R.id.pro_vip);
        // The buy and pro labels use the same condition as the padding above, so they show only in
        // the non-VIP layout.
        tvBuyVip.setVisibility(isNeedVip && !UserDataCache.isVip() ? View.VISIBLE : View.GONE);
        tvProVip.setVisibility(isNeedVip && !UserDataCache.isVip() ? View.VISIBLE : View.GONE);
        // Tapping buy always dismisses the dialog, whether or not a callback was supplied.
        tvBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVipCallBack != null) onVipCallBack.onCallBack(null);
                NotificationDialog.this.dismiss();
            }
        });

        Switch shShowNotification = findViewById(R.id.sh_show_notification);
        shShowNotification.setChecked(DisplayCacheUtils.getInstance().isShowNotification());
        shShowNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isNeedVip && !UserDataCache.checkVip()) {
                    if (onVipCallBack != null) onVipCallBack.onCallBack(null);
                    NotificationDialog.this.dismiss();
                    return;
                }
                // Comparing with the stored value means re-asserting the current state saves
                // nothing and binds no service.
                boolean isShow = DisplayCacheUtils.getInstance().isShowNotification();
                if (isShow != isChecked) {
                    DisplayCacheUtils.getInstance().saveIsShowNotification(isChecked);
                    // onServiceConnected unbinds it once the state has been applied.
                    AirpodsService.bindService(getContext(), new AirpodsServiceConnection(isChecked));
                }
            }
        });
    }

    /**
     * Holds the binder from whichever connection connected most recently. A disconnect sets it
     * back to null.
     */
    private AirpodsService.PodsBinder mPodsBinder;

    /**
     * Non-static so it can write mPodsBinder and reach the dialog's getContext.
     */
    public class AirpodsServiceConnection implements ServiceConnection {

        /**
         * The target state is captured when the switch changes, so each binding applies the value
         * chosen at that moment rather than the switch's later state.
         */
        private final boolean isShowNotification;
        /**
         * Starts true because the connection is created only to be passed to bindService.
         */
        private boolean isBound = true;

        public AirpodsServiceConnection(boolean isShowNotification) {
            this.isShowNotification = isShowNotification;
        }

        /**
         * 服务绑定
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.e("AirpodsServiceConnection onServiceConnected:");
            // The cast relies on AirpodsService returning a PodsBinder from its bind.
            mPodsBinder = (AirpodsService.PodsBinder) service;
            if (isShowNotification) {
                mPodsBinder.openNotification();
            } else {
                mPodsBinder.closeNotification();
            }
            // Each connection unbinds itself once, so a toggle made before an earlier bind
            // connected releases both; the flag keeps a second connect callback from unbinding
            // again.
            if (isBound) {
                isBound = false;
                AirpodsService.unbindService(getContext(), this);
            }
        }

        /**
         * 服务解绑
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("AirpodsServiceConnection onServiceDisconnected:");
            mPodsBinder = null;
        }
    }

    /**
     * Each call creates a new dialog, so every opening re-reads the stored settings.
     */
    public static void show(Context context, OnCallBack onVipCallBack, boolean isNeedVip) {
        new NotificationDialog(context,onVipCallBack, isNeedVip).show();
    }
}
