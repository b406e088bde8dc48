/*
 * Wraps the Tencent location SDK in a process-wide singleton that serves two flows. Continuous
 * updates go through one LocationListener, which fans each successful fix out to the registered
 * LocationUpdateListeners. onAttach starts that stream and adds a listener, and onDetach stops it
 * and removes one. One-off fixes go through a single SingleLocationListener, which
 * recordBluetoothLocation points at a callback that stores the connected device's coordinates.
 * init must run before the other methods, since it supplies the context and the manager they use.
 */
package com.dalderen.airpodshelper.controller;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.dalderen.airpodshelper.bean.DeviceLocationBean;
import com.dalderen.airpodshelper.devices.BaseDevice;
import com.dalderen.airpodshelper.utils.DeviceCacheUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zcx.fast_permission_runtime.annotation.NeedPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocationController{

    private static final String TAG = "LocationController";

    /**
     * Receives only successful, non-null fixes; failed fixes and status changes are only logged.
     */
    public interface LocationUpdateListener{
        void onLocationUpdate(TencentLocation location);
    }

    private TencentLocationManager mLocationManager;

    private LocationListener mLocationListener;
    private LocationUpdateListener mSingleListener;

    /**
     * Created once and reused by every no-argument requestSingleLocation call; it forwards a fix
     * only while a listener is set on it.
     */
    private SingleLocationListener mSingleLocationListener=new SingleLocationListener();

    /**
     * Held strongly here so the weak reference inside LocationListener stays reachable for as long
     * as the singleton lives.
     */
    private List<LocationUpdateListener> locationUpdateListeners=new ArrayList<>();

    private static class SingleLocationListener implements TencentLocationListener {

        /**
         * Null until setListener runs and again after clearListener. Because the reference is
         * weak, the target must be kept alive elsewhere, as recordBluetoothLocation does through
         * mSingleListener.
         */
        private WeakReference<LocationUpdateListener> mListener;

        public void setListener(LocationUpdateListener listener){
            mListener=new WeakReference<>(listener);
        }

        public void clearListener(){
            mListener=null;
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int code, String reason) {
            LogUtils.i(TAG, "SingleLocationListener onLocationChangeds:" + reason + "--i:" + code+"---s:"+reason);
            // Forwards only when the fix succeeded, is non-null and a listener is pending; in
            // every other case the fix is only logged.
            if (code==TencentLocation.ERROR_OK&&tencentLocation!=null&&mListener!=null) {
                LocationUpdateListener listener=mListener.get();
                if(listener!=null) {
                    listener.onLocationUpdate(tencentLocation);
                }
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            LogUtils.i(TAG, "SingleLocationListener onStatusUpdates:" + name + "--i:" + status+"---s1:"+desc);
        }
    }

    private static class LocationListener implements TencentLocationListener {

        private final WeakReference<List<LocationUpdateListener>> mListeners;

        public LocationListener(List<LocationUpdateListener> listeners){
            mListeners=new WeakReference<>(listeners);
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int code, String reason) {
            LogUtils.i(TAG, "onLocationChangeds:" + reason + "--i:" + code+"---s:"+reason);
            if (code==TencentLocation.ERROR_OK&&tencentLocation!=null) {
                List<LocationUpdateListener> updateListeners=mListeners.get();
                if(updateListeners!=null&&!CollectionUtils.isEmpty(updateListeners)){
                    // Iterates the live list, so a listener must not add or remove listeners from
                    // inside onLocationUpdate on this path.
                    for(LocationUpdateListener listener:updateListeners){
                        listener.onLocationUpdate(tencentLocation);
                    }
                }
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            LogUtils.i(TAG, "onStatusUpdates:" + name + "--i:" + status+"---s1:"+desc);
        }
    }

    /**
     * Holder idiom: the JVM creates sInstance once, on the first getInstance call.
     */
    private static class Instance{
        private static final LocationController sInstance = new LocationController();
    }

    private Context context;
    public static LocationController getInstance() {
        return Instance.sInstance;
    }

    /**
     * Stores the application context for later requests and builds the fan-out listener over
     * locationUpdateListeners; without this call mLocationListener and mLocationManager stay null.
     */
    public void init(Context context){
        this.context = context.getApplicationContext().getApplicationContext();
        mLocationListener=new LocationListener(locationUpdateListeners);
        mLocationManager=TencentLocationManager.getInstance(context);
    }

    private Context getContext(){
        return context;
    }

    @NeedPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    public void requestLocationUpdates(){
        mLocationManager=TencentLocationManager.getInstance(getContext());
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for a fix every 2000 ms with GPS and direction allowed. The returned code is only
        // logged, so a refused request is not reported to callers.
        request.setInterval(2000L);
        request.setRequestLevel(0);
        request.setAllowGPS(true);
        request.setAllowDirection(true);
        int code = mLocationManager.requestLocationUpdates(request, mLocationListener);
        LogUtils.e(TAG,"requestLocationUpdates code:"+code);
    }

    public void removeUpdates(){
        // Unlike the request methods, this does not fetch the manager again, so it depends on init
        // or an earlier request having set mLocationManager.
        mLocationManager.removeUpdates(mLocationListener);
    }

    /**
     * On the next successful single fix, saves the device's coordinates with the current time,
     * then clears itself so later single fixes are not saved again. Calling this again before the
     * fix arrives replaces the pending device. mSingleListener holds the target strongly, since
     * SingleLocationListener keeps it only weakly.
     */
    public void recordBluetoothLocation(BaseDevice device){
        mSingleListener=new LocationUpdateListener() {
            @Override
            public void onLocationUpdate(TencentLocation location) {
                DeviceLocationBean deviceLocationBean=new DeviceLocationBean(device,location.getLatitude(),location.getLongitude(),System.currentTimeMillis());
                //保存设备连接的经纬度信息
                DeviceCacheUtils.getInstance().saveDeviceLocation(deviceLocationBean);
                mSingleLocationListener.clearListener();
            }
        };
        mSingleLocationListener.setListener(mSingleListener);
        requestSingleLocation();
    }

    /**
     * Uses the shared SingleLocationListener, so the fix reaches recordBluetoothLocation's
     * callback if one is pending and is otherwise only logged.
     */
    public void requestSingleLocation(){
        requestSingleLocation(mSingleLocationListener);
    }

    public void requestSingleLocation(TencentLocationListener listener){
        mLocationManager=TencentLocationManager.getInstance(getContext());
        // Callbacks for this one-off fix are delivered on the main thread's looper.
        mLocationManager.requestSingleFreshLocation(null, listener, Looper.getMainLooper());
    }

    public void addLocationUpdateListener(LocationUpdateListener listener){
        locationUpdateListeners.add(listener);
    }

    public void removeLocationUpdateListener(LocationUpdateListener listener){
        locationUpdateListeners.remove(listener);
    }

    /**
     * Each call issues a fresh update request for the shared LocationListener before the listener
     * joins the fan-out list.
     */
    public void onAttach(LocationUpdateListener listener){
        requestLocationUpdates();
        addLocationUpdateListener(listener);
    }

    /**
     * Stops the update stream for the shared LocationListener as a whole, then removes this one
     * listener from the list.
     */
    public void onDetach(LocationUpdateListener listener){
        removeUpdates();
        removeLocationUpdateListener(listener);
    }

}
