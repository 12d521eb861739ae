/*
 * Robolectric tests that walk from the start screen to the ringtone sheet of the list's first row
 * and check what saving does. open() brings any run to that sheet, the tests tap its options, and
 * assertSaved reads back RingtoneManager's default URI for a type, then compares that row's MIME
 * type and bytes with the asset ringtone/tone_1.wav. Saves land in the in-memory Media provider,
 * registered under the "media" authority that MediaStore uses, and the tests also inspect its row
 * map. setUp grants storage and write-settings before each test, so only
 * missingPermissionsAreRequested reaches the permission paths.
 */
package com.ixravel.ringtone_ifon_x;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravel.ringtone_ifon_x.util.AppPreferences;
import com.ixravel.ringtone_ifon_x.model.Ringtone;
import com.ixravel.ringtone_ifon_x.ui.ringtone.RingtoneViewModel;
import com.ixravel.ringtone_ifon_x.ui.start.StartViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneTest {
    private Application app;
    /**
     * Kept so a test can check whether the app inserted anything, as
     * missingPermissionsAreRequested does through rows.
     */
    private Media media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering under "media" sends the app's MediaStore inserts and type lookups to this
        // provider.
        media = Robolectric.setupContentProvider(Media.class, "media");
        // Granted so the storage hint stays hidden; missingPermissionsAreRequested expects it
        // GONE.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write-settings is allowed by default, and a test that needs the denied path flips it
        // before launching.
        canWrite(true);
    }

    /** From the list, saving with call picked copies the asset into the media store as the default ringtone. */
    @Test
    public void setsRingtone() throws Exception {
        // launch starts on the start screen, so open taps the ringtones button and then the first
        // row before the sheet shows.
        AppRun run = open(AppRun.launch());
        assertEquals(R.id.ringtoneDialogFragment, run.destination());
        run.click(R.id.call_option);
        run.click(R.id.save_button);
        assertEquals(app.getString(R.string.operation_completed_successfully), ShadowToast.getTextOfLatestToast());
        // The call option is expected to map to TYPE_RINGTONE.
        assertSaved(RingtoneManager.TYPE_RINGTONE);
    }

    /** Each option is highlighted, remembered for the next sheet and saved as its type; an unknown id falls back to call. */
    @Test
    public void typesMapAndAreRemembered() throws Exception {
        AppRun run = open(AppRun.launch());
        // Each row holds an option id, the RingtoneManager type that saving it must set, and the
        // top drawable the option shows once it is picked.
        int[][] cases = {{R.id.alarm_option, RingtoneManager.TYPE_ALARM, R.drawable.ic_large_round_alarm_dialog_ringtone_enabled},
                {R.id.notification_option, RingtoneManager.TYPE_NOTIFICATION, R.drawable.ic_large_round_notifications_active_dialog_ringtone_enabled}};
        for (int[] c : cases) {
            run.click(c[0]);
            // A tap stores the option's view id itself in AppPreferences, not the RingtoneManager
            // type.
            assertEquals(c[0], new AppPreferences(app).getTypeRingtone());
            // Closing and reopening rebuilds the sheet, so the highlight checked next comes from
            // the stored preference, not from the tap.
            run.click(R.id.close_button);
            open(run);
            assertEquals(c[2], top(run, c[0]));
            assertEquals(R.drawable.ic_large_round_phone_callback_dialog_ringtone, top(run, R.id.call_option));
            run.click(R.id.save_button);
            assertSaved(c[1]);
        }
        // save_button is not an option id, so the reopened sheet must fall back to call: call
        // highlighted, alarm plain, and saving sets TYPE_RINGTONE.
        new AppPreferences(app).setTypeRingtone(R.id.save_button);
        run.click(R.id.close_button);
        open(run);
        assertEquals(R.drawable.ic_large_round_phone_callback_dialog_ringtone_enabled, top(run, R.id.call_option));
        assertEquals(R.drawable.ic_large_round_alarm_dialog_ringtone, top(run, R.id.alarm_option));
        run.click(R.id.save_button);
        assertSaved(RingtoneManager.TYPE_RINGTONE);
    }

    /** A missing write-settings grant shows its hint and opens the settings screen; a storage request asks for the permission. */
    @Test
    public void missingPermissionsAreRequested() throws Exception {
        // Denied before launch so the sheet first opens with the write-settings hint shown.
        canWrite(false);
        AppRun run = open(AppRun.launch());
        assertEquals(View.VISIBLE, run.view(R.id.write_permission_text).getVisibility());
        assertEquals(View.GONE, run.view(R.id.storage_permission_text).getVisibility());
        run.click(R.id.save_button);
        // Without the grant, saving opens the system write-settings screen and inserts no row.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(run.activity).getNextStartedActivity().getAction());
        assertEquals(0, media.rows.size());
        canWrite(true);
        // Pausing and resuming the activity is how the test makes the sheet see the new grant;
        // idling lets the resulting update run before the next save.
        run.controller.pause().resume();
        run.idle(100);
        assertEquals(View.GONE, run.view(R.id.write_permission_text).getVisibility());
        run.click(R.id.save_button);
        assertSaved(RingtoneManager.TYPE_RINGTONE);
        // Raising the storage request flag on the activity-scoped StartViewModel is expected to
        // make the activity ask for WRITE_EXTERNAL_STORAGE.
        new ViewModelProvider(run.activity).get(StartViewModel.class).setStoragePermissionRequest(true);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(run.activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Close dismisses the sheet, and a sheet whose ringtone goes away closes itself. */
    @Test
    public void sheetCloses() {
        AppRun run = open(AppRun.launch());
        run.click(R.id.close_button);
        assertEquals(R.id.ringtonesFragment, run.destination());
        open(run);
        // Clearing the pending ringtone leaves the sheet nothing to save; it must dismiss itself
        // once idling lets its observer run.
        ringtones(run).setPendingRingtone(null);
        run.idle(100);
        assertEquals(R.id.ringtonesFragment, run.destination());
    }

    /** A ringtone whose asset is missing ends in the error toast. */
    @Test
    public void failedCopyShowsError() {
        AppRun run = open(AppRun.launch());
        // No asset has this file name, so copying it into the media store fails and the error
        // toast replaces the success one.
        Ringtone missing = new Ringtone();
        missing.setFileName("missing.wav");
        missing.setTitle("Missing");
        ringtones(run).setPendingRingtone(missing);
        run.click(R.id.save_button);
        assertEquals(app.getString(R.string.operation_completed_with_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the write-settings app op for this app's uid and package; MODE_ERRORED is the denied
     * state the app has to detect.
     */
    private void canWrite(boolean allowed) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Works from the start screen or from the list: on the start screen it taps the ringtones
     * button first. Row 0 must already be bound, or findViewHolderForAdapterPosition gives null
     * and the tap throws.
     */
    private static AppRun open(AppRun run) {
        if (run.destination() == R.id.startFragment) {
            run.click(R.id.ringtones_button);
        }
        RecyclerView list = run.view(R.id.ringtones_list);
        run.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_ringtone));
        return run;
    }

    /**
     * Scoped to the activity, so repeated calls return one instance for as long as the activity
     * lives.
     */
    private static RingtoneViewModel ringtones(AppRun run) {
        return new ViewModelProvider(run.activity).get(RingtoneViewModel.class);
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon; the
     * shadow reports which drawable resource it was created from.
     */
    private static int top(AppRun run, int id) {
        return shadowOf(((TextView) run.view(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /**
     * getActualDefaultRingtoneUri reads the URI the save stored for this type; getType ends in
     * Media.getType, and the bytes come from the input supplier registered at insert, so both
     * checks see what the app wrote.
     */
    private void assertSaved(int type) throws Exception {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, type);
        assertEquals("audio/*", app.getContentResolver().getType(uri));
        assertArrayEquals(bytes(app.getAssets().open("ringtone/tone_1.wav")), bytes(app.getContentResolver().openInputStream(uri)));
    }

    /**
     * try-with-resources closes the stream even when reading throws.
     */
    private static byte[] bytes(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    /**
     * Public static with a no-argument constructor so Robolectric can instantiate it; rows and
     * file contents live only in memory for one test.
     */
    public static class Media extends ContentProvider {
        /**
         * rows maps each inserted row URI to its ContentValues; files maps the same URI to the
         * bytes written so far.
         */
        final Map<Uri, ContentValues> rows = new HashMap<>();
        final Map<Uri, ByteArrayOutputStream> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are the row count plus one, so the first insert into a collection URI gets /1
            // appended and the third /3; delete never removes rows, so ids never repeat.
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.put(row, values);
            // A buffer exists from the start, so reading a row that nothing wrote returns zero
            // bytes.
            files.put(row, new ByteArrayOutputStream());
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerOutputStreamSupplier(row, () -> {
                // Each open for writing replaces the buffer, so rewriting a row starts from empty
                // rather than appending.
                files.put(row, new ByteArrayOutputStream());
                return files.get(row);
            });
            // Each read gets a fresh stream over a snapshot of the bytes written so far.
            resolver.registerInputStreamSupplier(row, () -> new ByteArrayInputStream(files.get(row).toByteArray()));
            return row;
        }

        @Override
        public String getType(Uri uri) {
            ContentValues row = rows.get(uri);
            return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
