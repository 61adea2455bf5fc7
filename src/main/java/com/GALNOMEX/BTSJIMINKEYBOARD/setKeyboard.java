package com.GALNOMEX.BTSJIMINKEYBOARD;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Setup screen that has the user enable this keyboard and make it the default, and that opens the
 * theme and language screens. config comes from the "config" intent extra.
 */
public class setKeyboard extends AppCompatActivity {

    AdConfig config;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Extra menu items with no text are hidden; the others take their titles from config.
        if(!config.menuLinkEnabled) {
            menu.findItem(R.id.action_settings).setVisible(false);
        }
        if(config.item1Text == null) {
            menu.findItem(R.id.addl_item1).setVisible(false);
        } else {
            MenuItem item1 = menu.findItem(R.id.addl_item1);
            item1.setTitle(config.item1Text);
        }
        if(config.item2Text == null) {
            menu.findItem(R.id.addl_item2).setVisible(false);
        } else {
            MenuItem item2 = menu.findItem(R.id.addl_item2);
            item2.setTitle(config.item2Text);
        }
        MenuItem item3 = menu.findItem(R.id.addl_item3);
        if(config.item3Text == null) {
            item3.setVisible(false);
        } else {
            item3.setTitle(config.item3Text);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = null;

        // Every branch that leaves intent null returns early, so startActivity below never
        // receives null.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.more_apps:
                // Opens this app's own Play Store listing, found by package name.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                break;
            case R.id.action_settings:
                if(config.menuLinkEnabled) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.menuLinkUrl));
                } else {
                    return true;
                }
                break;
            case R.id.addl_item1:
                if(config.item1Url != null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.item1Url));
                } else {
                    return true;
                }
                break;
            case R.id.addl_item2:
                if(config.item2Url != null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.item2Url));
                } else {
                    return true;
                }
                break;
            case R.id.addl_item3:
                if(config.item3Url != null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.item3Url));
                } else {
                    return true;
                }
                break;
            default:
                return true;
        }
        startActivity(intent);
        return true;
    }

    /**
     * True when any enabled input method belongs to this package, whatever its service class.
     */
    public boolean isKeyboardEnabled() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imeManager.getEnabledInputMethodList();

        boolean ret = false;
        for (InputMethodInfo each : mInputMethodProperties) {
            if (each.getPackageName().equals(getPackageName())) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean isKeyboardDefault(final Context context) {
        final String defaultInputId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        final String packageName = context.getPackageName();
        return matchesDefaultPackage(defaultInputId, packageName);
    }

    /**
     * The default input method id uses the flattened "package/class" form; for example,
     * "com.example/.Ime" gives the package "com.example". A null or empty id means there is no
     * default, so the result is false.
     */
    public static boolean matchesDefaultPackage(String defaultInputId, String defaultPackageName) {
        if (TextUtils.isEmpty(defaultInputId)) {
            return false;
        }
        final ComponentName defaultComponentName = ComponentName.unflattenFromString(defaultInputId);
        return defaultComponentName.getPackageName().equals(defaultPackageName);
    }

    /**
     * This only moves the buttons into the done state and disables them. Nothing here re-enables
     * them if the keyboard is later turned off. The icon read back from prefs is the one just
     * committed, so the fallback icon is not used on this path.
     */
    void refreshButtons() {
        if (isKeyboardEnabled()) {
            editor.putInt("EnabledIcon", R.drawable.ic_done_all_black_24dp);
            editor.commit();
            enableButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, prefs.getInt("EnabledIcon", R.drawable.ic_done_black_24dp), 0);
            enableButton.setEnabled(false);
            enableButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_dark_grey));
        }
        if (isKeyboardDefault(getApplicationContext())) {
            editor.putInt("SelectedIcon", R.drawable.ic_done_all_black_24dp);
            editor.commit();
            selectButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, prefs.getInt("SelectedIcon", R.drawable.ic_done_black_24dp), 0);
            selectButton.setEnabled(false);
            selectButton.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_dark_grey));
        }
    }

    /**
     * Static and replaced on every onCreate. MainActivity keeps its own static editor on the same
     * file.
     */
    static SharedPreferences.Editor editor;

    @Override
    protected void onRestart(){
        super.onRestart();
        refreshButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart(){
        super.onStart();
        refreshButtons();
    }

    /**
     * The input method picker is a dialog, so choosing a keyboard does not pause or stop this
     * activity. The focus change is what signals the user's return.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        refreshButtons();
    }


    SharedPreferences prefs;
    Button enableButton, selectButton, themeButton, languagesButton;

    void bindButtons() {
        enableButton = findViewById(R.id.but_enable);
        enableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system screen where the user switches this keyboard on.
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
            }
        });
        selectButton = findViewById(R.id.but_select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Context context = getApplicationContext();
                InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();
            }
        });
        themeButton = findViewById(R.id.but_chooseTheme);
        themeButton.setOnClickListener(new View.OnClickListener() {
                                           public void onClick(View v) {

                                               // The interstitial is always created but is loaded
                                               // only when enabled. With ads off, isLoaded is false
                                               // and the user goes straight to the next screen.
                                               if (interstitial.isLoaded()) {
                                                   interstitial.setAdListener(new AdListener() {
                                                       @Override
                                                       public void onAdClosed() {
                                                           Intent intent = new Intent(setKeyboard.this, MainActivity.class);
                                                           // "extra" tells MainActivity's onStart not to
                                                           // redirect back here.
                                                           intent.putExtra("extra", "extra");
                                                           intent.putExtra("config", config);
                                                           startActivity(intent);
                                                           // Starts loading the next ad so a later click can
                                                           // show one again.
                                                           interstitial.loadAd(new AdRequest.Builder().build());
                                                       }
                                                   });
                                                   interstitial.show();
                                               } else {
                                                   Intent intent = new Intent(setKeyboard.this, MainActivity.class);
                                                   intent.putExtra("config", config);
                                                   intent.putExtra("extra", "extra");
                                                   startActivity(intent);
                                               }
                                           }
                                       }
        );
        languagesButton = findViewById(R.id.button_languages);
        languagesButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   if (interstitial.isLoaded()) {
                                                       interstitial.setAdListener(new AdListener() {
                                                           @Override
                                                           public void onAdClosed() {
                                                               Intent intent = new Intent(setKeyboard.this, LanguagesActivity.class);
                                                               intent.putExtra("config", config);
                                                               startActivity(intent);
                                                               // Starts loading the next ad so a later click can
                                                               // show one again.
                                                               interstitial.loadAd(new AdRequest.Builder().build());
                                                           }
                                                       });
                                                       interstitial.show();
                                                   } else {
                                                       Intent intent = new Intent(setKeyboard.this, LanguagesActivity.class);
                                                       intent.putExtra("config", config);
                                                       startActivity(intent);
                                                   }
                                               }
                                           }
        );

    }

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        config = (AdConfig) intent.getSerializableExtra("config");

        // Created even when interstitials are disabled, so the click handlers can call isLoaded
        // without a null check.
        interstitial = new InterstitialAd(getApplicationContext());
        if(config.interstitialEnabled) {
            interstitial.setAdUnitId(config.interstitialId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }

        editor = getSharedPreferences("PrefsFile", MODE_PRIVATE).edit();
        // Holds the icon ids that refreshButtons writes and reads back.
        prefs = getSharedPreferences("PrefsFile", MODE_PRIVATE);


        bindButtons();
        refreshButtons();
    }

}
