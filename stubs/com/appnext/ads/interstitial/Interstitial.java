// Stand-in for Appnext's Interstitial (not served here). No ad service: no ad is ever loaded.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {

    public Interstitial(Context context, String placementId) {
    }

    public void setBackButtonCanClose(boolean backButtonCanClose) {
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
