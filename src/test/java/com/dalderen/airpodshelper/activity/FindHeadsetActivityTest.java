/*
 * Drives FindHeadsetActivity from start to finish. Setup records a Bluetooth headset's position,
 * saves a Pro user, taps the find-headset entry of BehaviorFragment inside MainActivity and keeps
 * the resulting intent in find. Each test then builds the activity from that intent and works
 * through its list, its map markers and the entry's dialog, covering ringing over a GATT
 * connection, navigation, removal and refused permissions. Nearly every interaction is followed by
 * idling the main looper so that posted updates run, and signOut clears the saved user afterwards.
 */
package com.dalderen.airpodshelper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.controller.DeviceController;
import com.dalderen.airpodshelper.controller.LocationController;
import com.dalderen.airpodshelper.controller.MediaEventManager;
import com.dalderen.airpodshelper.fragment.BehaviorFragment;
import com.dalderen.airpodshelper.service.NormalNotificationListenerService;
import com.dalderen.airpodshelper.session.AirpodsMediaSession;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find headset, opened from the 行为 tab by a Pro user, with a headset position the app recorded itself. */
@RunWith(RobolectricTestRunner.class)
public class FindHeadsetActivityTest {
    /**
     * These four permissions are granted up front so that the screen's permission request succeeds
     * without asking; the refusal test withdraws one of them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The simulated headset that the app records, connects to and rings.
     */
    private BluetoothDevice headset;
    /**
     * The intent captured from the tab's click, reused to build FindHeadsetActivity so that each
     * test starts it the way the app does.
     */
    private Intent find;

    @Before
    public void recordHeadsetAndOpenFromTab() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).setName("AirPods");
        // what AirpodsService does on a headset connect
        DeviceController.getInstance().getSelectedDevice().updateDevice(headset);
        // The headset marker is later expected at 31.2, 121.5, the fix sent right after recording,
        // so this order decides where the headset appears.
        LocationController.getInstance().recordBluetoothLocation(DeviceController.getInstance().getSelectedDevice());
        locate(31.2, 121.5);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        UserEntity pro = new UserEntity(); // Pro is set by test code alone
        pro.setOpenid("openid-1");
        pro.setIsVip("1");
        UserDataCache.setAndSaveUser(pro, app);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The Pro user must be saved before this click, which the assertion below expects to
            // start FindHeadsetActivity.
            if (fragment instanceof BehaviorFragment) click(fragment.getView().findViewById(R.id.cl_find_headset));
        }
        find = shadowOf(app).getNextStartedActivity();
        assertEquals(FindHeadsetActivity.class.getName(), find.getComponent().getClassName());
    }

    @After
    public void signOut() {
        // Clearing the saved user keeps the Pro status from carrying into other tests.
        UserDataCache.setAndSaveUser(null, app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle(); // also lets ButterKnife's debouncing take the next click
    }

    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Each call delivers a fresh fix, and the listeners see it only after the looper is idled.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    private FindHeadsetActivity open() {
        FindHeadsetActivity activity = Robolectric.buildActivity(FindHeadsetActivity.class, find).setup().get();
        idle();
        return activity;
    }

    /** Taps the list's first entry and returns the dialog's view. */
    private View tapEntry(FindHeadsetActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_devices);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        // Takes the most recent dialog, which must be the one the tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredEntryAndCurrentMarkerFollowsLocation() {
        FindHeadsetActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_devices);
        // One stored entry: the headset recorded during setup.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("AirPods", text(list.getChildAt(0), R.id.tv_name));
        MapView map = activity.findViewById(R.id.map);
        // The headset keeps the first fix it was recorded with, while marker 0 belongs to the
        // phone.
        assertEquals("LatLng(31.2, 121.5)", map.getMap().getMarkers().get(1).getPosition().toString()); // the headset

        // Moving the phone must update only marker 0.
        locate(31.3, 121.6);
        assertEquals("LatLng(31.3, 121.6)", map.getMap().getMarkers().get(0).getPosition().toString()); // the phone

        View dialog = tapEntry(activity);
        assertEquals("AirPods", text(dialog, R.id.tv_title));
        assertTrue(text(dialog, R.id.tv_time).matches("刚刚|\\d+秒前")); // how long ago the headset was seen
    }

    @Test
    public void playConnectsAndRingsSecondTapStops() {
        // Marks the app's notification listener as enabled in secure settings before the play
        // button is used.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NormalNotificationListenerService.class.getName());
        View dialog = tapEntry(open());
        click(dialog.findViewById(R.id.cl_play));
        // The status stays on connecting until the simulated GATT reports the connection.
        assertEquals("正在连接", text(dialog, R.id.tv_play_status));
        BluetoothGatt gatt = shadowOf(headset).getBluetoothGatts().get(0);
        // notifyConnection completes the GATT client that the play tap created, after which
        // exactly one tone is played.
        shadowOf(gatt).notifyConnection(headset.getAddress());
        idle();
        assertEquals("已连接", text(dialog, R.id.tv_play_status));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        // A second tap while ringing stops the sound.
        click(dialog.findViewById(R.id.cl_play));
        assertEquals("已关闭", text(dialog, R.id.tv_play_status));
    }

    @Test
    public void stopBeforeTheConnectionPlaysNothingAndLeavingEndsTheSound() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NormalNotificationListenerService.class.getName());
        ActivityController<FindHeadsetActivity> screen = Robolectric.buildActivity(FindHeadsetActivity.class, find).setup();
        idle();
        View dialog = tapEntry(screen.get());
        // Two taps before any connection mean start and then stop, so the late connection below
        // must not ring.
        click(dialog.findViewById(R.id.cl_play));
        click(dialog.findViewById(R.id.cl_play));
        BluetoothGatt first = shadowOf(headset).getBluetoothGatts().get(0);
        shadowOf(first).notifyConnection(headset.getAddress());
        idle();
        assertEquals("已关闭", text(dialog, R.id.tv_play_status));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        click(dialog.findViewById(R.id.cl_play)); // a new connect closes the earlier client
        assertTrue(shadowOf(first).isClosed());
        shadowOf(shadowOf(headset).getBluetoothGatts().get(1)).notifyConnection(headset.getAddress());
        idle();
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        // Reads the manager's private session field to check that its media session is active
        // while ringing and is released once the screen is destroyed.
        AirpodsMediaSession session = ReflectionHelpers.getField(MediaEventManager.getInstance(), "mMediaSession");
        assertTrue(session.mSessionCompat.isActive());
        // Leaving the screen through pause, stop and destroy must end the sound and null the
        // session compat.
        screen.pause().stop().destroy();
        assertNull(session.mSessionCompat);
    }

    @Test
    public void navigateStartsGeoIntentOrToastsWhenNoneResolves() {
        FindHeadsetActivity activity = open();
        View dialog = tapEntry(activity);
        click(dialog.findViewById(R.id.cl_navigation));
        // With no app able to handle a geo intent, the app shows its own toast layout, whose view
        // holds the message.
        assertEquals("请先安装第三方导航软件", text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_msg));

        // The geo URI uses the recorded 31.2,121.5, so it matches the intent the app builds for
        // navigation.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:31.2,121.5"));
        ResolveInfo mapApp = new ResolveInfo();
        // Registers an activity of another package that resolves the geo intent, so the second tap
        // finds a handler and starts it.
        mapApp.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.example.maps", "com.example.maps.Map"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(geo, mapApp);
        click(dialog.findViewById(R.id.cl_navigation));
        assertEquals(geo.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void removeDropsEntryAndSaves() {
        FindHeadsetActivity activity = open();
        List<Marker> markers = ((MapView) activity.findViewById(R.id.map)).getMap().getMarkers();
        assertEquals(2, markers.size());
        click(tapEntry(activity).findViewById(R.id.cl_remove));
        assertEquals(1, markers.size()); // the headset's marker goes, the phone's stays
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_devices)).getAdapter().getItemCount());
        // The stored list under device_locations must be rewritten as an empty JSON array, not
        // only removed from the screen.
        assertEquals("[]", app.getSharedPreferences("device_preferences", 0).getString("device_locations", null));
    }

    /** Answers the system permission request with a refusal, as the permission screen would. */
    private void refuse(Activity activity) {
        // Takes the request the activity started for result and answers every requested permission
        // with a refusal.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    @Test
    public void refusedOnceAsksAgainRefusedForGoodShowsDeniedDialogAndLeaves() {
        // Withdraws one granted permission so that the screen's request has to go to the system.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the rationale flag true, the first refusal counts as a refusal for now and offers a
        // retry dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        FindHeadsetActivity activity = open();
        refuse(activity);
        View canceled = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("权限请求", text(canceled, R.id.tv_title));
        click(canceled.findViewById(R.id.tv_ok)); // asks again

        // With the flag turned off, the next refusal counts as permanent and brings up the denied
        // dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        refuse(activity);
        Dialog denied = ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing() && text(denied.getWindow().getDecorView(), R.id.tv_content).startsWith("查找耳机功能需要"));
        // Cancelling the denied dialog closes the activity.
        click(denied.findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
    }
}
