/*
 * Robolectric tests of the start screen and the dialogs it leads to: splash hand-off, start
 * buttons and their bounce, about with and without an update, consent states, privacy, share,
 * vote, banner and interstitial ads, and the click counter that paces interstitials. Each test
 * launches through AppRun and reads results back from views, toasts, started intents, the
 * clipboard and the activity-scoped StartViewModel. Update availability, EEA status and the paused
 * choreographer are static settings that outlive a test, so resetStandIns puts them back before
 * and after each one.
 */
package com.ixravel.ringtone_ifon_x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.UserMessagingPlatform;
import com.ixravel.ringtone_ifon_x.model.ActionResult;
import com.ixravel.ringtone_ifon_x.ui.SplashActivity;
import com.ixravel.ringtone_ifon_x.ui.StartActivity;
import com.ixravel.ringtone_ifon_x.ui.start.StartViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    /**
     * Expected both as the copied share link and as the URI the rate button opens.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.ixravel.ringtone_ifon_x";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Raised only by the replacement interstitial in countedClicks, once per show call.
     */
    private int shown;

    /**
     * Runs both before and after, so settings that a failed test left behind cannot change the
     * next one.
     */
    @Before
    @After
    public void resetStandIns() {
        UserMessagingPlatform.setInEea(false);
        AppUpdateManagerFactory.setUpdateAvailability(UpdateAvailability.UPDATE_NOT_AVAILABLE);
        ShadowChoreographer.setPaused(false);
    }

    /** Job 1: the splash opens the start activity and finishes; the start screen shows; back finishes the app. */
    @Test
    public void start() {
        // setup drives the splash through create, start and resume; by then it must have started
        // StartActivity and be finishing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        AppRun run = AppRun.launch();
        assertEquals(R.id.startFragment, run.destination());
        assertFalse(run.activity.isFinishing());
        // Back on the start destination is expected to finish the activity rather than navigate.
        run.activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(run.activity.isFinishing());
    }

    /** Job 2: each start button opens its screen, the ringtones button counts a click, the bounce runs. */
    @Test
    public void startButtons() {
        // Paused before launch so the bounce animation's frames follow the looper clock and can be
        // sampled part way.
        ShadowChoreographer.setPaused(true);
        AppRun run = AppRun.launch();
        View bounce = run.view(R.id.bounce_view);
        // Scale starts at 0; 300 ms in it must lie strictly between 0 and 1 with alpha equal to
        // it, and after 2300 ms both reach 1.
        assertEquals(0f, bounce.getScaleX(), 0);
        run.idle(300);
        float mid = bounce.getScaleX();
        assertTrue(mid > 0 && mid < 1 && bounce.getAlpha() == mid);
        run.idle(2000);
        assertEquals(1f, bounce.getScaleX(), 0.001);
        assertEquals(1f, bounce.getAlpha(), 0.001);
        // Pairs of start button and the destination it must open; ringtones comes last since it is
        // the only counted click.
        int[][] buttons = {{R.id.share_button, R.id.shareDialogFragment}, {R.id.privacy_button, R.id.privacyDialogFragment},
                {R.id.about_button, R.id.aboutDialogFragment}, {R.id.ringtones_button, R.id.ringtonesFragment}};
        for (int[] b : buttons) {
            // Null rather than 0 means the counter was never set, so share, privacy and about must
            // not touch it.
            assertNull(model(run).getClickCount().getValue());
            run.click(b[0]);
            assertEquals(b[1], run.destination());
            // back dismisses dialogs through their own Dialog and pops the ringtones fragment
            // through the activity.
            back(run);
            assertEquals(R.id.startFragment, run.destination());
        }
        assertEquals(Integer.valueOf(1), model(run).getClickCount().getValue());
    }

    /** Job 8: with an update the about button shakes, the version shows the notice and opens the store, finishing. */
    @Test
    public void aboutWithUpdate() {
        // Applies only to this launch; resetStandIns restores the default afterwards.
        AppUpdateManagerFactory.setUpdateAvailability(UpdateAvailability.UPDATE_AVAILABLE);
        AppRun run = AppRun.launch();
        // The shake is expected as a TranslateAnimation set on the about button at launch.
        assertTrue(run.view(R.id.about_button).getAnimation() instanceof TranslateAnimation);
        run.click(R.id.about_button);
        TextView version = run.view(R.id.text_version);
        // The update notice goes on a second line, in parentheses, after the version.
        assertEquals("Version 12.1\n(" + app.getString(R.string.update_available) + ")", version.getText().toString());
        // Outside the EEA the consent line reads not required.
        assertEquals(app.getString(R.string.consent_type_not_required), text(run, R.id.text_consent));
        run.click(version);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ixravel.ringtone_ifon_x", store.getDataString());
        assertTrue(run.activity.isFinishing());
    }

    /** Job 13 and the consent tap of job 8: in the EEA the form runs at start and again on tapping the status. */
    @Test
    public void consentAtStartAndAgain() {
        UserMessagingPlatform.setInEea(true);
        AppRun run = AppRun.launch();
        // In the EEA the form runs during launch and leaves status 3, which shows as obtained.
        assertEquals(3, model(run).getConsentResult().getValue().getStatus());
        run.click(R.id.about_button);
        assertEquals(app.getString(R.string.consent_type_obtained), text(run, R.id.text_consent));
        List<Integer> statuses = new ArrayList<>();
        // LiveData hands a new observer the current value at once, so the list is cleared to keep
        // only what the tap emits.
        model(run).getConsentResult().observeForever(r -> statuses.add(r.getStatus()));
        statuses.clear();
        run.click(R.id.text_consent);
        // The tap emits -2, shown as updated, before settling on 3 again.
        assertEquals(List.of(-2, 3), statuses);
        assertEquals(app.getString(R.string.consent_type_obtained), text(run, R.id.text_consent));
    }

    /** About without update: plain version, no shake; each consent status shows its words, only 2 and 3 tappable. */
    @Test
    public void aboutTextsPerStatus() {
        AppRun run = AppRun.launch();
        // Without an update no animation is set, and below the version text has no click listener.
        assertNull(run.view(R.id.about_button).getAnimation());
        run.click(R.id.about_button);
        TextView version = run.view(R.id.text_version);
        assertEquals("Version 12.1", version.getText().toString());
        assertFalse(version.hasOnClickListeners());
        // Each case is a status, the text it must show and whether the line is tappable. 7 matches
        // no known status and falls back to not required; a null result reads like -1, as an
        // error.
        Object[][] cases = {{1, R.string.consent_type_not_required, false}, {3, R.string.consent_type_obtained, true},
                {2, R.string.consent_type_required, true}, {0, R.string.consent_type_unknown, false},
                {-2, R.string.consent_type_updated, false}, {-1, R.string.consent_error, false},
                {7, R.string.consent_type_not_required, false}, {null, R.string.consent_error, false}};
        TextView consent = run.view(R.id.text_consent);
        for (Object[] c : cases) {
            ActionResult result = null;
            if (c[0] != null) {
                result = new ActionResult();
                result.setStatus((Integer) c[0]);
            }
            model(run).setConsentResult(result);
            // The status goes into the message so a failing case names itself.
            assertEquals("status " + c[0], app.getString((Integer) c[1]), consent.getText().toString());
            assertEquals("status " + c[0], c[2], consent.hasOnClickListeners());
        }
    }

    /** Job 9: open starts a view intent for the privacy url and closes, also with no browser; close closes. */
    @Test
    public void privacy() {
        AppRun run = AppRun.launch();
        run.click(R.id.privacy_button);
        // Open starts ACTION_VIEW for url_privacy and leaves the dialog, back on the start screen.
        run.click(R.id.button_open);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(app.getString(R.string.url_privacy), open.getDataString());
        assertEquals(R.id.startFragment, run.destination());
        run.click(R.id.privacy_button);
        run.click(R.id.button_close);
        assertEquals(R.id.startFragment, run.destination());
        // Close starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // With activity checks on, a start that no activity resolves throws
        // ActivityNotFoundException; nothing handles the privacy URL here, so open must still
        // close the dialog without crashing.
        shadowOf(app).checkActivities(true);
        run.click(R.id.privacy_button);
        run.click(R.id.button_open);
        assertEquals(R.id.startFragment, run.destination());
    }

    /** Job 10: copy puts the store link on the clipboard with a toast and closes; close closes. */
    @Test
    public void share() {
        AppRun run = AppRun.launch();
        run.click(R.id.share_button);
        run.click(R.id.button_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the store link.
        assertEquals(PLAY, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.share_link_copy_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.startFragment, run.destination());
        run.click(R.id.share_button);
        run.click(R.id.button_close);
        assertEquals(R.id.startFragment, run.destination());
    }

    /** Job 11: each star fills the stars up to it and sets the rating text; rate opens the store, with none the dialog stays; close closes. */
    @Test
    public void vote() {
        AppRun run = AppRun.launch();
        run.click(R.id.ringtones_button);
        // The vote dialog is reached from the ringtones screen, not from the start screen.
        run.click(R.id.vote_button);
        assertEquals(R.id.voteDialogFragment, run.destination());
        int[] stars = {R.id.star1_button, R.id.star2_button, R.id.star3_button, R.id.star4_button, R.id.star5_button};
        int[] texts = {R.string.rate_me_action_very_bad, R.string.rate_me_action_not_good, R.string.rate_me_action_quite_ok,
                R.string.rate_me_action_very_good, R.string.rate_me_action_excellent};
        // Stars are tapped from five down to one, so each tap must also empty the stars above it,
        // not only fill.
        for (int i = 4; i >= 0; i--) {
            run.click(stars[i]);
            for (int j = 0; j < 5; j++) {
                ImageButton star = run.view(stars[j]);
                // Stars up to the tapped one are filled: tapping star 3 (i = 2) expects 1 to 3
                // filled and 4 and 5 bordered.
                assertEquals("star " + (i + 1) + "/" + (j + 1), j <= i ? R.drawable.ic_large_twotone_star_dialog_vote
                        : R.drawable.ic_large_twotone_star_border_dialog_vote, shadowOf(star.getDrawable()).getCreatedFromResId());
            }
            assertEquals(app.getString(texts[i]), text(run, R.id.rating_text));
        }
        // The last tap left a single star; rate must still open the store link.
        run.click(R.id.rate_button);
        assertEquals(PLAY, shadowOf(app).getNextStartedActivity().getDataString());
        // With activity checks on, rate finds nothing to open, and the dialog is expected to stay,
        // unlike privacy's open.
        shadowOf(app).checkActivities(true);
        run.click(R.id.rate_button);
        assertEquals(R.id.voteDialogFragment, run.destination());
        run.click(R.id.close_button);
        assertEquals(R.id.ringtonesFragment, run.destination());
    }

    /** Job 12: with use_pub the banner sits in the shown container and the interstitial loads. */
    @Test
    public void ads() throws Exception {
        AppRun run = AppRun.launch();
        // The banner is expected as the container's first child, with the container shown.
        FrameLayout container = run.view(R.id.ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
        // Read by reflection; a non-null value means the interstitial load callback delivered an
        // ad during launch.
        assertNotNull(interstitial().get(run.activity));
    }

    /** Counted clicks (ringtones button, rows, player bar) start above the init setting; toast one before each repeat, ad on it. */
    @Test
    public void countedClicks() throws Exception {
        AppRun run = AppRun.launch();
        Field ad = interstitial();
        // Replaces the loaded ad with one that only counts show calls, so each expected ad can be
        // checked without any full-screen content.
        ad.set(run.activity, new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown++;
            }
        });
        int init = app.getResources().getInteger(R.integer.admob_init_clicks_interstitial);
        int every = app.getResources().getInteger(R.integer.admob_repeat_interstitial_clicks);
        run.click(R.id.ringtones_button);
        // The counter starts at the init setting, so the ringtones tap makes it init + 1.
        assertEquals(Integer.valueOf(init + 1), model(run).getClickCount().getValue());
        // Row play buttons, the player bar's stop and repeat, and a second row play; every tap
        // must add one.
        int[] taps = {R.id.ib_play, R.id.stop_button, R.id.repeat_button, R.id.repeat_button, R.id.ib_play};
        String toast = app.getString(R.string.pub_comming_soon);
        for (int i = 0; i < taps.length; i++) {
            int toasts = ShadowToast.shownToastCount();
            run.click(taps[i] == R.id.ib_play ? firstRow(run).findViewById(R.id.ib_play) : run.view(taps[i]));
            // init + 1 after the ringtones tap, plus one per tap so far: with init 3, tap i = 0
            // gives 5.
            int count = init + i + 2;
            assertEquals(Integer.valueOf(count), model(run).getClickCount().getValue());
            // The toast comes one click before each multiple of every: with every 5, count 9 warns
            // and count 10 shows the ad.
            boolean warn = (count + 1) % every == 0;
            assertEquals("click " + count, warn ? toasts + 1 : toasts, ShadowToast.shownToastCount());
            if (warn) {
                assertEquals(toast, ShadowToast.getTextOfLatestToast());
            }
            // Shows equal the multiples of every in (init, count]: with init 3, every 5 and count
            // 10 that is 10/5 - 3/5 = 2, the ads at 5 and 10.
            assertEquals("click " + count, count / every - init / every, shown);
        }
    }

    /**
     * Scoped to the activity, so every call returns the same instance and the test reads the
     * counter and consent result the activity holds.
     */
    private static StartViewModel model(AppRun run) {
        return new ViewModelProvider(run.activity).get(StartViewModel.class);
    }

    private static View firstRow(AppRun run) {
        RecyclerView list = run.view(R.id.ringtones_list);
        // Row 0 may not be bound right after navigation, so this waits for it before use.
        run.waitFor("rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void back(AppRun run) {
        // A dialog window takes its own back presses, so dialog fragments are backed out through
        // their Dialog; other destinations use the activity's dispatcher.
        if (run.top() instanceof DialogFragment) {
            ((DialogFragment) run.top()).requireDialog().onBackPressed();
        } else {
            run.activity.getOnBackPressedDispatcher().onBackPressed();
        }
        // Lets the dismissal and navigation settle before the caller checks the destination.
        run.idle(100);
    }

    private static String text(AppRun run, int id) {
        return ((TextView) run.view(id)).getText().toString();
    }

    private static Field interstitial() throws Exception {
        // The field is private, so it is opened by reflection; renaming it in StartActivity breaks
        // ads and countedClicks at run time, not at compile time.
        Field f = StartActivity.class.getDeclaredField("interstitialAd");
        f.setAccessible(true);
        return f;
    }
}
