/*
 * Robolectric tests of MainActivity's 界面 tab. Before each test the activity is built, switched to
 * the tab, and its InterfaceFragment view is stored. After each test the user is signed out and
 * the Bluetooth device cleared, because both live in singletons that would otherwise carry into
 * the next test. Static helpers grant notification-listener access, sign in a Pro user, register
 * launcher apps, build notifications and read toast text, draining the main looper wherever the
 * app posts work.
 */
package com.dalderen.airpodshelper;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.activity.SelectSpeakNotificationAppActivity;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.controller.BluetoothController;
import com.dalderen.airpodshelper.dialog.NotificationDialog;
import com.dalderen.airpodshelper.fragment.InterfaceFragment;
import com.dalderen.airpodshelper.service.NormalNotificationListenerService;
import com.dalderen.airpodshelper.utils.SharedPre;
import com.dalderen.airpodshelper.utils.UserDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 界面 tab from the app's start: Pro gate, Pro rows, live listen, speaking ticked apps' notifications. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceTabTest {
    private MainActivity activity;
    private View tab;

    @Before
    public void openInterfaceTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectPageByIndex(MainActivity.select_interface_fragment);
        idle();
        // Found by type among the manager's fragments. If none is an InterfaceFragment, tab stays
        // null and every test fails on it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InterfaceFragment) tab = fragment.requireView();
        }
        // Clears activities started during setup, so getNextStartedActivity in the tests sees only
        // what their own clicks start.
        shadowOf(activity).clearNextStartedActivities();
    }

    @After
    public void signOut() {
        // UserDataCache and BluetoothController are process-wide singletons; without this reset a
        // Pro user or a connected device would leak into the next test.
        UserDataCache.setAndSaveUser(null, activity);
        BluetoothController.getInstance().setBluetoothDevice(null);
    }

    @Test
    public void proRowsStopAtTheGateForNonPro() {
        // Notification access is granted first, so the switch is refused for the missing sign-in
        // and not for missing access.
        allowNotificationListener(activity);
        Switch hide = tab.findViewById(R.id.Sw_isYin);
        hide.performClick();
        assertFalse(hide.isChecked());
        // The default is true here, so the assertion passes only if false was actually stored.
        assertFalse(SharedPre.getInstance().getBoolean("isYin", true));
        assertEquals("请先登录", toast());
        assertEquals(MainActivity.select_my_fragment, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        click(tab.findViewById(R.id.speak_cl));
        click(tab.findViewById(R.id.notification_line));
        // The queue was cleared in openInterfaceTab, so null means neither click started an
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof NotificationDialog);
    }

    @Test
    public void proRowsOpenForPro() {
        // signInPro drains the main looper, so any refresh after the user changes has run before
        // the badge is checked.
        signInPro(activity);
        assertEquals(View.GONE, tab.findViewById(R.id.iv_jiaobiao_speak).getVisibility());
        ((Switch) tab.findViewById(R.id.Sw_isYin)).performClick();
        // The default is false here, so true can only come from the switch writing it.
        assertTrue(SharedPre.getInstance().getBoolean("isYin", false));

        allowNotificationListener(activity);
        ((Switch) tab.findViewById(R.id.Sw_is_speak)).performClick();
        assertTrue(SharedPre.getInstance().getBoolean("isSpeakNotificaiton", false));
        // Turning speaking on must open the app picker as the next started activity.
        assertEquals(SelectSpeakNotificationAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(tab.findViewById(R.id.notification_line));
        // getLatestDialog returns the newest dialog, so the type check separates this click's
        // dialog from the privacy dialog shown at start.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotificationDialog);
    }

    @Test
    public void liveListenAsksForTheMicrophoneThenNeedsAHeadset() {
        Switch mic = tab.findViewById(R.id.Sw_is_mic);
        mic.performClick();
        // No grant exists yet, so the switch makes a system request; the test reads it back and
        // answers with the same request code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial must leave the switch off and explain why in a toast.
        assertFalse(mic.isChecked());
        assertEquals("需要允许录音权限才可以使用该功能", toast());

        // With the grant in place no request is made, and the next gate, a connected Bluetooth
        // headset, refuses instead because BluetoothController holds no device.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mic.performClick();
        assertFalse(mic.isChecked());
        assertEquals("请先连接蓝牙耳机", toast());
    }

    @Test
    public void tickedAppsNotificationIsSpokenWhileAHeadsetIsConnected() {
        // two launcher apps: the ticked one has a styled label, the other's name is part of the ticked one's
        SpannableString styled = new SpannableString("聊天");
        // The label carries a bold span over characters 0 to 2, so it is a Spannable and not a
        // plain String.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
        launcherApp("com.example.chatapp", styled);
        // This label contains the ticked label and this package name is a prefix of the ticked
        // package, so only an exact match keeps this app unticked and silent.
        launcherApp("com.example.chat", "旧聊天");
        SelectSpeakNotificationAppActivity picker = Robolectric.buildActivity(SelectSpeakNotificationAppActivity.class).setup().get();
        View row = appRow(picker, "聊天");
        row.performClick();
        assertTrue(((CheckBox) row.findViewById(R.id.cb_select)).isChecked());
        // Finishing and rebuilding the picker checks that the tick outlives the activity instead
        // of living only in its adapter.
        picker.finish();
        picker = Robolectric.buildActivity(SelectSpeakNotificationAppActivity.class).setup().get();
        assertTrue(((CheckBox) appRow(picker, "聊天").findViewById(R.id.cb_select)).isChecked());
        assertFalse(((CheckBox) appRow(picker, "旧聊天").findViewById(R.id.cb_select)).isChecked());

        NormalNotificationListenerService service = Robolectric.buildService(NormalNotificationListenerService.class).create().bind().get();
        // Takes the most recently created TextToSpeech, expected to be the one the service made.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Calling the init listener by hand is what lets the service set its language, which is
        // checked next.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        assertEquals(Locale.CHINA, speech.getCurrentLanguage());
        allowNotificationListener(service);
        SharedPre.getInstance().putBoolean("isSpeakNotificaiton", true);
        // BluetoothController must hold a device for speech to happen; here it gets one built from
        // a fixed MAC address.
        BluetoothController.getInstance().setBluetoothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        SpannableString text = new SpannableString("你好");
        // The bold span on the first character checks that the spoken text is taken as plain
        // characters.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
        service.onNotificationPosted(notification(service, "com.example.chatapp", text));
        // The expected text is the app label, a fixed phrase, then the notification's content
        // text.
        assertEquals("聊天, 有一条新短消息:你好", speech.getLastSpokenText());

        // Cleared so that the following null checks reflect only the posts after it.
        speech.clearLastSpokenText();
        service.onNotificationPosted(notification(service, "com.example.chat", "在吗"));
        // com.example.chat is not ticked, so its notification is not spoken.
        assertNull(speech.getLastSpokenText());
        BluetoothController.getInstance().setBluetoothDevice(null);
        // Same ticked app, but with no device held the service stays silent.
        service.onNotificationPosted(notification(service, "com.example.chatapp", "再见"));
        assertNull(speech.getLastSpokenText());
    }

    /**
     * Registers a launcher activity with the shadow package manager so the picker's launcher query
     * lists it. nonLocalizedLabel is the label that loadLabel returns.
     */
    private void launcherApp(String packageName, CharSequence label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static View appRow(SelectSpeakNotificationAppActivity picker, String label) {
        RecyclerView apps = picker.findViewById(R.id.rv_app);
        // Measuring and laying out at 1080 by 1920 px makes the RecyclerView bind its rows, and
        // only rows that fit are searched.
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 1920);
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (label.equals(((TextView) apps.getChildAt(i).findViewById(R.id.tv_label)).getText().toString())) {
                return apps.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static StatusBarNotification notification(Context context, String packageName, CharSequence text) {
        // Only the content text is set on the notification, and the package name is given to the
        // StatusBarNotification.
        Notification notification = new Notification.Builder(context, "chat").setContentText(text).build();
        // Arguments in order: package and op package, id 1, no tag, uid and pid 0, the
        // notification, the current user, no override group key, post time 0.
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0);
    }

    static void allowNotificationListener(Context context) {
        // Writes the secure setting in the package/class component form the system uses for an
        // allowed notification listener.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + NormalNotificationListenerService.class.getName());
    }

    /** Pro is set by test code alone: a signed-in user whose server answer says VIP. */
    static void signInPro(Context context) {
        UserEntity user = new UserEntity();
        user.setOpenid("test-openid");
        // VIP is set as the string "1" in the user model, not as a boolean.
        user.setIsVip("1");
        UserDataCache.setAndSaveUser(user, context);
        // Drains the looper so that code reacting to the saved user has run before the test goes
        // on.
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast; the app's toasts draw their own view. */
    static String toast() {
        // Idles first so toasts posted to the main looper have been shown.
        idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // For a toast with its own view the text is read from the view tree; otherwise the
        // shadow's plain text is used.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                // Empty texts are skipped so an empty TextView before the message does not hide
                // it; null means no text was found.
                if (text != null && !text.isEmpty()) return text;
            }
        }
        return null;
    }
}
