/*
 * A lazily created singleton that turns a DeviceEnum code and a scan result into a BaseDevice. The
 * Auto code first asks DeviceUtils to detect the model and then re-enters the code lookup with the
 * detected code. If detection fails, it falls back to a PosticheAirpodsTwoDevice tagged with the
 * Auto code. Pro and Pro-copy codes yield AirpodsProDevice, and every other code yields
 * NormalDevice.
 */
package com.dalderen.airpodshelper.devices;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.util.SparseArray;

import com.dalderen.airpodshelper.utils.BlueToothUtils;

import java.util.ArrayList;
import java.util.List;

public class DevicesFactory {
    private static DevicesFactory sInstance;

    private SparseArray<IDevice> mDevices=new SparseArray<>();
    /**
     * The second null check inside the lock stops a thread that waited on the lock from building
     * another instance.
     */
    public static DevicesFactory getInstance(){
        if (sInstance==null){
            synchronized (DevicesFactory.class){
                if (sInstance==null){
                    sInstance=new DevicesFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * The connected device is wrapped in a ScanResult with no scan record. If the code is Auto,
     * detection therefore returns null and the result is a PosticheAirpodsTwoDevice.
     */
    public BaseDevice getDeviceByCode(int code){
        BluetoothDevice connectedBluetoothDevice = BlueToothUtils.getConnectedBluetoothDevice();
        return getDeviceByCode(code,new ScanResult(connectedBluetoothDevice,null,0,0));
    }

    /**
     * Every branch reads scanResult.getDevice(), so scanResult must not be null. AirPodsOne (1)
     * has no branch of its own, and it and any unknown code such as 9 reach the final
     * NormalDevice.
     */
    public BaseDevice getDeviceByCode(int code,ScanResult scanResult){
        if(code == DeviceEnum.Auto.getCode()){
            return getDeviceAuto(scanResult);
        }else if(code == DeviceEnum.AirPodsTwo.getCode()){
            return new NormalDevice(code,scanResult.getDevice());
        }else if(code == DeviceEnum.AirPodsPro.getCode()){
            return new AirpodsProDevice(code,scanResult.getDevice());
        }else if(code == DeviceEnum.AirPodsCopy.getCode()){
            return new NormalDevice(code,scanResult.getDevice());
        }else if(code == DeviceEnum.AirPodsProCopy.getCode()){
            return new AirpodsProDevice(code,scanResult.getDevice());
        }else if(code == DeviceEnum.Beats.getCode()){
            return new NormalDevice(code,scanResult.getDevice());
        }else if(code == DeviceEnum.Other.getCode()){
            return new NormalDevice(code,scanResult.getDevice());
        }else{
            return new NormalDevice(code,scanResult.getDevice());
        }
    }

    /**
     * Detection only yields AirPodsOne or AirPodsTwo. For example, a second byte of 15 gives code
     * 1, and the recursive call returns a NormalDevice holding code 1.
     */
    public BaseDevice getDeviceAuto(ScanResult scanResult){
        DeviceEnum deviceEnum= DeviceUtils.getAirpodsType(scanResult);
        if(deviceEnum==null){
            return new PosticheAirpodsTwoDevice(DeviceEnum.Auto.getCode(),scanResult.getDevice());
        }else{
            return getDeviceByCode(deviceEnum.getCode(),scanResult);
        }
    }


    /**
     * Each constant pairs a display label with a numeric code, and the codes run 0 to 7 in
     * declaration order.
     */
    public enum DeviceEnum{
        Auto("自动",0),AirPodsOne("AirPods一代",1),AirPodsTwo("AirPods二代",2),AirPodsPro("AirPods Pro",3),
        AirPodsCopy("高仿AirPods",4),AirPodsProCopy("高仿AirPods Pro",5),Beats("Beats",6),Other("其他耳机",7);

        DeviceEnum(String name,int code){
            this.name =name;
            this.code=code;
        }

        private final String name;
        private final int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }


        /**
         * Labels come out in declaration order, so each constant's list index equals its code.
         */
        public static List<String> getNameList(){
            List<String> nameList = new ArrayList<>();
            for (DeviceEnum deviceEnum:DeviceEnum.values()){
                nameList.add(deviceEnum.name);
            }
            return nameList;
        }
    }
}
