/*
 * Runs the launch path without naming the entry classes: it resolves the launcher from the package
 * manager, starts every service the splash queued, idles the main looper until the splash
 * finishes, then builds whatever activity the splash started. Native graphics mode lets the final
 * decor view be drawn into a real bitmap.
 */
package com.zalratec.jathakam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalratec.jathakam.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, under Robolectric: the manifest's launcher activity, the splash,
 * then the home screen, whose title and grid it prints and saves to target/home-screen.png.
 * -Dpush.server=URL points the app's push server at the given address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Defaults to the current value, so without the property the push URL is unchanged.
        AppConstants.GCM_SERVER_URL = System.getProperty("push.server", AppConstants.GCM_SERVER_URL);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Reads queued service intents until none are left, so a service started by one of these
        // services is also created and run.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
        }
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.txtcopyright)).getText());
        // Polls every 100 ms and idles the main looper so the splash's delayed work runs; unlike
        // TestSupport.waitFor there is no time limit.
        while (!splash.isFinishing()) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Cast to AppCompatActivity for the support action bar; it fails if the splash started
        // another kind of activity.
        AppCompatActivity home = (AppCompatActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        GridView grid = home.findViewById(R.id.grid_item);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Grid: " + ((TextView) grid.getChildAt(i)).getText());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be null or already dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        View screen = home.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, so this relies on
        // visible() having laid the window out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory and the target folder must already exist,
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gives the push registration, which runs on a thread of its own, time to reach the server.
        Thread.sleep(1000);
    }
}
