/*
 * Robolectric tests of SoftKeyboard and SelectInputActivity: the set-up buttons' intent and picker
 * call, typing through onKey into a real EditText, and a saved theme reaching the keyboard
 * background. tearDown clears the static SoftKeyboard.mInputView and the cached input-method
 * service so no test sees another's view or fake service.
 */
package com.lantelix.firehorsekeyboard;

import static com.lantelix.firehorsekeyboard.Launcher.runLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.android.internal.view.IInputMethodManager;

import com.lantelix.firehorsekeyboard.config.SoftKeyboard;
import com.lantelix.firehorsekeyboard.ui.SelectInputActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        SoftKeyboard.mInputView = null;
        forgetInputMethodService();
    }

    /** Has the next input-method call look its service up again, so that one a test registers is used. */
    private static void forgetInputMethodService() throws Exception {
        // The cache sits in a hidden framework class reached by name; if Robolectric's Android
        // lacks it, Class.forName throws and tearDown fails.
        ReflectionHelpers.setStaticField(Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker"), "sServiceCache", null);
    }

    @Test
    public void setUpScreenOpensInputSettingsAndPicker() throws Exception {
        SelectInputActivity activity = Robolectric.buildActivity(SelectInputActivity.class).setup().get();
        activity.findViewById(R.id.btnEnable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        List<String> calls = new ArrayList<>();
        // Cleared before registering the fake, since activity set-up may already have cached the
        // real service.
        forgetInputMethodService();
        ShadowServiceManager.addBinderService(Context.INPUT_METHOD_SERVICE, IInputMethodManager.class,
                (IInputMethodManager) Proxy.newProxyInstance(IInputMethodManager.class.getClassLoader(), new Class<?>[] {IInputMethodManager.class},
                        (proxy, method, args) -> {
                            // Records each method name the picker request reaches and returns
                            // null.
                            calls.add(method.getName());
                            return null;
                        }));
        activity.findViewById(R.id.btnSwitch).performClick();
        assertEquals(List.of("showInputMethodPickerFromClient"), calls);
    }

    @Test
    public void keysTypeIntoTheFocusedField() {
        EditText field = new EditText(app);
        List<KeyEvent> sent = new ArrayList<>();
        // Forwards text edits to the field's own connection but keeps key events in sent, so Enter
        // can be counted without the field acting on it.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(new EditorInfo()), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                sent.add(event);
                return true;
            }
        };
        SoftKeyboard keyboard = Robolectric.setupService(SoftKeyboard.class);
        View view = keyboard.onCreateInputView();
        assertSame(SoftKeyboard.mInputView, view);
        // getCurrentInputConnection reads this private InputMethodService field, so setting it
        // replaces a bound input session.
        ReflectionHelpers.setField(keyboard, "mStartedInputConnection", connection);
        // Trace: h, i, space, x gives "hi x"; delete drops x; shift on makes 'o' "O"; shift off
        // leaves 'k' lower case, giving "hi Ok".
        for (int code : new int[] {'h', 'i', ' ', 'x', Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_SHIFT, 'o', Keyboard.KEYCODE_SHIFT, 'k'}) {
            keyboard.onKey(code, new int[] {code});
        }
        assertEquals("hi Ok", field.getText().toString());
        keyboard.onKey('\n', new int[] {'\n'});
        // sendDownUpKeyEvents sends a down then an up event, hence two, the first carrying
        // KEYCODE_ENTER.
        assertEquals(2, sent.size());
        assertEquals(KeyEvent.KEYCODE_ENTER, sent.get(0).getKeyCode());
    }

    @Test
    public void savedThemeBecomesTheKeyboardBackground() throws Exception {
        // Copies a bundled asset to a file so the saved theme is a plain path Glide can load.
        File theme = new File(app.getCacheDir(), "saved.png");
        try (InputStream in = app.getAssets().open("theme/theme_green.png")) {
            Files.write(theme.toPath(), in.readAllBytes());
        }
        // commit writes synchronously, so the value is there when onCreateInputView reads it.
        app.getSharedPreferences("mTheme", Context.MODE_PRIVATE).edit().putString("editTheme", theme.getPath()).commit();
        Robolectric.setupService(SoftKeyboard.class).onCreateInputView();
        int green = Color.rgb(40, 160, 70);
        // Glide decodes off the main thread and posts the result, so the looper runs until the
        // corner pixel is the asset's green.
        runLooperUntil(() -> ((BitmapDrawable) SoftKeyboard.mInputView.getBackground()).getBitmap().getPixel(0, 0) == green);
        assertEquals(green, ((BitmapDrawable) SoftKeyboard.mInputView.getBackground()).getBitmap().getPixel(0, 0));
    }
}
