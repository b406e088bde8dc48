/*
 * Decodes earbud and case battery levels from two sources. From a BLE scan result, a 27-byte Apple
 * manufacturer payload is hex-encoded, and the single hex digits at positions 12, 13 and 15 become
 * left, right and case percentages through getBattery. distinguish decides whether positions 12
 * and 13 swap sides. A headset vendor-event intent carrying +IPHONEACCEV updates only the case
 * level. All values land in the shared fields of BaseNotificationData.
 */
package com.dalderen.airpodshelper.bean;

import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import com.dalderen.airpodshelper.utils.StringUtils;

import java.nio.CharBuffer;

public class Normal2NotificationData extends BaseNotificationData {

    @Override
    public void updateBattery(ScanResult scanResult) {
        ScanRecord scanRecord = scanResult.getScanRecord();
        // Without a scan record nothing changes, not even the device name.
        if (scanRecord == null) return;
        BluetoothDevice device = scanResult.getDevice();
        setDeviceName(device.getName());
        byte[] scanData = scanRecord.getManufacturerSpecificData(BluetoothAssignedNumbers.APPLE);
        // A payload of any other length, or no payload, leaves the battery levels as they were,
        // although the name has already been updated.
        if (scanData != null && scanData.length == 27) {
            String airpodsData = StringUtils.encodeHex(scanData);
            // When bit 2 of nibble 10 (binary digit 42) is clear, characters 12 and 13 are taken
            // as right and left instead of left and right.
            boolean flipped = distinguish(airpodsData);
            if (flipped) {
                // Each position is one hex digit parsed to 0..15; for example, 'A' gives 10 and so
                // 100 percent.
                setLeftBattery(getBattery(Integer.parseInt("" + airpodsData.charAt(13), 16)));
                setRightBattery(getBattery(Integer.parseInt("" + airpodsData.charAt(12), 16)));
            } else {
                setLeftBattery(getBattery(Integer.parseInt("" + airpodsData.charAt(12), 16)));
                setRightBattery(getBattery(Integer.parseInt("" + airpodsData.charAt(13), 16)));
            }
            // The case level comes from digit 15; for example, '7' gives 75 and 'F' gives
            // NOT_BATTERY.
            setCaseBattery(getBattery(Integer.parseInt("" + airpodsData.charAt(15), 16)));

        }
    }

    @Override
    public void updateBattery(Intent intent) {
        if ((intent.hasExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD)) && ("+IPHONEACCEV".equals(intent.getStringExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD)))) {
            Object[] args = (Object[])intent.getSerializableExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
            // args holds a pair count n followed by n key/value pairs, so it needs 1 + 2n entries;
            // for example, n = 2 needs 5. The event is dropped if there are fewer entries, if the
            // count is not an Integer, or if args holds fewer than 3 entries.
            if (args.length < 3 || !(args[0] instanceof Integer) || 1 + 2 * ((Integer)args[0]).intValue() > args.length) {
                return;
            }

            for (int i = 0; i < ((Integer)args[0]).intValue(); i++) {
                // Pair i has its key at 2i + 1 and its value at 2i + 2; pairs with non-Integer
                // parts or a different key are skipped.
                if ((args[(2 * i + 1)] instanceof Integer) && (args[(2 * i + 2)] instanceof Integer) && (args[(2 * i + 1)].equals(Integer.valueOf(1)))) {
                    // The first pair with key 1 reports a level 0..9, stored as (value + 1) * 10,
                    // e.g. 9 gives 100.
                    setCaseBattery((((Integer)args[(2 * i + 2)]).intValue() + 1) * 10);



                    break;
                }
            }

        }
    }



    /**
     * Writes two characters from chars per byte, high nibble first, for the first length bytes, or
     * for all of them when length is negative.
     */
    private StringBuilder getDeviceData(byte[] value, int length) {
        if (length < 0)
            length = value.length;
        char[] out = new char[length * 2];
        for (int i = 0, x = 0; i < length; i++) {
            int v = value[i] & ~0;
            out[x++] = chars[v >>> 4];
            out[x++] = chars[v & 0x0F];
        }
        return new StringBuilder(CharBuffer.wrap(out));
    }

    private int toInt(StringBuilder value, int start) {
        // Takes seven binary digits starting at start and reads them in base 2, giving 0..127; for
        // example, "1100100" gives 100.
        String part = value.substring(start, start + 7);
        return Integer.parseInt(part, 2);
    }


    public boolean isBitSet(String scanstring, int index) {
        // scanstring holds binary digits; true only for '1'. An index past the end throws.
        return scanstring.charAt(index) == '1';
    }

    private boolean distinguish(String scanstring) {
        return !isBitSet(StringUtils.hexToBinary(scanstring).toString(), 10 * 4 + 2);
    }

    /**
     * Maps a nibble to a percentage: 10 gives 100, 11..15 (no reading) give NOT_BATTERY, otherwise
     * b * 10 + 5, e.g. 7 gives 75 and 0 gives 5.
     */
    private int getBattery(int b) {
        if (b == 10) {
            return 100;
        } else if (b > 10) {
            return NOT_BATTERY;
        } else {
            return b * 10 + 5;
        }
    }
}
