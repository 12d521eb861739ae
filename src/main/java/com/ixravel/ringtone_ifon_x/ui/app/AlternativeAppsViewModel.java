/*
 * Fetches a JSON list of other apps once over Volley and exposes it as LiveData, along with a
 * second LiveData that holds one chosen app. loadConfig reads the network country code and queues
 * a GET for the configured URL. The response callback then builds an AlternativeAppsConfig,
 * dropping incomplete entries, this app's own package and apps denied in the current country. A
 * parse failure or a network error publishes null instead, so observers must accept null.
 * Fragments that get the view model from the activity share one config and one selected item.
 */
package com.ixravel.ringtone_ifon_x.ui.app;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.ixravel.ringtone_ifon_x.R;
import com.ixravel.ringtone_ifon_x.application.StarterApplication;
import com.ixravel.ringtone_ifon_x.model.AlternativeAppsConfig;
import com.ixravel.ringtone_ifon_x.model.AppItem;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlternativeAppsViewModel extends AndroidViewModel {

    /**
     * Created lazily by getConfigData. loadConfig calls that getter before sending, so the
     * response handlers, which call setValue on this field directly, always find it set.
     */
    private MutableLiveData<AlternativeAppsConfig> configData;
    private MutableLiveData<AppItem> itemData;
    /**
     * Set on the first loadConfig call and never cleared in this class, so the request goes out at
     * most once per view model instance.
     */
    private boolean configRequested;
    private final Application application;

    public AlternativeAppsViewModel(Application application) {
        super(application);

        this.application = application;
    }

    /**
     * Every key is read with a throwing getter, so one missing key in any entry aborts the whole
     * parse and publishes null rather than a partial list.
     */
    private void handleConfigResponse(String countryCode, JSONObject response) {
        try {
            AlternativeAppsConfig config = new AlternativeAppsConfig();

            config.setPackageName(response.getString("alternative_package"));
            config.setPromoText(response.getString("message"));

            JSONArray appsJson = response.getJSONArray("apps");
            JSONObject appJson;
            AppItem appItem;

            // Entries that pass the filter are added in the order the server sent them.
            for (int i = 0; i < appsJson.length(); i++) {
                appJson = (JSONObject) appsJson.get(i);
                appItem = new AppItem();

                appItem.setTitle(appJson.getString("title"));
                appItem.setDescription(appJson.getString("description"));
                appItem.setImage(appJson.getString("image"));
                appItem.setPackageName(appJson.getString("package"));
                appItem.setDenyCountry(appJson.getString("deny_country"));

                /*
                 * Do not add the app :
                 * 1. If anything is missing
                 * 2. If it is the current application
                 * 3. If its deny country contains the current country
                 * */
                if (TextUtils.isEmpty(appItem.getTitle()) ||
                        TextUtils.isEmpty(appItem.getDescription()) ||
                        TextUtils.isEmpty(appItem.getPackageName()) ||
                        TextUtils.isEmpty(appItem.getImage()) ||
                        application.getApplicationContext().getPackageName().equalsIgnoreCase(appItem.getPackageName()) ||
                        (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(appItem.getDenyCountry()) && appItem.getDenyCountry().contains(countryCode))) {
                    // The deny test is a substring match. With country "de", a deny_country of
                    // "at,de" skips the app. An empty country code from the telephony service
                    // turns the deny test off.
                    continue;
                }

                config.addApp(appItem);
            }

            // An empty or fully filtered apps array still publishes a config; it just has no apps.
            configData.setValue(config);
        } catch (JSONException e) {
            e.printStackTrace();

            configData.setValue(null);
        }
    }

    /**
     * The error detail is discarded, so observers see the same null as for a parse failure.
     */
    private void handleError(VolleyError error) {
        configData.setValue(null);
    }

    /**
     * Creates the holder on first use so observers can subscribe before loadConfig runs. Later
     * calls return the same instance.
     */
    public LiveData<AlternativeAppsConfig> getConfigData() {
        if (configData == null) {
            configData = new MutableLiveData<>();
        }

        return configData;
    }

    public LiveData<AppItem> getItemData() {
        if (itemData == null) {
            itemData = new MutableLiveData<>();
        }

        return itemData;
    }

    /**
     * The request is sent only on the first call. configRequested keeps repeat calls from sending a
     * second request; configData may already exist if a screen observed it first.
     */
    public void loadConfig() {
        if (!configRequested) {
            configRequested = true;
            getConfigData();

            TelephonyManager manager = (TelephonyManager) application.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // requireNonNull throws at once if the telephony service is absent. The country code
            // is captured here and used later by the response callback.
            String countryCode = Objects.requireNonNull(manager).getNetworkCountryIso();

            // GET request
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET,
                    application.getApplicationContext().getString(R.string.url_config_json),
                    null,
                    response -> handleConfigResponse(countryCode, response),
                    error -> handleError(error)
            );

            // The request runs asynchronously on the shared queue, so loadConfig returns before
            // any LiveData update.
            StarterApplication.getRequestQueue().add(request);
        }
    }

    /**
     * Publishes the chosen item to observers of getItemData, such as AppDialogFragment. setValue
     * must be called on the main thread.
     */
    public void postItem(AppItem appItem) {
        if (itemData == null) {
            itemData = new MutableLiveData<>();
        }

        itemData.setValue(appItem);
    }
}
