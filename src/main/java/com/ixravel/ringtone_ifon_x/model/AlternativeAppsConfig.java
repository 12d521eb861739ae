/*
 * Mutable holder for a package name, a promo text and an ordered list of AppItem entries that only
 * grows through addApp.
 */
package com.ixravel.ringtone_ifon_x.model;

import java.util.ArrayList;
import java.util.List;

public class AlternativeAppsConfig {

    private String packageName;
    private String promoText;
    private final List<AppItem> apps = new ArrayList<>();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    /**
     * Returns the live list, so changes made by callers show up here; addApp appends without
     * checking for duplicates.
     */
    public List<AppItem> getApps() {
        return apps;
    }

    public void addApp(AppItem app) {
        apps.add(app);
    }
}
