/*
 * Robolectric test that follows the manifest's launch intent and checks the launcher activity
 * finishes after starting another. It then brings that activity up, checks it is StartActivity,
 * and measures, lays out and draws its window into a 1080 by 1920 bitmap saved as PNG.
 */
package com.ixravel.ringtone_ifon_x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of starting the app: the launcher activity from the manifest, then the activity it
 * starts; what the window shows is saved as target/screen.png.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start and resume, so the launcher has run
        // its start logic before the next intent is read.
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        Activity start = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Advances the paused main looper by two simulated seconds, so delayed posts from the
        // started activity run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("StartActivity", start.getClass().getSimpleName());

        View decor = start.getWindow().getDecorView();
        // The decor view has no real display here, so it is measured and laid out by hand at
        // exactly the bitmap's size before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if target does
        // not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, since its class name is loaded reflectively.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
