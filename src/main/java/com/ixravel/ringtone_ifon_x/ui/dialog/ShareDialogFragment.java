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
import androidx.navigation.s;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.ShareDialogBinding;

/**
 * Bottom sheet that copies this app's https store link to the clipboard.
 */
public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private ShareDialogBinding binding;

    private void closeDialog() {
        s.a(k1()).q();
    }

    @Override
    public void E0() {
        super.E0();
    }

    @Override
    public void g0(Context context) {
        super.g0(context);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void b() {
                closeDialog();
            }
        };

        i1()
                .c()
                .a(this, callback);
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        M1(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View n0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ShareDialogBinding.inflate(inflater);

        binding.buttonCopy.setOnClickListener(this);
        binding.buttonClose.setOnClickListener(this);

        return binding.m();
    }

    @Override
    public void onClick(View v) {

        if (v == binding.buttonCopy) {
            ClipboardManager clipboardManager = (ClipboardManager) i1()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the app name. The link uses this app's own package name.
            ClipData clipData = ClipData
                    .newPlainText(
                            M(R.string.app_name),
                            "https://play.google.com/store/apps/details?id=" + i1().getPackageName());

            // The confirmation toast appears only when the clipboard service exists. The call
            // below runs either way.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(j1(), M(R.string.share_link_copy_successfully), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (v != binding.buttonClose) {
            // Any view other than Copy or Close leaves the sheet as it is.
            return;
        }

        E1();
    }
}
