/*
 * Robolectric tests of the setup screen setKeyboard and of the theme and language screens it
 * opens. setup follows the start path: the ad config is put on UILApplication, MainActivity is
 * launched without extras, and the intent it starts is used to build setKeyboard. open clicks a
 * button, asserts which screen the recorded intent targets, then builds that screen from the
 * intent. PickerShadow records calls to the input-method picker as a flag the tests can read.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.AdConfig;
import com.GALNOMEX.BTSJIMINKEYBOARD.extendable.UILApplication;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.PickerShadow.class)
public class ScreensTest {

    // records the input-method picker, which Robolectric does not show
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so the test can read it without a handle on the shadow instance.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    /**
     * JUnit makes a new instance for each test, so these are looked up again every time.
     */
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);

    /**
     * Only item1 gets text and a URL; items 2 and 3 stay unset, which the menu test relies on to
     * find them hidden.
     */
    private AdConfig config(boolean banner) {
        AdConfig config = new AdConfig();
        config.setBannerEnabled(banner);
        config.setBannerId("ca-app-pub-3/4");
        config.setItem1Text("Rate us");
        config.setItem1Url("http://rate");
        return config;
    }

    // the way the start hands the config on: UILApplication, then MainActivity without the "extra"
    private ActivityController<setKeyboard> setup(AdConfig config) {
        ((UILApplication) context).setConfig(config);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setKeyboard is built from the intent MainActivity actually started, so it gets exactly
        // what MainActivity handed on.
        return Robolectric.buildActivity(setKeyboard.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Looks at direct children only, so an AdView nested deeper is not counted.
     */
    private boolean hasBanner(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof AdView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void setupScreenEnablesAndSelectsTheKeyboard() {
        ActivityController<setKeyboard> controller = setup(config(false));
        setKeyboard activity = controller.get();
        // Before the keyboard is enabled, both buttons work: enable opens the input-method
        // settings, and select opens the picker.
        activity.enableButton.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.selectButton.performClick();
        assertTrue(PickerShadow.pickerShown);
        assertTrue(activity.enableButton.isEnabled() && activity.selectButton.isEnabled());

        // Marks the service as enabled and as the default input method, written in the
        // package/.Class short form.
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(context.getPackageName(), KeyboardService.class.getName(), "", null)));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                context.getPackageName() + "/.KeyboardService");
        // Pause and resume make the screen check its state again; both buttons must then be
        // disabled, grey, and show the done icon as the right-hand compound drawable (index 2).
        controller.pause().resume();
        for (Button button : new Button[] {activity.enableButton, activity.selectButton}) {
            assertFalse(button.isEnabled());
            assertEquals(context.getColor(R.color.btn_dark_grey), ((ColorDrawable) button.getBackground()).getColor());
            assertEquals(R.drawable.ic_done_all_black_24dp, shadowOf(button.getCompoundDrawables()[2]).getCreatedFromResId());
        }
    }

    @Test
    public void menuOpensStoreAndConfigItems() {
        setKeyboard activity = setup(config(false)).get();
        Menu menu = new RoboMenu(activity);
        // Fills a RoboMenu the way the options panel would; only item1 has text in the config, so
        // items 2 and 3 are hidden, and settings is hidden too.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals("Rate us", menu.findItem(R.id.addl_item1).getTitle());
        assertTrue(menu.findItem(R.id.addl_item1).isVisible());
        assertFalse(menu.findItem(R.id.addl_item2).isVisible());
        assertFalse(menu.findItem(R.id.addl_item3).isVisible());
        assertFalse(menu.findItem(R.id.action_settings).isVisible());

        // More apps opens this package's store page.
        shadowOf(activity).clickMenuItem(R.id.more_apps);
        assertEquals("https://play.google.com/store/apps/details?id=com.GALNOMEX.BTSJIMINKEYBOARD",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.addl_item1);
        assertEquals("http://rate", shadowOf(activity).getNextStartedActivity().getDataString());
        // Hidden item2 and settings start nothing, so no intent is queued.
        shadowOf(activity).clickMenuItem(R.id.addl_item2);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void themeChooserStoresTheTappedTheme() {
        // With the banner enabled, the theme chooser opened from setup stays open and shows a
        // banner as a direct child of main_layout.
        MainActivity themes = open(setup(config(true)).get(), R.id.but_chooseTheme, MainActivity.class);
        assertFalse(themes.isFinishing());
        assertTrue(hasBanner(themes.findViewById(R.id.main_layout)));
        GridView grid = themes.findViewById(R.id.themesList);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add(((ThemeImage) grid.getAdapter().getItem(i)).getPath());
            // Every grid item is a ThemeImage whose path ends in png, jpg or jpeg.
            assertTrue(paths.get(i).matches(".*\\.(png|jpg|jpeg)"));
        }
        assertTrue(paths.containsAll(Arrays.asList("theme1.png", "theme2.png")));

        grid.performItemClick(null, paths.indexOf("theme2.png"), 0);
        byte[] png = Base64.decode(prefs.getString("theme", ""), Base64.DEFAULT);
        // Tapping theme2.png stores its image as Base64 under "theme"; a width of 64 shows that
        // this image was stored.
        assertEquals(64, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Congratulations!", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button closes the "Congratulations!" dialog once the looper has run the
        // dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void languagesStoreTheirFlags() {
        // FR is stored before the screen opens, so its box starts checked and EN, never stored,
        // starts unchecked.
        prefs.edit().putBoolean("FR", true).commit();
        LanguagesActivity languages = open(setup(config(true)).get(), R.id.button_languages, LanguagesActivity.class);
        assertTrue(hasBanner(languages.findViewById(R.id.relLayoutAd)));
        assertTrue(((CheckBox) languages.findViewById(R.id.checkFR)).isChecked());
        assertFalse(((CheckBox) languages.findViewById(R.id.checkEN)).isChecked());

        // Each click on a box writes its new state, so two clicks on AR end with false.
        languages.findViewById(R.id.checkAR).performClick();
        assertTrue(prefs.getBoolean("AR", false));
        languages.findViewById(R.id.checkAR).performClick();
        assertFalse(prefs.getBoolean("AR", false));
    }

    @Test
    public void noBannerUnlessTheConfigEnablesIt() {
        // With the banner off, neither screen adds an AdView.
        setKeyboard activity = setup(config(false)).get();
        assertFalse(hasBanner(open(activity, R.id.but_chooseTheme, MainActivity.class).findViewById(R.id.main_layout)));
        assertFalse(hasBanner(open(activity, R.id.button_languages, LanguagesActivity.class).findViewById(R.id.relLayoutAd)));
    }
}
