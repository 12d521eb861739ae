/*
 * Bottom sheet that copies this app's store link to the clipboard. The copy button builds the
 * https link from the running package name, labels the clip with the app name, shows a toast and
 * dismisses. The close button only dismisses, and back navigates up through the NavController.
 */
package com.ixravel.ringtone_ifon_x.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.ShareDialogBinding;

public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private ShareDialogBinding binding;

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
        binding = ShareDialogBinding.inflate(inflater);

        binding.buttonCopy.setOnClickListener(this);
        binding.buttonClose.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {

        if (v == binding.buttonCopy) {
            // If getSystemService returns null, nothing is copied and no toast appears, but the
            // sheet still dismisses.
            ClipboardManager clipboardManager = (ClipboardManager) requireActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The link is built from the package name at run time, so it always names the
            // installed package.
            ClipData clipData = ClipData
                    .newPlainText(
                            getString(R.string.app_name),
                            "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName());

            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(requireContext(), getString(R.string.share_link_copy_successfully), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (v != binding.buttonClose) {
            // Clicks from any other view return without dismissing.
            return;
        }

        dismiss();
    }
}
