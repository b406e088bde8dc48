/*
 * Exercises the app's database helpers, location controller, permission aspect around the
 * agreement flow and interstitial ad with the libraries under stubs/, all inside Robolectric's
 * simulated Android. The database tests write through one helper and read back through a new
 * instance. The location test feeds a fix into the shadow LocationManager and drains the main
 * looper so the controller's listener runs. The permission tests call agreedMainActivity and then
 * answer, in that order: the first shows the pre-request dialog and clicks OK, and the second
 * replies to the system request that the click started.
 */
package com.dalderen.airpodshelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.bean.AppInfo;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.controller.LocationController;
import com.dalderen.airpodshelper.utils.AppCacheUtils;
import com.dalderen.airpodshelper.utils.csj.interaction.InteractionExpress;
import com.dalderen.airpodshelper.utils.dbhelper.AppInfoDBHelper;
import com.dalderen.airpodshelper.utils.dbhelper.UserDBHelper;
import com.tencent.map.geolocation.TencentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stand-ins of stubs/ (LiteOrm, Tencent location, fast_permission_runtime, ad SDK) as the app's own code uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStubsTest {

    /**
     * The Robolectric application that every helper and shadow in these tests is built on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void userSavedAndReadBackThroughUserDBHelper() {
        UserDBHelper helper = new UserDBHelper(app);
        UserEntity first = new UserEntity();
        first.setOpenid("o1");
        first.setNickname("张三");
        helper.saveSynchronize(first, true);
        UserEntity second = new UserEntity();
        second.setOpenid("o1");
        second.setNickname("李四");
        second.setSex(2);
        // The second save has the same openid as the first, so the assertions below expect its
        // nickname and sex to replace the earlier ones.
        helper.saveSynchronize(second, true);
        helper.closeDB();

        // saveSynchronize keeps one row per openid, and the row outlives the closed database
        UserDBHelper reopened = new UserDBHelper(app);
        UserEntity user = reopened.findDataByOpenid("o1");
        assertEquals("李四", user.getNickname());
        assertEquals(2, user.getSex());
        // deleteData reports exactly one removed row, which confirms that the two saves left a
        // single row; after that, getUser finds nothing.
        assertEquals(1, reopened.deleteData());
        assertNull(reopened.getUser());
    }

    @Test
    public void onlySelectedAppsAreListed() {
        AppInfoDBHelper helper = new AppInfoDBHelper(app);
        List<AppInfo> apps = new ArrayList<>();
        for (String name : new String[]{"a.app", "b.app", "c.app"}) {
            AppInfo info = new AppInfo();
            info.setPackageName(name);
            // b.app is the only unselected entry, so the comma-joined list skips it and keeps
            // insertion order, a then c.
            info.setSelect(!name.equals("b.app"));
            apps.add(info);
        }
        helper.save(apps, true);
        assertEquals("a.app,c.app", helper.getSelectListNameToString());
        // Removing a selected package shrinks the list to c.app alone, with no stray comma left
        // over.
        helper.deleteByPackName("a.app");
        assertEquals("c.app", helper.getSelectListNameToString());
    }

    @Test
    public void locationReachesLocationControllerListener() {
        // The permissions are granted before onAttach so that the controller may subscribe to
        // location updates when the listener attaches.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<TencentLocation> fixes = new ArrayList<>();
        LocationController.LocationUpdateListener listener = fixes::add;
        LocationController.getInstance().onAttach(listener);

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        // The bearing of 90 must come back as the fix's direction, which is checked below.
        location.setBearing(90);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // Idling the main looper runs the callbacks that the simulated fix queued before the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(31.2, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(121.5, fixes.get(0).getLongitude(), 1e-9);
        assertEquals(90, fixes.get(0).getDirection(), 1e-9);

        // After detaching, a second identical fix must leave the count at one, which proves the
        // listener was removed.
        LocationController.getInstance().onDetach(listener);
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }

    /** The agreed first run: BehaviorFragment's onAgree goes through the permission aspect. */
    private Activity agreedMainActivity() {
        // Agreement is saved before the activity is built, because setup() runs the whole creation
        // path in one call.
        AppCacheUtils.getInstance().saveAgreeUserAgreement(true);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // @PermissionBefore's dialog; OK asks the system (the first time directly)
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        return activity;
    }

    /** Answers the system permission request as the permission screen would. */
    private void answer(Activity activity, boolean grant) {
        // A permission request shows up under Robolectric as an activity started for result; this
        // returns null if the app made no request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        // Every requested permission gets the same answer, so partial grants are not covered here.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow as well keeps later permission checks consistent with the result
        // delivered below.
        if (grant) {
            shadowOf(app).grantPermissions(permissions);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private boolean agreeBodyRan() {
        // The app logs this message when onAgree's body runs, so finding it shows the aspect let
        // the call through.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("同意协议需要请求权限"));
    }

    @Test
    public void agreeAsksBeforeThenProceedsWhenGranted() {
        Activity activity = agreedMainActivity();
        // Until the system request is answered, the body must not have run.
        assertFalse(agreeBodyRan());
        answer(activity, true);
        assertTrue(agreeBodyRan());
    }

    @Test
    public void refusedForGoodShowsDeniedDialogThatOpensSettings() {
        Activity activity = agreedMainActivity();
        answer(activity, false);
        assertFalse(agreeBodyRan());
        // The latest dialog is now the denied notice, and its OK opens the app's details page in
        // settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void interactionAdFollowsProbabilityAndLoadsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InteractionExpress ad = new InteractionExpress(activity);
        // Probability 0 and negative values disable loading, while 1 and larger values enable it,
        // as the four pairs of calls assert.
        ad.setProbability(0);
        assertFalse(ad.canLoad());
        ad.setProbability(1);
        assertTrue(ad.canLoad());
        ad.setProbability(-3);
        assertFalse(ad.canLoad());
        ad.setProbability(5);
        assertTrue(ad.canLoad());
        // the ad SDK stand-in answers "no ad": nothing is shown
        ad.loadExpressAd("900000001", 300, 300);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
