/*
 * Robolectric tests start MainActivity as a first run and drive its 行为 tab (BehaviorFragment) with
 * clicks, checking toasts, dialogs, started intents and the values written to the
 * app_cache_preferences, media_controller_preferences and shared_pre preference files. firstRun
 * clears the agreement, that file and the user before launching, so each test begins with the
 * privacy dialog on screen. launch drains the activities started during startup and finds the
 * fragment's root view among the support fragments. Other helpers open a row's select sheet and
 * read a row's radio. Stored values are read straight from the preference files by key, so the
 * tests pin those file and key names as well as the UI.
 */
package com.dalderen.airpodshelper.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.activity.AgreementActivity;
import com.dalderen.airpodshelper.activity.FindHeadsetActivity;
import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.dialog.EarTestDialog;
import com.dalderen.airpodshelper.service.NormalNotificationListenerService;
import com.dalderen.airpodshelper.utils.AppCacheUtils;
import com.dalderen.airpodshelper.utils.UserDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 行为 tab of MainActivity, started as a first run (no agreement, nothing stored). */
@RunWith(RobolectricTestRunner.class)
public class BehaviorFragmentTest {
    /**
     * One application instance serves the preference files, started-intent queues and string
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by every launch, so after a relaunch it refers to the newest activity.
     */
    private MainActivity main;
    /**
     * Root view of the BehaviorFragment from the first launch; tests that relaunch read the
     * returned view instead.
     */
    private View tab;

    @Before
    public void firstRun() {
        // the caches are static: no agreement or user left from another test
        AppCacheUtils.getInstance().saveAgreeUserAgreement(false);
        // commit rather than apply, so the clear is written before launch reads the file.
        prefs("app_cache_preferences").edit().clear().commit();
        // A null user means no one is signed in at start.
        UserDataCache.setAndSaveUser(null, app);
        tab = launch();
    }

    @After
    public void signOut() {
        // The user cache is static, so a Pro user set by one test would otherwise be seen by the
        // next.
        UserDataCache.setAndSaveUser(null, app);
    }

    @Test
    public void declineShowsToastAndStoresNothing() {
        // The privacy dialog is the only dialog a first-run launch shows, so it is the latest one.
        Dialog privacy = ShadowDialog.getLatestDialog();
        click(privacy.findViewById(R.id.tv_cancel));
        assertEquals("请同意用户协议才能使用软件！", lastToast());
        assertFalse(privacy.isShowing());
        // Empty only because firstRun cleared the file; declining must not even write the false
        // agreement back.
        assertTrue(prefs("app_cache_preferences").getAll().isEmpty());
    }

    @Test
    public void agreeStoresAgreementAndAsksForLocation() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Agreeing stores true under agree_user_agreement; false is the default when the key is
        // missing.
        assertTrue(prefs("app_cache_preferences").getBoolean("agree_user_agreement", false));
        // onAgree went into the permission aspect: its @PermissionBefore dialog
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(before.isShowing());
        // The permission dialog is recognised by the 定位权限 phrase in its content, not by its title.
        assertTrue(text(before.findViewById(R.id.tv_content)).contains("定位权限"));
    }

    @Test
    public void linksOpenServiceAgreementAndPrivacyPolicy() {
        Dialog privacy = ShadowDialog.getLatestDialog();
        click(privacy.findViewById(R.id.tv_fuwu));
        assertEquals("软件服务协议", agreement(1, R.string.str_service_agreement));
        click(privacy.findViewById(R.id.tv_yinsi));
        assertEquals("软件隐私政策", agreement(2, R.string.str_privacy));
        // Following either link leaves the privacy dialog open, so the user can still agree or
        // decline afterwards.
        assertTrue(privacy.isShowing());
    }

    /** Opens the started AgreementActivity, checks extra and title, returns the heading after the app name. */
    private String agreement(int who, int title) {
        // getNextStartedActivity removes the intent it returns, so the two agreement calls read
        // the service link's intent and then the privacy link's intent, in that order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(who, intent.getIntExtra("who", 0));
        // Building AgreementActivity from the captured intent shows which text the who extra
        // selects.
        View screen = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals(app.getString(title), text(screen.findViewById(R.id.title)));
        String content = text(screen.findViewById(R.id.content));
        assertTrue(content.startsWith(app.getString(R.string.app_name)));
        // The heading is the text between the app name and the first newline. With a
        // four-character app name and content XXXX软件服务协议 followed by a newline, indexOf gives 10
        // and substring(4, 10) returns 软件服务协议.
        return content.substring(app.getString(R.string.app_name).length(), content.indexOf('\n'));
    }

    @Test
    public void autoPopSheetShowsStoredChoiceAndStoresTheTappedOne() {
        // Row labels come from the auto_pop_items array, which the sheet and the hint text both
        // use.
        String[] items = app.getResources().getStringArray(R.array.auto_pop_items);
        RecyclerView list = sheet(R.id.cl_auto_pop);
        assertEquals(items.length, list.getAdapter().getItemCount());
        // With nothing stored, row 0 is the checked choice.
        assertTrue(checked(list, 0));
        click(list.getChildAt(1));
        // The -1 default tells a missing key apart from a stored 0.
        assertEquals(1, prefs("media_controller_preferences").getInt("connected_auto_pop_code", -1));
        assertEquals(items[1], text(tab.findViewById(R.id.tv_popup_window_hint)));
        // Opening the sheet a second time shows the stored choice, row 1, as checked.
        assertTrue(checked(sheet(R.id.cl_auto_pop), 1));
    }

    @Test
    public void clickRowWithoutListenerAccessAsksAndOpensTheSetting() {
        // No notification-listener entry exists in Settings.Secure here, so the row asks for
        // access instead of opening its sheet.
        click(tab.findViewById(R.id.cl_one_touch));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("权限请求", text(ask.findViewById(R.id.tv_title)));
        click(ask.findViewById(R.id.tv_ok));
        assertFalse(ask.isShowing());
        // The setting is started for a result on the activity itself, so it is read from the
        // activity's shadow with its request code, not from the application queue.
        ShadowActivity.IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, setting.intent.getAction());
        assertEquals(MainActivity.REQUEST_CODE_NOTIFICATION_LISTENER, setting.requestCode);
    }

    @Test
    public void clickRowWithListenerAccessStoresTheEventCode() {
        // enabled_notification_listeners holds package/class entries; with this service's entry
        // present, the row opens its sheet instead of the permission dialog.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NormalNotificationListenerService.class.getName());
        RecyclerView list = sheet(R.id.cl_one_touch);
        String[] items = app.getResources().getStringArray(R.array.click_event_items);
        // Pins the label order, so position 2 is 下一曲.
        assertEquals(Arrays.asList("播放/暂停", "上一曲", "下一曲", "Siri/语音助手", "默认"), Arrays.asList(items));
        assertEquals(5, list.getAdapter().getItemCount());
        click(list.getChildAt(2));
        // What is stored is a KeyEvent key code, not the row position: row 2 becomes
        // KEYCODE_MEDIA_NEXT.
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, prefs("media_controller_preferences").getInt("one_click_event_id", 0));
        assertEquals("下一曲", text(tab.findViewById(R.id.tv_one_touch_control)));
    }

    @Test
    public void clickLabelsComeBackFromStorage() {
        // what an earlier run stored for the triple click
        prefs("media_controller_preferences").edit().putInt("three_click_event_id", KeyEvent.KEYCODE_MEDIA_PREVIOUS).commit();
        // launch replaces main and returns the new tab, whose triple-click label is built from the
        // stored key code.
        assertEquals("上一曲", text(launch().findViewById(R.id.tv_three_touch_control)));
    }

    @Test
    public void switchesAreStoredAndShownOnNextStart() {
        // Both switches start off on a first run, so one click turns each on.
        click(tab.findViewById(R.id.switch_ear_detection));
        click(tab.findViewById(R.id.switch_filter));
        assertTrue(prefs("shared_pre").getBoolean("isJianCe", false));
        assertTrue(prefs("shared_pre").getBoolean("isGuoLv", false));
        // The relaunch must read the two shared_pre keys back into the switches' checked state.
        View again = launch();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_ear_detection)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_filter)).isChecked());
    }

    @Test
    public void inEarTestOpensEarTestDialog() {
        click(tab.findViewById(R.id.in_ear_test));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EarTestDialog && dialog.isShowing());
        assertEquals("入耳检测测试", text(dialog.findViewById(R.id.tv_title)));
    }

    @Test
    public void findHeadsetStopsAtProGateAndOpensForPro() {
        // With isVip "0" the find-headset row refuses entry.
        UserDataCache.setAndSaveUser(user("0"), app);
        click(tab.findViewById(R.id.cl_find_headset));
        assertEquals("该功能需要升级Pro会员才使用", lastToast());
        // Besides the toast, the Pro gate switches the pager to the 我的 tab.
        assertEquals(MainActivity.select_my_fragment, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // Null means the gate started no activity; launch already drained everything started at
        // startup.
        assertNull(shadowOf(app).getNextStartedActivity());

        UserDataCache.setAndSaveUser(user("1"), app);
        click(tab.findViewById(R.id.cl_find_headset));
        // With isVip "1" the same click starts FindHeadsetActivity.
        assertEquals(FindHeadsetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private View launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup work posted to the main looper runs before the intent queue is drained.
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Returns the view of the first BehaviorFragment the activity's fragment manager holds.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BehaviorFragment) {
                return fragment.getView();
            }
        }
        // Fails the calling test when the activity holds no BehaviorFragment.
        throw new AssertionError("no BehaviorFragment");
    }

    private RecyclerView sheet(int row) {
        click(tab.findViewById(row));
        // The sheet opened by the row click is read as the latest dialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv_event);
    }

    private static boolean checked(RecyclerView list, int position) {
        // The child index stands for the adapter position, which holds while the list is
        // unscrolled.
        return ((Checkable) list.getChildAt(position).findViewById(R.id.rb_check)).isChecked();
    }

    @Test
    public void updateAppComparesDottedVersions() {
        // A bare, unattached fragment: updateApp is called on strings alone.
        BehaviorFragment fragment = new BehaviorFragment();
        // A version with an extra segment counts as newer: 1.2 against 1.2.1 is true.
        assertTrue(fragment.updateApp("1.2", "1.2.1"));
        // Segments are compared in order, so 1.3 beats 1.2.3 although it has fewer segments.
        assertTrue(fragment.updateApp("1.2.3", "1.3"));
        assertFalse(fragment.updateApp("1.2.1", "1.2.1"));
        // A non-numeric segment gives false rather than an exception.
        assertFalse(fragment.updateApp("1.2", "1.x"));
    }

    private static UserEntity user(String isVip) {
        UserEntity user = new UserEntity();
        // Only isVip differs between the users these tests build.
        user.setOpenid("openid-1");
        user.setIsVip(isVip);
        return user;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** MyToast shows its own layout; its text is in tv_toast_msg. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown, so a wrong expectation fails as a mismatch instead of
        // a NullPointerException.
        return toast == null ? null : text(toast.getView().findViewById(R.id.tv_toast_msg));
    }

    private static void click(View view) {
        view.performClick();
        idle(); // also lets ButterKnife's debouncing take the next click
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
