/*
 * Follows app start from the launcher to the setup screen. The launcher activity is found through
 * the manifest and run, and each intent it starts is followed through MainActivity to setKeyboard.
 * The test then checks that the config arriving there equals the one held by UILApplication and
 * carries the shipped values. applyConfigRules sends key=value text straight to
 * SplashActivity.applyConfig to check how each key sets the config.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.GALNOMEX.BTSJIMINKEYBOARD.config.ConfigParser;
import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.AdConfig;
import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.UILApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartReachesSetupScreenWithShippedConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        // The class comes from the manifest's launcher entry rather than by name, so the test
        // follows whichever activity is marked as the launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Runs work the splash has posted to the main looper, after which it has started
        // MainActivity and is finishing.
        shadowOf(Looper.getMainLooper()).idle();

        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent toSetup = shadowOf(main).getNextStartedActivity();
        assertEquals(setKeyboard.class.getName(), toSetup.getComponent().getClassName());
        setKeyboard setup = Robolectric.buildActivity(setKeyboard.class, toSetup).setup().get();

        AdConfig config = setup.config;
        assertEquals(((UILApplication) context).getConfig().bannerId, config.bannerId);
        assertEquals("ca-app-pub-3940256099942544/6300978111", config.bannerId);
        assertEquals("ca-app-pub-3940256099942544/1033173712", config.interstitialId);
        assertTrue(config.bannerEnabled && config.interstitialEnabled && config.viralityEnabled);
        assertFalse(config.moreAppsEnabled);
        assertEquals("Rate us", config.item1Text);
        assertEquals("https://play.google.com/store/apps/details?id=com.GALNOMEX.BTSJIMINKEYBOARD", config.item3Url);
    }

    private AdConfig apply(String input) {
        // The activity is built without setup, so onCreate never runs and only applyConfig fills
        // config.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.applyConfig(input, false);
        return splash.config;
    }

    @Test
    public void applyConfigRules() {
        // An empty AdmobBanner turns the banner off. A non-empty interstitial id turns it on and
        // is also stored as "interstitialId" in PrefsFile. A value of 0 turns off virality and
        // more apps. item1 has text but no URL, so both stay null, while item2 has both and keeps
        // them.
        AdConfig config = apply("AdmobBanner=\nAdmobInterstitial=ca-app-pub-1/2\nVirality=0\nMoreAppsUrl=0\nitem1_text=A\nitem2_text=B\nitem2_url=http://b");
        assertFalse(config.bannerEnabled);
        assertTrue(config.interstitialEnabled);
        assertEquals("ca-app-pub-1/2", config.interstitialId);
        assertEquals("ca-app-pub-1/2", RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0).getString("interstitialId", null));
        assertFalse(config.viralityEnabled);
        assertFalse(config.moreAppsEnabled);
        assertNull(config.item1Text);
        assertNull(config.item1Url);
        assertEquals("B", config.item2Text);
        assertEquals("http://b", config.item2Url);

        // A missing AdmobInterstitial turns interstitials off; Virality=1 and a real MoreAppsUrl
        // turn those on, and the URL is kept.
        config = apply("AdmobBanner=ca-app-pub-3/4\nVirality=1\nMoreAppsUrl=http://more");
        assertTrue(config.bannerEnabled);
        assertEquals("ca-app-pub-3/4", config.bannerId);
        assertFalse(config.interstitialEnabled);
        assertTrue(config.viralityEnabled);
        assertTrue(config.moreAppsEnabled);
        assertEquals("http://more", config.moreAppsUrl);

        // A key absent from the text gives null.
        assertNull(new ConfigParser().getValue("Virality=1", "AdmobBanner"));
    }
}
