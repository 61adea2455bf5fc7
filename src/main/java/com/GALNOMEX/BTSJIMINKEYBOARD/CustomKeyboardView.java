/*
 * A keyboard view that opens a language picker when a key whose first code is 32 is long-pressed.
 * The picker shows one button for each language flag set to true in the "PrefsFile" shared
 * preferences. Tapping a button builds a Keyboard from that language's layout and installs it on
 * this view and in KeyboardService.currentKeyboard. It then saves the layout's resource id under
 * "currentK" and closes the picker. The popupWindow and prefsEditor fields are assigned in
 * showLanguagePopup and read later by the click handlers, so a handler sees the values from the
 * most recent call.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class CustomKeyboardView extends KeyboardView {

    /**
     * Kept from the constructor so onLongPress can hand it to showLanguagePopup.
     */
    Context context;
    /**
     * Replaced with a new window on every showLanguagePopup call; click handlers read this field
     * when tapped, so they dismiss the window created last.
     */
    PopupWindow popupWindow;

    String prefsFileName = "PrefsFile";
    /**
     * prefs and prefsEditor stay null until the first long press of the space key, because only
     * showLanguagePopup assigns them.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds the picker in three steps: inflate the layout, reveal and wire the buttons whose
     * flags are set, then create and show the window near the key at x, y.
     */
    private void showLanguagePopup(final Context context, final int x, final int y) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a non-null root and no attach flag, inflate attaches the layout to the new
        // FrameLayout and returns that FrameLayout, so popupView is the wrapper; findViewById
        // below still finds the buttons inside it.
        View popupView = layoutInflater.inflate(R.layout.languages_popup, new FrameLayout(context));


        prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Each flag defaults to false, so a key that was never written leaves its button with
        // whatever visibility the layout declares; the same holds for every block below.
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("EN", false)) {
            Button buttonEN = popupView.findViewById(R.id.buttonEN);
            buttonEN.setVisibility(View.VISIBLE);
            buttonEN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every handler follows this order: build the keyboard from the layout, show
                    // it on this view, record its id, commit, then close the picker.
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.qwerty);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.qwerty);
                    // commit writes synchronously, so the saved "currentK" is stored before the
                    // picker closes.
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }


        // Same pattern as the EN block, keyed by "AR" and using R.layout.arabic.
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("AR", false)) {
            Button buttonAR = popupView.findViewById(R.id.buttonAR);
            buttonAR.setVisibility(View.VISIBLE);
            buttonAR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.arabic);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.arabic);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }


        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("FR", false)) {
            Button buttonFR = popupView.findViewById(R.id.buttonFR);
            buttonFR.setVisibility(View.VISIBLE);
            buttonFR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.french);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.french);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }
        // Key "RU" selects R.layout.russian, with the same switch-save-dismiss sequence.
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("RU", false)) {
            Button buttonRU = popupView.findViewById(R.id.buttonRU);
            buttonRU.setVisibility(View.VISIBLE);
            buttonRU.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.russian);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.russian);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }

        // The flag key is "GR" while the layout used is R.layout.german.
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("GR", false)) {
            Button buttonGR = popupView.findViewById(R.id.buttonGR);
            buttonGR.setVisibility(View.VISIBLE);
            buttonGR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.german);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.german);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }
        // The flag key "DU" maps to R.layout.dutch.
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("DU", false)) {
            Button buttonDU = popupView.findViewById(R.id.buttonDU);
            buttonDU.setVisibility(View.VISIBLE);
            buttonDU.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.dutch);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.dutch);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }

        // The flag key "IN" maps to R.layout.hindi.
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("IN", false)) {
            Button buttonIN = popupView.findViewById(R.id.buttonIN);
            buttonIN.setVisibility(View.VISIBLE);
            buttonIN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.hindi);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.hindi);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("JP", false)) {
            Button buttonJP = popupView.findViewById(R.id.buttonJP);
            buttonJP.setVisibility(View.VISIBLE);
            buttonJP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.japanese);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.japanese);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("IT", false)) {
            Button buttonIT = popupView.findViewById(R.id.buttonIT);
            buttonIT.setVisibility(View.VISIBLE);
            buttonIT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.italian);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.italian);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }
        // The flag key "SP" maps to R.layout.spanish.
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("SP", false)) {
            Button buttonSP = popupView.findViewById(R.id.buttonSP);
            buttonSP.setVisibility(View.VISIBLE);
            buttonSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.spanish);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.spanish);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }

        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("CH", false)) {
            Button buttonCH = popupView.findViewById(R.id.buttonCH);
            buttonCH.setVisibility(View.VISIBLE);
            buttonCH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.chinese);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.chinese);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }

        // The flag key "PR" maps to R.layout.portuguese.
        if (context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean("PR", false)) {
            Button buttonPR = popupView.findViewById(R.id.buttonPR);
            buttonPR.setVisibility(View.VISIBLE);
            buttonPR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardService.currentKeyboard = new Keyboard(context, R.layout.portuguese);
                    setKeyboard(KeyboardService.currentKeyboard);
                    prefsEditor.putInt("currentK", R.layout.portuguese);
                    prefsEditor.commit();
                    popupWindow.dismiss();
                }
            });
        }


        // The window is created only after all handlers are attached; they read popupWindow when
        // tapped, and the popup becomes tappable only once showAtLocation runs, by which time this
        // field is set.
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets a touch outside the picker dismiss it, so the user can back out without choosing a
        // language.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        // x and y are the key's position inside the keyboard, used here as offsets in the view's
        // window. The picker's top-left goes 50 pixels above the key's top, so a key at y = 300
        // places it at y = 250.
        popupWindow.showAtLocation(CustomKeyboardView.this, Gravity.NO_GRAVITY, x, y - 50);
    }

    /**
     * The popup is added on top of the default behaviour: the base class's long-press handling
     * still runs for every key, including the space key, and its result is what this method
     * returns.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        // Only the key's first code is checked, so any key whose codes start with 32 opens the
        // picker.
        if (popupKey.codes[0] == 32) { // 32 represents the spacebar key code
            showLanguagePopup(this.context, popupKey.x, popupKey.y);
        }

        return super.onLongPress(popupKey);
    }
}
