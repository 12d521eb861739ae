/*
 * Lets the user save the ringtone picked on the list screen to shared storage and make it the
 * default alarm, notification or call sound. The ringtone comes from an activity-scoped
 * RingtoneViewModel, and the permission states come from an activity-scoped StartViewModel; both
 * are observed for the life of the view. The option, save and close clicks all go to onClick. The
 * chosen sound type is stored in AppPreferences as the clicked option's view id, and saveRingtone
 * reads it back. Saving copies the asset into MediaStore, with one path for API 29 and up and one
 * for older releases, and then sets the default through RingtoneManager.
 */
package com.ixravel.ringtone_ifon_x.ui.ringtone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.RingtoneDialogBinding;
import com.ixravel.ringtone_ifon_x.model.Ringtone;
import com.ixravel.ringtone_ifon_x.util.AppPreferences;
import com.ixravel.ringtone_ifon_x.ui.start.StartViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private RingtoneDialogBinding binding;

    private AppPreferences preferences;

    private StartViewModel startViewModel;

    /**
     * Mirrors the observed write-settings state; saving is only allowed once this and
     * storagePermissionGranted are both true.
     */
    private boolean writePermissionGranted;

    private boolean storagePermissionGranted;

    /**
     * Set by showRingtone from the pending ringtone; while it is null, saveRingtone only shows the
     * error toast.
     */
    private Ringtone selectedRingtone;


    /**
     * requireView throws if there is no view, so this only works while the sheet is shown.
     */
    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Activity scope lets this dialog share the same model instances with the list fragment
        // that opened it.
        this.startViewModel = new ViewModelProvider(requireActivity()).get(StartViewModel.class);

        RingtoneViewModel ringtoneViewModel = new ViewModelProvider(requireActivity()).get(RingtoneViewModel.class);

        // The list fragment sets the pending ringtone before navigating here, so the observer gets
        // it on its first delivery.
        ringtoneViewModel.getPendingRingtone().observe(getViewLifecycleOwner(), this::showRingtone);

        this.startViewModel.getWritePermissionGranted().observe(getViewLifecycleOwner(), this::updateWritePermissionView);

        // Below API 30 the storage permission is tracked live; otherwise no observer is added and
        // the flag is fixed at true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            this.startViewModel.getStoragePermissionGranted().observe(getViewLifecycleOwner(), this::updateStoragePermissionView);
        }
        else {
            // From API 30 on storage access counts as granted
            storagePermissionGranted = true;
            // The binding is already inflated here because onCreateView runs before
            // onActivityCreated.
            binding.storagePermissionText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered with this fragment as the owner, so it is dropped when the fragment is
        // destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before any observer runs, because showRingtone and selectRingtoneType both read
        // it.
        preferences = new AppPreferences(requireContext());

        binding = RingtoneDialogBinding.inflate(inflater);

        // Only close is wired here; the option and save buttons get listeners in showRingtone,
        // once a ringtone is known.
        binding.closeButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.saveButton) {
            // Missing permissions are requested first, the ringtone is saved once both are granted
            if (storagePermissionGranted) {
                if (writePermissionGranted) {
                    saveRingtone();
                }
                else {
                    // The request goes through the shared model, which another component is
                    // expected to act on. When the grant arrives, the observer updates the flag,
                    // and the user has to tap save again.
                    startViewModel.setWriteSettingsRequest(true);
                }
            }
            else {
                startViewModel.setStoragePermissionRequest(true);
            }
        }
        else if (view == binding.closeButton) {
            dismiss();
        }
        else if (view == binding.alarmOption || view == binding.notificationOption || view == binding.callOption) {
            // The stored type is the clicked option's view id, so it only matches later if the
            // layout ids stay the same.
            int type = view.getId();
            if (view == binding.alarmOption) {
                type = binding.alarmOption.getId();
            }
            else if (view == binding.notificationOption) {
                type = binding.notificationOption.getId();
            }
            else if (view == binding.callOption) {
                type = binding.callOption.getId();
            }
            selectRingtoneType(type);
        }
    }

    /**
     * Resets all three icons to their plain form and then highlights one. Any type that matches
     * neither the alarm id nor the notification id, including an unset preference, highlights the
     * call option.
     */
    private void selectRingtoneType(final int type) {
        // Stored before the icons change, so saveRingtone later reads the same value even if the
        // dialog is reopened.
        preferences.setTypeRingtone(type);
        binding.alarmOption.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_large_round_alarm_dialog_ringtone, 0, 0);
        binding.notificationOption.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_large_round_notifications_active_dialog_ringtone, 0, 0);
        binding.callOption.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_large_round_phone_callback_dialog_ringtone, 0, 0);
        // For example, a stored value equal to notificationOption's id gives the enabled
        // notification icon and plain alarm and call icons.
        if (type == binding.alarmOption.getId()) {
            binding.alarmOption.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_large_round_alarm_dialog_ringtone_enabled, 0, 0);
        }
        else if (type == binding.notificationOption.getId()) {
            binding.notificationOption.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_large_round_notifications_active_dialog_ringtone_enabled, 0, 0);
        }
        else {
            binding.callOption.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_large_round_phone_callback_dialog_ringtone_enabled, 0, 0);
        }
    }

    /**
     * Copies the asset named by the ringtone's file name to shared storage, registers it with
     * MediaStore and sets it as the default for the stored type. Success shows a toast and
     * returns. A null ringtone or an IOException falls through to the error toast. Some early
     * returns in the older path show no toast at all.
     */
    private void saveRingtone() {
        if (selectedRingtone != null) {
            try {
                ContentResolver resolver = requireContext().getContentResolver();
                // API 29 and up writes through a MediaStore insert with a relative path, so no
                // direct file path is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues valuesRingtone = new ContentValues();
                    valuesRingtone.put(MediaStore.MediaColumns.DISPLAY_NAME, selectedRingtone.getFileName());
                    valuesRingtone.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    // The file goes under the public ringtones directory, in a subfolder named
                    // after the package.
                    valuesRingtone.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + File.separator + requireActivity().getPackageName());

                    // The insert creates the MediaStore row first and returns the content URI that
                    // the bytes are then written to.
                    final Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, valuesRingtone);

                    // Assets are read from the ringtone folder by file name, so the file name must
                    // match an asset exactly.
                    InputStream inputFile = requireActivity().getAssets().open("ringtone" + "/" + selectedRingtone.getFileName());
                    OutputStream outputFile = resolver.openOutputStream(uri);
                    byte[] buffer = new byte[1024];
                    int n;
                    // read returns -1 at end of stream, which ends the loop; bytes are copied in
                    // chunks of up to 1024.
                    while ((n = inputFile.read(buffer)) > 0) {
                        outputFile.write(buffer, 0, n);
                    }
                    outputFile.flush();
                    outputFile.close();
                    inputFile.close();

                    // The same id comparison as in selectRingtoneType: alarm, then notification,
                    // otherwise the call ringtone.
                    if (preferences.getTypeRingtone() == binding.alarmOption.getId()) {
                        RingtoneManager.setActualDefaultRingtoneUri(requireActivity(), RingtoneManager.TYPE_ALARM, uri);
                    }
                    else if (preferences.getTypeRingtone() == binding.notificationOption.getId()) {
                        RingtoneManager.setActualDefaultRingtoneUri(requireActivity(), RingtoneManager.TYPE_NOTIFICATION, uri);
                    }
                    else {
                        RingtoneManager.setActualDefaultRingtoneUri(requireActivity(), RingtoneManager.TYPE_RINGTONE, uri);
                    }
                    Toast.makeText(requireContext(), getString(R.string.operation_completed_successfully), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Before API 29 the file is written directly to a path, and MediaStore is then
                    // updated by hand.
                    final File sdcard_dir;
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // If external storage is mounted, the folder is named after the package at
                        // its root; otherwise the app's cache directory is used.
                        sdcard_dir = new File(Environment.getExternalStorageDirectory(), requireActivity().getPackageName());
                    }
                    else {
                        sdcard_dir = requireActivity().getCacheDir();
                    }
                    // Returns without a toast when the folder is missing and cannot be created.
                    if (!sdcard_dir.exists() && !sdcard_dir.mkdirs()) {
                        return;
                    }

                    File outFile = new File(sdcard_dir, selectedRingtone.getFileName());
                    boolean success = true;

                    // A file that already exists is reused as it is, and no copy is made.
                    if (!outFile.exists()) {
                        try {
                            success = outFile.createNewFile();
                            InputStream inputFile = requireActivity().getAssets().open("ringtone" + "/" + selectedRingtone.getFileName());
                            OutputStream outputFile = new FileOutputStream(outFile);
                            byte[] buffer = new byte[1024];
                            int n;
                            while ((n = inputFile.read(buffer)) > 0) {
                                outputFile.write(buffer, 0, n);
                            }
                            outputFile.flush();
                            outputFile.close();
                            inputFile.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            // A partly written file would be taken as saved on the next try.
                            outFile.delete();
                            success = false;
                        }
                    }
                    // Returns without a toast when file creation reported false or the copy
                    // failed.
                    if (!success) {
                        return;
                    }

                    // Asks the media scanner to index the new file.
                    requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));

                    // Picks the MediaStore audio table that matches the volume holding this path.
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(outFile.getAbsolutePath());

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, selectedRingtone.getFileName());
                    values.put(MediaStore.MediaColumns.SIZE, outFile.length());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    // Drop an older media entry for the same file before inserting it again
                    resolver.delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{outFile.getAbsolutePath()});

                    // The URI of the new row is what becomes the default sound, not the file URI.
                    Uri resultUri = resolver.insert(uri, values);

                    if (preferences.getTypeRingtone() == binding.alarmOption.getId()) {
                        RingtoneManager.setActualDefaultRingtoneUri(requireActivity(), RingtoneManager.TYPE_ALARM, resultUri);
                    }
                    else if (preferences.getTypeRingtone() == binding.notificationOption.getId()) {
                        RingtoneManager.setActualDefaultRingtoneUri(requireActivity(), RingtoneManager.TYPE_NOTIFICATION, resultUri);
                    }
                    else {
                        RingtoneManager.setActualDefaultRingtoneUri(requireActivity(), RingtoneManager.TYPE_RINGTONE, resultUri);
                    }

                    Toast.makeText(requireContext(), getString(R.string.operation_completed_successfully), Toast.LENGTH_SHORT).show();
                }
                // Skips the error toast below once a branch has finished.
                return;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(requireContext(), getString(R.string.operation_completed_with_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on each pending-ringtone update. A ringtone fills in the message and the type icons and
     * wires the remaining buttons. Null dismisses the sheet.
     */
    private void showRingtone(final Ringtone ringtone) {
        selectedRingtone = ringtone;
        if (selectedRingtone != null) {
            // Restores the highlight from the last stored type, so the sheet opens with the
            // previous choice.
            selectRingtoneType(preferences.getTypeRingtone());
            binding.messageText.setText(String.format(getString(R.string.ringtone_message), selectedRingtone.getTitle()));

            binding.alarmOption.setOnClickListener(this);
            binding.notificationOption.setOnClickListener(this);
            binding.callOption.setOnClickListener(this);
            binding.saveButton.setOnClickListener(this);
        }
        else {
            dismiss();
        }
    }

    /**
     * Called only below API 30; the text is shown while the permission is missing.
     */
    private void updateStoragePermissionView(boolean granted) {
        storagePermissionGranted = granted;
        binding.storagePermissionText.setVisibility(storagePermissionGranted ? View.GONE : View.VISIBLE);
    }

    private void updateWritePermissionView(boolean granted) {
        writePermissionGranted = granted;
        binding.writePermissionText.setVisibility(writePermissionGranted ? View.GONE : View.VISIBLE);
    }
}
