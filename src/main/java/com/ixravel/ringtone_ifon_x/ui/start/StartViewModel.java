package com.ixravel.ringtone_ifon_x.ui.start;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.model.ActionResult;

public class StartViewModel extends AndroidViewModel {

    private MutableLiveData<Integer> clickCount;
    private MutableLiveData<ActionResult> selectedRingtone;
    private MutableLiveData<Boolean> permissionGranted;

    private MutableLiveData<Boolean> errorVisible;
    private MutableLiveData<Boolean> loadingFinished;
    private MutableLiveData<Boolean> downloading;
    private MutableLiveData<Boolean> progressVisible;

    /**
     * Kept for resource lookups in incrementClicks().
     */
    private final Application application;


    public StartViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * Getters create their LiveData lazily; a new one holds no value until a setter runs, so
     * observers get nothing before that.
     */
    public LiveData<Integer> getClickCount() {
        if (clickCount == null){ //Когда первый раз заходим на экран - тут пусто
            clickCount = new MutableLiveData<>();
        }
        return clickCount;
    }

    public LiveData<ActionResult> getConsentResult() {
        if (selectedRingtone == null){
            selectedRingtone = new MutableLiveData<>();
        }
        return selectedRingtone;
    }

    public LiveData<Boolean> getStoragePermissionGranted() {
        if (permissionGranted == null){
            permissionGranted = new MutableLiveData<>();
        }
        return permissionGranted;
    }

    public LiveData<Boolean> getWritePermissionGranted() {
        if (errorVisible == null){
            errorVisible = new MutableLiveData<>();
        }
        return errorVisible;
    }

    public LiveData<Boolean> getDownloading() {
        if (downloading == null){
            downloading = new MutableLiveData<>();
        }
        return downloading;
    }

    public LiveData<Boolean> getLoadingFinished() {
        if (loadingFinished == null){
            loadingFinished = new MutableLiveData<>();
        }
        return loadingFinished;
    }

    public LiveData<Boolean> getUpdateAvailable() {
        if (progressVisible == null){
            progressVisible = new MutableLiveData<>();
        }
        return progressVisible;
    }

    /**
     * Увеличиваем счетчик при нажатии на кнопку
     */
    public void incrementClicks() {
        // Does nothing until getClickCount() has been called once, since only then does the
        // counter exist.
        if (clickCount != null) {
            Integer cfgClicks = application.getApplicationContext().getResources().getInteger(R.integer.admob_init_clicks_interstitial);
            // With no value yet, counting starts above the configured
            // admob_init_clicks_interstitial: a setting of 3 gives 4 on the first click, then 5,
            // 6.
            Integer clicks = clickCount.getValue() != null ? clickCount.getValue() + 1 : cfgClicks + 1;
            clickCount.setValue(clicks);
        }
    }

    public void setConsentResult(ActionResult result) {
        if (selectedRingtone == null) {
            selectedRingtone = new MutableLiveData<>();
        }
        selectedRingtone.setValue(result);
    }

    public void setStoragePermissionGranted(boolean granted) {
        if (permissionGranted == null){
            permissionGranted = new MutableLiveData<>();
        }
        permissionGranted.setValue(granted);
    }

    public void setWriteSettingsGranted(boolean visible) {
        if (errorVisible == null){
            errorVisible = new MutableLiveData<>();
        }
        errorVisible.setValue(visible);
    }

    public void setDownloading(boolean downloading) {
        // Unlike the other setters this one does not create the field, so getDownloading() must be
        // called first or this throws NullPointerException.
        this.downloading.setValue(downloading);
    }

    public void setLoadingFinished(boolean finished) {
        // Same rule: getLoadingFinished() must have run before this setter.
        this.loadingFinished.setValue(finished);
    }

    public void setUpdateAvailable(Boolean visible) {
        if (progressVisible == null){
            progressVisible = new MutableLiveData<>();
        }
        progressVisible.setValue(visible);
    }
}
