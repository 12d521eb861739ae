/*
 * Full-screen dialog that shows the app version and the consent status, both fed from the
 * activity-scoped StartViewModel. The version line starts plain. When the update LiveData emits
 * true, the line gains a red bold note, a looping shake and a click that opens this app's store
 * page and then finishes the activity. The consent line maps an integer status to a message and is
 * clickable only for statuses 2 and 3. Tapping it sets the status to -2 and hands the same object
 * back through setConsentResult.
 */
package com.ixravel.ringtone_ifon_x.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.AboutDialogBinding;
import com.ixravel.ringtone_ifon_x.model.ActionResult;
import com.ixravel.ringtone_ifon_x.ui.start.StartViewModel;

public class AboutDialogFragment extends DialogFragment implements View.OnClickListener {

    private AboutDialogBinding binding;
    private StartViewModel startViewModel;
    /**
     * Holds the last non-null consent result; onClick changes this same object and resubmits it.
     */
    private ActionResult consentInfo;

    private void closeDialog() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    /**
     * True adds the update note, the shake and the click handler. False restores the plain text
     * and removes the click handler.
     */
    private void bindUpdateStatus(Boolean isNewUpdateAvailable) {
        if (isNewUpdateAvailable) {
            SpannableStringBuilder textBuilder = new SpannableStringBuilder();
            // The version text is fixed at "12.1" here, in the else branch and in onCreateView. All
            // three must change together.
            textBuilder.append(String.format("Version %s\n", "12.1"));

            String extraText = "(" + getString(R.string.update_available) + ")";

            textBuilder.append(extraText);
            // The red and the bold span cover only the "(...)" suffix.
            textBuilder.setSpan(new ForegroundColorSpan(Color.RED),
                    textBuilder.length() - extraText.length(),
                    textBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                    textBuilder.length() - extraText.length(),
                    textBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.textVersion.setOnClickListener(this);
            binding.textVersion.setText(textBuilder);

            // Create and start shake animation
            TranslateAnimation animation = new TranslateAnimation(-6.0f, 6.0f, 0.0f, 0.0f);
            animation.setDuration(200);
            animation.setFillAfter(false);
            animation.setRepeatCount(Animation.INFINITE);  // Repeat animation infinitely
            animation.setRepeatMode(Animation.REVERSE);   // Reverse animation at the end
            binding.textVersion.startAnimation(animation);
        } else {
            binding.textVersion.setOnClickListener(null);
            binding.textVersion.setText(String.format("Version %s", "12.1"));
        }
    }

    /**
     * Only status 2 (required) and 3 (obtained) make the line clickable. Unlisted codes show the
     * same text as status 1. A null result shows the error text but leaves the earlier consentInfo
     * in place, so a later click still uses it.
     */
    private void bindConsentStatus(ActionResult result) {
        String extraText;

        if (result != null) {
            consentInfo = result;

            if (consentInfo.getStatus() == 1) {
                binding.textConsent.setOnClickListener(null);
                extraText = getString(R.string.consent_type_not_required);
            } else if (consentInfo.getStatus() == 3) {
                binding.textConsent.setOnClickListener(this);
                extraText = getString(R.string.consent_type_obtained);
            } else if (consentInfo.getStatus() == 2) {
                binding.textConsent.setOnClickListener(this);
                extraText = getString(R.string.consent_type_required);
            } else if (consentInfo.getStatus() == 0) {
                binding.textConsent.setOnClickListener(null);
                extraText = getString(R.string.consent_type_unknown);
            } else if (consentInfo.getStatus() == -2) {
                binding.textConsent.setOnClickListener(null);
                extraText = getString(R.string.consent_type_updated);
            } else if (consentInfo.getStatus() == -1) {
                binding.textConsent.setOnClickListener(null);
                extraText = getString(R.string.consent_error);
            } else {
                binding.textConsent.setOnClickListener(null);
                extraText = getString(R.string.consent_type_not_required);
            }
        } else {
            extraText = getString(R.string.consent_error);
            binding.textConsent.setOnClickListener(null);
        }

        binding.textConsent.setText(extraText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept in a field so onClick can write the consent result back.
        startViewModel = new ViewModelProvider(requireActivity())
                .get(StartViewModel.class);

        // Both observers use the view lifecycle, so they fire only while the view exists and
        // binding is set.
        startViewModel
                .getUpdateAvailable()
                .observe(getViewLifecycleOwner(), this::bindUpdateStatus);

        startViewModel
                .getConsentResult()
                .observe(getViewLifecycleOwner(), this::bindConsentStatus);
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

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a full-screen theme make the dialog cover the whole screen.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AboutDialogBinding.inflate(inflater);

        binding.textVersion.setOnClickListener(null);
        // The version shows as plain text until the update observer replaces it.
        binding.textVersion.setText(String.format("Version %s", "12.1"));

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.textConsent) {
            if (consentInfo != null) {
                // -2 is the status that bindConsentStatus shows as updated. The object is changed
                // in place before it is passed back.
                consentInfo.setStatus(-2);

                startViewModel
                        .setConsentResult(consentInfo);
            } else {
                Toast.makeText(requireActivity(), getString(R.string.consent_error), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (v == binding.textVersion) {
            // Opens this app's own store page, falling back to the https page when no app handles
            // market: links.
            Uri uri = Uri.parse("market://details?id=" + requireActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName()))
                );
            }

            // The hosting activity is finished after either launch attempt.
            requireActivity().finish();
        }
    }
}
