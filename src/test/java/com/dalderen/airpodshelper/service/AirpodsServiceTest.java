/*
 * Robolectric tests run AirpodsService against shadowed Bluetooth, location, notification, audio
 * and media-session services, and check what it shows, stores and sends. bondedHeadset resets the
 * app's singletons and the pop-up's static flag, then bonds one named headset with a set UUID and
 * device class. Settings that must hold when the service starts are stored before startService
 * creates and starts it. Helpers build AirPods manufacturer-data scan records and hand them to the
 * active scans whose filters match. Others send ACL and media-button broadcasts and advance the
 * main looper so posted and delayed work runs. Assertions read notification 1's RemoteViews, the
 * location cache, started activities and the keys a fake media session receives.
 */
package com.dalderen.airpodshelper.service;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.session.MediaController;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.activity.FloatBluetoothConnectionActivity;
import com.dalderen.airpodshelper.activity.MainNewActivity;
import com.dalderen.airpodshelper.bean.DeviceLocationBean;
import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.controller.DeviceController;
import com.dalderen.airpodshelper.controller.MediaEventController;
import com.dalderen.airpodshelper.controller.MediaEventManager;
import com.dalderen.airpodshelper.controller.MediaEventManager.EventEnum;
import com.dalderen.airpodshelper.controller.NotificationController;
import com.dalderen.airpodshelper.devices.DevicesFactory;
import com.dalderen.airpodshelper.utils.ActivityUtils;
import com.dalderen.airpodshelper.utils.DeviceCacheUtils;
import com.dalderen.airpodshelper.utils.DisplayCacheUtils;
import com.dalderen.airpodshelper.utils.HeadSetUtil;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headset service as the app runs it: scan records, ACL intents and media-button presses made here reach
 * AirpodsService through Robolectric's Bluetooth, broadcast and media-session shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class AirpodsServiceTest {

    private Application app;
    private BluetoothAdapter adapter;
    private BluetoothDevice headset;
    /**
     * Kept so a test can reach the running service instance, as the pop-up binding does through
     * onBind.
     */
    private ServiceController<AirpodsService> service;

    @Before
    public void bondedHeadset() {
        // the app's singletons outlive one test's application: start each test from scratch
        for (Class<?> singleton : new Class<?>[]{NotificationController.class, DeviceController.class, BluetoothController.class,
                HeadSetUtil.class, MediaEventController.class, MediaEventManager.class, DisplayCacheUtils.class,
                DeviceCacheUtils.class, MediaCacheUtils.class}) {
            // Clearing sInstance makes each getInstance build a fresh object for this test's
            // application. ReflectionHelpers throws if a listed class has no field of that name.
            ReflectionHelpers.setStaticField(singleton, "sInstance", null);
        }
        // The pop-up's static flag would otherwise keep the value an earlier test left.
        ReflectionHelpers.setStaticField(FloatBluetoothConnectionActivity.class, "mNotWaitBattery", false);
        // The activity list ActivityUtils tracks is static as well, so finished pop-ups from
        // earlier tests are removed.
        ActivityUtils.getInstance().getActivitys().clear();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the service's location and phone-state paths run instead of stopping
        // for missing permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        // This name is what the notification and the pop-up are expected to show.
        shadowOf(headset).setName("AirPods");
        shadowOf(headset).setUuids(new ParcelUuid[]{ParcelUuid.fromString("74ec2172-0bad-4d01-8f77-997b2be0722a")});
        // BluetoothClass has no public int constructor, so it is built by reflection.
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x240404))); // audio/video, wearable headset (1028)
        // The only bonded device; the unbonded-address scan in the first test checks that other
        // devices are ignored.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(headset)));
    }

    private void startService() {
        // Flags 0 and start id 1; the listener test uses start id 2 for its start.
        service = Robolectric.buildService(AirpodsService.class).create().startCommand(0, 1);
    }

    /** AirPods advertisement (company 76): right/left nibbles, case nibble, which bud is left. */
    private ScanResult scanResult(BluetoothDevice device, byte[] data) {
        // Four header bytes precede the payload: length, AD type and the two company-id bytes.
        byte[] adv = new byte[data.length + 4];
        // The length byte counts everything after itself, so a 27-byte payload gives a 31-byte
        // record with 30 here.
        adv[0] = (byte) (data.length + 3);
        adv[1] = (byte) ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA;
        // The company id is little-endian, so 0x4C here and 0 left in adv[3] form the id named
        // above.
        adv[2] = 0x4C;
        System.arraycopy(data, 0, adv, 4, data.length);
        // RSSI -50 and timestamp 0; the service is not expected to use either in these tests.
        return new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, 0);
    }

    private byte[] airpods(int budsByte, int caseByte) {
        // 27 bytes with only indexes 0, 1, 5, 6 and 7 set; the rest stay zero.
        byte[] data = new byte[27];
        data[0] = 0x07;
        data[1] = 0x19;
        data[5] = 0x20; // left bud first (bit 2 of nibble 10)
        // Both buds' levels sit in this one byte, as the notification assertions for each byte
        // pair show.
        data[6] = (byte) budsByte;
        data[7] = (byte) caseByte;
        return data;
    }

    /** The Bluetooth stack's part: the result goes to each active scan whose filters it matches. */
    private void scan(ScanResult result) {
        // A scan that registered no filters never gets the result here, because anyMatch on an
        // empty stream is false.
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(adapter.getBluetoothLeScanner()).getActiveScans()) {
            if (scan.scanFilters().stream().anyMatch(filter -> filter.matches(result))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        // A zero duration runs work already posted without moving the clock, so delayed tasks stay
        // pending.
        idle(Duration.ZERO);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle(Duration.ZERO);
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private Notification notification() {
        // The service's notification uses id 1; null when it has none posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    private String notificationText(int id) {
        // RemoteViews are inflated into a throwaway parent just to read their TextViews.
        View view = notification().contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void scanOfBondedHeadsetShowsBatteryInNotification() {
        MediaCacheUtils.getInstance().saveSelectedDeviceCode(DevicesFactory.DeviceEnum.AirPodsTwo.getCode());
        startService();
        // Before any scan the notification shows - for the level.
        assertEquals("-", notificationText(R.id.tv_left));

        // This byte pair is expected to read 75% left, 95% right and 100% case; later tests reuse
        // it.
        scan(scanResult(headset, airpods(0x79, 0x0A)));
        assertEquals(R.layout.notification_battery, notification().contentView.getLayoutId());
        assertEquals("AirPods", notificationText(R.id.tv_airpods_name));
        assertEquals("75%", notificationText(R.id.tv_left));
        assertEquals("95%", notificationText(R.id.tv_right));
        assertEquals("100%", notificationText(R.id.tv_case));
        // The small icon follows the levels: here the 95 resource.
        assertEquals(R.drawable.icon_notification_95, notification().getSmallIcon().getResId());

        // a record too short to parse keeps the levels; a headset that is not bonded is ignored
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult(headset, new byte[]{0x07, 0x19, 0x01}));
        }
        // An unbonded address with different levels; the unchanged values below show it was
        // ignored.
        scan(scanResult(adapter.getRemoteDevice("66:77:88:99:AA:BB"), airpods(0x11, 0x01)));
        // Neither record changed the earlier levels.
        assertEquals("75%", notificationText(R.id.tv_left));
        assertEquals("100%", notificationText(R.id.tv_case));
    }

    @Test
    public void textLayoutAndNotificationSwitchedOff() {
        MediaCacheUtils.getInstance().saveSelectedDeviceCode(DevicesFactory.DeviceEnum.AirPodsTwo.getCode());
        // Show model 1 selects the text layout and small model 1 selects the circle icons, as the
        // assertions below check.
        DisplayCacheUtils.getInstance().saveNotificationShowModel(1);
        DisplayCacheUtils.getInstance().saveNotificationSmallModel(1);
        startService();
        scan(scanResult(headset, airpods(0x35, 0x02)));
        assertEquals(R.layout.notification_battery_text, notification().contentView.getLayoutId());
        assertEquals("55%", notificationText(R.id.tv_right));
        assertEquals(R.drawable.ic_notify_circle_battery_55, notification().getSmallIcon().getResId());

        // Switched off after start: the next scan removes the posted notification instead of
        // updating it.
        DisplayCacheUtils.getInstance().saveIsShowNotification(false);
        scan(scanResult(headset, airpods(0x35, 0x02)));
        assertNull(notification());
    }

    @Test
    public void headsetConnectRecordsLocationAndOpensPopUpAndDisconnectClears() {
        startService();
        // The connect broadcast starts a location request; the fix only arrives with
        // simulateLocation below.
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        // simulateLocation delivers the fix to the registered listeners, and the idle runs what
        // they post.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        idle(Duration.ZERO);

        Set<DeviceLocationBean> locations = DeviceCacheUtils.getInstance().getDeviceLocations();
        // One entry, keyed by the headset's address.
        assertEquals(1, locations.size());
        DeviceLocationBean location = locations.iterator().next();
        assertEquals("00:11:22:33:44:55", location.getAddress());
        assertEquals(31.2, location.getLatitude(), 1e-9);
        Intent popUp = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatBluetoothConnectionActivity.class.getName(), popUp.getComponent().getClassName());
        // A connect pop-up is expected to close itself.
        assertTrue(popUp.getBooleanExtra(FloatBluetoothConnectionActivity.INTENT_NEED_AUTO_CLOSE, false));

        scan(scanResult(headset, airpods(0x79, 0x0A)));
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        // The disconnect clears the stored levels, resets the notification to -, and clears the
        // controller's device.
        assertFalse(DeviceController.getInstance().getSelectedDevice().getNotificationData().hasData());
        assertEquals("-", notificationText(R.id.tv_left));
        assertNull(BluetoothController.getInstance().getBluetoothDevice());

        // the next connection's location replaces the headset's entry; with "不自动弹出" no pop-up opens
        MediaCacheUtils.getInstance().saveConnectedAutoPopCode(1);
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        here.setLatitude(22.5);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        idle(Duration.ZERO);
        locations = DeviceCacheUtils.getInstance().getDeviceLocations();
        // Still one entry: the second fix replaces the headset's entry instead of adding another.
        assertEquals(1, locations.size());
        assertEquals(22.5, locations.iterator().next().getLatitude(), 1e-9);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void headsetConnectedBeforeStartIsReportedByTheHeadsetProxyWhichIsThenClosed() {
        // BluetoothHeadset has no public constructor, so Robolectric creates the instance.
        BluetoothHeadset proxy = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(proxy).addConnectedDevice(headset);
        // getProfileProxy for HEADSET now hands the service this proxy, which reports the headset
        // as connected.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, proxy);
        startService();
        Intent popUp = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatBluetoothConnectionActivity.class.getName(), popUp.getComponent().getClassName());
        // The service closes the proxy once it has read the connected devices.
        assertFalse(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HEADSET));
    }

    private FloatBluetoothConnectionActivity openPopUpByConnect() {
        startService();
        // Binding to AirpodsService yields the running service's own binder, so the pop-up talks
        // to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AirpodsService.class),
                service.get().onBind(null));
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        Intent popUp = shadowOf(app).getNextStartedActivity();
        // The pop-up is built from the intent the service started, with its extras.
        FloatBluetoothConnectionActivity activity = Robolectric.buildActivity(FloatBluetoothConnectionActivity.class, popUp)
                .setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    @Test
    public void popUpPlaysClipUntilLevelsTitleOpensSettingsAndDisconnectClosesIt() {
        MediaCacheUtils.getInstance().saveSelectedDeviceCode(DevicesFactory.DeviceEnum.AirPodsTwo.getCode());
        FloatBluetoothConnectionActivity activity = openPopUpByConnect();
        // The pop-up opened after the first broadcast starts in its disconnected state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_disconnected_hint).getVisibility());

        // connected, no levels yet: the waiting clip plays
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        View player = activity.findViewById(R.id.mvp_connect_wait);
        assertEquals(View.VISIBLE, player.getVisibility());
        VideoView clip = (VideoView) ((FrameLayout) player).getChildAt(0);
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.connect_wait, shadowOf(clip).getVideoURIString());

        scan(scanResult(headset, airpods(0x79, 0x0A)));
        assertEquals("AirPods", ((TextView) activity.findViewById(R.id.tv_bluetooth_name)).getText().toString());
        assertEquals("75%", ((TextView) activity.findViewById(R.id.tv_electricity_left)).getText().toString());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_electricity_point_ositions)).getText().toString());
        // Once levels have arrived, the player is expected to be hidden after 10.5 s.
        idle(Duration.ofMillis(10500));
        assertEquals(View.GONE, player.getVisibility());

        // A title click opens the main settings screen.
        activity.findViewById(R.id.cl_title).performClick();
        assertEquals(MainNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        // A disconnect closes the pop-up.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popUpClosesAfterStayTime() {
        DisplayCacheUtils.getInstance().saveIsPopAutoClose(true);
        // A 3 s stay: at 2.9 s the pop-up is still open, and by 3.1 s it is finishing.
        DisplayCacheUtils.getInstance().savePopStayTime(3);
        Activity activity = openPopUpByConnect();
        idle(Duration.ofMillis(2900));
        assertFalse(activity.isFinishing());
        idle(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    private void press(int keyCode) {
        // setPackage directs the intent to the app's own receivers; one press is a DOWN intent
        // followed by an UP intent.
        Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        broadcast(down);
        broadcast(up);
        // 100 ms after each press keeps consecutive presses inside one counting window.
        idle(Duration.ofMillis(100));
    }

    @Test
    public void headsetPressesAreCountedAndDispatchTheStoredAction() throws Exception {
        // Stored actions are system media key codes: one click sends NEXT and three clicks send
        // PREVIOUS.
        MediaCacheUtils.getInstance().saveOneClickEventId(EventEnum.Next.getSystemMediaCode());
        MediaCacheUtils.getInstance().saveThreeClickEventId(EventEnum.Previous.getSystemMediaCode());
        List<Integer> sent = new ArrayList<>();
        // another app's playing session: the keys sent to it are recorded
        ISessionController session = (ISessionController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendMediaButton") && ((KeyEvent) args[1]).getAction() == KeyEvent.ACTION_DOWN) {
                        sent.add(((KeyEvent) args[1]).getKeyCode());
                    }
                    // Boolean methods return true, other primitives 0 and all other methods null,
                    // so the calls the controller makes on the proxy return without error.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType().isPrimitive() ? 0 : null;
                });
        MediaController player = new MediaController(app, new MediaSession.Token(1, session));
        shadowOf(player).setPackageName("com.example.player");
        // Registered with MediaSessionManager as another app's session, which receives the keys
        // the service sends.
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(player);
        // Counted down by the first AudioTrack data written; the service starting its audio shows
        // it is ready for button presses.
        CountDownLatch silence = new CountDownLatch(1);
        ShadowAudioTrack.OnAudioDataWrittenListener silenceListener = (track, data, format) -> silence.countDown();
        ShadowAudioTrack.addAudioDataListener(silenceListener);

        // notification access granted after the start: MainActivity starts the service again
        service = Robolectric.buildService(AirpodsService.class).create();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NormalNotificationListenerService.class).flattenToString());
        service.startCommand(0, 2);
        // Waits up to 5 s for that audio; the listener is then removed so later audio is not
        // counted.
        assertTrue(silence.await(5, TimeUnit.SECONDS));
        ShadowAudioTrack.removeAudioDataListener(silenceListener);

        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // 500 ms closes the counting window: one click resolves to the stored NEXT.
        idle(Duration.ofMillis(500));
        assertEquals(Collections.singletonList(KeyEvent.KEYCODE_MEDIA_NEXT), sent);

        // double click has no stored action: the original key is passed on
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // Two presses in one window make a double click, which has no stored action.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        idle(Duration.ofMillis(500));
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, (int) sent.get(1));

        // the headset's own double tap (NEXT) and one press make three clicks
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        idle(Duration.ofMillis(500));
        assertEquals(3, sent.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, (int) sent.get(2));

        // 默认 passes the headset's own key on; Siri/语音助手 opens the voice assistant and sends no key
        MediaCacheUtils.getInstance().saveOneClickEventId(EventEnum.Default.getSystemMediaCode());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        idle(Duration.ofMillis(500));
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, (int) sent.get(3));
        MediaCacheUtils.getInstance().saveOneClickEventId(EventEnum.Siri.getSystemMediaCode());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        idle(Duration.ofMillis(500));
        // Still four keys: the Siri action sent nothing to the session.
        assertEquals(4, sent.size());
        assertEquals(Intent.ACTION_VOICE_COMMAND, shadowOf(app).getNextStartedActivity().getAction());
    }
}
