/*
 * Wraps a private SharedPreferences file named after the package and stores three values: an
 * item-order string, a show-other-apps flag and a ringtone type number. Each setter opens a new
 * editor and saves with apply, which writes asynchronously.
 */
package com.ixravel.ringtone_ifon_x.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context){
        prefs = context.getSharedPreferences(context.getPackageName() + ".my_prefs." , Context.MODE_PRIVATE);
    }

    public String getPositionItems() {
        // Returns null until an order has been saved.
        return prefs.getString("KEY_POSITION_ITEMS", null);
    }

    public void setPositionItems(String order) {
        editor = prefs.edit();
        editor.putString("KEY_POSITION_ITEMS", order);
        editor.apply();
    }

    public boolean getShowOtherApps() {
        // Defaults to true when it has never been set.
        return prefs.getBoolean("KEY_SHOW_OTHER_APPS", true);
    }

    public void setShowOtherApps(boolean value) {
        editor = prefs.edit();
        editor.putBoolean("KEY_SHOW_OTHER_APPS", value);
        editor.apply();
    }


    public int getTypeRingtone() {
        return prefs.getInt("KEY_TYPE_RINGTONE", 0);
    }

    public void setTypeRingtone(int value) {
        editor = prefs.edit();
        editor.putInt("KEY_TYPE_RINGTONE", value);
        editor.apply();
    }
}
