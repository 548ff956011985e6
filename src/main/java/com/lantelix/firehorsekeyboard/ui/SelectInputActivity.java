/*
 * Two click handlers for the set-up screen: enableKeyboard opens the system list of input methods,
 * where the keyboard is turned on, and switchKeyboard asks the InputMethodManager to show the
 * picker for the current keyboard. The View argument is ignored; it lets each method serve as a
 * click handler.
 */
package com.lantelix.firehorsekeyboard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lantelix.firehorsekeyboard.R;

/**
 * Keyboard set-up: enable the app's keyboard in the system settings, then switch to it.
 */
public class SelectInputActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_input);
    }

    public void enableKeyboard(View view) {
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    public void switchKeyboard(View view) {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imeManager.showInputMethodPicker();
    }
}
