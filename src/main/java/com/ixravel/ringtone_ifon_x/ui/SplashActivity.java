/*
 * Immediately opens StartActivity and finishes itself, so this screen leaves the back stack and
 * pressing back never returns to it.
 */
package com.ixravel.ringtone_ifon_x.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();
    }
}
