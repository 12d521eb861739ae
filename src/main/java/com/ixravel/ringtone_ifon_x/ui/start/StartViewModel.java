/*
 * Holds start-screen state in an Application-aware ViewModel whose fields are MutableLiveData
 * created lazily on first use. The LiveData are exposed read-only through getters and written
 * through setters. StartFragment shares one instance per activity, observes the update flag and
 * calls incrementClicks when the ringtones button is pressed. Most setters create their LiveData
 * if missing, but the two request setters rely on the matching getter having run first.
 * incrementClicks seeds the counter from an integer resource read through the stored Application.
 */
package com.ixravel.ringtone_ifon_x.ui.start;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.model.ActionResult;

public class StartViewModel extends AndroidViewModel {

    private MutableLiveData<Integer> clickCount;
    private MutableLiveData<ActionResult> consentResult;
    private MutableLiveData<Boolean> storagePermissionGranted;

    private MutableLiveData<Boolean> writeSettingsGranted;
    private MutableLiveData<Boolean> writeSettingsRequest;
    private MutableLiveData<Boolean> storagePermissionRequest;
    private MutableLiveData<Boolean> updateAvailable;

    /**
     * Kept so incrementClicks can read the configured click seed from resources.
     */
    private final Application application;


    public StartViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * Until this getter runs, clickCount stays null and incrementClicks does nothing.
     */
    public LiveData<Integer> getClickCount() {
        if (clickCount == null){ //Когда первый раз заходим на экран - тут пусто
            clickCount = new MutableLiveData<>();
        }
        return clickCount;
    }

    public LiveData<ActionResult> getConsentResult() {
        if (consentResult == null){
            consentResult = new MutableLiveData<>();
        }
        return consentResult;
    }

    public LiveData<Boolean> getStoragePermissionGranted() {
        if (storagePermissionGranted == null){
            storagePermissionGranted = new MutableLiveData<>();
        }
        return storagePermissionGranted;
    }

    public LiveData<Boolean> getWritePermissionGranted() {
        if (writeSettingsGranted == null){
            writeSettingsGranted = new MutableLiveData<>();
        }
        return writeSettingsGranted;
    }

    public LiveData<Boolean> getStoragePermissionRequest() {
        if (storagePermissionRequest == null){
            storagePermissionRequest = new MutableLiveData<>();
        }
        return storagePermissionRequest;
    }

    public LiveData<Boolean> getWriteSettingsRequest() {
        if (writeSettingsRequest == null){
            writeSettingsRequest = new MutableLiveData<>();
        }
        return writeSettingsRequest;
    }

    /**
     * StartFragment observes this to shake the about button; only a true value starts the shake.
     */
    public LiveData<Boolean> getUpdateAvailable() {
        if (updateAvailable == null){
            updateAvailable = new MutableLiveData<>();
        }
        return updateAvailable;
    }

    /**
     * Увеличиваем счетчик при нажатии на кнопку
     */
    public void incrementClicks() {
        // Skips counting entirely when nothing has requested the counter yet.
        if (clickCount != null) {
            Integer cfgClicks = application.getApplicationContext().getResources().getInteger(R.integer.admob_init_clicks_interstitial);
            // The first click starts from the configured value plus one rather than from one; with
            // a resource of 3, the first click stores 4 and the second 5.
            Integer clicks = clickCount.getValue() != null ? clickCount.getValue() + 1 : cfgClicks + 1;
            clickCount.setValue(clicks);
        }
    }

    public void setConsentResult(ActionResult result) {
        if (consentResult == null) {
            consentResult = new MutableLiveData<>();
        }
        consentResult.setValue(result);
    }

    public void setStoragePermissionGranted(boolean granted) {
        if (storagePermissionGranted == null){
            storagePermissionGranted = new MutableLiveData<>();
        }
        storagePermissionGranted.setValue(granted);
    }

    public void setWriteSettingsGranted(boolean granted) {
        if (writeSettingsGranted == null){
            writeSettingsGranted = new MutableLiveData<>();
        }
        writeSettingsGranted.setValue(granted);
    }

    public void setStoragePermissionRequest(boolean requested) {
        // Unlike the other setters this one does not create the field, so
        // getStoragePermissionRequest() must be called first or this throws NullPointerException.
        this.storagePermissionRequest.setValue(requested);
    }

    public void setWriteSettingsRequest(boolean requested) {
        // Same rule: getWriteSettingsRequest() must have run before this setter.
        this.writeSettingsRequest.setValue(requested);
    }

    /**
     * Creates the LiveData if needed, so the flag can be set before any observer exists; setValue
     * must be called on the main thread.
     */
    public void setUpdateAvailable(Boolean available) {
        if (updateAvailable == null){
            updateAvailable = new MutableLiveData<>();
        }
        updateAvailable.setValue(available);
    }
}
