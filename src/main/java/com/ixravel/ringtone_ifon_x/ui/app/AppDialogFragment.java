/*
 * Bottom sheet that shows one AppItem from the activity-scoped AlternativeAppsViewModel and offers
 * to open that app's store page. onActivityCreated subscribes to the item LiveData. Each emission
 * rebuilds the message text in bindApp and stores the item for the install button. Install tries a
 * market: link first and falls back to the https details page for the package. Both buttons
 * dismiss the sheet, while back navigates up through the NavController.
 */
package com.ixravel.ringtone_ifon_x.ui.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.AppDialogBinding;
import com.ixravel.ringtone_ifon_x.model.AppItem;

public class AppDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private AppDialogBinding binding;
    /**
     * Set only by bindApp. onClick reads its package name, so an item must have been delivered
     * before install is tapped.
     */
    private AppItem appItem;

    private void closeDialog() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    /**
     * Builds "Description." plus a newline and the install message, with the description in the
     * main color and the message in the hint color. With no description, only the install message
     * appears, in the main color.
     */
    private void bindApp(AppItem appItem) {
        this.appItem = appItem;

        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        ForegroundColorSpan colorSpan;

        if (!TextUtils.isEmpty(appItem.getDescription())) {
            String headingText = appItem.getDescription();

            // Adds a final period when it is missing: "Free tones" becomes "Free tones.", while
            // "Done." is left alone. The empty case was excluded above, so the substring index is
            // at least zero.
            if (!headingText.substring(headingText.length() - 1)
                    .equalsIgnoreCase(".")) {
                headingText = headingText + ".";
            }

            textBuilder.append(headingText);

            colorSpan = new ForegroundColorSpan(ContextCompat
                    .getColor(requireContext(), R.color.dialog_other_apps_color));

            // The span start is counted back from the end, so it covers exactly the description
            // just appended.
            textBuilder.setSpan(
                    colorSpan,
                    textBuilder.length() - headingText.length(),
                    textBuilder.length(),
                    0);

            // The install message is appended last in both branches, so the later span, measured
            // back from the builder's end by the message length, lands on it.
            textBuilder.append(String.format("\n%s", getString(R.string.other_apps_install_message)));

            colorSpan = new ForegroundColorSpan(ContextCompat
                    .getColor(requireContext(), R.color.dialog_other_apps_hint_color));
        } else {
            textBuilder.append(getString(R.string.other_apps_install_message));

            colorSpan = new ForegroundColorSpan(ContextCompat
                    .getColor(requireContext(), R.color.dialog_other_apps_color));
        }

        /*
         * Color the install message.
         * */
        textBuilder.setSpan(
                colorSpan,
                textBuilder.length() - getString(R.string.other_apps_install_message).length(),
                textBuilder.length(),
                0);

        binding.textMessage.setMovementMethod(LinkMovementMethod.getInstance());
        binding.textMessage.setText(textBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Getting the view model from the activity gives this sheet the same instance that
        // received the item. Observing with the view lifecycle stops updates once the view is
        // destroyed.
        new ViewModelProvider(requireActivity())
                .get(AlternativeAppsViewModel.class)
                .getItemData()
                .observe(getViewLifecycleOwner(),
                        this::bindApp
                );

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The callback is tied to this fragment's lifecycle, so back goes up the navigation stack
        // only while the sheet is alive.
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
        binding = AppDialogBinding.inflate(inflater);

        binding.buttonInstall.setOnClickListener(this);
        binding.buttonCancel.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {

        if (v == binding.buttonInstall) {
            // The market: scheme targets an installed store app. If none handles it, the https
            // page below is opened instead.
            Uri uri = Uri.parse("market://details?id=" + appItem.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // These flags start the store in its own task and keep it out of the back history.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appItem.getPackageName()))
                );
            }
        } else if (v != binding.buttonCancel) {
            // Clicks from any other view return here without dismissing; install and cancel both
            // fall through to dismiss.
            return;
        }

        dismiss();
    }
}
