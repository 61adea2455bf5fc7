/*
 * Robolectric tests that drive KeyboardService against an EditText inside a live Activity. setUp
 * builds the focused field and opens the "PrefsFile" preferences. startInput binds a newly created
 * service to the field's input connection. Each test then either taps keys through the touch
 * handling of CustomKeyboardView or calls onKey directly, and checks the field text, the stored
 * preferences or the keyboard on show. Tests that rely on stored preferences write them before
 * startInput, so the service finds them when it starts.
 */
package com.GALNOMEX.BTSJIMINKEYBOARD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    Activity activity;
    EditText field;
    KeyboardService service;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // The window is marked as focused, as it is when a user types into the activity.
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(field);
        activity.setContentView(layout);
        field.requestFocus();
        // Robolectric gives each test a fresh application, so values written here do not carry
        // over from one test to the next.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a new service, so a second call checks what a freshly started keyboard
     * reads back from preferences.
     */
    private void startInput() {
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        service = Robolectric.buildService(KeyboardService.class).create().get();
        // doStartInput is not public, so it is called through reflection to attach the field's
        // InputConnection and EditorInfo the way the system would; the final false means a first
        // start rather than a restart.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        service.onStartInputView(info, false);
    }

    // the input view, attached to the activity's window so that it takes touches
    private CustomKeyboardView showInputView() {
        // Adding the view under the field's layout gives it a window so dispatched touches reach
        // it; idling the main looper runs the work posted while it attaches.
        CustomKeyboardView view = (CustomKeyboardView) service.onCreateInputView();
        ((ViewGroup) field.getParent()).addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Matches only the primary code codes[0], so a key reachable only through a secondary code
     * gives null, as does a code with no key.
     */
    private Keyboard.Key key(Keyboard keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /**
     * Touches the centre of the key, for example x = 0 + 40/2 = 20 for a key at x 0 with width 40;
     * down time and event time are the same instant.
     */
    private void touch(View view, Keyboard.Key key, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                key.x + key.width / 2, key.y + key.height / 2, 0));
    }

    /**
     * The keyboard is read again on every tap, so a tap after shift hits the key on the shifted
     * keyboard.
     */
    private void tap(CustomKeyboardView view, int code) {
        Keyboard.Key key = key(view.getKeyboard(), code);
        touch(view, key, MotionEvent.ACTION_DOWN);
        touch(view, key, MotionEvent.ACTION_UP);
    }

    @Test
    public void keysTypeIntoTheFocusedField() {
        startInput();
        CustomKeyboardView view = showInputView();
        tap(view, 'h');
        // Shift after 'h' upper-cases only the following 'i', so the text is "hI" and not "HI".
        tap(view, Keyboard.KEYCODE_SHIFT);
        tap(view, 'i');
        assertEquals("hI", field.getText().toString());
    }

    @Test
    public void longPressOnSpaceSwitchesLanguage() {
        // Two languages are enabled so the long-press popup has a choice to offer.
        prefs.edit().putBoolean("EN", true).putBoolean("FR", true).commit();
        startInput();
        CustomKeyboardView view = showInputView();
        // Space is pressed and never released, and the clock is moved on two seconds so the
        // long-press timer fires.
        touch(view, key(view.getKeyboard(), 32), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(view.popupWindow.isShowing());
        View popup = view.popupWindow.getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.buttonEN).getVisibility());
        // AR was never enabled, so its button is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.buttonAR).getVisibility());
        popup.findViewById(R.id.buttonFR).performClick();

        // Choosing French stores its layout id under "currentK" and loads that layout at once,
        // with 'a' as its first key.
        assertEquals(R.layout.french, prefs.getInt("currentK", 0));
        assertEquals('a', view.getKeyboard().getKeys().get(0).codes[0]);
        // A newly started service reads "currentK" back and shows French again.
        startInput();
        assertEquals('a', service.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
    }

    @Test
    public void firstUseSwitchesEnglishOn() {
        startInput();
        // With empty preferences the first start turns EN on and shows qwerty, whose first key is
        // 'q'.
        assertTrue(prefs.getBoolean("EN", false));
        assertEquals('q', service.keyboardView.getKeyboard().getKeys().get(0).codes[0]);
    }

    @Test
    public void storedThemeIsTheBackground() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7×3 PNG is stored as Base64 under "theme"; a background width of 7 shows the stored
        // image was used, not a default.
        Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, png);
        prefs.edit().putString("theme", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).commit();
        startInput();
        assertEquals(7, ((BitmapDrawable) service.keyboardView.getBackground()).getBitmap().getWidth());
    }

    @Test
    public void deleteRemovesACharacterOrTheSelection() {
        field.setText("abcd");
        field.setSelection(4);
        startInput();
        // onKey is called directly with null key codes; with the caret at the end, delete removes
        // one character, "abcd" to "abc".
        service.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("abc", field.getText().toString());
        field.setSelection(0, 2);
        // With "ab" selected, delete removes the whole selection, leaving "c".
        service.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("c", field.getText().toString());
    }

    @Test
    public void doneSendsEnterOrTheFieldsAction() {
        // One-element arrays let the lambdas change the counts.
        final int[] enterUps = {0};
        field.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                enterUps[0]++;
            }
            return false;
        });
        startInput();
        service.onKey(Keyboard.KEYCODE_DONE, null);
        // Idling lets the queued key events reach the field before the count is checked; a plain
        // multi-line field gets a newline and one ENTER key-up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\n", field.getText().toString());
        assertEquals(1, enterUps[0]);

        final int[] action = {0};
        field.setSingleLine();
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        // The service is started again so the new EditorInfo carries IME_ACTION_SEARCH; DONE then
        // performs that editor action instead of sending ENTER.
        startInput();
        service.onKey(Keyboard.KEYCODE_DONE, null);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
    }

    @Test
    public void symbolsKeysAndTheAppKey() {
        startInput();
        CustomKeyboardView view = service.keyboardView;
        // Mode change switches letters to symbols, shift toggles between symbols and shifted
        // symbols, and mode change again returns to letters.
        service.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals(service.symbolsKeyboard, view.getKeyboard());
        service.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals(service.symbolsShiftKeyboard, view.getKeyboard());
        service.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals(service.symbolsKeyboard, view.getKeyboard());
        service.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals('q', view.getKeyboard().getKeys().get(0).codes[0]);

        service.onKey(204, null);
        Intent intent = shadowOf(service).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The service is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to start one
        // from it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void everyKeyboardHoldsTheKeysTheServiceActsOn() {
        // Every layout, symbols included, must hold space (32), shift, delete, done, mode change
        // and 204; a failure message names the layout resource and the missing code.
        int[] layouts = {R.layout.qwerty, R.layout.arabic, R.layout.french, R.layout.russian, R.layout.german,
                R.layout.dutch, R.layout.hindi, R.layout.japanese, R.layout.italian, R.layout.spanish,
                R.layout.chinese, R.layout.portuguese, R.layout.symbol, R.layout.symbol_shift};
        for (int layout : layouts) {
            Keyboard keyboard = new Keyboard(RuntimeEnvironment.getApplication(), layout);
            for (int code : new int[] {32, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DONE,
                    Keyboard.KEYCODE_MODE_CHANGE, 204}) {
                assertNotNull(activity.getResources().getResourceEntryName(layout) + " " + code, key(keyboard, code));
            }
        }
    }
}
