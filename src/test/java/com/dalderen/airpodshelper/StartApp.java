/*
 * Launches the activity that the package manager's launch intent names, prints each visible
 * non-empty text of its window (and of a dialog, if one is showing) as an indented tree, and
 * renders the window's decor view into a PNG file. Native graphics mode is what lets the bitmap
 * receive real pixels from draw.
 */
package com.dalderen.airpodshelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, from the manifest's launcher intent, prints the texts on screen and writes a
 * screenshot (target/start-screen.png). Not part of the test suite (no *Test name): README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Resolving through the launch intent follows whichever activity the manifest marks as
        // launcher, so this code does not hard-code an activity class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // Draining the main looper lets posted work, such as dialogs, appear before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        View root = activity.getWindow().getDecorView();
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, for
        // example from a decor view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot system property overrides the default output path.
        String out = System.getProperty("screenshot", "target/start-screen.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("== screenshot: " + out);
    }

    private static void print(View view, String indent) {
        // Returning on a view that is not visible also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds one space of indent.
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
