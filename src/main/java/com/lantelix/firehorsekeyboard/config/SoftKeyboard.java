/*
 * Turns key presses from a KeyboardView into edits of the focused field. onCreateInputView builds
 * the view from R.layout.input and R.xml.qwerty, makes this service its listener and, if a theme
 * is saved, has Glide load it in the background as the view's background. onKey then handles each
 * key through the current input connection. Every onCreateInputView call replaces the static
 * mInputView with the new view.
 */
package com.lantelix.firehorsekeyboard.config;

import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lantelix.firehorsekeyboard.R;

/**
 * The app's keyboard: one QWERTY page whose background is the chosen theme.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Static, so ThemeAdapter can put a newly chosen theme on the keyboard that is showing.
     */
    public static KeyboardView mInputView;
    private Keyboard keyboard;
    /**
     * Stays on until shift is pressed again rather than for one letter: SHIFT, 'o', SHIFT, 'k'
     * types "Ok".
     */
    private boolean shifted;

    @Override
    public View onCreateInputView() {
        mInputView = (KeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        keyboard = new Keyboard(this, R.xml.qwerty);
        mInputView.setKeyboard(keyboard);
        mInputView.setOnKeyboardActionListener(this);

        // ThemeAdapter saves a theme chosen from the remote list under "mTheme" / "editTheme".
        String theme = getSharedPreferences("mTheme", MODE_PRIVATE).getString("editTheme", null);
        // The saved value may be a URL or a file path; with none saved the view keeps its layout
        // background.
        if (theme != null) {
            Glide.with(this).load(theme).centerCrop().placeholder(R.drawable.keyboard_0).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Writes to the static field when the load finishes, so it lands on whichever
                    // view is current then.
                    mInputView.setBackground(resource);
                }
            });
        }
        return mInputView;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // No field is bound, so the key is dropped.
        if (ic == null) {
            return;
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                shifted = !shifted;
                keyboard.setShifted(shifted);
                // Redraws the keys so their labels follow the new shift state.
                mInputView.invalidateAllKeys();
                break;
            case '\n':
                // Sent as a key down and up rather than committed text, so the field handles Enter
                // itself.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                String text = String.valueOf((char) primaryCode);
                // Other codes become one char; with shift on it is upper-cased in the default
                // locale, so 'o' commits "O".
                ic.commitText(shifted ? text.toUpperCase() : text, 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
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
}
