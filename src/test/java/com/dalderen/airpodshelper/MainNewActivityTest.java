/*
 * Drives the settings screen under Robolectric, reaching it as a user would: each test taps the
 * battery pop-up's title and launches the intent that tap produced. Tests then click rows and
 * check what each row stores in MediaCacheUtils or SharedPre, or which dialog or activity it
 * opens, and how a Pro sign-in changes that. Clicks, looper idling, toast text,
 * notification-listener access and Pro sign-in come from InterfaceTabTest's static helpers. The
 * signed-in user is cleared after every test, and the version-check test starts a separate server
 * process that serves a reply file written into the temporary folder.
 */
package com.dalderen.airpodshelper;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.airpodshelper.activity.AgreementActivity;
import com.dalderen.airpodshelper.activity.FindHeadsetActivity;
import com.dalderen.airpodshelper.activity.FloatBluetoothConnectionActivity;
import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.activity.MainNewActivity;
import com.dalderen.airpodshelper.activity.SelectSpeakNotificationAppActivity;
import com.dalderen.airpodshelper.devices.DevicesFactory;
import com.dalderen.airpodshelper.dialog.HideAppDialog;
import com.dalderen.airpodshelper.dialog.ImgTagDialog;
import com.dalderen.airpodshelper.dialog.LoginDialog;
import com.dalderen.airpodshelper.dialog.NotificationDialog;
import com.dalderen.airpodshelper.dialog.VipFunctionDialog;
import com.dalderen.airpodshelper.service.AirpodsService;
import com.dalderen.airpodshelper.utils.AppUtils;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;
import com.dalderen.airpodshelper.utils.SharedPre;
import com.dalderen.airpodshelper.utils.UserDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static com.dalderen.airpodshelper.InterfaceTabTest.allowNotificationListener;
import static com.dalderen.airpodshelper.InterfaceTabTest.click;
import static com.dalderen.airpodshelper.InterfaceTabTest.idle;
import static com.dalderen.airpodshelper.InterfaceTabTest.signInPro;
import static com.dalderen.airpodshelper.InterfaceTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-page settings screen, opened from the battery pop-up's title; its rows per group, non-Pro and Pro. */
@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {
    /**
     * Document root for the update server in the version-check test; offer rewrites the reply file
     * inside it between the two checks.
     */
    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    /**
     * Kept so proRowsOpenForPro can pause and resume the screen after signing in.
     */
    private ActivityController<MainNewActivity> controller;
    private MainNewActivity screen;

    @Before
    public void openFromThePopupTitle() {
        // Device code 1 is stored before the pop-up opens, so the model label starts at the second
        // name of DeviceEnum's list; the first test checks that and then picks index 0.
        MediaCacheUtils.getInstance().saveSelectedDeviceCode(1);
        // the pop-up binds AirpodsService: Robolectric hands it the running service's binder
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, AirpodsService.class);
        // The service is created and its onBind result registered for its component, so the
        // pop-up's bindService call is handed this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(AirpodsService.class, service).create().get().onBind(service));
        FloatBluetoothConnectionActivity popup = Robolectric.buildActivity(FloatBluetoothConnectionActivity.class).setup().get();
        // The tap must start MainNewActivity; the captured intent is then used to build the
        // screen, so anything the pop-up put in it reaches the screen.
        popup.findViewById(R.id.cl_title).performClick();
        Intent intent = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainNewActivity.class, intent).setup();
        screen = controller.get();
    }

    @After
    public void signOut() {
        // Clears the user after each test, so a Pro sign-in from one test is not seen by the next.
        UserDataCache.setAndSaveUser(null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void selectRowsStoreTheChoiceAndTheLabelShowsIt() {
        // Trace: the label starts at names[1] from the code stored in setup; picking row 0 stores
        // code 0 and the label switches to names[0].
        assertEquals(DevicesFactory.DeviceEnum.getNameList().get(1), text(R.id.tv_headset_model));
        click(screen.findViewById(R.id.headset_model_cl));
        pick(0);
        assertEquals(0, MediaCacheUtils.getInstance().getSelectedDeviceCode());
        assertEquals(DevicesFactory.DeviceEnum.getNameList().get(0), text(R.id.tv_headset_model));

        // click mapping needs notification-listener access first
        click(screen.findViewById(R.id.double_touch_control_cl));
        // Without notification-listener access the row sends the user to the system listener
        // settings instead of opening the picker.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        allowNotificationListener(screen);
        click(screen.findViewById(R.id.double_touch_control_cl));
        // The id is read before the pick and compared after, so this checks that picking row 1
        // leaves the stored double-click event unchanged.
        int stored = MediaCacheUtils.getInstance().getDoubleClickEventId();
        pick(1);
        assertEquals(stored, MediaCacheUtils.getInstance().getDoubleClickEventId());
        // The four-touch row shows a dialog with a buy_vip button; tapping it while signed out
        // leads to the LoginDialog.
        click(screen.findViewById(R.id.four_touch_control_cl));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buy_vip));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void proRowsStopAtTheGateForNonPro() {
        // Labels for the signed-out, non-Pro state.
        assertEquals("请登录", text(R.id.user_name));
        assertEquals("未开通", text(R.id.pro_vip_tag_tag));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.speak_notification_pro).getVisibility());
        Switch hide = screen.findViewById(R.id.hidden_from_the_task_switch);
        // The switch does not stay on and a toast asks for sign-in first.
        hide.performClick();
        assertFalse(hide.isChecked());
        assertEquals("请先登录", toast());
        // Access is granted as in the Pro test, so the outcomes below differ from that test only
        // in Pro status.
        allowNotificationListener(screen);
        ((Switch) screen.findViewById(R.id.speak_notification_switch)).performClick();
        click(screen.findViewById(R.id.find_my_headphones_cl));
        // Neither the find-headphones row nor the speak-notification switch starts an activity,
        // and the speak flag stays false.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(SharedPre.getInstance().getBoolean("isSpeakNotificaiton", false));

        click(screen.findViewById(R.id.notification_settings_cl));
        Dialog notification = ShadowDialog.getLatestDialog();
        assertTrue(notification instanceof NotificationDialog);
        // The notification dialog shows its buy_vip button to a non-Pro user.
        assertEquals(View.VISIBLE, notification.findViewById(R.id.buy_vip).getVisibility());
        click(screen.findViewById(R.id.pro_vip_tag_cl));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void proRowsOpenForPro() {
        // The screen is cycled through pause and resume before its labels are checked, as a return
        // to the screen would do.
        signInPro(screen);
        controller.pause().resume();
        assertEquals("已开通", text(R.id.pro_vip_tag_tag));
        // The Pro badge on the mic-listener row is hidden once signed in as Pro.
        assertEquals(View.GONE, screen.findViewById(R.id.mic_listener_pro).getVisibility());
        ((Switch) screen.findViewById(R.id.hidden_from_the_task_switch)).performClick();
        // For Pro the hide switch turns on and stores isYin as true.
        assertTrue(SharedPre.getInstance().getBoolean("isYin", false));
        click(screen.findViewById(R.id.find_my_headphones_cl));
        assertEquals(FindHeadsetActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        allowNotificationListener(screen);
        ((Switch) screen.findViewById(R.id.speak_notification_switch)).performClick();
        assertEquals(SelectSpeakNotificationAppActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen.findViewById(R.id.pro_vip_tag_cl));
        // For Pro the tag row shows the features dialog rather than the login.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipFunctionDialog);
    }

    @Test
    public void otherRowsOpenTheirDialogsAndScreens() {
        ((Switch) screen.findViewById(R.id.equipment_filter_switch)).performClick();
        // The filter switch stores isGuoLv as true.
        assertTrue(SharedPre.getInstance().getBoolean("isGuoLv", false));
        click(screen.findViewById(R.id.popup_window_settings_cl));
        // The pop-up settings dialog is recognised by its visible stay-time seek bar.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sb_stay_time).isShown());
        click(screen.findViewById(R.id.widget_settings_cl));
        // ImgTagDialog is a view, so it is found as the content child of the latest dialog through
        // popup.
        assertTrue(popup() instanceof ImgTagDialog);
        click(screen.findViewById(R.id.hidden_from_the_task_cl));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HideAppDialog);
        click(screen.findViewById(R.id.privacy_service_agreement_cl));
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The "who" extra is 0; the default -1 would show the extra was missing.
        assertEquals(0, agreement.getIntExtra("who", -1));
        click(screen.findViewById(R.id.cancel));
        assertTrue(screen.isFinishing());
    }

    /** Against the stand-in update server (see UpdateCheckTest): none newer gives a toast, a newer one opens the main screen, whose 行为 tab offers it. */
    @Test
    public void checkVersionToastsWhenNoneIsNewerAndOpensTheUpdateOtherwise() throws Exception {
        // The installed code is offered first, then installed + 1; with 5 installed, 5 gives the
        // toast and 6 opens MainActivity.
        int installed = AppUtils.getVersionCode(screen);
        // Serves the temporary folder on port 80 through a separate JVM; stderr is merged so the
        // one read below sees any output.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/UpdateServer.java",
                "80", site.getRoot().getPath()).redirectErrorStream(true).start();
        try {
            // Blocks until the server prints its first line, taken as the sign it is listening.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            offer(installed);
            click(screen.findViewById(R.id.check_version_cl));
            waitFor(() -> toast() != null);
            assertEquals("已是最新版本", toast());
            assertNull(shadowOf(screen).getNextStartedActivity());

            offer(installed + 1);
            click(screen.findViewById(R.id.check_version_cl));
            Intent[] started = new Intent[1];
            // Idles inside the poll so the reply posted to the main looper is handled; the array
            // lets the lambda hand back the intent it captured.
            waitFor(() -> { idle(); return (started[0] = shadowOf(screen).getNextStartedActivity()) != null; });
            assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        } finally {
            // Destroy and wait, so the port is free for the next run even when an assertion fails.
            server.destroy();
            server.waitFor();
        }
    }

    private void offer(int versionCode) throws Exception {
        // The reply is served from json/airpods2 under the site root.
        File json = new File(site.getRoot(), "json/airpods2");
        json.getParentFile().mkdirs();
        // Minimal reply: result 1, the offered versionCode, no forced update and an empty url.
        Files.write(json.toPath(), ("{\"result\":1,\"message\":\"\",\"data\":{\"versionCode\":" + versionCode
                + ",\"forceUpdate\":false,\"url\":\"\"}}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls every 20 ms for up to 15 s and fails with "timed out"; it does not idle the looper
     * itself, so callers idle inside the supplier when needed.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private String text(int id) {
        // Text of a TextView on the screen by id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * First child of the latest dialog's content frame, i.e. the view the dialog was given.
     */
    private static View popup() {
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps an item of the bottom select dialog on top. */
    private static void pick(int position) {
        // RecyclerView creates its item views only after measure and layout, so a 1080×1920 layout
        // is forced before row views exist; position is used as the child index, which holds while
        // the list is at its top.
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_event);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        click(items.getChildAt(position));
    }
}
