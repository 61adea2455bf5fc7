/*
 * Serializable holder of ad and link settings: a flag and id for each ad format, a more-apps
 * switch and URL, three item text/URL pairs and a menu link. All fields are public, and every
 * field except the menu link pair also has a setter.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD.extendable;

import java.io.Serializable;

public class AdConfig implements Serializable {

    public boolean bannerEnabled;
    public String bannerId;
    public boolean interstitialEnabled;
    public String interstitialId;
    public boolean viralityEnabled;
    public boolean moreAppsEnabled;
    public String moreAppsUrl;
    /**
     * Each item's text and URL are set separately, and nothing here checks that both halves of a
     * pair are present, so either one can stay null.
     */
    public String item1Text, item2Text, item3Text;
    public String item1Url, item2Url, item3Url;
    /**
     * Without setters, these two fields stay false and null until code assigns them directly.
     */
    public boolean menuLinkEnabled;
    public String menuLinkUrl;

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public void setViralityEnabled(boolean viralityEnabled) {
        this.viralityEnabled = viralityEnabled;
    }

    public void setMoreAppsEnabled(boolean moreAppsEnabled) {
        this.moreAppsEnabled = moreAppsEnabled;
    }

    public void setMoreAppsUrl(String moreAppsUrl) {
        this.moreAppsUrl = moreAppsUrl;
    }

    public void setItem1Text(String item1Text) {
        this.item1Text = item1Text;
    }

    public void setItem2Text(String item2Text) {
        this.item2Text = item2Text;
    }

    public void setItem3Text(String item3Text) {
        this.item3Text = item3Text;
    }

    public void setItem1Url(String item1Url) {
        this.item1Url = item1Url;
    }

    public void setItem2Url(String item2Url) {
        this.item2Url = item2Url;
    }

    public void setItem3Url(String item3Url) {
        this.item3Url = item3Url;
    }
}
