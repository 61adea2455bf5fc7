package com.GALNOMEX.BTSJIMINKEYBOARD;

import android.content.Intent;
import android.os.Bundle;

import com.GALNOMEX.BTSJIMINKEYBOARD.config.BaseConfigActivity;
import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.AdConfig;
import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.UILApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends BaseConfigActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True between onStart and onStop. An interstitial that finishes loading while this is false
     * is not shown then; onRestart shows it instead.
     */
    boolean resumed;

    @Override
    public void applyConfig(String input, Boolean deviceRegistered) {
        String admobBanner = parser.getValue(input, "AdmobBanner");
        String admobInterstitial = parser.getValue(input, "AdmobInterstitial");
        String virality = parser.getValue(input, "Virality");
        String moreApps = parser.getValue(input, "MoreAppsUrl");

        String item1Text = parser.getValue(input, "item1_text");
        String item2Text = parser.getValue(input, "item2_text");
        String item3Text = parser.getValue(input, "item3_text");
        String item1Url = parser.getValue(input, "item1_url");
        String item2Url = parser.getValue(input, "item2_url");
        String item3Url = parser.getValue(input, "item3_url");

        if (admobBanner != null && !admobBanner.isEmpty()) {
            config.setBannerEnabled(true);
            config.setBannerId(admobBanner);
        } else {
            config.setBannerEnabled(false);
        }
        if (admobInterstitial != null && !admobInterstitial.isEmpty()) {
            handleInterstitialId(admobInterstitial);

            config.setInterstitialEnabled(true);
            config.setInterstitialId(admobInterstitial);
        } else {
            config.setInterstitialEnabled(false);
        }

        // A missing value or "0" disables virality, and "1" enables it. Any other value leaves the
        // flag as it was.
        if (virality != null && !virality.isEmpty() && !virality.equalsIgnoreCase("0")) {
            if (virality.equalsIgnoreCase("1")) {
                config.setViralityEnabled(true);
            }
        } else {
            config.setViralityEnabled(false);
        }

        // A missing value, an empty one or "0" turns More Apps off; anything else is stored as the
        // URL.
        if (moreApps == null || moreApps.isEmpty() || moreApps.equalsIgnoreCase("0")) {
            config.setMoreAppsEnabled(false);
        } else {
            config.setMoreAppsEnabled(true);
            config.setMoreAppsUrl(moreApps);
        }

        // Each extra menu item is set only when both its text and its URL are present. Empty
        // strings still count as present.
        if(item1Text != null && item1Url != null) {
            config.setItem1Text(item1Text);
            config.setItem1Url(item1Url);
        }
        if(item2Text != null && item2Url != null) {
            config.setItem2Text(item2Text);
            config.setItem2Url(item2Url);
        }
        if(item3Text != null && item3Url != null) {
            config.setItem3Text(item3Text);
            config.setItem3Url(item3Url);
        }

        // launchMain is reached only through the ad listener attached here.
        loadInterstitial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
    }

    /**
     * Both branches load an ad because the splash moves on only from listener callbacks: closing
     * the ad or failing to load it both launch MainActivity. When interstitials are disabled, the
     * fixed unit id is used.
     */
    public void loadInterstitial(){
        if (config.interstitialEnabled) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(config.interstitialId);

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    launchMain(config);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    launchMain(config);
                }

                @Override
                public void onAdLoaded() {
                    if (resumed) {
                        interstitial.show();
                    }
                }
            });
        } else {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    launchMain(config);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    launchMain(config);
                }

                @Override
                public void onAdLoaded() {
                    if (resumed) {
                         interstitial.show();
                    }
                }
            });
        }
    }

    /**
     * Shows an ad that finished loading while the activity was stopped.
     */
    @Override
    public void onRestart(){
        super.onRestart();
        resumed = true;
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        resumed = true;
    }

    @Override
    protected void onStop(){
        super.onStop();
        resumed = false;
    }

    /**
     * Stores config in the application so MainActivity can read it through getConfig. finish()
     * keeps the splash out of the back stack.
     */
    public void launchMain(AdConfig config) {
        UILApplication app = (UILApplication) getApplication();
        app.setConfig(config);

        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    final AdConfig config = new AdConfig();
}
