/*
 * Reads the whole raw config resource into one string during onCreate and passes it to the
 * subclass's applyConfig, together with a flag saying whether an earlier launch already ran;
 * subclasses get a shared parser and a helper that saves an interstitial id.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.GALNOMEX.BTSJIMINKEYBOARD.R;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Scanner;

public abstract class BaseConfigActivity extends AppCompatActivity {

    protected final ConfigParser parser = new ConfigParser();
    protected InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("PrefsFile", MODE_PRIVATE);

        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.config), "UTF-8");
        // The \\A delimiter makes next() return the entire stream as one token; an empty resource
        // would throw NoSuchElementException here.
        String input = scanner.useDelimiter("\\A").next();
        scanner.close();

        // The flag is read before it is written as true, so the first launch passes false and
        // every later launch passes true.
        boolean deviceRegistered = prefs.getBoolean("deviceRegistered", false);
        prefs.edit().putBoolean("deviceRegistered", true).commit();
        applyConfig(input, deviceRegistered);
    }

    public abstract void applyConfig(String input, Boolean deviceRegistered);

    protected void handleInterstitialId(String id) {
        getSharedPreferences("PrefsFile", MODE_PRIVATE).edit().putString("interstitialId", id).commit();
    }
}
