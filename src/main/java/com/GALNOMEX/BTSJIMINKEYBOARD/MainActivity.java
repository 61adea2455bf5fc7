package com.GALNOMEX.BTSJIMINKEYBOARD;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.AdConfig;
import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.UILApplication;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClosed;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Serialises the bitmap as Base64 PNG text so it fits in a SharedPreferences string. PNG is
     * lossless, so the quality value 90 has no effect. Base64.DEFAULT also inserts line breaks, so
     * readers must Base64-decode the value rather than compare it as text.
     */
    private String encodeBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 90, baos); //bm is the bitmap object
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Lists only the root of the assets folder and keeps files whose text after the last dot is
     * exactly jpg, png or jpeg. The match is case-sensitive, so "A.PNG" is skipped. Example:
     * "bg.1.png" splits into ["bg","1","png"] and is kept. A name with no dot counts as its own
     * extension and is dropped.
     */
    private ArrayList<ThemeImage> loadThemeImages() throws IOException {
        assets = this.getBaseContext().getAssets();
        ArrayList<ThemeImage> a = new ArrayList();
        String[] imageNames = assets.list("");
        for (String imageName : imageNames) {
            String[] path = imageName.split("\\.");
            String fileExtension = path[path.length - 1];
            if (fileExtension.equals("jpg") || fileExtension.equals("png") || fileExtension.equals("jpeg")) {
                a.add(new ThemeImage(this, imageName));
            }
        }
        return a;
    }

    AdConfig config;
    AssetManager assets;
    static SharedPreferences.Editor editor;

    /**
     * The dialog stays open while an interstitial plays and is dismissed from the ad's close
     * callback. AdMob is tried first, then Appnext; if neither is loaded, the dialog closes at
     * once.
     */
    public void showThemeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Congratulations!");
        builder.setMessage("Your keyboard's theme has changed.");

        builder.setPositiveButton("OK", null);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, int which) {
                if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            dialog.dismiss();
                        }
                    });
                    adMobInterstitial.show();
                } else if (appnextInterstitial.isAdLoaded()) {
                    appnextInterstitial.showAd();
                    appnextInterstitial.setOnAdClosedCallback(new OnAdClosed(){
                        public void onAdClosed(){
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.dismiss();
                }
            }

        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitivy_main);

        UILApplication app = (UILApplication) getApplication();
        config = app.getConfig();

        // Same "PrefsFile" that setKeyboard uses. This static editor is replaced on every
        // onCreate.
        editor = getSharedPreferences("PrefsFile", MODE_PRIVATE).edit();

        adMobInterstitial = new InterstitialAd(getApplicationContext());

        // Appnext is initialised before its interstitial is created. That ad loads whatever config
        // says; only the AdMob interstitial depends on interstitialEnabled.
        Appnext.init(getApplicationContext());
        appnextInterstitial = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
        appnextInterstitial.setBackButtonCanClose(true);
        appnextInterstitial.loadAd();

        if (config.interstitialEnabled) {
            adMobInterstitial.setAdUnitId(config.interstitialId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        }

        if (config.bannerEnabled) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(config.bannerId);
            adView.setAdSize(AdSize.SMART_BANNER);

            RelativeLayout relativeLayout = findViewById(R.id.main_layout);
            relativeLayout.addView(adView);

            AdRequest bannerRequest = new AdRequest.Builder().build();
            adView.loadAd(bannerRequest);
        }

        GridView list = findViewById(R.id.themesList);
        // If listing the assets fails, the grid stays without an adapter, but the click listener
        // below is still attached.
        try {
            ThemeAdapter adapter = new ThemeAdapter(this, R.layout.listview_template_row, loadThemeImages());
            list.setAdapter(adapter);
        } catch (IOException e) {
            e.printStackTrace();
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ThemeImage themeImage = (ThemeImage) parent.getItemAtPosition(position);

                // commit() writes synchronously, so the theme is stored before the dialog appears.
                editor.putString("theme", encodeBitmap(themeImage.getBitmap()));
                editor.commit();

                showThemeDialog();


            }
        });
    }

    /**
     * Without the "extra" string this screen forwards to setKeyboard and closes itself.
     * setKeyboard adds "extra" whenever it opens this screen, which stops the bounce. config is
     * already set here because onCreate runs first.
     */
    protected void onStart() {
        super.onStart();
        String s = getIntent().getStringExtra("extra");
        if(s == null) {
            Intent intent = new Intent(this, setKeyboard.class);
            intent.putExtra("config", config);
            startActivity(intent);
            finish();
        }
    }


    private InterstitialAd adMobInterstitial;
    Interstitial appnextInterstitial;

}
