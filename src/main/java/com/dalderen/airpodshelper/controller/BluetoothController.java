/*
 * Process-wide singleton that watches Bluetooth and relays events to the one
 * IBluetoothDeviceCallback set by setScanCallback. setContext must come first, since registering,
 * scanning and the profile proxy all use mContext. The registered receiver restarts the BLE scan
 * when the screen or adapter turns on and stops it when either turns off. It passes ACL connects,
 * disconnects and vendor headset events to the callback, as the scan and the headset proxy do with
 * their results. connect opens a GATT client to an address, first asking the user to enable
 * Bluetooth if needed; onDestroy unregisters the receiver and drops the context.
 */
package com.dalderen.airpodshelper.controller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.dalderen.airpodshelper.callback.IBluetoothDeviceCallback;
import com.dalderen.airpodshelper.utils.BlueToothUtils;
import com.dalderen.airpodshelper.utils.IntentUtils;
import com.dalderen.airpodshelper.utils.LogUtils;
import com.dalderen.airpodshelper.utils.MyToast;
import com.dalderen.airpodshelper.utils.RecordThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class BluetoothController {

    private static final String channel_id = "channel_id";

    /**
     * Scanner from the last startBleScanner call; stopBleScanner and the next start stop scans on
     * this object.
     */
    private BluetoothLeScanner mBleScanner;

    private NotificationController mNotificationController;

    /**
     * Addresses of bonded headset devices, kept for the life of the singleton once a non-empty
     * list is found, so bonds made after that do not change isEnable.
     */
    private List<String> mEnableAddress;

    private Context mContext;

    private BluetoothOpenCallback bluetoothOpenCallback;
    private static BluetoothController sInstance;

    private BluetoothController() {
    }

    public static BluetoothController getInstance() {
        if (sInstance == null) {
            synchronized (BluetoothController.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Service UUIDs that mark a bonded device as a headset in isHeadsetDevice; matching either one
     * is enough.
     */
    private ParcelUuid[] mHeadsetUuid = new ParcelUuid[]{
            ParcelUuid.fromString("74ec2172-0bad-4d01-8f77-997b2be0722a"),
            ParcelUuid.fromString("2a72e02b-7b99-778f-014d-ad0b7221ec74"),
    };

    /**
     * Returns the cached list if there is one, otherwise builds it from getEnableBondedDevices. An
     * empty result gives null and is not cached, so the next call asks the adapter again.
     */
    private List<String> getEnableAddress() {
        if (mEnableAddress != null) {
            return mEnableAddress;
        }
        List<BluetoothDevice> enableBondedDevices = getEnableBondedDevices();
        if (enableBondedDevices == null || enableBondedDevices.size() == 0) {
            return null;
        }
        List<String> enableAddress = new ArrayList<>();
        for (BluetoothDevice device : enableBondedDevices) {
            enableAddress.add(device.getAddress());
        }
        mEnableAddress = enableAddress;
        return mEnableAddress;
    }

    /**
     * Filters the adapter's bonded devices down to those whose UUIDs include one from
     * mHeadsetUuid; with no adapter it returns an empty list rather than null.
     */
    public List<BluetoothDevice> getEnableBondedDevices() {

        //确定硬件设备都有蓝牙硬件
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            //证明硬件不支持蓝牙
            return new ArrayList<>();
        }

        Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();

        List<BluetoothDevice> enableDevices = new ArrayList<>();

        for (BluetoothDevice device : bondedDevices) {
            if (isHeadsetDevice(device)) {
                enableDevices.add(device);
            }
        }
        return enableDevices;
    }

    /**
     * getUuids may return null when no UUIDs are known for the device, and such a device is not
     * counted as a headset.
     */
    private boolean isHeadsetDevice(BluetoothDevice device) {
        ParcelUuid[] uuids = device.getUuids();
        if (uuids == null) {
            return false;
        }

        for (ParcelUuid uuid : uuids) {
            for (ParcelUuid headset : mHeadsetUuid) {
                if (uuid.equals(headset)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void registerReceiver() {
        registerBroadcastReceiver();
    }

    /**
     * Starts classic discovery and a BLE scan with the filter and settings from BlueToothUtils.
     * When Bluetooth is off it throws into its own catch, so the call only prints the trace; any
     * other failure is handled the same way.
     */
    public void startBleScanner() {
        try {
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (bt == null) { // 设备完全不支持蓝牙
                return;
            }
            // The headset proxy is requested on every call, even when Bluetooth is off; it is
            // closed once it has reported the connected headsets.
            initProfileProxy();
            if (bt.isEnabled()) {
                bt.startDiscovery();
                // One callback object is reused for every scan, because stopScan must receive the
                // same callback that startScan was given; stopping first keeps repeated starts
                // (screen on, adapter on) from stacking scans.
                if (mBluetoothScanCallback == null) {
                    mBluetoothScanCallback = new BluetoothScanCallback();
                }
                if (mBleScanner != null) {
                    mBleScanner.stopScan(mBluetoothScanCallback);
                }
                mBleScanner = bt.getBluetoothLeScanner();
                LogUtils.e("startBleScanner:开始扫描");
                mBleScanner.startScan(BlueToothUtils.obtainScanFilter(), BlueToothUtils.getInstance().obtainScanSettings(mContext), mBluetoothScanCallback);
            } else {
                throw new Exception("BT Off");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the headset profile proxy asynchronously; a new BluetoothServiceListener receives
     * it in onServiceConnected.
     */
    public void initProfileProxy() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt == null) { // 设备完全不支持蓝牙
            return;
        }
        bt.getProfileProxy(mContext, new BluetoothServiceListener(), BluetoothProfile.HEADSET);
    }

    /**
     * mBleScanner is only set after startBleScanner has created the callback, so the same callback
     * object reaches stopScan here. Errors are caught and printed.
     */
    public void stopBleScanner() {
        try {
            if (mBleScanner != null) {
                if (mBluetoothScanCallback == null) {
                    mBluetoothScanCallback = new BluetoothScanCallback();
                }
                LogUtils.e("stopBleScanner:停止扫描");
                mBleScanner.stopScan(mBluetoothScanCallback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the adapter's connection state through the hidden getConnectionState method by
     * reflection. It returns -1 when the method is missing, inaccessible or throws.
     */
    public int getBluetoothState() {
        int connectionState = -1;
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        Class<BluetoothAdapter> clazz = BluetoothAdapter.class;
        try {
            Method method = clazz.getDeclaredMethod("getConnectionState");
            method.setAccessible(true);
            connectionState = (int) method.invoke(bt);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return connectionState;
    }

    /**
     * Checks the device address against the cached headset list. Example: a device counts only if
     * its address was among the bonded headset addresses when the cache was filled.
     */
    public boolean isEnable(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        String address = device.getAddress();
        List<String> enableAddress = getEnableAddress();
        if (TextUtils.isEmpty(address) || enableAddress == null) {
            return false;
        }
        for (String enable : enableAddress) {
            if (address.equals(enable)) {
                return true;
            }
        }
        return false;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Setting null also asks the recording thread, if any, to stop, and ignores any exception from
     * that; the thread reference itself is kept.
     */
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        mBluetoothDevice = bluetoothDevice;
        if (mBluetoothDevice == null && recordThread != null) {
            try {
                recordThread.setStop(true);
            } catch (Exception e) {
            }
        }
    }

    public void setRecordThread(RecordThread recordThread) {
        this.recordThread = recordThread;
    }

    public RecordThread getRecordThread() {
        return recordThread;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public void setNotificationController(NotificationController notificationController) {
        mNotificationController = notificationController;
    }

    /**
     * Read and written without locking; volatile makes each write visible to other threads at
     * once.
     */
    private volatile BluetoothDevice mBluetoothDevice;
    private RecordThread recordThread;

    public void setScanCallback(IBluetoothDeviceCallback scanCallback) {
        mScanCallback = scanCallback;
    }

    private IBluetoothDeviceCallback mScanCallback;

    /**
     * Clears the current device, which also stops the recording thread, then hides the
     * notification view; setNotificationController must have been called first.
     */
    public void cancelView() {
        setBluetoothDevice(null);
        mNotificationController.cancelView();
    }

    /**
     * Request code for the enable-Bluetooth prompt in connect; onBluetoothResult runs the step
     * that connect left pending.
     */
    public static final int REQUEST_ENABLE_BT = 3;

    /**
     * Runs the step saved by the latest connect call. The step is not cleared, so calling this
     * again repeats it.
     */
    public void onBluetoothResult() {
        if (bluetoothOpenCallback != null) {
            bluetoothOpenCallback.onBluetoothIsOpen();
        }
    }


    public interface BluetoothOpenCallback {
        public void onBluetoothIsOpen();
    }

    /**
     * Saves the connect step as bluetoothOpenCallback and runs it at once if Bluetooth is on.
     * Otherwise it prompts the user to enable Bluetooth and leaves the step for onBluetoothResult;
     * only the latest connect's step is kept.
     */
    public void connect(Activity activity, String address, BluetoothConnectCallback bluetoothConnectCallback) {
        bluetoothOpenCallback = () -> {
            BluetoothDevice connectedBluetoothDevice = getConnectedBluetoothDevice();
            // If the device BlueToothUtils reports as connected has this address, the callback
            // gets it directly and no GATT client is opened.
            if (connectedBluetoothDevice != null && address.equals(connectedBluetoothDevice.getAddress())) {
                bluetoothConnectCallback.bluetoothConnected(connectedBluetoothDevice);
            } else {
                BluetoothDevice bd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                // autoConnect is true, so the connection is made whenever the device comes in
                // range. Only the connected and disconnected states are passed on. The client of an
                // earlier connect is closed, so only the latest one waits.
                if (mGatt != null) {
                    mGatt.close();
                }
                mGatt = bd.connectGatt(activity, true, new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            bluetoothConnectCallback.bluetoothConnected(gatt.getDevice());
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            bluetoothConnectCallback.bluetoothDisconnected(gatt.getDevice());
                        }
                    }
                });
            }
        };
        if (BlueToothUtils.bluetoothIsOpen()) {
            bluetoothOpenCallback.onBluetoothIsOpen();
        } else {
            // With no adapter at all a toast is shown instead of the prompt, and the saved step
            // never runs.
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            } else {
                MyToast.show("该设备不支持蓝牙");
            }
        }
    }

    /**
     * The company-ID category is added because vendor headset event broadcasts carry it, and an
     * intent matches a filter only if the filter lists every category the intent has.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_UUID);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        intentFilter.addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + "." + BluetoothAssignedNumbers.APPLE);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on mContext, so setContext must already have been called; onDestroy
        // unregisters it from the same context.
        mContext.registerReceiver(blueToothReceiver, intentFilter);
    }

    /**
     * mContext is null afterwards, so registering or scanning again needs setContext first.
     * Calling this when the receiver is not registered makes unregisterReceiver throw.
     */
    public void onDestroy() {
        mContext.unregisterReceiver(blueToothReceiver);
        mContext = null;
    }

    public BluetoothDevice getConnectedBluetoothDevice() {
        return BlueToothUtils.getConnectedBluetoothDevice();
    }

    private BroadcastReceiver blueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.e("BluetoothController onReceive action:" + action);
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    stopBleScanner();
                    break;
                case Intent.ACTION_SCREEN_ON:
                    startBleScanner();
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // EXTRA_STATE defaults to 0 when missing, which matches none of the adapter
                    // state constants, so nothing happens.
                    int extraState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    LogUtils.e("BluetoothController onReceive ACTION_STATE_CHANGED: EXTRA_BOND_STATE：" + extraState);
                    switch (extraState) {
                        //表明当前蓝牙正在关闭或已关闭
                        case BluetoothAdapter.STATE_TURNING_OFF:
                        // Both TURNING_OFF and OFF land here, so the toast, the scan stop and
                        // onBluetoothClose can run twice for one switch-off.
                        case BluetoothAdapter.STATE_OFF:
                            MyToast.show("蓝牙已经关闭");
                            stopBleScanner();
                            if (mScanCallback != null) {
                                mScanCallback.onBluetoothClose();
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            MyToast.show("蓝牙已经打开");
                            startBleScanner();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    LogUtils.e("BluetoothController onReceive: ACTION_ACL_CONNECTED");
                    MyToast.show("蓝牙设备已连接");

                    // The device from the broadcast extra is passed on whether or not it is a
                    // bonded headset, since isEnable is not consulted.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if (mScanCallback != null) {
                        mScanCallback.onServiceConnected(device);
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    LogUtils.e("BluetoothController onReceive: ACTION_ACL_DISCONNECTED ");
                    MyToast.show("蓝牙设备已断开");
                    if (mScanCallback != null) {
                        mScanCallback.onDisconnected();
                    }
                    break;
                case BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT:
                    // For the one command string checked here, the args are only logged, and a
                    // null args array drops the event before the callback. Every other vendor
                    // command goes straight to the callback.
                    if (intent.hasExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD)
                            && "+IPHONEACCEV".equals(intent.getStringExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD))) {
                        Object[] args = (Object[]) intent.getSerializableExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
                        if (args == null) {
                            return;
                        }
                        LogUtils.e("BluetoothController onReceive: ACTION_VENDOR_SPECIFIC_HEADSET_EVENT args：" + Arrays.toString(args));
                    }
                    if (mScanCallback != null) {
                        mScanCallback.onVendorEvent(intent);
                    }
                    break;
                case Intent.ACTION_MEDIA_BUTTON:
                    LogUtils.e("BluetoothController onReceive: ACTION_MEDIA_BUTTON ");
                    IntentUtils.getKeyEventAction(intent);
                    MyToast.show("点击按钮");
                    break;
            }
        }
    };


    /**
     * Forwards scan results to mScanCallback. Batch results are sent one at a time with -1 in
     * place of a callback type, and failures only log and show the error code.
     */
    public class BluetoothScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            LogUtils.e("asdf", "onScanResult: ScanResult:" + result);
            if (mScanCallback != null) {
                mScanCallback.onScanResult(callbackType, result);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            LogUtils.e("asdf", "onBatchScanResults: results:" + results.size());
            if (mScanCallback != null) {
                for (ScanResult result : results) {
                    mScanCallback.onScanResult(-1, result);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtils.e("asdf", "onScanFailed: errorCode:" + errorCode);
            MyToast.show("扫描蓝牙失败，失败code:" + errorCode);
        }
    }

    public class BluetoothServiceListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtils.e("asdf", "BluetoothController onServiceConnected:");
            // Connected devices are reported only if a callback was set when the proxy connected.
            // The proxy is asked only once for them and then closed, since each scan start requests
            // a new one.
            if (mScanCallback == null) {
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                return;
            }
            // The proxy is cast only for the HEADSET profile, the one initProfileProxy requests.
            // Each currently connected headset goes to onServiceConnected, the same callback ACL
            // connects use.
            if (profile == BluetoothProfile.HEADSET) {
                BluetoothHeadset headset = (BluetoothHeadset) proxy;
                if (headset == null) {
                    return;
                }
                List<BluetoothDevice> connectedDevices = headset.getConnectedDevices();

                for (BluetoothDevice connectedDevice : connectedDevices) {
                    mScanCallback.onServiceConnected(connectedDevice);
                }
            }
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            LogUtils.e("asdf", "BluetoothController onServiceDisconnected:");
        }
    }

    /**
     * Both methods do nothing by default, so callers override only what they need.
     * bluetoothConnected can come from the already-connected shortcut in connect or from the GATT
     * client.
     */
    public static abstract class BluetoothConnectCallback {

        public void bluetoothConnected(BluetoothDevice bluetoothDevice) {

        }

        public void bluetoothDisconnected(BluetoothDevice bluetoothDevice) {

        }
    }

    private BluetoothScanCallback mBluetoothScanCallback;
    /**
     * GATT client from the latest connect; the next connect closes it before opening a new one.
     */
    private BluetoothGatt mGatt;
    private Handler mHandler = new Handler();
}
