/*
 * Drives the ringtone screens under Robolectric with ExoPlayer playing the tone files. open()
 * launches the app and moves to the ringtones screen, vm() fetches the activity-scoped
 * RingtoneViewModel, and player() reads its private player by reflection, so tests can both tap
 * views and inspect playback. hold() sets repeat-one so a 2 s tone keeps playing while waits run.
 * row(app, i, on) polls a row until its icon and colours match the playing or idle look. ArraysApp
 * swaps in chosen resource arrays so loadRingtones can supply its own ids, files, titles, images
 * and infos.
 */
package com.ixravel.ringtone_ifon_x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ixravel.ringtone_ifon_x.application.StarterApplication;
import com.ixravel.ringtone_ifon_x.util.AppPreferences;
import com.ixravel.ringtone_ifon_x.model.Ringtone;
import com.ixravel.ringtone_ifon_x.ui.ringtone.RingtoneViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * The 900dp height qualifier keeps every row the tests use laid out;
 * findViewHolderForAdapterPosition returns null for a position with no bound holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class RingtoneListTest {

    /** Job 3: the arrays' ringtones listed; play plays a row, again stops it; the action opens its sheet; back returns. */
    @Test
    public void ringtoneList() {
        AppRun app = open();
        RingtoneViewModel vm = vm(app);
        // Three rows from the arrays; row i shows 440 + 220*i Hz, so 440, 660 and 880.
        assertEquals(List.of("Low Tone", "Middle Tone", "High Tone"), titles(app));
        for (int i = 0; i < 3; i++) {
            View row = row(app, i);
            assertEquals((440 + 220 * i) + " Hz, 2 s", text(row.findViewById(R.id.text_info)));
            // Covers load asynchronously, so each one is awaited.
            app.waitFor("cover", () -> ((ImageView) row.findViewById(R.id.image_cover)).getDrawable() != null);
        }
        // Repeat-one is set right after the tap so the 2 s tone is still playing when the wait
        // checks it.
        tap(row(app, 1).findViewById(R.id.ib_play));
        hold(vm);
        app.waitFor("playing", () -> playing(vm));
        assertEquals(Player.STATE_READY, player(vm).getPlaybackState());
        // Row index 1 has id 2, since ids count from 1 in list order.
        assertEquals(2, selected(vm));
        // Row 1 takes the playing look and row 0 keeps the idle one.
        row(app, 1, true);
        row(app, 0, false);
        // Tapping the playing row again stops it and leaves the player idle.
        tap(row(app, 1).findViewById(R.id.ib_play));
        app.waitFor("stopped", () -> !playing(vm) && player(vm).getPlaybackState() == Player.STATE_IDLE);
        app.click(row(app, 2).findViewById(R.id.ib_ringtone));
        assertEquals(R.id.ringtoneDialogFragment, app.destination());
        assertEquals("Use High Tone as:", text(app.view(R.id.message_text)));
        ((DialogFragment) app.top()).requireDialog().onBackPressed();
        app.idle(100);
        assertEquals(R.id.ringtonesFragment, app.destination());
        // The back button, and then the back dispatcher, each leave the list for the start screen.
        app.click(R.id.back_button);
        assertEquals(R.id.startFragment, app.destination());
        app.click(R.id.ringtones_button);
        back(app);
        assertEquals(R.id.startFragment, app.destination());
    }

    /**
     * Job 4: the bar repeats, pauses, moves, seeks, stops, shows the times; a ringing call stops playback, also after a
     * start-over; leaving ends the position poll and releases the player.
     */
    @Test
    public void playerBar() {
        AppRun app = open();
        RingtoneViewModel vm = vm(app);
        // Kept for the whole test, including after the activity is destroyed, so the test can
        // check it is released.
        SimpleExoPlayer player = player(vm);
        tap(row(app, 0).findViewById(R.id.ib_play));
        // Repeat is turned on before playback starts, so the icon and REPEAT_MODE_ONE are checked
        // first.
        app.click(R.id.repeat_button);
        assertEquals(R.drawable.ic_medium_media_repeat_player_enabled, icon(app, R.id.repeat_button));
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        app.waitFor("playing", () -> playing(vm));
        assertEquals(R.drawable.ic_medium_media_pause_player, icon(app, R.id.play_button));
        // On the first of three items, previous shows the disabled icon and next the normal one.
        assertEquals(R.drawable.ic_medium_media_previous_player_desabled, icon(app, R.id.previous_button));
        assertEquals(R.drawable.ic_medium_media_next_player, icon(app, R.id.next_button));
        // The 2 s tone shows as 00:00:02.
        assertEquals("00:00:02", text(app.view(R.id.duration_text)));
        app.click(R.id.play_button);
        app.waitFor("paused", () -> !playing(vm) && !player.getPlayWhenReady());
        assertEquals(R.drawable.ic_medium_media_play_player, icon(app, R.id.play_button));
        app.click(R.id.play_button);
        app.waitFor("resumed", () -> playing(vm));
        // Next moves to id 2 and enables previous; next again reaches id 3, the last, which
        // disables next.
        app.click(R.id.next_button);
        app.waitFor("second", () -> selected(vm) == 2);
        assertEquals(R.drawable.ic_medium_media_previous_player, icon(app, R.id.previous_button));
        app.click(R.id.next_button);
        app.waitFor("third", () -> selected(vm) == 3);
        assertEquals(R.drawable.ic_medium_media_next_player_desabled, icon(app, R.id.next_button));
        app.click(R.id.previous_button);
        SeekBar seek = app.view(R.id.seek_bar);
        // The seek max equals the tone's 2000 ms duration, so progress is in milliseconds.
        app.waitFor("back to second", () -> selected(vm) == 2 && seek.getMax() == 2000);
        seek.setProgress(1500);
        // The activity is the seek bar's listener, and ending a touch seeks the player to the
        // bar's progress; 1500 ms then shows as 00:00:01 because partial seconds are dropped.
        app.activity.onStopTrackingTouch(seek);
        assertEquals(1500, player.getCurrentPosition());
        app.waitFor("position shown", () -> text(app.view(R.id.position_text)).equals("00:00:01"));
        // tap fails when the view has no click listener; this tap turns repeat off.
        tap(app.view(R.id.repeat_button));
        assertEquals(R.drawable.ic_medium_media_repeat_player, icon(app, R.id.repeat_button));
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());
        app.click(R.id.stop_button);
        app.waitFor("stopped", () -> player.getPlaybackState() == Player.STATE_IDLE);
        assertEquals(R.drawable.ic_medium_media_play_player, icon(app, R.id.play_button));
        // After stop, playback starts again from row 0 and repeat is turned back on.
        tap(row(app, 0).findViewById(R.id.ib_play));
        app.waitFor("playing again", () -> playing(vm));
        tap(app.view(R.id.repeat_button));
        // Under repeat-one an auto transition means the item ended and restarted; the wait needs
        // that transition with playback still on.
        boolean[] movedOn = {false};
        player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
                movedOn[0] |= reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION;
            }
        });
        app.waitFor("started over while playing", () -> movedOn[0] && playing(vm));
        // A ringing call must stop playback and also reset repeat to off, icon included.
        shadowOf(app.activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.waitFor("stopped by call", () -> player.getPlaybackState() == Player.STATE_IDLE);
        assertEquals(R.drawable.ic_medium_media_repeat_player, icon(app, R.id.repeat_button));
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());
        // Counts buffered-position posts; after the activity is torn down the count must not grow
        // over a 1000 idle, which shows the poll stopped.
        int[] polls = {0};
        vm.getBufferedPosition().observeForever(p -> polls[0]++);
        app.controller.pause().stop().destroy();
        int cleared = polls[0];
        app.idle(1000);
        assertEquals("polled after clearing", cleared, polls[0]);
        // Releasing the player ends its playback thread.
        app.waitFor("player released", () -> !player.getPlaybackLooper().getThread().isAlive());
    }

    /** Job 5: a drag saves the ids' order, reloads the player's list, and the next start lists that order. */
    @Test
    public void reorder() {
        AppRun app = open();
        app.click(R.id.reorder_button);
        assertEquals(R.id.ringtonesReorderFragment, app.destination());
        RecyclerView list = app.view(R.id.recycler_view);
        // The touch helper is the list's first item decoration; its private mCallback is read so
        // onMove can be called directly instead of simulating a drag.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field(list.getItemDecorationAt(0), "mCallback");
        // Moving row 0 onto row 1 swaps ids 1 and 2, which is saved as 2,1,3, and the player's
        // first item becomes tone_2.wav.
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        app.idle(100);
        assertEquals("2,1,3", new AppPreferences(app.activity).getPositionItems());
        assertTrue(player(vm(app)).getMediaItemAt(0).playbackProperties.uri.toString().endsWith("tone_2.wav"));
        back(app);
        assertEquals(R.id.ringtonesFragment, app.destination());
        List<String> order = List.of("Middle Tone", "Low Tone", "High Tone");
        app.waitFor("order", () -> titles(app).equals(order));
        // A fresh launch reads the saved order.
        assertEquals(order, titles(open()));
    }

    /** loadRingtones: unequal arrays give no rows; rows without file skipped; default title; saved order applied, positions renumbered. */
    @Test
    @Config(application = ArraysApp.class)
    public void loadRingtones() {
        // Arrays are ids, files, titles, images and infos, in the order of the ids list in
        // ArraysApp. Two ids against one file are unequal lengths, so there are no rows.
        ArraysApp.arrays = new Object[]{new int[]{1, 2}, s("tone_1.wav"), s("A", "B"), s("", ""), s("", "")};
        assertEquals(List.of(), titles(open()));
        // Id 5 has no file and is skipped; id 6 has no title and is shown as Ringtone 3.
        ArraysApp.arrays = new Object[]{new int[]{4, 5, 6, 7}, s("tone_1.wav", "", "tone_2.wav", "tone_3.wav"),
                s("Low", "Mid", "", "High"), s("cover_1.png", "", "", ""), s("", "", "", "")};
        // Saved order 7,9,4: 9 matches no id and is ignored, 7 and 4 come first, and 6, which is
        // not in the saved order, follows them.
        new AppPreferences(RuntimeEnvironment.getApplication()).setPositionItems("7,9,4");
        AppRun app = open();
        RingtoneViewModel vm = vm(app);
        assertEquals(List.of("High", "Low", "Ringtone 3"), titles(app));
        // The third row, the one with the default title, plays id 6.
        tap(row(app, 2).findViewById(R.id.ib_play));
        hold(vm);
        app.waitFor("playing", () -> playing(vm));
        assertEquals(6, selected(vm));
    }

    /** loadPlaylist saves the ids joined by commas (null for none), renumbers positions, clears the playing flags, refills the player. */
    @Test
    public void loadPlaylist() {
        AppRun app = open();
        RingtoneViewModel vm = vm(app);
        List<Ringtone> list = new ArrayList<>();
        // Ids 5, 2 and 9 start with equal positions and playing set, so every change loadPlaylist
        // makes is visible.
        for (int id : new int[]{5, 2, 9}) {
            Ringtone r = new Ringtone();
            r.setId(id);
            r.setPosition(id);
            r.setPlaying(true);
            r.setFileName("tone_1.wav");
            list.add(r);
        }
        vm.loadPlaylist(list);
        AppPreferences prefs = new AppPreferences(app.activity);
        assertEquals("5,2,9", prefs.getPositionItems());
        // The third entry gets position 2, so positions count from 0 in list order.
        assertEquals(2, list.get(2).getPosition());
        assertFalse(list.get(0).isPlaying());
        assertEquals(3, player(vm).getMediaItemCount());
        // An empty list clears the saved order to null.
        vm.loadPlaylist(new ArrayList<>());
        assertNull(prefs.getPositionItems());
    }

    /** A missing file gives 1101, an audio failure 1103: error icons, toast, buttons detached. */
    @Test
    public void playerErrors() {
        AppRun app = open();
        RingtoneViewModel vm = vm(app);
        // First a file that doesn't exist, expecting code 1101; then an existing tone with
        // AudioTrack made to throw on play, expecting 1103.
        for (String file : new String[]{"missing.wav", "tone_1.wav"}) {
            // Toasts are reset on each pass so the latest toast comes from this error.
            ShadowToast.reset();
            ShadowAudioTrack.enableIllegalStateOnPlay(file.startsWith("tone"));
            Ringtone r = new Ringtone();
            r.setFileName(file);
            vm.loadPlaylist(new ArrayList<>(List.of(r)));
            vm.playRingtone(r);
            int code = file.startsWith("tone") ? 1103 : 1101;
            app.waitFor("error " + code, () -> vm.getErrors().getValue() != null && vm.getErrors().getValue().getCode() == code);
            for (int id : new int[]{R.id.play_button, R.id.previous_button, R.id.next_button}) {
                assertEquals(R.drawable.ic_medium_media_error_player_error, icon(app, id));
                // The controls lose their click listeners, so taps do nothing while the player is
                // in error.
                assertNull(shadowOf((View) app.view(id)).getOnClickListener());
            }
            assertEquals("Error Player", ShadowToast.getTextOfLatestToast());
        }
        // The throw setting is static on the shadow, so it is turned off again after the loop.
        ShadowAudioTrack.enableIllegalStateOnPlay(false);
    }

    /** After the differ only the playing row has the stop icon and playing colours: other row tapped, next, end. */
    @Test
    public void playingRow() {
        AppRun app = open();
        RingtoneViewModel vm = vm(app);
        tap(row(app, 0).findViewById(R.id.ib_play));
        hold(vm);
        app.waitFor("first", () -> playing(vm));
        tap(row(app, 1).findViewById(R.id.ib_play));
        hold(vm);
        app.waitFor("second", () -> selected(vm) == 2);
        row(app, 1, true);
        row(app, 0, false);
        tap(app.view(R.id.next_button));
        app.waitFor("third", () -> selected(vm) == 3);
        row(app, 2, true);
        row(app, 1, false);
        // Repeat off lets the third and last tone end; the selection then clears and selected()
        // returns 0.
        player(vm).setRepeatMode(Player.REPEAT_MODE_OFF);
        app.waitFor("end", () -> selected(vm) == 0);
        row(app, 2, false);
    }

    /**
     * Application whose resources return the static arrays for the five ringtone array ids, in the
     * order id, file, title, image, info; any other id goes to the real resources. The wrapper is
     * built once and cached, but arrays is read on every call, so tests can replace it between
     * launches.
     */
    public static class ArraysApp extends StarterApplication {
        static Object[] arrays;
        private Resources res;

        @Override
        public Resources getResources() {
            if (res == null) {
                Resources r = super.getResources();
                List<Integer> ids = List.of(R.array.list_audio_id, R.array.list_audio_file, R.array.list_audio_title,
                        R.array.list_audio_image, R.array.list_audio_info);
                res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public int[] getIntArray(int id) {
                        // Only the id array is an int array, and it sits at index 0.
                        return ids.get(0) == id ? (int[]) arrays[0] : super.getIntArray(id);
                    }

                    @Override
                    public String[] getStringArray(int id) {
                        // indexOf gives the slot in arrays; the one ids list keeps the two in
                        // step.
                        return ids.contains(id) ? (String[]) arrays[ids.indexOf(id)] : super.getStringArray(id);
                    }
                };
            }
            return res;
        }
    }

    private static String[] s(String... v) {
        return v;
    }

    /**
     * Launches the app and moves to the ringtones screen, failing if navigation doesn't land
     * there.
     */
    private static AppRun open() {
        AppRun app = AppRun.launch();
        app.click(R.id.ringtones_button);
        assertEquals(R.id.ringtonesFragment, app.destination());
        return app;
    }

    private static void back(AppRun app) {
        // Back goes through the activity's dispatcher, then a short idle lets navigation finish.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.idle(100);
    }

    private static RingtoneViewModel vm(AppRun app) {
        return new ViewModelProvider(app.activity).get(RingtoneViewModel.class);
    }

    /**
     * A null value, as before anything plays, counts as not playing.
     */
    private static boolean playing(RingtoneViewModel vm) {
        return Boolean.TRUE.equals(vm.getPlaying().getValue());
    }

    /**
     * 0 stands for no selected ringtone.
     */
    private static int selected(RingtoneViewModel vm) {
        Ringtone r = vm.getSelectedRingtone().getValue();
        return r == null ? 0 : r.getId();
    }

    private static SimpleExoPlayer player(RingtoneViewModel vm) {
        return (SimpleExoPlayer) field(vm, "player");
    }

    private static void hold(RingtoneViewModel vm) {
        player(vm).setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses; any reflection
     * failure becomes an AssertionError so the test fails with the cause attached.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Requires a bound holder at position i; the tall-screen qualifier keeps all three rows bound.
     */
    private static View row(AppRun app, int i) {
        return ((RecyclerView) app.view(R.id.ringtones_list)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Counts rows by the adapter, not by child views, and reads each row's title.
     */
    private static List<String> titles(AppRun app) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) app.view(R.id.ringtones_list)).getAdapter().getItemCount(); i++) {
            titles.add(text(row(app, i).findViewById(R.id.text_title)));
        }
        return titles;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int icon(AppRun app, int id) {
        return shadowOf(((ImageView) app.view(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The play icon resource, card background, title colour and info colour, in the same order
     * row() builds its expected list.
     */
    private static List<Integer> look(View row) {
        return List.of(shadowOf(((ImageView) row.findViewById(R.id.ib_play)).getDrawable()).getCreatedFromResId(),
                ((CardView) row).getCardBackgroundColor().getDefaultColor(),
                ((TextView) row.findViewById(R.id.text_title)).getCurrentTextColor(),
                ((TextView) row.findViewById(R.id.text_info)).getCurrentTextColor());
    }

    /**
     * Polls for up to 10 s, idling the app and sleeping 5 ms between tries, because rows update
     * some time after the player state changes; the failure message carries the last look seen.
     */
    private static void row(AppRun app, int i, boolean on) {
        Context c = app.activity;
        List<Integer> want = List.of(on ? R.drawable.ic_medium_round_stop_item_ringtone : R.drawable.ic_medium_round_play_arrow_item_ringtone,
                c.getColor(on ? R.color.item_ringtone_onplay_bg : R.color.item_ringtone_bg),
                c.getColor(on ? R.color.item_ringtone_onplay_title_color : R.color.item_ringtone_title_color),
                c.getColor(on ? R.color.item_ringtone_onplay_info_color : R.color.item_ringtone_info_color));
        long end = System.currentTimeMillis() + 10000;
        while (!look(row(app, i)).equals(want)) {
            assertTrue("row " + i + " playing " + on + ": " + look(row(app, i)), System.currentTimeMillis() < end);
            app.idle(0);
            LockSupport.parkNanos(5_000_000);
        }
    }

    /**
     * performClick returns false when the view has no click listener, so this also asserts that
     * one is attached.
     */
    private static void tap(View view) {
        assertTrue(view.performClick());
    }
}
