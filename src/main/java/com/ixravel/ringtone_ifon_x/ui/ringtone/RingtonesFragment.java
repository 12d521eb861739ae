/*
 * Hosts the ringtone list screen, a collapsible list of alternative apps and a promo banner. Three
 * activity-scoped view models feed it: ringtones and playback, click counting and permission
 * requests, and the alternative-apps configuration. Their LiveData observers push data into two
 * RecyclerView adapters. Tapping a ringtone's set button stores it as pending in RingtoneViewModel
 * before navigating to the ringtone dialog, which reads it from the same activity-scoped model.
 * The apps-list visibility is stored in AppPreferences so it persists across visits.
 */
package com.ixravel.ringtone_ifon_x.ui.ringtone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.adapter.AppAdapter;
import com.ixravel.ringtone_ifon_x.adapter.RingtoneAdapter;
import com.ixravel.ringtone_ifon_x.databinding.RingtonesFragmentBinding;
import com.ixravel.ringtone_ifon_x.model.AlternativeAppsConfig;
import com.ixravel.ringtone_ifon_x.model.AppItem;
import com.ixravel.ringtone_ifon_x.model.Ringtone;
import com.ixravel.ringtone_ifon_x.util.AppPreferences;
import com.ixravel.ringtone_ifon_x.ui.app.AlternativeAppsViewModel;
import com.ixravel.ringtone_ifon_x.ui.start.StartViewModel;

import java.util.List;

public class RingtonesFragment extends Fragment implements View.OnClickListener, RingtoneAdapter.OnItemClickListener, AppAdapter.OnItemClickListener {

    private RingtonesFragmentBinding binding;

    private RingtoneAdapter ringtonesAdapter;

    private AppAdapter appsAdapter;

    private AppPreferences preferences;

    private RingtoneViewModel ringtonesViewModel;

    private StartViewModel startViewModel;

    private AlternativeAppsViewModel appsViewModel;

    /**
     * Last configuration received; onClick reads it for the promo package name.
     */
    private AlternativeAppsConfig appInfo;


    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    private void submitRingtones(List<Ringtone> ringtones) {
        ringtonesAdapter.submitList(ringtones);
    }

    /**
     * A null configuration hides both the apps list and the promo. With a non-empty apps list, the
     * toggle button appears and the list's visibility follows the saved preference. With an empty
     * apps list, the list is hidden.
     */
    private void showAppInfo(AlternativeAppsConfig data) {
        appInfo = data;
        if (appInfo != null) {
            if (!appInfo.getApps().isEmpty()) {
                binding.appsButton.setVisibility(View.VISIBLE);
                binding.appsButton.setOnClickListener(this);
                if (preferences.getShowOtherApps()) {
                    binding.appsButton.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_medium_round_apps_toolbar_enabled));
                    binding.appsList.setVisibility(View.VISIBLE);
                }
                else {
                    binding.appsButton.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_medium_round_apps_toolbar));
                }
                appsAdapter.setApps(appInfo.getApps());
            }
            else {
                binding.appsList.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appInfo.getPromoText())) {
                binding.promoLayout.setVisibility(View.VISIBLE);
                binding.promoText.setText(appInfo.getPromoText());
                // The promo is clickable only when it has a package name to open.
                if (!TextUtils.isEmpty(appInfo.getPackageName())) {
                    binding.promoLayout.setOnClickListener(this);
                }
            }
            else {
                binding.promoLayout.setVisibility(View.GONE);
            }
        }
        else {
            binding.appsList.setVisibility(View.GONE);
            binding.promoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Has to be created before the observers below, because showAppInfo reads it on its first
        // delivery.
        preferences = new AppPreferences(requireActivity());

        this.appsViewModel = new ViewModelProvider(requireActivity()).get(AlternativeAppsViewModel.class);

        this.startViewModel = new ViewModelProvider(requireActivity()).get(StartViewModel.class);

        ringtonesViewModel = new ViewModelProvider(requireActivity()).get(RingtoneViewModel.class);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again with a new one.
        ringtonesViewModel.getRingtones().observe(getViewLifecycleOwner(), this::submitRingtones);

        appsViewModel.getConfigData().observe(getViewLifecycleOwner(), this::showAppInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RingtonesFragmentBinding.inflate(inflater);

        binding.backButton.setOnClickListener(this);
        binding.reorderButton.setOnClickListener(this);

        ringtonesAdapter = new RingtoneAdapter(requireContext());
        ringtonesAdapter.setOnItemClickListener(this);
        // The list size does not change with its content, which lets RecyclerView skip relayout on
        // updates.
        binding.ringtonesList.setHasFixedSize(true);
        binding.ringtonesList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.ringtonesList.setAdapter(ringtonesAdapter);
        // With no item animator, list updates appear without change animations.
        binding.ringtonesList.setItemAnimator(null);

        appsAdapter = new AppAdapter(requireContext());
        appsAdapter.setOnItemClickListener(this);
        binding.appsList.setHasFixedSize(true);
        binding.appsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.appsList.setAdapter(appsAdapter);
        binding.appsList.setItemAnimator(null);

        binding.voteButton.setOnClickListener(this);

        return binding.getRoot();
    }


    @Override
    public void onClick(View view) {
        if (view == binding.backButton) {
            navigateBack();
        }
        else if (view == binding.voteButton) {
            Navigation.findNavController(view).navigate(RingtonesNavActions.toVoteDialog());
        }
        else if (view == binding.reorderButton) {
            // Playback is passed null before the screen changes to the reorder fragment.
            ringtonesViewModel.playRingtone(null);
            Navigation.findNavController(view).navigate(RingtonesNavActions.toReorderFragment());
        }
        else if (view == binding.appsButton) {
            // Flips the saved flag and then reads it back to set the list visibility and the icon.
            preferences.setShowOtherApps(!preferences.getShowOtherApps());

            if (preferences.getShowOtherApps()) {
                binding.appsList.setVisibility(View.VISIBLE);
                binding.appsButton.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_medium_round_apps_toolbar_enabled));
            }
            else {
                binding.appsList.setVisibility(View.GONE);
                binding.appsButton.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_medium_round_apps_toolbar));
            }
        }
        else if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName()) && !TextUtils.isEmpty(appInfo.getPromoText())) {
            Uri uri = Uri.parse("market://details?id=" + appInfo.getPackageName());
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so the flags are added on those
            // releases only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(storeIntent);
            }
            catch (ActivityNotFoundException e) {
                // Without an app for the market scheme, the web store page for the same package is
                // opened.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appInfo.getPackageName())));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, Ringtone ringtoneItem) {
        if (ringtoneItem != null) {
            // Counted for any click on a non-null item, before checking which button was pressed.
            startViewModel.incrementClicks();

            if (view.getId() == R.id.ib_play) {
                ringtonesViewModel.playRingtone(ringtoneItem);
            }
            else if (view.getId() == R.id.ib_ringtone) {
                // Set before navigating, so the dialog finds the ringtone when it starts
                // observing.
                ringtonesViewModel.setPendingRingtone(ringtoneItem);
                Navigation.findNavController(view).navigate(RingtonesNavActions.toRingtoneDialog());
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, AppItem appItem) {
        if (appItem != null) {
            // The item is posted to the activity-scoped model before navigating to the app dialog.
            appsViewModel.postItem(appItem);

            Navigation.findNavController(view).navigate(RingtonesNavActions.toAppDialog());
        }
    }
}
