/*
 * Runs MainActivity against a local HTTP server process and checks how the update check reacts to
 * a newer version, the same version, an error answer and no server at all. Before each test, an
 * RxJava plugin wraps every RxSubscriber so that the end of each request is recorded in ends.
 * Tests poll that list, or the fragment manager, through waitFor, which keeps draining the main
 * looper while background threads deliver the response. startServer blocks until the server prints
 * its start line; tearDown stops the server and resets the plugin.
 */
package com.dalderen.airpodshelper;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.dialog.UpdateDialog;
import com.dalderen.airpodshelper.normal.RxSubscriber;
import com.dalderen.airpodshelper.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Update check of BehaviorFragment.onResume inside MainActivity against the stand-in server stubs/server/UpdateServer.java,
 * started here on port 80 (the app's URL has no port); the host name reaches it through surefire's
 * -Djdk.net.hosts.file=stubs/server/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * A per-test directory that site() fills with a custom update answer.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The server process of the current test; it stays null when a test starts none, as
     * serverDownFailsQuietly does.
     */
    private Process server;
    /** How each update request of the app ended: "complete" or the stream error RxSubscriber got. */
    private final List<Object> ends = new CopyOnWriteArrayList<>();

    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void watchRequests() {
        // Observers that are not RxSubscriber pass through unchanged. The wrapper forwards each
        // call first and records afterwards, so an entry in ends means the app's own handler has
        // already run.
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) -> !(observer instanceof RxSubscriber) ? observer : new Observer() {
            public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
            public void onNext(Object t) { observer.onNext(t); }
            public void onError(Throwable e) { observer.onError(e); ends.add(e); }
            public void onComplete() { observer.onComplete(); ends.add("complete"); }
        });
    }

    @After
    public void tearDown() throws InterruptedException {
        // RxJavaPlugins is static, so without this reset the hook would keep wrapping observers in
        // later tests.
        RxJavaPlugins.reset();
        if (server != null) {
            server.destroy();
            // Waiting for the process to exit frees port 80 before the next test starts a new
            // server.
            server.waitFor();
        }
    }

    @Test
    public void newerVersionShowsDialogAndDownloadReachesSignatureCheck() throws Exception {
        startServer("stubs/server/www"); // its json/airpods2 offers versionCode 2
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the response arrives on a background thread, so the lookup
        // is polled.
        UpdateDialog dialog = waitFor(() -> updateDialog(activity));
        assertEquals("1. 修复已知问题\n2. 优化弹窗显示",
                ((TextView) dialog.requireView().findViewById(R.id.tv_content)).getText().toString());

        dialog.requireView().findViewById(R.id.tv_update).performClick();
        // Tapping update makes a progress dialog for the download the latest dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Returns true once the progress dialog closes, that is, when the download has ended.
        waitFor(() -> progress.isShowing() ? null : true);
        assertEquals(100, progress.getProgress());
        // the placeholder is not signed like the app: the check deletes it instead of installing
        assertFalse(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "blueTooth").exists());
    }

    @Test
    public void sameVersionOpensNoDialog() throws Exception {
        // Serving exactly the installed version code makes the answer not newer than the app.
        int installed = AppUtils.getVersionCode(RuntimeEnvironment.getApplication());
        startServer(site("{\"result\":1,\"message\":\"\",\"data\":{\"versionCode\":" + installed
                + ",\"forceUpdate\":false,\"url\":\"http://www.app-server.example/airpodshelper.apk\"}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ends.isEmpty() ? null : true);
        // One more idle runs whatever the completion posted, so any dialog it would open is
        // attached before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("complete", ends.get(0));
        assertNull(updateDialog(activity));
    }

    @Test
    public void errorAnswerOpensNoDialogEvenWithNewerData() throws Exception {
        // result 0 marks a failed answer; versionCode 99999 would otherwise count as newer, so the
        // absence of a dialog shows that result is checked.
        startServer(site("{\"result\":0,\"message\":\"维护中\",\"data\":{\"versionCode\":99999"
                + ",\"forceUpdate\":false,\"url\":\"http://www.app-server.example/airpodshelper.apk\"}}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ends.isEmpty() ? null : true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updateDialog(activity));
    }

    @Test
    public void serverDownFailsQuietly() throws Exception {
        // No server is started, so the request cannot connect, and the recorded end is an
        // IOException.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ends.isEmpty() ? null : true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ends.get(0) instanceof IOException);
        assertNull(updateDialog(activity));
        assertFalse(activity.isFinishing());
    }

    private String site(String updateJson) throws IOException {
        // Writes the answer at json/airpods2 under the temporary root, the same relative path the
        // www site uses, and returns the root for startServer.
        File json = new File(tmp.getRoot(), "json/airpods2");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), updateJson.getBytes(StandardCharsets.UTF_8));
        return tmp.getRoot().getPath();
    }

    /** Runs `java stubs/server/UpdateServer.java 80 dir` and waits for its start line. */
    private void startServer(String dir) throws IOException {
        // Runs the server as a single-file Java program with the test JVM's own java binary;
        // stderr is merged so that a failure message becomes the line read below.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/UpdateServer.java", "80", dir)
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The line doubles as the assertion message, so a failed start shows what the server
        // printed; null means the server exited without output.
        assertTrue(String.valueOf(line), line != null && line.startsWith("UpdateServer on port 80"));
    }

    private static UpdateDialog updateDialog(MainActivity activity) {
        // Returns the first UpdateDialog among the activity's fragments, or null when none was
        // added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpdateDialog) {
                return (UpdateDialog) fragment;
            }
        }
        return null;
    }

    /** Lets the main looper run what the background threads posted until check gives a value (15 s at most). */
    private static <T> T waitFor(Supplier<T> check) throws InterruptedException {
        // The deadline is 15000 ms, and each round idles the looper, asks check and sleeps 20 ms,
        // which allows roughly 750 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            if (value != null) {
                return value;
            }
            // Once the deadline passes, this fails the test instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
