/*
 * Drives the app's start through Robolectric. The application object is checked against
 * MyApplication's static instance, and the package manager's launch intent picks the activity
 * class. After the main looper drains, the test walks the tab strip, the queue of started services
 * and the latest dialog. findText searches view trees for exact visible text, so the assertions
 * depend on labels rather than view ids.
 */
package com.dalderen.airpodshelper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.base.MyApplication;
import com.dalderen.airpodshelper.service.AirpodsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as Android runs it: MyApplication, then the manifest's launcher activity with its three tabs, the
 * headset service, and on a first run the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityWithTabsServiceAndPrivacyDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // assertSame proves that MyApplication recorded itself as its singleton while Robolectric
        // created the application.
        assertSame(app, MyApplication.getInstance());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest's launch intent, so the test fails if the
        // launcher entry points elsewhere. setup() runs create, start, postCreate and resume, then
        // makes the activity visible.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // Runs tasks posted to the main looper during startup so their effects are present for the
        // assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity instanceof MainActivity);

        View tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(findText(tabs, "行为"));
        // Clicking a tab label must move the pager: index 1 for 界面, then 2 for 我的.
        findText(tabs, "界面").performClick();
        assertEquals(1, pager.getCurrentItem());
        findText(tabs, "我的").performClick();
        assertEquals(2, pager.getCurrentItem());

        // getNextStartedService returns the first service in the started queue, so a different
        // service started earlier would fail this check.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AirpodsService.class.getName(), service.getComponent().getClassName());

        // Robolectric gives each test fresh preferences, so this launch counts as a first run and
        // the privacy dialog is expected.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "《隐私政策》"));
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares against any CharSequence, so a spanned label still matches by its
        // characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first search in child order: the first matching TextView wins, and null means the
        // subtree has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
