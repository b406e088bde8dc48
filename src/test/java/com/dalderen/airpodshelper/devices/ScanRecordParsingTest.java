/*
 * Builds BLE scan results carrying Apple manufacturer data and checks three things: how the
 * notification data classes turn them into battery levels, how DevicesFactory picks a device class
 * from a record, and how MediaEventManager maps list items to event codes. scan wraps any payload
 * into a raw advertisement, and airpods lays out the fields that Normal2NotificationData reads.
 * Each test then reads back the levels the parser stored.
 */
package com.dalderen.airpodshelper.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import com.dalderen.airpodshelper.bean.BaseNotificationData;
import com.dalderen.airpodshelper.bean.Normal2NotificationData;
import com.dalderen.airpodshelper.bean.NormalNotificationData;
import com.dalderen.airpodshelper.controller.MediaEventManager;
import com.dalderen.airpodshelper.controller.MediaEventManager.EventEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Battery parsing of Apple (company 76) manufacturer data, device choice and click-event mapping. */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordParsingTest {

    /** A BLE scan result whose record carries {@code data} as manufacturer data of company 76. */
    static ScanResult scan(byte[] data) {
        // Four header bytes come before the payload: the length, the AD type and the two-byte
        // company id.
        byte[] adv = new byte[data.length + 4];
        // The AD length counts the type byte and the company id along with the payload; for 27
        // bytes of data it is 30.
        adv[0] = (byte) (data.length + 3);
        adv[1] = (byte) ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA;
        // Company 76 is 0x004C, written low byte first, so adv[3] stays 0.
        adv[2] = 0x4C;
        System.arraycopy(data, 0, adv, 4, data.length);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("AirPods");
        // parseFromBytes builds the record that the parsers read the manufacturer data from.
        return new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, 0);
    }

    static byte[] airpods(int budsByte, int caseByte, boolean leftFirst) {
        // 27 bytes is the length the parser accepts, as the 20-byte case below shows.
        byte[] data = new byte[27];
        data[1] = 0x19;
        data[5] = (byte) (leftFirst ? 0x20 : 0x00); // bit 2 of nibble 10
        // The high and low nibbles each hold one bud's level; leftFirst decides which nibble is
        // the left bud.
        data[6] = (byte) budsByte;
        // The low nibble of this byte is the case level: 0x0A gives 100 and 0x03 gives 35 in the
        // assertions.
        data[7] = (byte) caseByte;
        return data;
    }

    @Test
    public void normal2ReadsBudsAndCaseAndFlip() {
        Normal2NotificationData data = new Normal2NotificationData();
        // 0x79 with leftFirst set: nibble 7 reads as 75 for the left bud and nibble 9 as 95 for
        // the right.
        data.updateBattery(scan(airpods(0x79, 0x0A, true)));
        assertEquals("AirPods", data.getDeviceName());
        assertEquals(75, data.getLeftBattery());
        assertEquals(95, data.getRightBattery());
        assertEquals(100, data.getCaseBattery());

        // Clearing the flip bit swaps the buds, and case nibble 3 reads as 35.
        data.updateBattery(scan(airpods(0x79, 0x03, false)));
        assertEquals(95, data.getLeftBattery());
        assertEquals(75, data.getRightBattery());
        assertEquals(35, data.getCaseBattery());

        // any other length keeps the previous levels
        data.updateBattery(scan(new byte[20]));
        assertEquals(95, data.getLeftBattery());

        // nibble 15 (or 11..14) is no reading, not 155
        data.updateBattery(scan(airpods(0xF7, 0x0F, true)));
        assertEquals(BaseNotificationData.NOT_BATTERY, data.getLeftBattery());
        assertEquals(75, data.getRightBattery());
        assertEquals(BaseNotificationData.NOT_BATTERY, data.getCaseBattery());

        // the headset's own +IPHONEACCEV event: key 1 carries the level 0..9
        data.updateBattery(new Intent().putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD, "+IPHONEACCEV")
                .putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS, new Object[]{1, 1, 5}));
        assertEquals(60, data.getCaseBattery());
        data.clearData();
        assertFalse(data.hasData());
    }

    @Test
    public void normalReadsSevenBitCaseLevel() {
        NormalNotificationData data = new NormalNotificationData();
        byte[] record = new byte[16];
        // Byte 14 holds a 7-bit case level: 50 reads as 50, 0x70 (112) gives 100, and 0x7F (127)
        // means no reading.
        record[14] = 50;
        data.updateBattery(scan(record));
        assertEquals(50, data.getCaseBattery());
        record[14] = 0x70;
        data.updateBattery(scan(record));
        assertEquals(100, data.getCaseBattery());
        record[14] = 0x7F;
        data.updateBattery(scan(record));
        assertEquals(BaseNotificationData.NOT_BATTERY, data.getCaseBattery());
        // too short for bit 113: the exception is swallowed and the level stays
        data.updateBattery(scan(new byte[5]));
        assertEquals(BaseNotificationData.NOT_BATTERY, data.getCaseBattery());
    }

    @Test
    public void factoryChoosesDeviceFromRecord() {
        DevicesFactory factory = DevicesFactory.getInstance();
        byte[] one = new byte[4];
        // Setting byte 1 to 15 makes the Auto code resolve to the AirPodsOne code on a
        // NormalDevice.
        one[1] = 15;
        BaseDevice device = factory.getDeviceByCode(DevicesFactory.DeviceEnum.Auto.getCode(), scan(one));
        assertTrue(device instanceof NormalDevice);
        assertEquals(DevicesFactory.DeviceEnum.AirPodsOne.getCode(), device.getCode());
        assertEquals("00:11:22:33:44:55", device.getAddress());

        // A 3-byte record lacks that byte, so Auto falls back to PosticheAirpodsTwoDevice and
        // keeps the Auto code.
        device = factory.getDeviceByCode(DevicesFactory.DeviceEnum.Auto.getCode(), scan(new byte[3]));
        assertTrue(device instanceof PosticheAirpodsTwoDevice);
        assertEquals(DevicesFactory.DeviceEnum.Auto.getCode(), device.getCode());

        // An explicit code decides the device instead of the record: the Pro copy code gives an
        // AirpodsProDevice whose data is NormalNotificationData.
        device = factory.getDeviceByCode(DevicesFactory.DeviceEnum.AirPodsProCopy.getCode(), scan(one));
        assertTrue(device instanceof AirpodsProDevice);
        assertTrue(device.getNotificationData() instanceof NormalNotificationData);
    }

    @Test
    public void eventItemsAndCodesMapBothWays() {
        // Items 0 through 4 each map to an event code and back to the same item.
        for (int item = 0; item < 5; item++) {
            assertEquals(item, EventEnum.obtainItemId(EventEnum.obtainEventCode(item)));
        }
        assertEquals(EventEnum.Siri, EventEnum.convertToEvent(EventEnum.obtainEventCode(3)));
        // A system media code is not an item code, so the reverse lookup gives -1, while the
        // out-of-range item 5 maps to code 0.
        assertEquals(-1, EventEnum.obtainItemId(EventEnum.Play.getSystemMediaCode()));
        assertEquals(0, EventEnum.obtainEventCode(5));
        // Code 0 is not dispatched.
        assertFalse(MediaEventManager.getInstance().dispatchMediaButtonEvent(0));
    }
}
