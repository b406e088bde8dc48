/*
 * Shows a slide-in popup with the selected earbud device's name and its left, right and case
 * battery levels, or a "not connected" hint when there is no data. It starts and binds
 * AirpodsService, and the service listener pushes device updates that are rendered through
 * updateBluetoothDisplay. When a device is connected but no battery data has arrived, a looping
 * wait video plays. MyHandler later swaps the video for the battery layout:
 * DELAYED_STOP_PLAY_WAIT, then SHOW_BATTERY, then STOP_PLAY_WAIT. The static mNotWaitBattery flag
 * is shared across instances and stays true from the first rendered battery data until a
 * disconnect, which skips the wait video on later connects.
 */
package com.dalderen.airpodshelper.activity;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.base.BaseActivity;
import com.dalderen.airpodshelper.bean.BaseNotificationData;
import com.dalderen.airpodshelper.callback.IAirpodsServiceListener;
import com.dalderen.airpodshelper.controller.DeviceController;
import com.dalderen.airpodshelper.custom.view.MyVideoPlayer;
import com.dalderen.airpodshelper.service.AirpodsService;
import com.dalderen.airpodshelper.utils.ActivityUtils;
import com.dalderen.airpodshelper.utils.BlueToothUtils;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.FloatBluetoothPopUtils;
import com.dalderen.airpodshelper.utils.LogUtils;
import com.dalderen.airpodshelper.utils.ResourceUtils;
import com.dalderen.airpodshelper.utils.SharedPre;
import com.dalderen.airpodshelper.utils.UserDataCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 *  蓝牙连接悬浮框
 */
public class FloatBluetoothConnectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 自动关闭
     */
    public static final String INTENT_NEED_AUTO_CLOSE = "intent_need_auto_close";

    /**
     * Delay in milliseconds before a device update is rendered a second time from a queued
     * UPDATE_BLUETOOTH_DISPLAY message.
     */
    private static final int DELAYED_TIME = 1000;

    // 刷新蓝牙连接的界面UI
    private static final int UPDATE_BLUETOOTH_DISPLAY = 1;
    // 延迟停止播放动画
    private static final int DELAYED_STOP_PLAY_WAIT = 2;
    // 停止播放动画
    private static final int STOP_PLAY_WAIT = 3;
    // 停止播放动画时间
    private static final int STOP_PLAY_WAIT_TIME = 500;
    // 播放时间
    private static final int PLAY_WAIT_TIME = 10000;
    // 显示电量文案
    private static final int SHOW_BATTERY = 5;
    /**
     * Created in initView and nulled in onDestroy, so every sender checks it for null before
     * posting.
     */
    private Handler mHandler;
    @BindView(R.id.cl_connection_pop)
    ConstraintLayout mClConnectionPop;
    /**
     * title区域的Layout
     */
    @BindView(R.id.cl_title)
    ConstraintLayout mClTitle;
    @BindView(R.id.tv_bluetooth_name)
    TextView mTvBluetoothName;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    /**
     * 电量区域的Layout
     */
    @BindView(R.id.cl_battery)
    ConstraintLayout mClBattery;
    @BindView(R.id.tv_electricity_left)
    TextView mTvElectricityLeft;
    @BindView(R.id.tv_electricity_right)
    TextView mTvElectricityRight;
    @BindView(R.id.tv_electricity_point_ositions)
    TextView mTvElectricityCase;
    @BindView(R.id.tv_disconnected_hint)
    TextView mTvDisconnectedHint;
    @BindView(R.id.iv_power_left)
    ImageView mIvPowerLeft;
    @BindView(R.id.iv_power_right)
    ImageView mIvPowerRight;
    @BindView(R.id.iv_power_point_ositions)
    ImageView mIvPowerCase;

    /**
     * True between onResume and onPause or onDestroy; being static, it reflects the most recent
     * instance.
     */
    private static boolean mIsResume;

    /**
     * Set once battery data has been rendered and cleared only by onBluetoothDisconnected; while
     * true, showWaitView never starts the wait video.
     */
    private static boolean mNotWaitBattery;

    /**
     * Holds the raw-resource URIs of the wait videos; startPlayWait only plays the first entry.
     */
    private ArrayList<String> mList;

    /**
     * Back is routed to animFinish so the slide-down exit animation plays, and returning true
     * keeps the default finish from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听Back按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * overridePendingTransition is called right after finish so the slide-down animation applies
     * to this exit.
     */
    private void animFinish() {
        finish();
        overridePendingTransition(R.anim.fake_anim, R.anim.slide_down_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.blue_tooth_connection;
    }

    /**
     * The battery texts start as "..." until real data replaces them through setBatteryText.
     */
    @Override
    public void initView() {
        mHandler = new MyHandler(this);
        mClTitle.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mTvElectricityLeft.setText("...");
        mTvElectricityRight.setText("...");
    }

    @Override
    public void initData() {
        // The service is started before binding so it keeps running after this popup unbinds in
        // onDestroy.
        AirpodsService.startService(this);
        // Binding is asynchronous, so mPodsBinder stays null until
        // AirpodsServiceConnection.onServiceConnected runs.
        AirpodsService.bindService(this, mServiceConnection = new AirpodsServiceConnection());
        this.mList = new ArrayList<>();
        this.mList.add("android.resource://" + getPackageName() + "/" + R.raw.connect_wait);
        this.mList.add("android.resource://" + getPackageName() + "/" + R.raw.connect_wait_1);
        // Handles the launch intent here; later launches arrive through onNewIntent and take the
        // same path.
        onHasIntent(getIntent());
        // The "isYin" preference (default false) decides whether this task is hidden from the
        // recents list.
        ActivityUtils.setExcludeFromRecents(this, SharedPre.getInstance().getBoolean("isYin", false));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onHasIntent(intent);
    }

    /**
     * Schedules an automatic close only when the intent asks for it and the display settings
     * enable auto-close, for example a stay time of 3 gives a delay of 3000 ms.
     */
    private void onHasIntent(Intent intent) {
        boolean needAutoClose = intent.getBooleanExtra(INTENT_NEED_AUTO_CLOSE, false);
        LogUtils.e("onNewIntent:" + needAutoClose);
        if (needAutoClose) {
            // Skipped when the handler does not exist yet, in which case no auto-close is
            // scheduled.
            if (DisplayCacheUtils.getInstance().isPopAutoClose() && mHandler != null) {
                int popStayTime = DisplayCacheUtils.getInstance().getPopStayTime();
                mHandler.postDelayed(this::animFinish, popStayTime * 1000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        // On the first resume the binding usually has not completed yet; in that case scanning is
        // not started here.
        if (mPodsBinder != null) {
            mPodsBinder.startBleScanner();
        }
        BaseNotificationData notificationData = DeviceController.getInstance().getSelectedDevice().getNotificationData();
        // A device connected with no battery data yet gets its system name and the wait video.
        // With no connected device, stale data is cleared so the disconnected state is shown.
        BluetoothDevice connectedBluetoothDevice = BlueToothUtils.getConnectedBluetoothDevice();
        if (connectedBluetoothDevice != null && !notificationData.hasData()) {
            notificationData.setDeviceName(connectedBluetoothDevice.getName());
            showWaitView(true);
        } else if (connectedBluetoothDevice == null) {
            notificationData.clearData();
        }
        ActivityUtils.adjustActivitySize(this, true, true);
        // Posted to the title view's queue so the title setup runs after the view is attached.
        mClTitle.post(() -> FloatBluetoothPopUtils.initPopTitle(mClTitle));
        updateBluetoothDisplay(notificationData);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    /**
     * Stops the video, then unbinds the service and drops pending messages, so no queued
     * auto-close, re-render or animation step runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsResume = false;
        LogUtils.e("onDestroy:");
        MyVideoPlayer mvpConnectWait = findViewById(R.id.mvp_connect_wait);
        if (mvpConnectWait != null) {
            mvpConnectWait.stop();
        }
        // Clearing the binder first means onResume-style scanner calls cannot reach a stale
        // binder.
        mPodsBinder = null;
        AirpodsService.unbindService(this, mServiceConnection);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onClick(View v) {
        // Both branches open MainNewActivity with a slide-in-from-right animation.
        if (v == mClTitle) {
            if (UserDataCache.isVip()) {
                toActivity(MainNewActivity.class);
            } else {
                toActivity(MainNewActivity.class);
            }
        } else if (v == mIvClose) {
            animFinish();
        }
    }

    private void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.slide_right_in, R.anim.fake_anim);
    }

    /**
     * 根据BaseNotificationData更新蓝牙的数据
     */
    private void updateBluetoothDisplay(BaseNotificationData notificationData) {
        LogUtils.e("updateBluetoothDisplay: notificationData: " + notificationData);
        // Valid data hides the wait video (or shows the battery layout) before filling the name
        // and the three battery slots. Null or empty data falls through to the disconnected view.
        if (notificationData != null && notificationData.hasData()) {
            showWaitView(false);
            // 设置蓝牙设备的名字
            mTvBluetoothName.setText(notificationData.getDeviceName());
            // 设置电量相关的信息
            setLeftBattery(notificationData);
            setRightBattery(notificationData);
            setCaseBattery(notificationData);
            showDisconnectedHintView(false);
            // Marks that battery data has been shown, so later showWaitView(true) calls go
            // straight to the battery layout.
            if (!mNotWaitBattery) {
                mNotWaitBattery = true;
            }
        } else {
            // 设置蓝牙设备的未连接的状态
            onDisconnected(notificationData);
        }
    }

    /**
     * When no wait is needed, or battery data was already shown, this only requests SHOW_BATTERY
     * when the preferred pop style equals 1; otherwise it starts the wait video.
     */
    private void showWaitView(boolean needShowWait) {
        LogUtils.e("showWaitView:" + needShowWait + "--mNotWaitBattery:" + mNotWaitBattery);
        if (!needShowWait || mNotWaitBattery) {
            if (DisplayCacheUtils.getInstance().getPopPreferredStyle() == 1) {
                if (mHandler == null) {
                    // Recreated if onDestroy already nulled it, so the SHOW_BATTERY message can
                    // still be delivered.
                    mHandler = new MyHandler(this);
                }
                mHandler.sendEmptyMessage(SHOW_BATTERY);
            }
            return;
        }
        startPlayWait();
    }

    /**
     * Shows the video in place of the battery layout, replays or starts the first clip, then arms
     * the 10000 ms timer that begins the switch back to the battery view.
     */
    private void startPlayWait() {
        MyVideoPlayer mvpConnectWait = findViewById(R.id.mvp_connect_wait);
        // The battery layout is INVISIBLE rather than GONE, so the popup keeps its size while the
        // video plays.
        if (mvpConnectWait.getVisibility() != View.VISIBLE) {
            mvpConnectWait.setVisibility(View.VISIBLE);
            mClBattery.setVisibility(View.INVISIBLE);
        }
        // A non-empty URL means a clip was already loaded, so it is restarted instead of being
        // loaded again.
        if (!TextUtils.isEmpty(mvpConnectWait.getUrl())) {
            mvpConnectWait.restart();
        } else {
            mvpConnectWait.start(mList.get(0), new MediaPlayerListener());
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(DELAYED_STOP_PLAY_WAIT, PLAY_WAIT_TIME);
        }
    }

    /**
     * 设置蓝牙设备的未连接的状态
     */
    private void onDisconnected(BaseNotificationData notificationData) {
        // Falls back to the "unconnected device" string when there is no data or no device name;
        // otherwise it keeps the last known name.
        String unconnectedDevice = ResourceUtils.getString(R.string.unconnected_device);
        String deviceName;
        if (notificationData == null || TextUtils.isEmpty(notificationData.getDeviceName())) {
            deviceName = unconnectedDevice;
        } else {
            deviceName = notificationData.getDeviceName();
        }
        mTvBluetoothName.setText(deviceName);
        showDisconnectedHintView(true);
    }

    /**
     * Toggles the hint and the six battery text and icon views opposite to each other; the battery
     * layout's own visibility is left to the handler.
     */
    private void showDisconnectedHintView(boolean show) {
        mTvDisconnectedHint.setVisibility(show ? View.VISIBLE : View.GONE);
        int visibility = show ? View.GONE : View.VISIBLE;
        mTvElectricityLeft.setVisibility(visibility);
        mIvPowerLeft.setVisibility(visibility);
        mTvElectricityRight.setVisibility(visibility);
        mIvPowerRight.setVisibility(visibility);
        mTvElectricityCase.setVisibility(visibility);
        mIvPowerCase.setVisibility(visibility);
    }

    /**
     * The case, right and left setters work the same way: the percentage goes through
     * setBatteryText, and the icon comes from the resource ID the data object picks.
     */
    private void setCaseBattery(BaseNotificationData notificationData) {
        int caseBattery = notificationData.getCaseBattery();
        setBatteryText(mTvElectricityCase, caseBattery);
        final int caseImageResource = notificationData.getCaseBatteryIconResource();
        mIvPowerCase.setImageResource(caseImageResource);
    }

    private void setRightBattery(BaseNotificationData notificationData) {
        int rightBattery = notificationData.getRightBattery();
        setBatteryText(mTvElectricityRight, rightBattery);
        int rightImageResource = notificationData.getRightBatteryIconResource();
        mIvPowerRight.setImageResource(rightImageResource);
    }

    private void setLeftBattery(BaseNotificationData notificationData) {
        int leftBattery = notificationData.getLeftBattery();
        setBatteryText(mTvElectricityLeft, leftBattery);
        int leftImageResource = notificationData.getLeftBatteryIconResource();
        mIvPowerLeft.setImageResource(leftImageResource);
    }

    /**
     * 设置电量
     */
    private void setBatteryText(TextView tvBattery, int battery) {
        // A negative level hides the text with INVISIBLE so the icons keep their positions; for
        // example 80 is formatted through the level_percent string resource.
        if (battery < 0) {
            tvBattery.setVisibility(View.INVISIBLE);
        } else {
            tvBattery.setVisibility(View.VISIBLE);
            String text = getResources().getString(R.string.level_percent, battery);
            tvBattery.setText(text);
        }
    }

    /**
     * Listener called by the service binder. Each callback renders the data directly and may also
     * schedule work on mHandler.
     */
    public class AirpodsServiceListener implements IAirpodsServiceListener {
        @Override
        public void onBluetoothDeviceUpdate(BaseNotificationData notificationData) {
            // Besides the immediate render below, the same data object is queued to be rendered
            // again 1000 ms later.
            if (mHandler != null) {
                Message message = mHandler.obtainMessage(UPDATE_BLUETOOTH_DISPLAY, notificationData);
                // 刷新蓝牙的UI
                mHandler.sendMessageDelayed(message, DELAYED_TIME);
            }
            LogUtils.e("updateBluetoothDisplay: notificationData:onBluetoothDeviceUpdate" + notificationData.getCaseBattery());
            updateBluetoothDisplay(notificationData);
        }

        @Override
        public void onBluetoothConnected(BaseNotificationData notificationData) {
            // With null or empty data the wait video is requested first; updateBluetoothDisplay
            // then shows the disconnected hint for that same data.
            if (notificationData == null || !notificationData.hasData()) {
                // 没有信息的话, 我们就等信息
                showWaitView(true);
            }
            LogUtils.e("updateBluetoothDisplay: notificationData:onBluetoothConnected"
                    + (notificationData == null ? null : notificationData.getCaseBattery()));
            updateBluetoothDisplay(notificationData);
        }

        @Override
        public void onBluetoothDisconnected() {
            // Reset so the next connection without data plays the wait video again.
            mNotWaitBattery = false;
            // 设置蓝牙设备的未连接的状态
            updateBluetoothDisplay(null);
        }

    }

    /**
     * On connect it stores the binder, attaches a new listener and renders the selected device's
     * current data at once, so the popup does not wait for the first callback.
     */
    public class AirpodsServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.e("AirpodsServiceConnection onServiceConnected:");
            mPodsBinder = (AirpodsService.PodsBinder) service;
            mPodsBinder.setListener(new AirpodsServiceListener());
            BaseNotificationData notificationData = DeviceController.getInstance().getSelectedDevice().getNotificationData();
            LogUtils.e("updateBluetoothDisplay: notificationData:onServiceConnected" + notificationData.getCaseBattery());
            updateBluetoothDisplay(notificationData);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("AirpodsServiceConnection onServiceDisconnected:");
            mPodsBinder = null;
        }
    }

    /**
     * Set by AirpodsServiceConnection and cleared on service disconnect and in onDestroy; onResume
     * only uses it when non-null.
     */
    private AirpodsService.PodsBinder mPodsBinder;
    private AirpodsServiceConnection mServiceConnection;

    /**
     * Loops the wait clip: after each completion it seeks to 2500 ms and plays again, so repeats
     * skip the first 2.5 seconds.
     */
    public class MediaPlayerListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mList != null) {
                mp.seekTo(2500);
                mp.start();
            }
        }
    }

    /**
     * Static, with a weak reference, so queued delayed messages do not keep a destroyed activity
     * alive; messages arriving after collection are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<FloatBluetoothConnectionActivity> weakActivity;

        public MyHandler(FloatBluetoothConnectionActivity floatBluetoothConnectionActivity) {
            weakActivity = new WeakReference<>(floatBluetoothConnectionActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtils.e("handleMessage:" + msg);
            FloatBluetoothConnectionActivity floatBluetoothConnectionActivity = weakActivity.get();
            if (floatBluetoothConnectionActivity == null) {
                return;
            }
            if (msg.what == UPDATE_BLUETOOTH_DISPLAY) {
                // 更新蓝牙状态
                BaseNotificationData notificationData = (BaseNotificationData) msg.obj;
                floatBluetoothConnectionActivity.updateBluetoothDisplay(notificationData);
            } else if (msg.what == DELAYED_STOP_PLAY_WAIT) {
                // After PLAY_WAIT_TIME the battery layout is shown first, and the video is hidden
                // 500 ms later through STOP_PLAY_WAIT.
                sendEmptyMessage(SHOW_BATTERY);
            } else if (msg.what == STOP_PLAY_WAIT) {
                // Hides the video with GONE and stops it, which ends the loop that
                // MediaPlayerListener keeps restarting.
                MyVideoPlayer mvpConnectWait = floatBluetoothConnectionActivity.findViewById(R.id.mvp_connect_wait);
                if (mvpConnectWait.getVisibility() != View.GONE) {
                    mvpConnectWait.setVisibility(View.GONE);
                }
                mvpConnectWait.stop();
            } else if (msg.what == SHOW_BATTERY) {
                if (floatBluetoothConnectionActivity.mClBattery.getVisibility() != View.VISIBLE) {
                    floatBluetoothConnectionActivity.mClBattery.setVisibility(View.VISIBLE);
                }
                sendEmptyMessageDelayed(STOP_PLAY_WAIT, STOP_PLAY_WAIT_TIME);
            }
        }
    }
}
