/*
 * Shows a bottom sheet that asks the user to rate the app. The five star buttons change only their
 * own icons and a label; the chosen rating is not stored or sent anywhere. The rate button opens
 * the app's store page in another app, and the same boolean resource decides both the message text
 * and which store is used. The close button dismisses the sheet, and the system back action
 * navigates up in the navigation graph.
 */
package com.ixravel.ringtone_ifon_x.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.VoteDialogBinding;

public class VoteDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read by onClick; clicks can only arrive after inflation, so it is
     * non-null there.
     */
    private VoteDialogBinding binding;


    /**
     * requireView throws if the view does not exist yet or has been destroyed, so this only works
     * while the sheet is shown.
     */
    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Enabled from the start, so it replaces the default back handling with a navigate-up
        // while this fragment is active.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };

        // Passing this fragment as the lifecycle owner makes the dispatcher call the callback only
        // while the fragment is started and remove it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is built, which happens after onCreate, so the
        // bottom sheet picks up this theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VoteDialogBinding.inflate(inflater);

        // All seven buttons share one listener, and onClick tells them apart by comparing the
        // clicked view with each binding field.
        binding.rateButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        binding.star1Button.setOnClickListener(this);
        binding.star2Button.setOnClickListener(this);
        binding.star3Button.setOnClickListener(this);
        binding.star4Button.setOnClickListener(this);
        binding.star5Button.setOnClickListener(this);

        final String message;
        // The same flag is read again in onClick, so the message and the store that opens always
        // match.
        if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
            message = getString(R.string.rate_me_message_samsung);
        }
        else {
            message = getString(R.string.rate_me_message_google);
        }

        binding.messageText.setText(message);

        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.rateButton) {
            // The package name is appended as the id query value of the store page address; this
            // is the default when the flag is false.
            String url = "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
            if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
                url = "https://apps.samsung.com/appquery/appDetail.as?appId=" + requireActivity().getPackageName();
            }
            Uri uri = Uri.parse(url);
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
            rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(rateAppIntent);
            }
            catch (ActivityNotFoundException ex) {
                try {
                    // Retries with a plain view intent for the same address, without the task
                    // flags.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (ActivityNotFoundException again) {
                    // No installed app opens the link, so the dialog stays open.
                }
            }
        }
        else if (view == binding.closeButton) {
            dismiss();
        }
        else if (view == binding.star1Button) {
            // Star N fills stars 1 to N and puts borders on the rest, so a later click on a lower
            // star also clears the higher ones.
            binding.star1Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star2Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
            binding.star3Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
            binding.star4Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
            binding.star5Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);

            binding.ratingText.setText(R.string.rate_me_action_very_bad);
        }
        else if (view == binding.star2Button) {
            binding.star1Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star2Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star3Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
            binding.star4Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
            binding.star5Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);

            binding.ratingText.setText(R.string.rate_me_action_not_good);
        }
        else if (view == binding.star3Button) {
            // For example, star 3 gives filled icons on stars 1 to 3, bordered icons on 4 and 5,
            // and the quite_ok label.
            binding.star1Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star2Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star3Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star4Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
            binding.star5Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);

            binding.ratingText.setText(R.string.rate_me_action_quite_ok);
        }
        else if (view == binding.star4Button) {
            binding.star1Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star2Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star3Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star4Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star5Button.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);

            binding.ratingText.setText(R.string.rate_me_action_very_good);
        }
        else if (view == binding.star5Button) {
            // Five stars fill every icon, and no border icon is left.
            binding.star1Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star2Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star3Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star4Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
            binding.star5Button.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);

            binding.ratingText.setText(R.string.rate_me_action_excellent);
        }
    }
}
