/*
 * Creates one Volley request queue when the application starts and exposes it through a static
 * getter for the rest of the app.
 */
package com.ixravel.ringtone_ifon_x.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class StarterApplication extends Application {

    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = Volley.newRequestQueue(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
