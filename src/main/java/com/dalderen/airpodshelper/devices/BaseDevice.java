/*
 * Keeps the state shared by each earphone type: the code it was chosen by, the Bluetooth name and
 * address, and the notification data. Subclasses set the notification data in their constructors
 * and supply getEventCode from IDevice.
 */
package com.dalderen.airpodshelper.devices;

import android.bluetooth.BluetoothDevice;

import com.dalderen.airpodshelper.bean.BaseNotificationData;

public abstract class BaseDevice implements IDevice {
    private String mName;
    private String mAddress;
    private int mCode;
    private BaseNotificationData mNotificationData;

    /**
     * The code is always stored. A null device leaves the name and address null.
     */
    public BaseDevice(int code, BluetoothDevice device){
        mCode=code;
        if (device!=null){
            mAddress=device.getAddress();
            mName=device.getName();
        }
    }

    /**
     * A null device keeps the previous name and address instead of clearing them.
     */
    public void updateDevice(BluetoothDevice device){
        if (device!=null){
            mAddress=device.getAddress();
            mName=device.getName();
        }
    }


    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public int getCode() {
        return mCode;
    }

    public String getName(){
        return mName;
    }
    public void setName(String name){
        mName=name;
    }

    public String getAddress(){
        return mAddress;
    }
    public void setAddress(String address){
        mAddress=address;
    }

    public BaseNotificationData getNotificationData(){
        return mNotificationData;
    }
    public void setNotificationData(BaseNotificationData notificationData){
        mNotificationData=notificationData;
    }


}
