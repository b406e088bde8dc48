// Stand-in for the Tencent location SDK's TencentLocationManager (com.tencent.map.geolocation; the served SDK's
// engine is native and cannot run here). It hands the work to android.location.LocationManager: the GPS (if
// allowed) and network providers; every fix they deliver goes to the listener as a TencentLocation.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    /** requestLocationUpdates' answer when no provider could be registered (no permission or no provider). */
    private static final int ERROR_NO_PROVIDER = 1;

    private static TencentLocationManager sInstance;

    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // one per application (a new one when Robolectric starts a new application in the same JVM)
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new TencentLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Fixes every request interval on the main thread until removeUpdates; a listener registered again
     * replaces its earlier request.
     *
     * @return 0, or ERROR_NO_PROVIDER
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        return register(request, listener, false, Looper.getMainLooper());
    }

    /** One fresh fix, delivered on the looper's thread. A null request asks with the defaults. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return register(request != null ? request : TencentLocationRequest.create(), listener, true, looper);
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener locationListener = listeners.remove(listener);
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    private int register(TencentLocationRequest request, TencentLocationListener listener, boolean single, Looper looper) {
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (single) {
                    locationManager.removeUpdates(this);
                }
                listener.onLocationChanged(new AndroidLocation(location, request.allowDirection), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusUpdate(provider, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusUpdate(provider, 0, "disabled");
            }
        };
        boolean registered = false;
        for (String provider : locationManager.getAllProviders()) {
            if (LocationManager.NETWORK_PROVIDER.equals(provider) || request.allowGPS && LocationManager.GPS_PROVIDER.equals(provider)) {
                try {
                    locationManager.requestLocationUpdates(provider, request.interval, 0f, locationListener, looper);
                    registered = true;
                } catch (SecurityException e) {
                    // without the location permission this provider gives nothing
                }
            }
        }
        if (!registered) {
            return ERROR_NO_PROVIDER;
        }
        if (!single) {
            listeners.put(listener, locationListener);
        }
        return 0;
    }

    private static class AndroidLocation implements TencentLocation {

        private final Location location;
        private final boolean withDirection;

        AndroidLocation(Location location, boolean withDirection) {
            this.location = location;
            this.withDirection = withDirection;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public double getDirection() {
            return withDirection ? location.getBearing() : 0;
        }
    }
}
