/*
 * Bottom sheet that offers to open the privacy policy URL stored in resources. The open button
 * launches a view intent for that URL. If no activity matches, it retries without flags, and if
 * that also fails the sheet simply closes. Both buttons dismiss the sheet, while back navigates up
 * through the NavController.
 */
package com.ixravel.ringtone_ifon_x.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.PrivacyDialogBinding;

public class PrivacyDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private PrivacyDialogBinding binding;

    /**
     * Used for back presses; the buttons call dismiss directly.
     */
    private void closeDialog() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeDialog();
            }
        };

        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(this, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PrivacyDialogBinding.inflate(inflater);

        binding.buttonOpen.setOnClickListener(this);
        binding.buttonClose.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {

        if (v == binding.buttonOpen) {
            Uri uri = Uri.parse(requireContext().getString(R.string.url_privacy));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, hence the version check. The
            // flags open the viewer in its own task, outside this app's history.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    // The retry uses the same URL without the flags.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(requireContext().getString(R.string.url_privacy)))
                    );
                } catch (ActivityNotFoundException again) {
                    // No installed app opens the link; the sheet closes as it does after opening.
                }
            }
        } else if (v != binding.buttonClose) {
            // Clicks from any other view return without dismissing.
            return;
        }

        dismiss();
    }
}
