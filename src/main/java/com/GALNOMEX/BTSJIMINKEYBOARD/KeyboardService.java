/*
 * Implements a soft keyboard as an input method service. Each time input starts, it rebuilds the
 * keyboard view, choosing the letter layout stored under "currentK" in the "PrefsFile" preferences
 * and painting a background decoded from the Base64 "theme" string. Key presses arrive in onKey,
 * which edits the focused field through the current InputConnection, switches between the letter
 * keyboard and two symbol keyboards, toggles shift, or opens SplashActivity. The shift flag lives
 * on the service, so it survives the view being rebuilt and is reapplied to each new letter
 * keyboard. Language flags stored in the same preference file decide which layouts count as
 * enabled.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;

public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    CustomKeyboardView keyboardView;
    /**
     * Letter keyboard that is shown or returned to from the symbol keyboards; being static, it is
     * shared by every instance of this service in the process.
     */
    static Keyboard currentKeyboard;
    /**
     * Shift state for the letter keyboard only; the symbol keyboards use a separate shifted layout
     * instead of this flag.
     */
    boolean shiftOn = false;
    Keyboard symbolsKeyboard;
    Keyboard symbolsShiftKeyboard;

    /**
     * Layout resource ids from getEnabledLanguages, refreshed each time the input view is created.
     */
    static ArrayList enabledLanguages;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    String theme;
    Bitmap themeBitmap;

    /**
     * Builds the list of letter layout resource ids whose language flag is true in "PrefsFile", in
     * the fixed order the checks appear; a missing flag counts as false, so with nothing stored
     * the list is empty. For example, with only "FR" and "JP" set it returns the french layout
     * followed by the japanese one.
     */
    public ArrayList getEnabledLanguages() {
        ArrayList enabledKeyboards = new ArrayList();

        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("EN", false)) {
            enabledKeyboards.add(R.layout.qwerty);
        }

        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("AR", false)) {
            enabledKeyboards.add(R.layout.arabic);
        }

        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("FR", false)) {
            enabledKeyboards.add(R.layout.french);
        }
        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("RU", false)) {
            enabledKeyboards.add(R.layout.russian);
        }

        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("GR", false)) {
            enabledKeyboards.add(R.layout.german);
        }
        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("DU", false)) {
            enabledKeyboards.add(R.layout.dutch);
        }

        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("IN", false)) {
            enabledKeyboards.add(R.layout.hindi);
        }
        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("JP", false)) {
            enabledKeyboards.add(R.layout.japanese);
        }

        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("IT", false)) {
            enabledKeyboards.add(R.layout.italian);
        }

        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("SP", false)) {
            enabledKeyboards.add(R.layout.spanish);
        }

        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("CH", false)) {
            enabledKeyboards.add(R.layout.chinese);
        }
        if (getSharedPreferences("PrefsFile", MODE_PRIVATE).getBoolean("PR", false)) {
            enabledKeyboards.add(R.layout.portuguese);
        }
        return enabledKeyboards;
    }

    @Override
    public void onPress(int key) {

    }

    @Override
    public void onRelease(int keyCode) {

    }

    @Override
    public void onKey(int keyCode, int[] choices) {
        InputConnection ic = getCurrentInputConnection(); // manages text on screen

        switch(keyCode) {
            case Keyboard.KEYCODE_DELETE:
                // With no selection, this removes the one character before the cursor; otherwise
                // committing empty text replaces the selected text.
                if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                    ic.deleteSurroundingText(1, 0);
                } else {
                    ic.commitText("", 1);
                }
                break;

            case Keyboard.KEYCODE_DONE:
                EditorInfo info = getCurrentInputEditorInfo();
                // Masking keeps only the action bits of imeOptions. Search, go and send fields get
                // their editor action, and any other field receives an Enter key press and release
                // pair instead.
                int imeAction = info.imeOptions & EditorInfo.IME_MASK_ACTION;
                if (imeAction == EditorInfo.IME_ACTION_SEARCH || imeAction == EditorInfo.IME_ACTION_GO || imeAction == EditorInfo.IME_ACTION_SEND) {
                    sendDefaultEditorAction(true);
                } else {
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                }
                break;

            case Keyboard.KEYCODE_MODE_CHANGE: // symbols keyboard
                // Leaving either symbol keyboard rebuilds the letter keyboard from the stored
                // "currentK" layout and reapplies shiftOn, so the shift state from before the
                // switch is kept.
                if (this.keyboardView.getKeyboard() == symbolsKeyboard || this.keyboardView.getKeyboard() == symbolsShiftKeyboard) {
                    currentKeyboard = new Keyboard(this, this.prefs.getInt("currentK", R.layout.qwerty));
                    currentKeyboard.setShifted(shiftOn);
                    this.keyboardView.setKeyboard(currentKeyboard);
                } else {
                    this.keyboardView.setKeyboard(symbolsKeyboard);
                }
                break;

            case Keyboard.KEYCODE_SHIFT:
                if (this.keyboardView.getKeyboard() == symbolsKeyboard) {
                    this.keyboardView.setKeyboard(symbolsShiftKeyboard); // for symbol shift
                } else if (this.keyboardView.getKeyboard() == symbolsShiftKeyboard) {
                    this.keyboardView.setKeyboard(symbolsKeyboard); // from symbol shift
                } else { // letter keyboard: toggle shift
                    shiftOn = !shiftOn;
                    currentKeyboard.setShifted(shiftOn);
                    keyboardView.invalidateAllKeys(); // must be here for shift effect to show on screen
                }
                break;

            // Key code 204 opens SplashActivity; the new-task flag is needed because a service
            // context has no activity task to start it in.
            case 204:
                Intent intent = new Intent(this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            default:
                // The key code is taken as the character itself, so 97 gives 'a', which becomes
                // 'A' while shift is on; non-letters such as digits are committed unchanged
                // whatever the shift state.
                char code = (char) keyCode;
                // If(capitalise condition below is true) {then capitalise the character} else {don't capitalise it}
                if (Character.isLetter(code) && shiftOn) {
                    code = Character.toUpperCase(code);
                }
                ic.commitText(String.valueOf(code), 1);
        }
    }

    @Override
    public void onText(CharSequence charSequence) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        if (keyboardView != null) {
            keyboardView.invalidateAllKeys(); // redraws the keys
        }
    }

    @Override
    public void onWindowHidden() {

    }

    @Override
    public View onCreateInputView() {
        // Inflated without a parent because the returned view is handed to the framework as the
        // input view.
        keyboardView = (CustomKeyboardView) getLayoutInflater().inflate(R.layout.keyboard, null);
        keyboardView.setPreviewEnabled(false);

        enabledLanguages = getEnabledLanguages();

        prefs = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (enabledLanguages.size() == 0) { // for when no languages have been selected yet
            prefsEditor.putInt("currentK", R.layout.qwerty); // used for resuming from symbol keyboard
            prefsEditor.putBoolean("EN", true); // so that eng has a check mark
            prefsEditor.commit();
        }
        // Falls back to the qwerty layout when "currentK" has never been stored.
        currentKeyboard = new Keyboard(this, prefs.getInt("currentK", R.layout.qwerty));
        currentKeyboard.setShifted(shiftOn);
        symbolsKeyboard = new Keyboard(this, R.layout.symbol);
        symbolsShiftKeyboard = new Keyboard(this, R.layout.symbol_shift);

        theme = getSharedPreferences("PrefsFile", MODE_PRIVATE).getString("theme", "");
        // The theme is stored as a Base64 string of encoded image bytes; decoding it yields the
        // bitmap drawn as the keyboard background.
        byte[] decodedString = Base64.decode(theme.getBytes(), Base64.DEFAULT);
        themeBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        BitmapDrawable drawable = new BitmapDrawable(getResources(), themeBitmap);
        keyboardView.setBackground(drawable);

        keyboardView.setKeyboard(currentKeyboard);
        // Registering the service as the listener routes every key press on this view to onKey.
        keyboardView.setOnKeyboardActionListener(this);

        return keyboardView; // must always be here for keyboard to show
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        // Rebuilds the whole view on every input start, so changes to the stored language, layout
        // or theme preferences show up the next time a field gains focus.
        super.onStartInputView(attribute, restarting);
        setInputView(onCreateInputView());
    }
}
