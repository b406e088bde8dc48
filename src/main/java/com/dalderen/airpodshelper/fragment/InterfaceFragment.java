/*
 * Runs a settings screen whose switches are restored from SharedPre and gated before they take
 * effect. Turning a switch on first checks its precondition, such as notification-listener access,
 * record permission or a connected Bluetooth device, and then a VIP check via UserDataCache; a
 * failed check flips the switch back off and stores false, while turning a switch off just follows
 * along. The mic switch drives a RecordThread: an existing one reported by BluetoothController is
 * adopted, and it is given this fragment's switch and a handler that sets the switch when it
 * receives a set_Sw_is_mic_check message. Rewarded-video ads are loaded through the ad SDK, and a
 * reward writes a per-feature flag to SharedPre.
 */
package com.dalderen.airpodshelper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.activity.SelectSpeakNotificationAppActivity;
import com.dalderen.airpodshelper.base.BaseFragment;
import com.dalderen.airpodshelper.base.MyApplication;
import com.dalderen.airpodshelper.constant.Constants;
import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.dialog.DialogManager;
import com.dalderen.airpodshelper.dialog.HideAppDialog;
import com.dalderen.airpodshelper.dialog.NotificationDialog;
import com.dalderen.airpodshelper.utils.ActivityUtils;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.PermissionUtil;
import com.dalderen.airpodshelper.utils.RecordThread;
import com.dalderen.airpodshelper.utils.SharedPre;
import com.dalderen.airpodshelper.utils.SkinUtils;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.dalderen.airpodshelper.utils.csj.TTAdManagerHolder;
import com.dalderen.airpodshelper.utils.csj.TToast;
import com.dalderen.airpodshelper.utils.permission.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InterfaceFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_jiaobiao_1)
    ImageView mIvJiaoBiao1;
    @BindView(R.id.iv_jiaobiao_2)
    ImageView mIvJiaoBiao2;
    @BindView(R.id.mic_listener_cl)
    ConstraintLayout mic_listener_cl;
    @BindView(R.id.speak_cl)
    ConstraintLayout speak_cl;
    @BindView(R.id.cl_theme_model)
    ConstraintLayout mClThemeModel;
    @BindView(R.id.tv_headset_model)
    TextView mTvHeadsetModel;
    @BindView(R.id.notification_line)
    ConstraintLayout notificationLine;
    @BindView(R.id.iv_jiaobiao_speak)
    ImageView iv_jiaobiao_speak;
    @BindView(R.id.iv_mic_listener_pro)
    ImageView iv_mic_listener_pro;

    private static final String TAG = "RewardVideo";

    /**
     * Selects which SharedPre flag putValue writes after a rewarded video; any value outside 1 to
     * 3 writes nothing.
     */
    private static final int WATCH_TV_TYPE_HIDE_APP = 1;
    private static final int WATCH_TV_TYPE_SPEAK_NOTIFICATION = 2;
    private static final int WATCH_TV_TYPE_MIC_LISTENER = 3;

    /**
     * SharedPre keys for the per-feature flags that a rewarded video sets to true.
     */
    private static final String IS_OPEN_HIDE_IN_APP_TASK_LIST_WATCH_VIDEO = "is_open_hide_in_app_task_list_watch_video";
    private static final String IS_SPEAK_NOTIFICATION_LIST_WATCH_VIDEO = "is_speak_notification_list_watch_video";
    private static final String IS_MIC_LISTENER_LIST_WATCH_VIDEO = "is_mic_listener_list_watch_video";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_interface;
    }

    /**
     * Nothing is loaded lazily; setup happens in initView and initData.
     */
    @Override
    protected void lazyLoadData() {

    }

    /**
     * Value of Message.what that the handler treats as a request to set Sw_is_mic from a Boolean
     * in msg.obj; it is a byte, but it widens to int for the comparison with what.
     */
    public static final byte set_Sw_is_mic_check = 1;

    @BindView(R.id.Sw_is_mic)
    Switch Sw_is_mic;
    @BindView(R.id.Sw_is_speak)
    Switch Sw_is_speak;
    @BindView(R.id.Sw_isYin)
    Switch Sw_isYin;// 隐藏任务设置
    /**
     * The record thread currently tied to Sw_is_mic: either the one adopted from
     * BluetoothController in initView or the one started when the switch is turned on; it is null
     * until then.
     */
    RecordThread rec;

    /**
     * Order matters: marker visibility is set first, and each switch gets its stored state before
     * its listener is attached, so restoring the state does not run the VIP and permission checks.
     */
    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // 设置View的可见性
        setProViewStatus();
        Sw_isYin.setChecked(SharedPre.getInstance().getBoolean("isYin", false));
        Sw_isYin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on stores true and hides the activity from recents only when
                // checkVipMainActivty passes; otherwise the switch is forced off.
                if (isChecked) { // 如果更新状态为打开，那么则查看是否是VIP,是VIP则打开，不是则关闭
                    if (UserDataCache.checkVipMainActivty(getActivity())) {
                        SharedPre.getInstance().putBoolean("isYin", isChecked);
                        // 设置当前Activity是否隐藏在任务列表中
                        ActivityUtils.setExcludeFromRecents(getActivity(), isChecked);
                    } else {
                        // setChecked(false) here re-enters this listener with isChecked false, so
                        // the off branch also runs and repeats the same false writes.
                        Sw_isYin.setChecked(false);
                        SharedPre.getInstance().putBoolean("isYin", false);
                        // 设置当前Activity是否隐藏在任务列表中
                        ActivityUtils.setExcludeFromRecents(getActivity(), false);
                    }
                } else {  // 如果是更新状态是关闭，那么则跟着变换
                    // The switch already shows isChecked, so this setChecked does not trigger the
                    // listener again.
                    Sw_isYin.setChecked(isChecked);
                    SharedPre.getInstance().putBoolean("isYin", isChecked);
                    // 设置当前Activity是否隐藏在任务列表中
                    ActivityUtils.setExcludeFromRecents(getActivity(), isChecked);
                }
            }
        });

        Sw_is_speak.setChecked(SharedPre.getInstance().getBoolean("isSpeakNotificaiton", false));
        Sw_is_speak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When openNotificationListener returns false, the switch goes back off before the
                // VIP check is reached; the resulting re-entry with false just stores false again.
                if (isChecked && !PermissionUtil.openNotificationListener(getContext())) {
                    Sw_is_speak.setChecked(false);
                    SharedPre.getInstance().putBoolean("isSpeakNotificaiton", false);
                    return;
                }
                if (isChecked) {
                    // Only after the VIP check passes is the preference stored and the app picker
                    // opened.
                    if (UserDataCache.checkVipMainActivty(getActivity())) {
                        SharedPre.getInstance().putBoolean("isSpeakNotificaiton", isChecked);
                        goToSelectSpeakApp();
                    } else {
                        Sw_is_speak.setChecked(false);
                        SharedPre.getInstance().putBoolean("isSpeakNotificaiton", false);
                    }
                } else {
                    Sw_is_speak.setChecked(isChecked);
                    SharedPre.getInstance().putBoolean("isSpeakNotificaiton", isChecked);
                }
            }
        });


        // Adopting a running thread: the switch is set on before its listener exists, and the
        // thread is pointed at this fragment's switch and handler.
        if (BluetoothController.getInstance().getRecordThread() != null) {
            // 已有录音线程在运行，则接管它
            Sw_is_mic.setChecked(true);
            rec = BluetoothController.getInstance().getRecordThread();
            rec.setaSwitch(Sw_is_mic);
            rec.setHandler(handler);
        }

        Sw_is_mic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on asks for RECORD_AUDIO through RxPermissions; the thread starts only
                // in onNext, after the permission is granted, BluetoothController reports a device
                // and the VIP check passes, in that order.
                if (isChecked) {
                    //检查录音权限
                    new RxPermissions(getActivity()).request("android.permission.RECORD_AUDIO")
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean isGranted) {
                                    // Each refusal path calls setChecked(false), which re-enters
                                    // this listener's off branch; that branch calls setStop on
                                    // whatever rec currently holds, if anything.
                                    if (!isGranted) {
                                        Sw_is_mic.setChecked(false);
                                        ToastUtils.showShort("需要允许录音权限才可以使用该功能");
                                        return;
                                    }

                                    if (BluetoothController.getInstance().getBluetoothDevice() == null) {
                                        Sw_is_mic.setChecked(false);
                                        ToastUtils.showShort("请先连接蓝牙耳机");
                                        return;
                                    }

                                    //如果开关是打开的，就启动录音线程
                                    if (isChecked) {
                                        if (UserDataCache.checkVipMainActivty(getActivity())) {
                                            // A fresh RecordThread replaces rec on each successful
                                            // turn-on, and it is wired to the switch and handler
                                            // before start.
                                            rec = new RecordThread();
                                            rec.setaSwitch(Sw_is_mic);
                                            rec.setHandler(handler);
                                            rec.start();
                                        } else {
                                            Sw_is_mic.setChecked(false);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } else {
                    //如果开关是关闭的，就停止录音线程
                    if (rec != null) {
                        // The thread is asked to stop through its flag rather than interrupted,
                        // and its switch and handler are detached so it no longer refers to this
                        // fragment's views.
                        rec.setStop(true);
                        rec.setaSwitch(null);
                        rec.setHandler(null);
                    }
                }

            }

        });

    }


    @Override
    public void initData() {
        // The label shows the name that SkinUtils gives for the stored theme id.
        int curSkinId = DisplayCacheUtils.getInstance().getThemeModelId();
        mTvHeadsetModel.setText(SkinUtils.getNameById(curSkinId));
        mClThemeModel.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mClThemeModel) {
            DialogManager.showThemeTypeSelectDialog(getContext(),
                    (dialog, itemView, position) -> {
                        // position indexes both the dialog items and the skin passed to
                        // switchSkin, so the item order must match SkinUtils' skin numbering.
                        CharSequence themeName = dialog.getItems().get(position);
                        mTvHeadsetModel.setText(themeName);
                        Context context = getContext();
                        // getContext returns null once the fragment is detached, which can happen
                        // before the dialog callback fires; the skin switch is then skipped even
                        // though the label was already updated.
                        if (context != null) {
                            SkinUtils.switchSkin(context.getApplicationContext(), position);
                        }
                    });
        } else if (v == mIvClose) {
            // Close finishes the host activity, not just this fragment.
            getActivity().finish();
        }
    }

    /**
     * Created lazily on the first watchVideo call and reused afterwards.
     */
    TTAdNative mTTAdNative;

    /**
     * Loads a rewarded video for the slot in Constants.CSJ_REWARD_VIDEO_CODE_ID and shows it on
     * the current activity as soon as it loads; load errors and caching are ignored. watchTvType
     * is carried through to putValue, so a reward sets the flag for the matching feature.
     */
    private void watchVideo(int watchTvType) {
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(Constants.CSJ_REWARD_VIDEO_CODE_ID)
                .setRewardAmount(3)
                .setExpressViewAcceptedSize(500f, 500f)
                .setUserID("ariPodsUserOne")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Listeners are set before showRewardVideoAd, so they are in place before any show
                // or reward callback can arrive.
                setAdLis(ttRewardVideoAd, watchTvType);
                ttRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    private void setAdLis(TTRewardVideoAd ad, int watchTvType) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            // Per-ad flag, set from onRewardVerify, that decides whether closing or skipping
            // counts as earned.
            private boolean hadReward;

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // Closing after a verified reward writes the flag again and repeats the toast.
                if (hadReward) {
                    putValue(watchTvType, true);
                    TToast.show(MyApplication.getInstance(), "已获得奖励，可以开启功能");
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                TToast.show(MyApplication.getInstance(), "看视频出错");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                        " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                // hadReward keeps the verify result for onAdClose and onSkippedVideo.
                hadReward = rewardVerify;
                putValue(watchTvType, true);
                TToast.show(MyApplication.getInstance(), "已获得奖励，可以开启功能");
            }

            @Override
            public void onSkippedVideo() {
                // Skipping shows the warning only if no verified reward arrived first.
                if (!hadReward) {
                    TToast.show(MyApplication.getInstance(), "跳过无法开启功能");
                }
            }
        });
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {

            }

            @Override
            public void onInstalled(String s, String s1) {

            }
        });
    }

    /**
     * Maps watchTvType to its SharedPre key; an unknown type matches no case and nothing is
     * written.
     */
    private void putValue(int watchTvType, boolean value) {
        switch (watchTvType) {
            case WATCH_TV_TYPE_HIDE_APP:
                SharedPre.getInstance().putBoolean(IS_OPEN_HIDE_IN_APP_TASK_LIST_WATCH_VIDEO, value);
                break;
            case WATCH_TV_TYPE_SPEAK_NOTIFICATION:
                SharedPre.getInstance().putBoolean(IS_SPEAK_NOTIFICATION_LIST_WATCH_VIDEO, value);
                break;
            case WATCH_TV_TYPE_MIC_LISTENER:
                SharedPre.getInstance().putBoolean(IS_MIC_LISTENER_LIST_WATCH_VIDEO, value);
                break;
        }
    }

    private void setProViewStatus() {
        // Users without VIP see the four marker icons; for VIP users they are removed from the
        // layout with GONE rather than INVISIBLE.
        if (!UserDataCache.isVip()) {
            mIvJiaoBiao1.setVisibility(View.VISIBLE);
            mIvJiaoBiao2.setVisibility(View.VISIBLE);
            iv_jiaobiao_speak.setVisibility(View.VISIBLE);
            iv_mic_listener_pro.setVisibility(View.VISIBLE);
        } else {
            mIvJiaoBiao1.setVisibility(View.GONE);
            mIvJiaoBiao2.setVisibility(View.GONE);
            iv_jiaobiao_speak.setVisibility(View.GONE);
            iv_mic_listener_pro.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLogInOrOut() {
        // Runs again after the login state changes, so the markers follow the new VIP status.
        setProViewStatus();
    }

    @OnClick({R.id.hide_app, R.id.popup_line, R.id.speak_cl, R.id.notification_line, R.id.mic_listener_cl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hide_app:
                // Both callbacks are empty, so the dialog's choices have no effect here.
                HideAppDialog.show(getActivity(), "从任务列表中隐藏", "", new HideAppDialog.OnHideCallback() {
                    @Override
                    public void onWechatPay(String text) {
                    }

                    @Override
                    public void onAliPay(String text) {
                    }
                });
                break;
            case R.id.popup_line:
                DialogManager.showPopSettingDialog(getContext());
                break;
            case R.id.speak_cl:
                // Same gate as the speak switch: without listener access the switch and preference
                // are reset to off and nothing opens.
                if (!PermissionUtil.openNotificationListener(getContext())) {
                    Sw_is_speak.setChecked(false);
                    SharedPre.getInstance().putBoolean("isSpeakNotificaiton", false);
                    return;
                }
                // A failed VIP check returns early and leaves the switch as it was.
                if (!UserDataCache.checkVipMainActivty(getActivity())) {
                    return;
                }
                goToSelectSpeakApp();
                break;
            case R.id.notification_line:
                if (!UserDataCache.checkVipMainActivty(getActivity())) {
                    return;
                }
                // Opens the notification dialog with null and false as arguments once the VIP
                // check passes.
                NotificationDialog.show(getContext(), null, false
                );
                break;
            default:
                break;
        }
    }

    public void goToSelectSpeakApp() {
        // overridePendingTransition must come right after startActivity to apply to that
        // transition: slide_right_in animates the new screen in and fake_anim is used for the
        // current one.
        startActivity(new Intent(getContext(), SelectSpeakNotificationAppActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.fake_anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread is detached but not told to stop here; a later initView adopts whatever
        // thread BluetoothController then reports.
        if (rec != null) {
            rec.setaSwitch(null);
            rec.setHandler(null);
        }
        // Dropping pending messages keeps a queued switch update from reaching views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Built without a Looper argument, so it uses the Looper of the thread that constructs the
     * fragment; sending it messages is how other threads can change Sw_is_mic on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == set_Sw_is_mic_check) {
                Sw_is_mic.setChecked((Boolean) msg.obj);
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });
}
