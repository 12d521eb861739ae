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
import androidx.navigation.s;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.PrivacyDialogBinding;

/**
 * Bottom sheet that opens the privacy URL from resources. Open and Close both end at the shared
 * closing call.
 */
public class PrivacyDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private PrivacyDialogBinding binding;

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
        binding = PrivacyDialogBinding.inflate(inflater);

        binding.buttonOpen.setOnClickListener(this);
        binding.buttonClose.setOnClickListener(this);

        return binding.m();
    }

    @Override
    public void onClick(View v) {

        if (v == binding.buttonOpen) {
            Uri uri = Uri.parse(j1().getString(R.string.url_privacy));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so the flags are added only from
            // that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }

            try {
                x1(intent);
            } catch (ActivityNotFoundException e) {
                // The retry uses the same URL without the extra flags.
                x1(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(j1().getString(R.string.url_privacy)))
                );
            }
        } else if (v != binding.buttonClose) {
            // Any view other than Open or Close leaves the sheet as it is.
            return;
        }

        E1();
    }
}
