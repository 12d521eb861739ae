/*
 * Test helper that launches the app through SplashActivity and offers lookups of the navigation
 * host, its top fragment and its views, plus clicks and waits. Clicks and waits advance
 * Robolectric's main looper, so queued navigation and fragment work has run before the caller
 * checks the state.
 */
package com.ixravel.ringtone_ifon_x;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.ixravel.ringtone_ifon_x.ui.SplashActivity;
import com.ixravel.ringtone_ifon_x.ui.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: starts it at the launcher, taps views, lets the loopers run. */
public final class AppRun {
    public final ActivityController<StartActivity> controller;
    public final StartActivity activity;

    private AppRun(ActivityController<StartActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * SplashActivity starts StartActivity, which is then brought up with that intent. The view model factory keeps
     * the first test's Application in a static; it is cleared so the view models get this test's.
     */
    public static AppRun launch() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // setup() brings StartActivity to the resumed state with the intent the splash started,
        // and the controller stays available for later lifecycle steps.
        AppRun run = new AppRun(Robolectric.buildActivity(StartActivity.class, next).setup());
        run.idle(300);
        return run;
    }

    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper in small steps, with real time for the player's and network threads. */
    public void waitFor(String what, BooleanSupplier condition) {
        // The ten-second deadline is wall-clock time, not looper time, because the awaited work
        // runs on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each turn advances the looper by 20 simulated ms, then sleeps 10 real ms, so
            // main-thread callbacks and background threads both make progress.
            idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public NavHostFragment navHost() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    public NavController nav() {
        return navHost().getNavController();
    }

    /** The fragment on top: a screen, or the dialog shown over it. */
    public Fragment top() {
        // The last entry in the child manager's list is taken as the top; an empty list throws
        // IndexOutOfBoundsException.
        List<Fragment> fragments = navHost().getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        // requireView throws if the top fragment has no view. A view not found there is searched
        // in the whole activity, and null comes back if neither has the ID.
        View found = top().requireView().findViewById(id);
        if (found == null) {
            found = activity.findViewById(id);
        }
        return (T) found;
    }

    public void click(int id) {
        click(view(id));
    }

    public void click(View view) {
        // performClick returns false when the view has no click listener, so this also fails for
        // views that are merely visible.
        assertTrue("not clickable: " + view, view.performClick());
        idle(100);
    }

    public int destination() {
        // getCurrentDestination is null until the graph has set a destination, and the call then
        // throws NullPointerException.
        return nav().getCurrentDestination().getId();
    }
}
