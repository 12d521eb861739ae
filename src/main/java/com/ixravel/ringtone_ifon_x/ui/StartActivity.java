/*
 * Hosts the main player screen. It binds playback state from RingtoneViewModel to the seek bar,
 * time labels and control icons, and sends button taps and seek releases back to that view model.
 * StartViewModel holds the permission, consent, click-count and update flags: the activity writes
 * results into it and reacts to its LiveData. Ads are set up only when enabled, with a banner and
 * an interstitial loaded once MobileAds finishes initializing. Consent goes from setupConsent
 * through the UMP callbacks into a result that may open the consent form, and a phone listener
 * stops playback when a call rings or is answered.
 */
package com.ixravel.ringtone_ifon_x.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.databinding.ActivityStartBinding;
import com.ixravel.ringtone_ifon_x.model.ActionResult;
import com.ixravel.ringtone_ifon_x.model.PlaybackError;
import com.ixravel.ringtone_ifon_x.model.Ringtone;
import com.ixravel.ringtone_ifon_x.util.TimeFormatter;
import com.ixravel.ringtone_ifon_x.ui.app.AlternativeAppsViewModel;
import com.ixravel.ringtone_ifon_x.ui.ringtone.RingtoneViewModel;
import com.ixravel.ringtone_ifon_x.ui.start.StartViewModel;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click and seek bar listener. Every control button goes through onClick, and
 * seeking goes through onStopTrackingTouch.
 */
public class StartActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,  View.OnClickListener {
    private StartViewModel startViewModel;
    private RingtoneViewModel ringtoneViewModel;
    private ActivityStartBinding binding;

    /**
     * Shared by every time label. onCreate sets it to English digits with at least two integer
     * digits, so 5 renders as 05.
     */
    private NumberFormat numberFormat;

    private TelephonyManager telephonyManager;
    private AdView adView;
    /**
     * True while the player error icons are shown. The previous, next and play icon updaters do
     * nothing while it is set, so the error icons stay in place.
     */
    private boolean playerError = false;

    /**
     * Holds at most one loaded interstitial. It is null before a load finishes, after a failed
     * load and once the ad has been shown.
     */
    private InterstitialAd interstitialAd;
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Observer for the write-settings request flag. False values are delivered too, but only true
     * opens the settings screen.
     */
    private void handleWriteSettings(Boolean value) {
        if (value) {
            requestWriteSettings();
        }
    }

    /**
     * Observer for the storage request flag. onRequestPermissionsResult resets the flag to false,
     * which arrives here again and is ignored.
     */
    private void requestStoragePermissionIfNeeded(Boolean value) {
        if (value) {
            requestStoragePermission();
        }
    }

    /**
     * Runs once MobileAds.initialize completes, so both ad units are requested only after the SDK
     * is ready.
     */
    private void onAdsInitialized(InitializationStatus value) {
        loadInterstitialAd();
        loadBannerAd();
    }

    /**
     * Receives the running click total from StartViewModel. With an interval n from resources, a
     * toast appears one click before each multiple of n, and the interstitial shows on the
     * multiple itself. For n = 5, a total of 4 gives the toast and 5 shows the ad. The interval
     * must be non-zero because both checks divide by it.
     */
    private void onRepeatClick(Integer value) {
        if (((value + 1) % getResources().getInteger(R.integer.admob_repeat_interstitial_clicks)) == 0) {
            if (interstitialAd != null) {
                Toast.makeText(this, getString(R.string.pub_comming_soon), Toast.LENGTH_SHORT).show();
            }
        }

        // A total of 0 also passes this check. Nothing is shown while no interstitial is loaded.
        if ((value % getResources().getInteger(R.integer.admob_repeat_interstitial_clicks)) == 0) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }

    /**
     * Statuses 2 and -2 load and show the consent form. The -1 posted by either error callback,
     * the 1 posted by onConsentGranted, and any other value end the flow. onConsentFormDismissed
     * posts the status after the form closes, so if it is still 2 the form opens again.
     */
    private void handleActionResult(ActionResult result) {
        if (result != null && (result.getStatus() == -2 || result.getStatus() == 2)) {
            loadConsent();
        }
    }

    private void updatePreviousButton(Boolean isPreviousEnabled) {
        // Skipped during a player error so the icon set by handlePlayerStatus is not replaced. The
        // next and play updaters follow the same rule.
        if (!playerError) {
            if (isPreviousEnabled) {
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_previous_player));
            } else {
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_previous_player_desabled));
            }
        }
    }

    private void updateNextButton(Boolean isNextEnabled) {
        if (!playerError) {
            if (isNextEnabled) {
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_next_player));
            } else {
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_next_player_desabled));
            }
        }
    }

    private void updatePlayButton(Boolean isPlaying) {
        if (!playerError) {
            if (isPlaying) {
                // Call monitoring starts only when playback starts. It is turned off from
                // showError when the selection is cleared, and in onDestroy.
                startPhoneListener();
                binding.playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_pause_player));
            } else {
                binding.playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_play_player));
            }
        }
    }

    /**
     * Null or code 1100 clears playerError and reattaches the click listeners but does not redraw
     * the icons; the next previous, next or playing value does that. Codes 1101 and 1103 show
     * error icons and detach the listeners so taps do nothing. Any other code leaves the current
     * state as it is.
     */
    private void handlePlayerStatus(PlaybackError playbackError) {
        if (playbackError == null || playbackError.getCode() == 1100) {
            playerError = false;
            binding.nextButton.setOnClickListener(this);
            binding.previousButton.setOnClickListener(this);
            binding.playButton.setOnClickListener(this);
        } else if (playbackError.getCode() == 1101 || playbackError.getCode() == 1103) {
            playerError = true;
            binding.previousButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_error_player_error));
            binding.nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_error_player_error));
            binding.playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_error_player_error));
            binding.nextButton.setOnClickListener(null);
            binding.previousButton.setOnClickListener(null);
            binding.playButton.setOnClickListener(null);
            Toast.makeText(this, "Error Player", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateRepeatButton(Boolean isRepeatMode) {
        if (isRepeatMode) {
            binding.repeatButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_repeat_player_enabled));
        } else {
            binding.repeatButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_medium_media_repeat_player));
        }
    }

    private void updateProgress(Long progress) {
        // Position and duration are in milliseconds and used directly as seek bar units, so this
        // value and setMax in updateDuration share one scale. The long is narrowed to int.
        binding.seekBar.setProgress(progress.intValue());
        // Hours are always included here, so 95000 ms shows as 00:01:35.
        binding.positionText.setText(TimeFormatter.formatTime(progress, numberFormat, true));
    }

    private void updateSecondaryProgress(Long progress) {
        // The buffered position uses the same millisecond scale and is drawn as the secondary
        // track.
        binding.seekBar.setSecondaryProgress(progress.intValue());
    }

    private void updateDuration(Long duration) {
        binding.seekBar.setMax(duration.intValue());
        binding.durationText.setText(TimeFormatter.formatTime(duration, numberFormat, true));
    }

    /**
     * The toast and error view appear only when a selected ringtone reports an error. A null
     * selection also hides the view and stops call monitoring.
     */
    private void showError(Ringtone ringtone) {
        if (ringtone != null && ringtone.hasError()) {
            Toast.makeText(this, ringtone.getErrorMessage(), Toast.LENGTH_SHORT).show();
            binding.errorView.setVisibility(View.VISIBLE);
        } else {
            binding.errorView.setVisibility(View.GONE);
            if (ringtone == null) {
                stopPhoneListener();
            }
        }
    }

    private void startPhoneListener() {
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * LISTEN_NONE unregisters the listener from all call events.
     */
    private void stopPhoneListener() {
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Registered only for call-state changes. When a call rings or is answered, it passes null to
     * playRingtone, the same call the stop button makes.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String ignored) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    ringtoneViewModel.playRingtone(null);
                    break;
            }
            super.onCallStateChanged(state, ignored);
        }
    };

    /**
     * On API 23 and above, opens the system screen for write-settings access when the app does not
     * yet hold it. The outcome is read back in onResume through updateWriteSettingsState.
     */
    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this.getApplicationContext())) {
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }
    }

    private void requestStoragePermission() {
        // Request code 701 must match the check in onRequestPermissionsResult, which stores the
        // outcome.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 701);
    }

    /**
     * requestConsentInfoUpdate reports back through onConsentGranted or onConsentError. Both post
     * an ActionResult to StartViewModel, and handleActionResult then decides whether the form is
     * needed.
     */
    private void setupConsent() {
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();

        // In test mode the consent check treats the device as being in the EEA and registers the
        // configured hashed device ids, so the form can be tested from any location.
        if (getResources().getBoolean(R.bool.is_test_mode)) {
            String[] testDevices = getResources().getStringArray(R.array.google_test_device);
            ConsentDebugSettings.Builder debugBuilder = new ConsentDebugSettings.Builder(this);
            debugBuilder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);

            for (String device : testDevices) {
                debugBuilder.addTestDeviceHashedId(device);
            }

            paramsBuilder.setConsentDebugSettings(debugBuilder.build());
        }

        ConsentRequestParameters params = paramsBuilder.build();
        // Kept in a field because onConsentGranted and onConsentFormDismissed read the status from
        // it later.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        consentInformation.requestConsentInfoUpdate(this, params, this::onConsentGranted, this::onConsentError);
    }

    private void requestAppUpdateInfo() {
        // Only success is handled. If the lookup fails, the update flag in StartViewModel is not
        // set.
        AppUpdateManagerFactory.create(this).getAppUpdateInfo().addOnSuccessListener(this::handleAppUpdateInfo);
    }

    /**
     * Called from onResume, so access granted on a system screen is picked up on return. Below API
     * 23 write-settings access counts as granted, since Settings.System.canWrite exists only from
     * API 23.
     */
    private void updateWriteSettingsState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startViewModel.setWriteSettingsGranted(Settings.System.canWrite(this.getApplicationContext()));
        } else {
            startViewModel.setWriteSettingsGranted(true);
        }

        int storagePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startViewModel.setStoragePermissionGranted(storagePermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Runs only when at least one banner unit id is configured. The Samsung id is used when
     * only_for_samsumg_store is set, otherwise the Google id. The container is shown when an ad
     * loads or opens and hidden when loading fails.
     */
    private void loadBannerAd() {
        String adUnitId;

        if (!TextUtils.isEmpty(getResources().getString(R.string.admob_mediation_banner_key_for_google))
                || !TextUtils.isEmpty(getResources().getString(R.string.admob_mediation_banner_key_for_samsung))) {

            String googleUnitId = getString(R.string.admob_mediation_banner_key_for_google);

            if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
                adUnitId = getString(R.string.admob_mediation_banner_key_for_samsung);
            } else {
                adUnitId = googleUnitId;
            }

            adView = new AdView(this);
            adView.setAdUnitId(adUnitId);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            binding.adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    binding.adContainer.setVisibility(View.VISIBLE);
                }

                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    binding.adContainer.setVisibility(View.GONE);
                }

                public void onAdOpened() {
                    super.onAdOpened();
                    binding.adContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Chooses the unit id the same way as loadBannerAd. Once shown, the ad is cleared so it cannot
     * be shown twice. Dismissal or a failure to show starts the next load, so a fresh ad is
     * requested for onRepeatClick.
     */
    private void loadInterstitialAd() {
        String adUnitId;

        if (!TextUtils.isEmpty(getString(R.string.admob_mediation_interstitial_key_for_google))
                || !TextUtils.isEmpty(getString(R.string.admob_mediation_interstitial_key_for_samsung))) {
            String googleUnitId = getString(R.string.admob_mediation_interstitial_key_for_google);

            if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
                adUnitId = getString(R.string.admob_mediation_interstitial_key_for_samsung);
            } else {
                adUnitId = googleUnitId;
            }

            InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            loadInterstitialAd();
                        }

                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            loadInterstitialAd();
                        }

                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Called from handleActionResult. A load failure goes to onConsentFormError, which posts -1,
     * so no further load follows.
     */
    public void loadConsent() {
        UserMessagingPlatform.loadConsentForm(this, this::showConsentForm, this::onConsentFormError);
    }

    private void showConsentForm(ConsentForm form) {
        consentForm = form;
        form.show(this, this::onConsentFormDismissed);
    }

    /**
     * The error argument is not inspected. The current status is posted whether or not the form
     * closed normally.
     */
    private void onConsentFormDismissed(FormError formError) {
        ActionResult result = new ActionResult();
        result.setStatus(consentInformation.getConsentStatus());
        startViewModel.setConsentResult(result);
    }

    private void onConsentFormError(FormError formError) {
        ActionResult result = new ActionResult();
        result.setStatus(-1);
        startViewModel.setConsentResult(result);
    }

    /**
     * A failed consent info request posts -1, the same as a form load failure, so no form is
     * attempted.
     */
    private void onConsentError(FormError formError) {
        ActionResult result = new ActionResult();
        result.setStatus(-1);
        startViewModel.setConsentResult(result);
    }

    /**
     * When no form is available, status 1 is posted in place of the UMP status, and
     * handleActionResult takes no further step for it. Otherwise the reported status decides
     * whether the form is loaded.
     */
    private void onConsentGranted() {
        ActionResult result;
        if (consentInformation.isConsentFormAvailable()) {
            result = new ActionResult();
            result.setStatus(consentInformation.getConsentStatus());
        } else {
            result = new ActionResult();
            result.setStatus(1);
        }

        startViewModel.setConsentResult(result);
    }

    private void handleAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Only UPDATE_AVAILABLE gives true; every other availability value gives false.
        startViewModel.setUpdateAvailable(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, as the adaptive banner expects. For example, 1080 px at density
        // 2.75 gives 392 dp after truncation.
        int adWidth = (int) (widthPixels / density);

        // Ad size for that width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Every tap counts toward the interstitial interval before its action runs, including stop
        // and repeat.
        startViewModel.incrementClicks();
        if (view == binding.seekBar) {
            ringtoneViewModel.seekTo(binding.seekBar.getProgress());
        } else if (view == binding.stopButton) {
            ringtoneViewModel.playRingtone(null);
        } else if (view == binding.repeatButton) {
            ringtoneViewModel.toggleRepeatMode();
        } else if (view == binding.nextButton) {
            ringtoneViewModel.skipToNext();
        } else if (view == binding.previousButton) {
            ringtoneViewModel.skipToPrevious();
        } else if (view == binding.playButton) {
            ringtoneViewModel.togglePlayback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When is_rtl_mode is set, the window's root view is forced to right-to-left regardless of
        // the device locale.
        if (getResources().getBoolean(R.bool.is_rtl_mode)) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        super.onCreate(savedInstanceState);
        // May be null on devices without telephony, which is why startPhoneListener and
        // stopPhoneListener check it.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The layout is inflated here but attached only by setContentView at the end of onCreate,
        // after all listeners and observers are wired.
        binding = ActivityStartBinding.inflate(getLayoutInflater());

        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMinimumIntegerDigits(2);

        binding.seekBar.setOnSeekBarChangeListener(this);
        binding.stopButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
        binding.previousButton.setOnClickListener(this);
        binding.playButton.setOnClickListener(this);
        binding.repeatButton.setOnClickListener(this);

        // The view models are scoped to this activity, so they outlive configuration changes.
        // Their LiveData hands current values to the observers registered below.
        startViewModel = new ViewModelProvider(this).get(StartViewModel.class);
        ringtoneViewModel = new ViewModelProvider(this).get(RingtoneViewModel.class);
        AlternativeAppsViewModel alternativeAppsViewModel = new ViewModelProvider(this).get(AlternativeAppsViewModel.class);
        alternativeAppsViewModel.loadConfig();
        ringtoneViewModel.getErrors().observe(this, this::handlePlayerStatus);
        ringtoneViewModel.getPreviousEnabled().observe(this, this::updatePreviousButton);
        ringtoneViewModel.getNextEnabled().observe(this, this::updateNextButton);
        ringtoneViewModel.getPlaying().observe(this, this::updatePlayButton);
        ringtoneViewModel.getRepeatOne().observe(this, this::updateRepeatButton);
        ringtoneViewModel.getPosition().observe(this, this::updateProgress);
        ringtoneViewModel.getBufferedPosition().observe(this, this::updateSecondaryProgress);
        ringtoneViewModel.getDuration().observe(this, this::updateDuration);
        ringtoneViewModel.getSelectedRingtone().observe(this, this::showError);

        startViewModel.getStoragePermissionRequest().observe(this, this::requestStoragePermissionIfNeeded);
        startViewModel.getWriteSettingsRequest().observe(this, this::handleWriteSettings);

        /*
        PUB
         */
        if (getResources().getBoolean(R.bool.use_pub) && !getResources().getString(R.string.admob_app_id).equals("")) {
            // Test mode registers the configured device ids so those devices are served test ads.
            if (getResources().getBoolean(R.bool.is_test_mode)) {
                List<String> testDeviceIds = Arrays.asList(getResources().getStringArray(R.array.google_test_device));
                RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
                builder.setTestDeviceIds(testDeviceIds);
                RequestConfiguration configuration = builder.build();
                MobileAds.setRequestConfiguration(configuration);
            }

            MobileAds.initialize(this, this::onAdsInitialized);
            // Sets ad audio to 0.3 on the SDK's 0 to 1 volume scale.
            MobileAds.setAppVolume(0.3f);
        }

        // Registered before setupConsent runs, so the consent result posted by its callbacks is
        // observed.
        startViewModel.getClickCount().observe(this, this::onRepeatClick);
        startViewModel.getConsentResult().observe(this, this::handleActionResult);

        setupConsent();
        requestAppUpdateInfo();
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        // adView stays null when ads are disabled or no banner id is configured.
        if (adView != null) {
            adView.destroy();
        }

        // Unregisters the call-state listener so no more call events reach ringtoneViewModel from
        // this activity.
        stopPhoneListener();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the banner while the screen is hidden; onResume resumes it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Left empty so dragging only moves the thumb. The seek happens when the finger lifts, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 701 from requestStoragePermission is handled. An empty grantResults,
        // as when the request is cancelled, counts as denied. The request flag is then cleared to
        // false, which its observer ignores.
        if (requestCode == 701) {
            startViewModel.setStoragePermissionGranted((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
            startViewModel.setStoragePermissionRequest(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Runs each time the screen returns, which covers coming back from the screen opened by
        // requestWriteSettings.
        updateWriteSettingsState();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The thumb position is in milliseconds, on the scale set by updateDuration.
        ringtoneViewModel.seekTo(seekBar.getProgress());
    }
}
