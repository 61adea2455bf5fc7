/*
 * Shows a checkbox for each keyboard language and keeps each one in step with a boolean flag in
 * the "PrefsFile" preferences, which the keyboard service reads to decide which letter layouts are
 * enabled. On creation it may add a banner ad described by an AdConfig passed in the launching
 * intent. It then loads the stored flags into the checkboxes. Each checkbox click writes its new
 * state straight back to the matching flag.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.AdConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LanguagesActivity extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * Static editor on the shared preference file; onCreate must set it before any checkbox click
     * writes through it.
     */
    static SharedPreferences.Editor editor;

    /**
     * Sets every checkbox from its stored flag, treating a missing flag as unchecked, so all boxes
     * show empty until a flag is written.
     */
    private void refreshCheckboxes() {
        CheckBox checkAR = findViewById(R.id.checkAR);
        checkAR.setChecked(prefs.getBoolean("AR", false));

        CheckBox checkEN = findViewById(R.id.checkEN);
        checkEN.setChecked(prefs.getBoolean("EN", false));

        CheckBox checkFR = findViewById(R.id.checkFR);
        checkFR.setChecked(prefs.getBoolean("FR", false));

        CheckBox checkRU = findViewById(R.id.checkRU);
        checkRU.setChecked(prefs.getBoolean("RU", false));

        CheckBox checkGR = findViewById(R.id.checkGR);
        checkGR.setChecked(prefs.getBoolean("GR", false));

        CheckBox checkDU = findViewById(R.id.checkDU);
        checkDU.setChecked(prefs.getBoolean("DU", false));

        CheckBox checkIN = findViewById(R.id.checkIN);
        checkIN.setChecked(prefs.getBoolean("IN", false));

        CheckBox checkJP = findViewById(R.id.checkJP);
        checkJP.setChecked(prefs.getBoolean("JP", false));

        CheckBox checkKR = findViewById(R.id.checkKR);
        checkKR.setChecked(prefs.getBoolean("KR", false));

        CheckBox checkIT = findViewById(R.id.checkIT);
        checkIT.setChecked(prefs.getBoolean("IT", false));

        CheckBox checkSP = findViewById(R.id.checkSP);
        checkSP.setChecked(prefs.getBoolean("SP", false));

        CheckBox checkCH = findViewById(R.id.checkCH);
        checkCH.setChecked(prefs.getBoolean("CH", false));

        CheckBox checkPR = findViewById(R.id.checkPR);
        checkPR.setChecked(prefs.getBoolean("PR", false));
    }

    AdConfig adConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);

        // The launching intent must carry a serializable "config" extra; its banner settings
        // decide whether an ad is added.
        adConfig = (AdConfig) getIntent().getSerializableExtra("config");
        if (adConfig.bannerEnabled) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(adConfig.bannerId);
            // The banner is created in code, placed into the relLayoutAd container, and then a
            // default request starts loading it.
            adView.setAdSize(AdSize.SMART_BANNER);
            RelativeLayout relLayoutAd = findViewById(R.id.relLayoutAd);
            relLayoutAd.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Preferences are opened before refreshCheckboxes runs, because that method reads from
        // them.
        prefs = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        editor = prefs.edit();

        refreshCheckboxes();
    }

    /**
     * Writes the clicked box's new checked state to the flag with the matching two-letter key and
     * commits it synchronously. The keyboard service then sees the change the next time it
     * rebuilds its view. A view id not listed here leaves the preferences untouched.
     */
    public void onCheckboxClicked(View v) {
        boolean checked = ((CheckBox) v).isChecked();
        switch(v.getId()) {
            case R.id.checkAR:
                editor.putBoolean("AR", checked);
                editor.commit();
                break;
            case R.id.checkEN:
                editor.putBoolean("EN", checked);
                editor.commit();
                break;
            case R.id.checkFR:
                editor.putBoolean("FR", checked);
                editor.commit();
                break;
            case R.id.checkRU:
                editor.putBoolean("RU", checked);
                editor.commit();
                break;
            case R.id.checkGR:
                editor.putBoolean("GR", checked);
                editor.commit();
                break;
            case R.id.checkDU:
                editor.putBoolean("DU", checked);
                editor.commit();
                break;
            case R.id.checkIN:
                editor.putBoolean("IN", checked);
                editor.commit();
                break;
            case R.id.checkJP:
                editor.putBoolean("JP", checked);
                editor.commit();
                break;
            case R.id.checkKR:
                editor.putBoolean("KR", checked);
                editor.commit();
                break;
            case R.id.checkIT:
                editor.putBoolean("IT", checked);
                editor.commit();
                break;
            case R.id.checkSP:
                editor.putBoolean("SP", checked);
                editor.commit();
                break;
            case R.id.checkCH:
                editor.putBoolean("CH", checked);
                editor.commit();
                break;
            case R.id.checkPR:
                editor.putBoolean("PR", checked);
                editor.commit();
                break;
        }
    }
}
