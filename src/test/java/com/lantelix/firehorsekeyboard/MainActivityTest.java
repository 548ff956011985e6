/*
 * Robolectric tests for the theme-picker home screen: toolbar, storage folder, ad calls, the theme
 * grid from bundled assets or a remote JSON list, and tile taps that apply a theme to the keyboard
 * and preview. They also cover the interstitial tap counter, menu intents and the gallery-scan
 * broadcast. Before each test, content providers are registered and a local HttpServer starts on a
 * free port, and serve adds fixed responses to it. Tests change static fields on SettingsAlien,
 * SoftKeyboard and ThemeAdapter, and tearDown resets them so state does not carry into the next
 * test. Asynchronous work is awaited through Launcher.runLooperUntil.
 */
package com.lantelix.firehorsekeyboard;

import static com.lantelix.firehorsekeyboard.Launcher.filled;
import static com.lantelix.firehorsekeyboard.Launcher.runLooperUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantelix.firehorsekeyboard.adapter.ThemeAdapter;
import com.lantelix.firehorsekeyboard.config.SettingsAlien;
import com.lantelix.firehorsekeyboard.config.SoftKeyboard;
import com.lantelix.firehorsekeyboard.ui.MainActivity;
import com.lantelix.firehorsekeyboard.ui.SelectInputActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The colour of the bundled theme_red.png. */
    private static final int RED = Color.rgb(200, 40, 40);
    /**
     * The default list URL is captured when the class loads so tearDown can restore it after tests
     * point URL_DATA at the local server.
     */
    private static final String URL_DATA = SettingsAlien.URL_DATA;
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Launcher.startProviders();
        // Port 0 lets the OS choose a free port. base is read back from the bound address, so URLs
        // written into response bodies match the real port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Static fields outlive each test in the same JVM, so the remote switch, list URL, tap
        // counter, keyboard view and theme list are put back here.
        SettingsAlien.ON_OFF_DATA = "0";
        SettingsAlien.URL_DATA = URL_DATA;
        SettingsAlien.COUNTER = 0;
        SoftKeyboard.mInputView = null;
        ThemeAdapter.themes = null;
        ThemeAdapter.URL_THEME = null;
    }

    private void serve(String path, int status, byte[] body) {
        // Each path answers every request with the same status and body. Per the HttpServer API, a
        // length of 0 means chunked encoding, so an empty body still ends cleanly.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** A remote list of two themes, red.png and b.jpg, both served with theme_red.png's bytes. */
    private void serveRemoteList() throws Exception {
        // Setting this to "1" selects the remote list, which the home screen fetches from
        // URL_DATA.
        SettingsAlien.ON_OFF_DATA = "1";
        serve("/red.png", 200, png("theme_red.png"));
        serve("/b.jpg", 200, png("theme_red.png"));
        // The entries embed base, so the activity's image loads hit this same server. The b.jpg
        // path still serves PNG bytes.
        serve("/list.json", 200, ("{\"Theme\":[{\"url_theme\":\"" + base + "/red.png\"},{\"url_theme\":\"" + base + "/b.jpg\"}]}").getBytes());
        SettingsAlien.URL_DATA = base + "/list.json";
    }

    private MainActivity start() {
        // setup() runs create through resume, so the grid, dialogs and ad log lines exist when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean logged(String call) {
        // Prefix matching lets a caller pass only the call name and ignore any arguments logged
        // after it.
        return ShadowLog.getLogsForTag("AlienAds").stream().anyMatch(item -> item.msg.startsWith(call));
    }

    private static ImageView tile(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recTheme);
        // position is an index among laid-out children. It equals the adapter position while the
        // grid has not scrolled.
        return grid.getChildAt(position).findViewById(R.id.imgwall);
    }

    private static int color(Drawable drawable) {
        // getCurrent unwraps a wrapping drawable to the one actually shown. Only the top-left
        // pixel is compared against RED.
        return ((BitmapDrawable) drawable.getCurrent()).getBitmap().getPixel(0, 0);
    }

    private static byte[] png(String name) throws Exception {
        // Reads from the assets theme folder, the same folder the bundled grid lists.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("theme/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void homeScreenSetsUpToolbarFolderAndAds() {
        MainActivity activity = start();
        assertEquals(app.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        // The folder is the app name under the public Documents directory, and start() must
        // already have created it.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), app.getString(R.string.app_name)), MainActivity.dir);
        assertTrue(MainActivity.dir.isDirectory());
        // Each ad step is checked through its log line under the AlienAds tag.
        assertTrue(logged("loadGdpr ADMOB") && logged("SelectAdsAdmob") && logged("SmallBannerAdmob") && logged("LoadIntertitialAdmob"));
        // This package's name does not give the digest that the code expects.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bundledThemesFillThreeColumnsWithOrWithoutTheRemoteSetting() throws Exception {
        // The grid's list must equal this asset listing exactly, in the same order.
        List<String> themes = Arrays.asList(app.getAssets().list("theme"));
        for (String onOff : new String[] {"0", "1"}) {
            SettingsAlien.ON_OFF_DATA = onOff;
            // With no active network, even the "1" setting falls back to bundled themes, so both
            // rounds expect the same list.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            MainActivity activity = start();
            RecyclerView grid = activity.findViewById(R.id.recTheme);
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(themes, ThemeAdapter.themes);
            runLooperUntil(() -> filled(grid));
            assertEquals(themes.size(), grid.getChildCount());
            // The red theme is expected third in the asset listing.
            assertEquals(RED, color(tile(activity, 2).getDrawable()));
        }
    }

    @Test
    public void remoteThemesFillTheGridFromTheListUrl() throws Exception {
        serveRemoteList();
        MainActivity activity = start();
        // The dialog is checked right after setup, before the looper idles, while the list fetch
        // is still pending.
        assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        RecyclerView grid = activity.findViewById(R.id.recTheme);
        // The adapter stays null until the list arrives, so that check comes before filled.
        runLooperUntil(() -> grid.getAdapter() != null && filled(grid));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(base + "/red.png", base + "/b.jpg"), ThemeAdapter.themes);
        assertEquals(2, grid.getChildCount());
        assertEquals(RED, color(tile(activity, 0).getDrawable()));
    }

    @Test
    public void remoteListErrorsShowAToastOrFallBackToBundledThemes() throws Exception {
        SettingsAlien.ON_OFF_DATA = "1";
        serve("/broken.json", 500, new byte[0]);
        // The second entry has no url_theme key. That makes the whole list fall back to the
        // bundled themes, not fail with a toast as the 500 does.
        serve("/partial.json", 200, ("{\"Theme\":[{\"url_theme\":\"" + base + "/a.png\"},{\"name\":\"b\"}]}").getBytes());
        SettingsAlien.URL_DATA = base + "/broken.json";
        start();
        // A toast counts as a result here. The broken list sets no adapter, so filled is not a
        // usable condition.
        runLooperUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SettingsAlien.URL_DATA = base + "/partial.json";
        MainActivity activity = start();
        // Only the dialog closing is awaited, because the fallback grid loads from assets.
        runLooperUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recTheme)).getAdapter());
        assertEquals(Arrays.asList(app.getAssets().list("theme")), ThemeAdapter.themes);
    }

    @Test
    public void tapOnBundledThemeSetsKeyboardAndPreview() throws Exception {
        // The keyboard service must create its input view first, because taps set the background
        // on the static mInputView.
        SoftKeyboard keyboard = Robolectric.setupService(SoftKeyboard.class);
        keyboard.onCreateInputView();
        MainActivity activity = start();
        runLooperUntil(() -> filled(activity.findViewById(R.id.recTheme)));
        tile(activity, 2).performClick();
        // The keyboard background may not be a BitmapDrawable at first, so the type check guards
        // the cast inside color.
        runLooperUntil(() -> SoftKeyboard.mInputView.getBackground() instanceof BitmapDrawable
                && color(SoftKeyboard.mInputView.getBackground()) == RED && color(MainActivity.imgtheme.getDrawable()) == RED);
        assertEquals(RED, color(SoftKeyboard.mInputView.getBackground()));
        assertEquals(RED, color(MainActivity.imgtheme.getDrawable()));
    }

    @Test
    public void tapOnRemoteThemeSavesDownloadsAndApplies() throws Exception {
        serveRemoteList();
        SoftKeyboard keyboard = Robolectric.setupService(SoftKeyboard.class);
        keyboard.onCreateInputView();
        MainActivity activity = start();
        runLooperUntil(() -> filled(activity.findViewById(R.id.recTheme)));
        tile(activity, 0).performClick();
        // The chosen URL is stored in preferences at click time, before the download finishes.
        assertEquals(base + "/red.png", app.getSharedPreferences("mTheme", Context.MODE_PRIVATE).getString("editTheme", null));
        // The download lands in dir asynchronously, so the wait covers the file, the preview and
        // the keyboard background together.
        runLooperUntil(() -> MainActivity.dir.list().length > 0 && color(MainActivity.imgtheme.getDrawable()) == RED
                && SoftKeyboard.mInputView.getBackground() instanceof BitmapDrawable && color(SoftKeyboard.mInputView.getBackground()) == RED);
        File[] saved = MainActivity.dir.listFiles();
        assertEquals(1, saved.length);
        // Exactly one saved file is expected. It is named defaultkeyboard, then digits, then .png,
        // and holds exactly the served bytes.
        assertTrue(saved[0].getName(), saved[0].getName().matches("defaultkeyboard\\d+\\.png"));
        assertArrayEquals(png("theme_red.png"), Files.readAllBytes(saved[0].toPath()));
        assertEquals(RED, color(SoftKeyboard.mInputView.getBackground()));
        assertEquals(RED, color(MainActivity.imgtheme.getDrawable()));
    }

    @Test
    public void everyFourthTapLoadsAnInterstitial() throws Exception {
        MainActivity activity = start();
        runLooperUntil(() -> filled(activity.findViewById(R.id.recTheme)));
        // The first INTERVAL taps only count up. After tap n, COUNTER is n, and no dialog has
        // appeared.
        for (int tap = 1; tap <= SettingsAlien.INTERVAL; tap++) {
            tile(activity, 0).performClick();
            assertEquals(tap, SettingsAlien.COUNTER);
        }
        assertNull(ShadowDialog.getLatestDialog());
        // The next tap shows the "load Ads..." dialog and resets COUNTER to 0. The show call is
        // not logged yet.
        tile(activity, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("load Ads...", shadowOf((ProgressDialog) dialog).getMessage());
        assertEquals(0, SettingsAlien.COUNTER);
        assertFalse(logged("ShowIntertitialAdmob"));
        // Advancing the main looper 4 s runs the delayed step that closes the dialog and logs the
        // show call, here with argument 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(dialog.isShowing());
        assertTrue(logged("ShowIntertitialAdmob interstitial-id 0"));
    }

    @Test
    public void menuSharesRatesAndOpensKeyboardSettings() {
        MainActivity activity = start();
        String store = "https://play.google.com/store/apps/details?id=com.lantelix.firehorsekeyboard";
        // Share and rate both use the store page for this package. Share puts it after the shareit
        // string, and rate uses it as the view URI.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.shareit) + " " + store, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(store), rate.getData());
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void setUpButtonOpensKeyboardSetUpThenInterstitial() {
        MainActivity activity = start();
        ArrayList<View> buttons = new ArrayList<>();
        // The set-up button is found by its label text, so the test does not depend on its view
        // id.
        activity.getWindow().getDecorView().findViewsWithText(buttons, app.getString(R.string.setup_keyboard), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertEquals(SelectInputActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After this button, the logged show call carries INTERVAL as its argument.
        assertTrue(logged("ShowIntertitialAdmob interstitial-id " + SettingsAlien.INTERVAL));
    }

    @Test
    public void refreshAndroidGalleryAsksTheMediaScanner() {
        Uri file = Uri.parse("file:///sdcard/theme.png");
        // An empty theme list is enough because only the broadcast is checked. The latest
        // broadcast must be a media-scanner request for the given file URI.
        new ThemeAdapter(new ArrayList<>(), app).refreshAndroidGallery(file);
        List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(file, sent.get(sent.size() - 1).getData());
    }
}
