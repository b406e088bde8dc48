package com.dalderen.airpodshelper.bean;

import com.dalderen.airpodshelper.devices.BaseDevice;

import java.util.Objects;

/**
 * Where a headset was last connected. Kept as JSON in a Set by DeviceCacheUtils: equal by the
 * headset address, so the set holds one entry per headset.
 */
public class DeviceLocationBean {
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private long updateTime;

    public DeviceLocationBean(BaseDevice device, double latitude, double longitude, long updateTime) {
        this.name = device.getName();
        this.address = device.getAddress();
        this.latitude = latitude;
        this.longitude = longitude;
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceLocationBean)) return false;
        return Objects.equals(address, ((DeviceLocationBean) o).address);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(address);
    }
}
