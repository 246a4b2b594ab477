/*
 * Runs the app's launcher activity inside Robolectric against a local server and records what came
 * up. startServer points BaseNetApi at that server through a system property before the test.
 * launch finds the launcher activity, builds and shows it, and idles the main looper. It then lays
 * the window out at 720 x 1280, prints its view tree and any showing dialog, and draws it into a
 * PNG. main lets the class run outside Maven through JUnitCore.
 */
package com.dalritro.pipi.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.server.AppServerStandIn;
import unnamed.BaseNetApi;

/**
 * The start: starts the app's server stand-in on a loopback port and points the app at it, starts the app's launcher
 * activity from the manifest inside Robolectric's sandbox, lets its start-up run for a few seconds, prints the view tree (and the dialog on top, if any) and saves a PNG.
 * Not matched by surefire's default includes (no *Test suffix). Run it with
 *   mvn -q test -pl app -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=NATIVE
 * Screenshot pixels need -Drobolectric.graphicsMode=NATIVE.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * The exit code is 0 only when every test passed; failure traces go to stderr.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private static AppServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServerStandIn.start();
        // Set before any test runs, so BaseNetApi can find this server's base URL under
        // SERVER_PROPERTY during start-up.
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        // Takes the class from the manifest's launcher intent, so a different launcher activity
        // needs no change here.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        String cls = intent.getComponent().getClassName();
        System.out.println("launcher activity: " + cls);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent);
        try {
            controller.setup().visible();
            // Runs main-looper work posted within the next two seconds of looper time, so delayed
            // start-up steps get a chance to run.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        } catch (RuntimeException e) {
            System.out.println("the start stopped: " + e);
            e.printStackTrace(System.out);
        }
        Activity a = controller.get();
        View root = a.getWindow().getDecorView();
        int w = 720, h = 1280;
        // Forces measure and layout at exactly 720 x 1280, the same size as the bitmap drawn
        // below.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        dump(root, 0);
        // Checks only the latest dialog, and prints it only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top: " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), 1);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The output path can be set with -Dlaunch.png and defaults to target/launch.png.
        String png = System.getProperty("launch.png", "target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot: " + png + " (graphicsMode=" + System.getProperty("robolectric.graphicsMode", "default") + ")");
    }

    private static void dump(View v, int depth) {
        // Views without an id add no name, and views whose name lookup fails also print none.
        String id = v.getId() != View.NO_ID ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Only hidden views get a mark, gone or invisible; visible views add nothing.
        String shown = v.getVisibility() == View.VISIBLE ? "" : (v.getVisibility() == View.GONE ? " gone" : " invisible");
        // Each line is indented two spaces per depth level, then shows the class, the id,
        // [left,top widthxheight], any hidden mark and any quoted text.
        System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]" + shown + text);
        // Recurses depth-first into each child, one level deeper.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
    }

    private static String safeName(View v) {
        // Any lookup failure, such as an id that belongs to no resource, yields an empty name
        // instead of stopping the dump.
        try { return " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; }
    }
}
