/*
 * Tests MainActivity's 我的 tab and what it leads to: the login dialog, the Pro features dialog and
 * sign-out, the WeChat auth and pay callbacks, the purchase screen and the service rows. Setup
 * signs out, selects the tab and drains activities started so far, so each test's
 * getNextStartedActivity sees only its own starts. Network calls run on OkHttp threads and post
 * back to the main looper, so waitFor keeps idling that looper until the expected toast or dialog
 * state appears. One test starts UpdateServer as a separate process to act as the login server.
 * Toast text is read from MyToast's own layout.
 */
package com.dalderen.airpodshelper;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.airpodshelper.activity.AboutActivity;
import com.dalderen.airpodshelper.activity.BuyVipActivity;
import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.bean.UserEntity;
import com.dalderen.airpodshelper.bean.VipStandard;
import com.dalderen.airpodshelper.dialog.LoginDialog;
import com.dalderen.airpodshelper.dialog.MyProgressDialog;
import com.dalderen.airpodshelper.dialog.SignUpDialog;
import com.dalderen.airpodshelper.dialog.VipFunctionDialog;
import com.dalderen.airpodshelper.fragment.BehaviorFragment;
import com.dalderen.airpodshelper.fragment.InterfaceFragment;
import com.dalderen.airpodshelper.fragment.MyFragment;
import com.dalderen.airpodshelper.internetAcition.InternetAction;
import com.dalderen.airpodshelper.pay.PayInternetInterface;
import com.dalderen.airpodshelper.utils.Handlers;
import com.dalderen.airpodshelper.utils.UserDataCache;
import com.dalderen.airpodshelper.wxapi.WXEntryActivity;
import com.dalderen.airpodshelper.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 我的 tab of MainActivity. WeChat is not installed here (the SDK says so), and the WeChat, login and billing
 * servers are not reachable: api.example and api.weixin.qq.com are not in stubs/server/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Shared by setup and tests: the application for started intents, the activity, and the root
     * view of MyFragment.
     */
    private Application app;
    private MainActivity main;
    private View my;

    @Before
    public void openMyTab() {
        app = RuntimeEnvironment.getApplication();
        UserDataCache.setAndSaveUser(null, app); // the cache is static: no user left from another test
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is selected before MyFragment's view is taken; idle runs what that posted, and
        // the loop below then discards every intent started during setup.
        main.selectPageByIndex(MainActivity.select_my_fragment);
        my = fragment(MyFragment.class).getView();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    @After
    public void signOut() {
        UserDataCache.setAndSaveUser(null, app);
        // Also clears the handler set by the WeChat auth test, so a later callback does not post
        // into this test's fragment.
        Handlers.getInstance().setHandler(null);
    }

    @Test
    public void notSignedInGetsLoginDialogWeChatMissingAndPurchaseAsksToSignIn() {
        assertEquals("请登录", text(my, R.id.user_name));
        // Tapping the name while signed out opens the LoginDialog.
        click(my, R.id.user_name);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog && login.isShowing());
        click(login.getWindow().getDecorView(), R.id.weixin_login_tv);
        // WeChat login without the app shows this toast and closes the login dialog.
        assertEquals("您还未安装微信", lastToast());
        assertFalse(login.isShowing());

        // The purchase row asks a signed-out user to sign in and starts no BuyVipActivity.
        click(my, R.id.pro_vip_bg);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void proUserSeesNameAndFeaturesAndSignOutRefreshesAllTabs() {
        // isVip "1" makes the user Pro; idling lets the tabs apply the saved user.
        UserDataCache.setAndSaveUser(user("1"), app);
        idle();
        assertEquals("小明", text(my, R.id.user_name));
        assertEquals(View.VISIBLE, my.findViewById(R.id.vip_tag).getVisibility());
        // Badges on the other two tabs are hidden for Pro; they reappear after sign-out below,
        // which shows sign-out refreshes every tab.
        View behaviorBadge = fragment(BehaviorFragment.class).getView().findViewById(R.id.iv_jiaobiao_6);
        View interfaceBadge = fragment(InterfaceFragment.class).getView().findViewById(R.id.iv_jiaobiao_1);
        assertEquals(View.GONE, behaviorBadge.getVisibility());
        assertEquals(View.GONE, interfaceBadge.getVisibility());

        click(my, R.id.pro_vip_bg); // a Pro user gets the features instead of the purchase
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipFunctionDialog);
        assertNull(shadowOf(app).getNextStartedActivity());
        click(my, R.id.user_name);
        Dialog features = ShadowDialog.getLatestDialog();
        assertTrue(features instanceof VipFunctionDialog);
        RecyclerView grid = features.findViewById(R.id.vip_function_rv);
        // The features dialog lists six features, the same count the purchase screen shows.
        assertEquals(6, grid.getAdapter().getItemCount());
        // For a signed-in user the close button reads 退出登录, and tapping it signs out.
        assertEquals("退出登录", text(features.getWindow().getDecorView(), R.id.close));

        click(features.getWindow().getDecorView(), R.id.close);
        assertTrue(UserDataCache.userIsNull());
        assertEquals("请登录", text(my, R.id.user_name));
        assertEquals(View.GONE, my.findViewById(R.id.vip_tag).getVisibility());
        assertEquals(View.VISIBLE, behaviorBadge.getVisibility());
        assertEquals(View.VISIBLE, interfaceBadge.getVisibility());
    }

    @Test
    public void weChatAuthCodeGoesToLoginWhichFailsWithoutServer() throws Exception {
        // what showLoginTypeDialog does once WeChat is installed, before it sends the request
        Handlers.getInstance().setHandler(fragment(MyFragment.class).handler);
        // Built directly so its onResp can be fed responses without WeChat.
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(cancelled);
        idle();
        // A cancelled response leaves the latest dialog unchanged: nothing was posted and no login
        // began.
        assertSame(before, ShadowDialog.getLatestDialog()); // nothing posted, no login started

        SendAuth.Resp ok = new SendAuth.Resp();
        // A non-cancelled response with a code puts up the progress dialog with the login message.
        ok.code = "auth-code";
        callback.onResp(ok);
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录中，请稍后", shadowOf(progress).getMessage().toString());
        // The supplier returns null to keep waiting and true to stop, since waitFor ends on any
        // non-null value.
        waitFor(() -> "微信登录失败".equals(lastToast()) ? true : null);
        // The failure also dismisses the progress dialog, and no user is saved.
        waitFor(() -> progress.isShowing() ? null : true);
        assertTrue(UserDataCache.userIsNull());
    }

    /** The login server's part is played by stubs/server/UpdateServer.java on port 8083, with a reply that has no data. */
    @Test
    public void loginReplyWithoutDataEndsTheLoginWithAMessage() throws Exception {
        // The site holds lsservice/login whose reply has result 1 but no data field.
        Path site = Files.createTempDirectory("login");
        Files.createDirectories(site.resolve("lsservice"));
        Files.write(site.resolve("lsservice/login"), "{\"result\":1}".getBytes(StandardCharsets.UTF_8));
        // Port 8083 is where the login request goes; the first output line at 392 marks the server
        // as ready.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/UpdateServer.java",
                "8083", site.toString()).redirectErrorStream(true).start();
        try {
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // what MyFragment's handler sets up for a WeChat auth code
            InternetAction action = new InternetAction();
            MyProgressDialog progress = new MyProgressDialog(main);
            action.setmProgressDialog(progress);
            boolean[] signedIn = {false};
            // The flag records whether the success callback ever ran.
            action.setOnCallBack(user -> signedIn[0] = true);
            progress.showProgressDialog("登录中，请稍后");
            // Captured right after showing, so the wait below watches this progress dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // User "0" is a non-Pro user sent for login.
            action.getUserInfoFromServer(user("0"));
            waitFor(() -> "登录失败".equals(lastToast()) ? true : null);
            waitFor(() -> dialog.isShowing() ? null : true);
            assertFalse(signedIn[0]);
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void purchaseIsAnsweredUnpaid() throws Exception {
        // A signed-in non-Pro user is sent to BuyVipActivity by the purchase row.
        UserDataCache.setAndSaveUser(user("0"), app);
        idle();
        click(my, R.id.pro_vip_bg);
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyVipActivity.class.getName(), buy.getComponent().getClassName());
        BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class, buy).setup().get();
        RecyclerView grid = activity.findViewById(R.id.vip_function_rv);
        assertEquals(6, grid.getAdapter().getItemCount());

        // The price request fails on load, so the price label stays empty.
        waitFor(() -> "获取支付费用标准失败".equals(lastToast()) ? true : null);
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_price));
        // The count is taken before the click so the wait can see a new toast even though its text
        // matches the earlier one.
        int toasts = ShadowToast.shownToastCount();
        click(activity.getWindow().getDecorView(), R.id.buy_vip); // no price yet: asked again, no pay dialog
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> ShadowToast.shownToastCount() > toasts ? true : null);
        assertEquals("获取支付费用标准失败", lastToast());

        // the billing callback hands in a price: the pay sheet shows it
        VipStandard price = new VipStandard();
        price.setTotalfee("12");
        ((PayInternetInterface) ReflectionHelpers.getField(activity, "payInternetInterface")).onCallBack(price);
        click(activity.getWindow().getDecorView(), R.id.buy_vip);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof SignUpDialog);
        // With a price known, the buy button opens the pay sheet showing it.
        assertEquals("价格：12", text(pay.getWindow().getDecorView(), R.id.tv_price));

        // WeChat reports a payment that no order of the app belongs to
        WXPayEntryActivity payResult = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // An OK pay response for an order the app did not start is reported as 支付失败 and leaves the
        // user non-VIP.
        payResult.onResp(paid);
        idle();
        assertEquals("支付失败", lastToast());
        assertFalse(UserDataCache.isVip());
    }

    @Test
    public void serviceRowsStartTheirIntentsOrToastAndAboutShowsVersion() throws Exception {
        // The first service row starts an mqqwpa URI with FLAG_ACTIVITY_NEW_TASK set.
        click(my, R.id.relative1);
        Intent kefu = shadowOf(app).getNextStartedActivity();
        assertEquals("mqqwpa", kefu.getData().getScheme());
        assertTrue((kefu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        click(my, R.id.relative2);
        assertEquals("加入讨论组解决更多常见问题！", lastToast());
        // %3D is the encoded "=", so the data string ends with the k= parameter.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("k%3DYOUR_QQ_GROUP_KEY"));
        click(my, R.id.relative3);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share row wraps an ACTION_SEND intent in a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(my, R.id.relative5);
        assertEquals("mqqopensdkapi", shadowOf(app).getNextStartedActivity().getData().getScheme());

        // While on, Robolectric rejects starts that no activity resolves, so these rows fall back
        // to their toasts; it is turned off again before the about row.
        shadowOf(app).checkActivities(true); // no app takes them
        click(my, R.id.relative5);
        assertEquals("未安装手Q或安装的版本不支持", lastToast());
        click(my, R.id.relative3);
        assertEquals("没有可以分享的应用", lastToast());
        shadowOf(app).checkActivities(false);

        click(my, R.id.relative4);
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen shows "版本 " followed by the package's versionName.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("版本 " + version, text(activity.getWindow().getDecorView(), R.id.about_version));
    }

    /**
     * isVip is a string: "1" gives a Pro user and "0" a non-Pro one.
     */
    private static UserEntity user(String isVip) {
        UserEntity user = new UserEntity();
        user.setOpenid("openid-1");
        user.setNickname("小明");
        user.setIsVip(isVip);
        return user;
    }

    /**
     * First attached fragment of the given type; fails with the type's simple name when none is
     * attached.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(); // also lets ButterKnife's debouncing take the next click
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** MyToast shows its own layout; its text is in tv_toast_msg. */
    private static String lastToast() {
        // Idles first so toasts still queued on the main looper are shown.
        idle();
        Toast toast = ShadowToast.getLatestToast();
        // Null while no toast has been shown, which waitFor treats as keep waiting.
        return toast == null ? null : text(toast.getView(), R.id.tv_toast_msg);
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run what the OkHttp threads posted until check gives a value (15 s at most). */
    private static <T> T waitFor(Supplier<T> check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            T value = check.get();
            // Any non-null value ends the wait and is returned; otherwise the time limit is
            // checked and it sleeps 20 ms.
            if (value != null) {
                return value;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
