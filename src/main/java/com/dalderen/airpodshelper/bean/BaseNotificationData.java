/*
 * Holds the latest battery readings for a left earbud, a right earbud and a charging case,
 * together with the device name and connection status, and leaves scan-result and intent parsing
 * to subclasses. Subclasses fill the levels through the setters. Readers take them back through
 * the getters, or as mipmap icon ids through getBatteryIconResource. getCaseBattery can substitute
 * a cached case level from DeviceCacheUtils. clearData zeroes the levels, so hasData reports false
 * until the next update.
 */
package com.dalderen.airpodshelper.bean;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.utils.BlueToothUtils;
import com.dalderen.airpodshelper.utils.DeviceCacheUtils;

public abstract class BaseNotificationData implements INotificationData {
    public static final int CONNECTION_STATUS_CONNECTED = 0;
    public static final int CONNECTION_STATUS_DISCONNECTED = 1;
    /**
     * Marks a side with no reading. Because it is below 5, getBatteryIconResource maps it to
     * R.mipmap.power, and because it is non-zero, hasData counts it as data.
     */
    public static final byte NOT_BATTERY = -1;

    private String channelId;
    private CharSequence contentInfo;
    private PendingIntent contentIntent;
    private CharSequence contentText;
    private CharSequence contentTitle;
    private RemoteViews contentView;
    private int defaults;
    private PendingIntent deleteIntent;
    private String deviceName;
    private int icon;
    private int iconLevel;
    private Bitmap largeIcon;
    private int mCaseBattery;
    private int mConnectionStatus;
    private Context mContext;
    private int mLeftBattery;
    private int mRightBattery;
    private boolean ongoing;
    private boolean progressIndeterminate;
    private int progressMax;
    private int progressing;
    private long[] vibrate;
    private long when;
    /**
     * Hex digit table indexed by a nibble value 0..15; the subclasses read it in their
     * getDeviceData.
     */
    public final char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLeftBattery(int mLeftBattery) {
        this.mLeftBattery = mLeftBattery;
    }

    public void setRightBattery(int mRightBattery) {
        this.mRightBattery = mRightBattery;
    }

    public void setCaseBattery(int mCaseBattery) {
        this.mCaseBattery = mCaseBattery;
    }

    @Override
    public int getLeftBattery() {
        return mLeftBattery;
    }

    @Override
    public int getRightBattery() {
        return mRightBattery;
    }

    @Override
    public int getCaseBattery() {
        // When cache use is on, only a positive cached value wins; a cached 0 or negative value
        // falls back to the stored mCaseBattery.
        if (DeviceCacheUtils.getInstance().isUseCacheBattery()) {
            int cacheBattery = DeviceCacheUtils.getInstance().getCaseBattery();
            if (cacheBattery > 0) {
                return cacheBattery;
            }
        }
        return mCaseBattery;
    }

    public boolean hasData(){
        // Reads the raw fields, so a cached case level does not count here. After clearData this
        // is false, while a NOT_BATTERY (-1) level makes it true.
        return mLeftBattery!=0||mRightBattery!=0||mCaseBattery!=0;
    }

    @Override
    public void updateBattery(BluetoothDevice bluetoothDevice) {
        setDeviceName(bluetoothDevice.getName());
        // Both sides get BlueToothUtils.getBatteryLevel of the same device, and the case is then
        // set to NOT_BATTERY.
        setLeftBattery(BlueToothUtils.getBatteryLevel(bluetoothDevice));
        setRightBattery(BlueToothUtils.getBatteryLevel(bluetoothDevice));
        setCaseBattery(NOT_BATTERY);
    }

    public void clearData(){
        // Resets the levels to 0 rather than to NOT_BATTERY so that hasData turns false; the
        // connection status is left as it is.
        setDeviceName(null);
        setLeftBattery(0);
        setRightBattery(0);
        setCaseBattery(0);
    }

    public int getLeftBatteryIconResource() {
        return getBatteryIconResource(getLeftBattery());
    }

    public int getRightBatteryIconResource() {
        return getBatteryIconResource(getRightBattery());
    }

    public int getCaseBatteryIconResource() {
        return getBatteryIconResource(getCaseBattery());
    }

    public int getConnectionStatus() {
        return mConnectionStatus;
    }

    public void setConnectionStatus(int mConnectionStatus) {
        this.mConnectionStatus = mConnectionStatus;
    }

    @Override
    public String toString() {
        return "BaseNotificationData{" +
                "deviceName='" + deviceName + '\'' +
                ", mLeftBattery=" + mLeftBattery +
                ", mRightBattery=" + mRightBattery +
                ", mCaseBattery=" + mCaseBattery +
                '}';
    }

    /**
     * Picks the highest band the level reaches: 75 gives power60, 4 or NOT_BATTERY gives power,
     * and anything from 100 up gives power100.
     */
    public int getBatteryIconResource(int mBattery) {
        return mBattery >= 100 ? R.mipmap.power100 :
                mBattery >= 80 ? R.mipmap.power80 :
                        mBattery >= 60 ? R.mipmap.power60 :
                                mBattery >= 40 ? R.mipmap.power40 :
                                        mBattery >= 20 ? R.mipmap.power20 :
                                                mBattery >= 5 ? R.mipmap.power5 :
                                                R.mipmap.power;
    }

}
