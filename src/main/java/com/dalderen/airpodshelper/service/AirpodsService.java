/*
 * Runs as a started and bound Android service that turns Bluetooth events from BluetoothController
 * into battery notifications, listener callbacks and a floating connection screen.
 * BluetoothController reports through BluetoothScanCallback. Scan results refresh battery data, a
 * connected wearable headset becomes the current device, and a disconnect clears the data and can
 * close the floating screen. These paths share the controller's current device, the selected
 * device's notification data and the currentNotificationData field. Clients bind to get PodsBinder
 * and register an IAirpodsServiceListener to receive updates. Headset key clicks are forwarded to
 * MediaEventController.
 */
package com.dalderen.airpodshelper.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.activity.FloatBluetoothConnectionActivity;
import com.dalderen.airpodshelper.bean.BaseNotificationData;
import com.dalderen.airpodshelper.callback.IAirpodsServiceListener;
import com.dalderen.airpodshelper.callback.IBluetoothDeviceCallback;
import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.controller.DeviceController;
import com.dalderen.airpodshelper.controller.LocationController;
import com.dalderen.airpodshelper.controller.MediaEventController;
import com.dalderen.airpodshelper.controller.MediaSessionController;
import com.dalderen.airpodshelper.controller.NotificationController;
import com.dalderen.airpodshelper.devices.BaseDevice;
import com.dalderen.airpodshelper.utils.ActivityUtils;
import com.dalderen.airpodshelper.utils.BlueToothUtils;
import com.dalderen.airpodshelper.utils.DeviceCacheUtils;
import com.dalderen.airpodshelper.utils.HeadSetUtil;
import com.dalderen.airpodshelper.utils.LogUtils;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.PhoneUtils;

public class AirpodsService extends Service {

    /**
     * Every client gets this same binder from onBind. It also relays device events to the single
     * listener registered on it.
     */
    public PodsBinder mBinder;

    private BluetoothController mBluetoothController;

    private NotificationController mNotificationController;
    private MediaSessionController mSessionController;

    private static final String TAG = "AirpodsService";

    /**
     * Last data pushed to the listener and the notification. Scan results, connections and
     * initBluetoothDevice overwrite it, and a disconnect clears its contents in place.
     */
    private BaseNotificationData currentNotificationData;

    /**
     * Each start runs onStartCommand again, which rereads the connected headset and refreshes the
     * notification.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, AirpodsService.class);
        context.startService(intent);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running, so onCreate and its scanner setup
     * run before the connection is delivered.
     */
    public static void bindService(Context context, ServiceConnection serviceConnection) {
        Intent intent = new Intent(context, AirpodsService.class);
        context.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * The connection must be one passed to bindService earlier; Android throws
     * IllegalArgumentException for a connection that is not bound.
     */
    public static void unbindService(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
        initObserve();
        // The binder is assigned before initBluetoothController starts the scanner, so scan
        // callbacks that call mBinder find it set.
        mBinder = new PodsBinder();
        initBluetoothController();

        HeadSetUtil.getInstance().setOnHeadSetListener(headSetListener);
        HeadSetUtil.getInstance().open(this);

        // onStartCommand may call initSilentSound and active again on this same controller.
        mSessionController = new MediaSessionController(this);
        mSessionController.initSilentSound();
        mSessionController.active();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A headset that was connected before the service started still gets a notification here,
        // because scan and connect callbacks only report later events.
        initBluetoothDevice();
        // MainActivity starts the service again on return from the notification-listener settings:
        // a session that onCreate could not make yet is made and started now.
        if (mSessionController.sessionActive()) {
            mSessionController.initSilentSound();
            mSessionController.active();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("BluetoothController", "onDestroy");
        mBluetoothController.onDestroy();
        // Drops the headset key listener and releases the session that onCreate set up.
        HeadSetUtil.getInstance().setOnHeadSetListener(null);
        mSessionController.inactive();
    }

    /**
     * Holds one listener at a time. setListener replaces any earlier one, and passing null stops
     * forwarding because each relay method checks for null first.
     */
    public class PodsBinder extends Binder {
        IAirpodsServiceListener listener;

        public void setListener(IAirpodsServiceListener listener) {
            this.listener = listener;
        }

        public void sessionActive() {
            mSessionController.sessionActive();
        }

        public void startBleScanner() {
            AirpodsService.this.startBleScanner();
        }

        public void startBluetoothScan() {
            mSessionController.sessionActive();
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so either result is replaced with the fixed
         * not-connected label.
         */
        public String getDeviceName() {

            String deviceName = BlueToothUtils.getDeviceName(mBluetoothController.getBluetoothDevice());
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = "未连接到蓝牙";
            }
            return deviceName;
        }

        public int getDeviceLevel() {
            return BlueToothUtils.getBatteryLevel(mBluetoothController.getBluetoothDevice());
        }


        /**
         * The parameter shadows the service field of the same name; the method forwards whatever
         * the caller passes.
         */
        public void onUpdateBluetoothDevice(BaseNotificationData currentNotificationData) {
            LogUtils.i("ksdinf", TAG + " onUpdateBluetoothDevice: listener:" + listener);
            if (listener != null) {
                listener.onBluetoothDeviceUpdate(currentNotificationData);
            }
        }

        public void onBluetoothConnected(BaseNotificationData inNotificationData) {
            if (listener != null) {
                listener.onBluetoothConnected(inNotificationData);
            }
        }

        public void onBluetoothDisconnected() {
            if (listener != null) {
                listener.onBluetoothDisconnected();
            }
        }

        public void closeNotification() {
            AirpodsService.this.closeNotification();
        }

        public void openNotification() {
            AirpodsService.this.openNotification();
        }
    }

    private void initObserve() {

    }

    /**
     * 初始化蓝牙服务
     */
    private void initBluetoothController() {
        mBluetoothController = BluetoothController.getInstance();
        mBluetoothController.setContext(this);
        mNotificationController = NotificationController.getInstance(this);
        mBluetoothController.setNotificationController(mNotificationController);

        // The scan callback is set before registerReceiver and startBleScanner, so events raised
        // once scanning starts already reach this service.
        mBluetoothController.setScanCallback(new BluetoothScanCallback());
        mBluetoothController.registerReceiver();
        mBluetoothController.startBleScanner();
    }

    /**
     * 初始化蓝牙设备，蓝牙开启时读取已连接的蓝牙设备
     */
    private void initBluetoothDevice() {
        if (BlueToothUtils.bluetoothIsOpen()) { //只有开启蓝牙后才处理
            //直接查找已经链接的蓝牙设备
            BluetoothDevice headsetBluetoothDevice = mBluetoothController.getConnectedBluetoothDevice();
            if (headsetBluetoothDevice != null) {

                // The selected device's notification object is updated in place with the headset's
                // battery, so later reads of the selected device see the same values.
                currentNotificationData = DeviceController.getInstance().getSelectedDevice().getNotificationData();
                currentNotificationData.updateBattery(headsetBluetoothDevice);

                //没有读到充电盒电量时使用缓存的电量
                if (currentNotificationData.getCaseBattery() <= 0) {
                    // For example, if the headset reports a case battery of 0 or -1, the value
                    // saved by the last scan result in onScanResultBluetooth is shown instead.
                    currentNotificationData.setCaseBattery(DeviceCacheUtils.getInstance().getCaseBattery());
                }

                mBinder.onUpdateBluetoothDevice(currentNotificationData);

                // An existing current device is kept; only a missing one is filled in from the
                // connected headset.
                if (mBluetoothController.getBluetoothDevice() == null) {
                    mBluetoothController.setBluetoothDevice(headsetBluetoothDevice);
                }
            }
            // This also runs when no headset is found. The notification is then refreshed with
            // whatever currentNotificationData last held, which is null if nothing has set it yet.
            mNotificationController.updateNotify(currentNotificationData);
        }
    }

    private void startBleScanner() {
        mBluetoothController.startBleScanner();
    }

    /**
     * Drops null results and any device the controller rejects through isEnable. Otherwise it
     * updates the battery, saves the case battery for initBluetoothDevice to fall back on, and
     * pushes the data to the listener and the notification.
     */
    public void onScanResultBluetooth(ScanResult scanResult) {

        if (scanResult == null) return;
        //如果蓝牙不可用或该蓝牙已断开，则不显示
        if (!mBluetoothController.isEnable(scanResult.getDevice())) {
            return;
        }

        currentNotificationData = DeviceController.getInstance().getSelectedDevice().getNotificationData();
        currentNotificationData.updateBattery(scanResult);
        // Set to false while live scan data arrives; onDisconnected sets it back to true.
        DeviceCacheUtils.getInstance().saveUseCacheBattery(false);
        DeviceCacheUtils.getInstance().saveCaseBattery(currentNotificationData.getCaseBattery());
        LogUtils.e("onScanResultBluetooth notificationData:" + currentNotificationData);
        mBinder.onUpdateBluetoothDevice(currentNotificationData);

        if (mBluetoothController.getBluetoothDevice() == null) {
            BluetoothDevice device = scanResult.getDevice();
            if (device != null) {
                mBluetoothController.setBluetoothDevice(device);
            }
        }
        mNotificationController.updateNotify(currentNotificationData);
    }

    public void onServiceConnected(BluetoothDevice device) {
        if (device == null) return;
        //先判断蓝牙类型，是否是耳机
        if (device.getBluetoothClass().getDeviceClass() != BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)
            return;

        // Only the wearable-headset class reaches this point; any other class returns without
        // changing state. Unlike a scan result, a connection always replaces the current device.
        mBluetoothController.setBluetoothDevice(device);

        BaseDevice selectedDevice = DeviceController.getInstance().getSelectedDevice();
        selectedDevice.updateDevice(device);
        currentNotificationData = selectedDevice.getNotificationData();
        mNotificationController.updateNotify(currentNotificationData);
        LocationController.getInstance().recordBluetoothLocation(selectedDevice);
        mBinder.onBluetoothConnected(currentNotificationData);
        // The floating connection screen opens only when isNotActivity reports true and the stored
        // auto-pop choice is 0 (连接后自动弹出). A Service context needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (ActivityUtils.getInstance().isNotActivity() && MediaCacheUtils.getInstance().getConnectedAutoPopCode() == 0) {
            Intent intent = new Intent(this, FloatBluetoothConnectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_need_auto_close", true);
            startActivity(intent);
        }
    }

    /**
     * Records the location, clears the selected device's data, sets the cache flag and clears the
     * current device. It then refreshes the notification with null and tells the listener. The
     * floating screen is finished only when isOnlyFloatActivity reports true and that activity is
     * found.
     */
    private void onDisconnected() {
        LogUtils.i("ksdinf", "AirpodsService onDisconnected:");
        BaseDevice selectedDevice = DeviceController.getInstance().getSelectedDevice();
        if (selectedDevice != null) {
            LocationController.getInstance().recordBluetoothLocation(selectedDevice);
            currentNotificationData = selectedDevice.getNotificationData();
            if (currentNotificationData != null)
                currentNotificationData.clearData();
        }

        DeviceCacheUtils.getInstance().saveUseCacheBattery(true);
        mBluetoothController.setBluetoothDevice(null);
        mNotificationController.updateNotify(null);

        mBinder.onBluetoothDisconnected();
        if (ActivityUtils.getInstance().isOnlyFloatActivity()) {
            Activity activity = ActivityUtils.getInstance().getActivity(FloatBluetoothConnectionActivity.class);
            if (activity != null) {
                activity.finish();
                // The transition is overridden after finish, so the screen closes with a
                // slide-down animation.
                activity.overridePendingTransition(R.anim.fake_anim, R.anim.slide_down_out);
            }
        }
    }

    /**
     * Builds the notification from the selected device's data rather than from
     * currentNotificationData. The null check guards calls made before initBluetoothController has
     * run.
     */
    private void openNotification() {
        if (mNotificationController != null) {
            BaseNotificationData notificationData = DeviceController.getInstance().getSelectedDevice().getNotificationData();
            mNotificationController.updateNotify(notificationData);
        }
    }

    private void closeNotification() {
        if (mNotificationController != null) {
            mNotificationController.cancelView();
        }
    }

    private void onBluetoothClose() {
        mBluetoothController.cancelView();
    }

    private void onVendorEvent(Intent intent) {

    }

    /**
     * Passes controller events on to the service's own methods. Scan results are dropped while
     * PhoneUtils.isCalling reports a call.
     */
    public class BluetoothScanCallback implements IBluetoothDeviceCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            LogUtils.e("asdf", TAG + " onScanResult:" + result);
            if (PhoneUtils.isCalling(AirpodsService.this))
                return;

            onScanResultBluetooth(result);
        }

        @Override
        public void onServiceConnected(BluetoothDevice device) {
            LogUtils.e("asdf", TAG + " onServiceConnected:" + device);
            AirpodsService.this.onServiceConnected(device);
        }

        @Override
        public void onDisconnected() {
            LogUtils.e("asdf", TAG + " onDisconnected:");
            AirpodsService.this.onDisconnected();
        }

        @Override
        public void onBluetoothClose() {
            AirpodsService.this.onBluetoothClose();
        }

        @Override
        public void onVendorEvent(Intent intent) {
            AirpodsService.this.onVendorEvent(intent);
        }
    }

    /**
     * Assigned at construction, before onCreate runs, so the listener already exists when onCreate
     * hands it to HeadSetUtil. Each click count shows a toast and fires the matching
     * MediaEventController trigger.
     */
    HeadSetUtil.OnHeadSetListener headSetListener = new HeadSetUtil.OnHeadSetListener() {
        @Override
        public void onClick(Intent mediKeyEvent) {
            MyToast.show("单击");
            MediaEventController.getInstance().triggerOneClickEvent(mediKeyEvent);
        }

        @Override
        public void onDoubleClick(Intent mediKeyEvent) {
            MyToast.show("双击");
            MediaEventController.getInstance().triggerDoubleClickEvent(mediKeyEvent);
        }

        @Override
        public void onThreeClick(Intent mediKeyEvent) {
            MyToast.show("三击");
            MediaEventController.getInstance().triggerThreeClickEvent(mediKeyEvent);
        }

        @Override
        public void onFourClick(Intent mediKeyEvent) {
            MyToast.show("四击");
            MediaEventController.getInstance().triggerFourClickEvent(mediKeyEvent);
        }
    };
}
