/*
 * Shows the keyboard's theme grid. onCreate checks the package-name digest, prepares a storage
 * folder, sets up ads for the provider named by SELECT_ADS, then fills a three-column RecyclerView
 * with theme entries. The entries come either from a JSON list fetched with Volley in loadUrlData
 * or from the file names under the "theme" asset folder, and ThemeAdapter receives them through
 * one of two constructors. The public static fields dir, instance and imgtheme are null until
 * onCreate runs, and each later onCreate overwrites them. key01 opens SelectInputActivity and then
 * asks interAds for an interstitial.
 */
package com.lantelix.firehorsekeyboard.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.AlienGDPR;
import com.aliendroid.alienads.AliendroidBanner;
import com.aliendroid.alienads.AliendroidInitialize;
import com.aliendroid.alienads.AliendroidIntertitial;
import com.aliendroid.alienads.AliendroidNative;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lantelix.firehorsekeyboard.R;
import com.lantelix.firehorsekeyboard.adapter.ThemeAdapter;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.lantelix.firehorsekeyboard.config.SettingsAlien.*;

public class MainActivity extends AppCompatActivity {
    RecyclerView recTheme;
    ThemeAdapter adapter;
    /**
     * Holds remote theme URLs and is filled only by loadUrlData's response, so on the asset path
     * it reaches ThemeAdapter empty.
     */
    List<String> themeList;
    /**
     * Assigned only in loadUrlData, so it stays null when themes come from the assets.
     */
    RequestQueue queue;
    /**
     * Folder named after the app_name string in external storage, created in onCreate if absent.
     */
    public static File dir;
    /**
     * Points at the most recently created MainActivity and is reassigned on every onCreate.
     */
    public static Activity instance;
    /**
     * Static reference to the R.id.imcover view, replaced on each onCreate.
     */
    public static ImageView imgtheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes the app when the package name digest does not match the expected one
        if (digestHex(getApplicationContext().getPackageName(), "MD5").compareTo("B0379DBE4AD91B3D1763653C681635C7") != 0) {
            finishAffinity();
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        imgtheme = findViewById(R.id.imcover);

        // On API 30 (VERSION_CODES.R) and later the folder goes under the public Documents
        // directory, e.g. .../Documents/<app_name>. On older versions it sits at the storage root,
        // e.g. .../<app_name>.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + getString(R.string.app_name));
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        }

        // mkdirs creates any missing parent folders as well.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Assigned after the folder setup, so dir is already set by the time instance is non-null.
        instance = this;
        /** Gdpr ads call */
        AlienGDPR.loadGdpr(MainActivity.this, SELECT_ADS, CHILD_DIRECT_GDPR);

        /** Initialize ads call */
        switch (SELECT_ADS) {
            case "ADMOB":
                AliendroidInitialize.SelectAdsAdmob(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK_BACKUP_ADS);
                break;
            case "IRON":
                AliendroidInitialize.SelectAdsIron(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK, INITIALIZE_SDK_BACKUP_ADS);
                break;
            case "MOPUB":
                AliendroidInitialize.SelectAdsMopub(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK, INITIALIZE_SDK_BACKUP_ADS);
                break;
            case "FACEBOOK":
                AliendroidInitialize.SelectAdsFAN(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK_BACKUP_ADS);
                break;
            case "STARTAPP":
                AliendroidInitialize.SelectAdsStartApp(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK, INITIALIZE_SDK_BACKUP_ADS);
                break;
            case "APPLOVIN-M-NB":
                AliendroidInitialize.SelectAdsApplovinMax(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK_BACKUP_ADS);
                break;
            case "APPLOVIN-M":
                AliendroidInitialize.SelectAdsApplovinMax(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK_BACKUP_ADS);
                break;
            case "APPLOVIN-D-NB":
                AliendroidInitialize.SelectAdsApplovinDis(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK_BACKUP_ADS);
                break;
            case "APPLOVIN-D":
                AliendroidInitialize.SelectAdsApplovinDis(MainActivity.this, SELECT_BACKUP_ADS, INITIALIZE_SDK_BACKUP_ADS);
                break;
        }

        // Container that the banner or native ad call below fills.
        RelativeLayout layout = findViewById(R.id.layAds);

        /** Banner ads call */
        switch (SELECT_ADS) {
            case "ADMOB":
                AliendroidBanner.SmallBannerAdmob(this, layout, SELECT_BACKUP_ADS, MAIN_ADS_BANNER, BACKUP_ADS_BANNER, HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                break;
            case "IRON":
                AliendroidBanner.SmallBannerIron(this, layout, SELECT_BACKUP_ADS, MAIN_ADS_BANNER, BACKUP_ADS_BANNER);
                break;
            case "FACEBOOK":
                AliendroidBanner.SmallBannerFAN(this, layout, SELECT_BACKUP_ADS, MAIN_ADS_BANNER, BACKUP_ADS_BANNER);
                break;
            case "MOPUB":
                AliendroidBanner.SmallBannerMopub(this, layout, SELECT_BACKUP_ADS, MAIN_ADS_BANNER, BACKUP_ADS_BANNER);
                break;
            case "STARTAPP":
                AliendroidBanner.SmallBannerStartApp(this, layout, SELECT_BACKUP_ADS, MAIN_ADS_BANNER, BACKUP_ADS_BANNER);
                break;
            case "APPLOVIN-M":
                AliendroidNative.SmallNativeMax(this, layout, SELECT_BACKUP_ADS, MAIN_ADS_BANNER, BACKUP_ADS_BANNER);
                break;
            case "APPLOVIN-D":
                AliendroidBanner.SmallBannerApplovinDisHPK(this, layout, SELECT_BACKUP_ADS, MAIN_ADS_BANNER, BACKUP_ADS_BANNER,
                        HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                break;
        }

        /** Intertitial ads call */
        switch (SELECT_ADS) {
            case "ADMOB":
                AliendroidIntertitial.LoadIntertitialAdmob(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                break;
            case "IRON":
                AliendroidIntertitial.LoadIntertitialIron(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER);
                break;
            case "FACEBOOK":
                AliendroidIntertitial.LoadIntertitialFAN(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER);
                break;
            case "MOPUB":
                AliendroidIntertitial.LoadIntertitialMopub(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER);
                break;
            case "STARTAPP":
                AliendroidIntertitial.LoadIntertitialStartApp(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER);
                break;
            case "APPLOVIN-M":
                AliendroidIntertitial.LoadIntertitialApplovinMax(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER);
                break;
            case "APPLOVIN-D":
                AliendroidIntertitial.LoadIntertitialApplovinDisHPK(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER,
                        HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                break;
            case "APPLOVIN-M-NB":
                AliendroidIntertitial.LoadIntertitialApplovinMax(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER);
                break;
            case "APPLOVIN-D-NB":
                AliendroidIntertitial.LoadIntertitialApplovinDisHPK(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER,
                        HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                break;

        }

        recTheme = findViewById(R.id.recTheme);
        // Tells RecyclerView that adapter content changes do not change the list view's own size,
        // so it can skip a full layout pass.
        recTheme.setHasFixedSize(true);

        // Three themes per row.
        GridLayoutManager lay = new GridLayoutManager(this, 3);
        recTheme.setLayoutManager(lay);

        themeList = new ArrayList<>();

        // The remote list is used only when ON_OFF_DATA is "1" and a network is up. Otherwise the
        // themes come from the "theme" asset folder. A remote request that fails shows a toast and
        // does not fall back to the assets; a malformed list falls back to them.
        if (ON_OFF_DATA.equals("1")) {
            if (checkConnectivity()) {
                loadUrlData();
            } else {
                try {
                    // Here themeList is still empty, and the asset file names go in the second
                    // argument.
                    recTheme.setAdapter(new ThemeAdapter(themeList, getImage(), MainActivity.this));
                } catch (IOException e) {
                    // If listing the assets throws, no adapter is attached and the grid stays
                    // empty.
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Same asset-backed adapter as in the offline branch above.
                recTheme.setAdapter(new ThemeAdapter(themeList, getImage(), MainActivity.this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Hashes the string's bytes (platform default charset) with the named MessageDigest algorithm
     * and returns uppercase hex, two characters per byte. It returns null when the algorithm is
     * unknown.
     */
    private static String digestHex(String toDigest, String algorithm) {
        byte[] digest = null;
        try {
            digest = MessageDigest.getInstance(algorithm).digest(toDigest.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // OR-ing 0x100 gives every byte a three-digit hex form, and substring(1, 3) keeps
                // the last two digits with any leading zero. For example, byte 0x0A becomes 0x10A,
                // then "10a", then "0a".
                hexString.append(Integer.toHexString((digest[i] & 0xFF | 0x100)).substring(1, 3));
            }
            return hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_main items visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sends a text/plain ACTION_SEND carrying the shareit string, a space and the store
        // listing link, then toggles the soft keyboard.
        if (id == R.id.menu_share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareit) + " " + "https://play.google.com/store/apps/details?id=com.lantelix.firehorsekeyboard");
            intent.setType("text/plain");
            startActivity(intent);
            InputMethodManager imeManager = (InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            imeManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            return true;
        }
        if (id == R.id.menu_rate) {
            // Opens the store listing with ACTION_VIEW, then toggles the soft keyboard as the
            // share item does.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lantelix.firehorsekeyboard")));
            InputMethodManager imeManager = (InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            imeManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            return true;
        }
        if (id == R.id.menu_setting) {
            // Opens the system input-method settings screen. Request code 0 is not read anywhere
            // in this class.
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
            return true;
        }

        // Ids not handled above go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the bare file names directly under assets/theme, in the order AssetManager lists
     * them. The returned list is fixed-size, so callers cannot add to it.
     */
    private List<String> getImage() throws IOException {
        String [] list = this.getAssets().list("theme");
        return Arrays.asList(list);
    }

    private void loadUrlData() {
        // The dialog is dismissed in both the success and the error callback, which Volley
        // delivers on the main thread.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.show();

        // GET request to URL_DATA. The body arrives as a String and is parsed as JSON in
        // onResponse.
        StringRequest request = new StringRequest(Request.Method.GET, URL_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);

                    // Expects {"Theme":[{"url_theme":"..."}]}. An entry without url_theme throws
                    // and ends the loop, and the bundled themes are shown instead.
                    JSONArray theme = object.getJSONArray("Theme");

                    // Each url_theme string is appended to themeList in array order.
                    for (int i = 0; i < theme.length(); i++) {
                        JSONObject entry = theme.getJSONObject(i);
                        String img = entry.getString("url_theme");
                        themeList.add(img);
                    }
                    // This constructor takes only the URL list, so the grid shows the remote
                    // entries alone.
                    adapter = new ThemeAdapter(themeList, MainActivity.this);
                    recTheme.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        // Entries added before the failing one stay in themeList and reach this
                        // adapter alongside the asset names. For example, if entry 2 of 3 lacks
                        // url_theme, the adapter gets one URL plus the asset list.
                        recTheme.setAdapter(new ThemeAdapter(themeList, getImage(), MainActivity.this));
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // The text is the literal "Error" joined directly to the error's toString, with no
                // space.
                Toast.makeText(MainActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // A new request queue is created on every call and stopped when the activity is destroyed.
        queue = Volley.newRequestQueue(this);
        // Adding the request starts it, and the result comes back through the listeners above.
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        // queue is null when themes came from the assets. stop halts the queue's dispatcher
        // threads.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private boolean checkConnectivity() {
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = con.getActiveNetworkInfo();
        // True only when an active network exists and reports itself both connected and available.
        // getActiveNetworkInfo returns null when there is no active network.
        return info != null && info.isConnected() && info.isAvailable();

    }

    /**
     * Public method taking a View, the signature used by onClick handlers. It starts
     * SelectInputActivity first and then asks for an interstitial.
     */
    public void key01(View view) {
        startActivity(new Intent(getApplicationContext(), SelectInputActivity.class));
        interAds();
    }

    /**
     * Calls the Show method matching SELECT_ADS and passes INTERVAL along. The -NB values map to
     * the same calls as APPLOVIN-M and APPLOVIN-D, and a value with no case shows nothing.
     */
    private void interAds() {
        /** Intertitial ads call */
        switch (SELECT_ADS) {
            case "ADMOB":
                AliendroidIntertitial.ShowIntertitialAdmob(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL, HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                break;
            case "IRON":
                AliendroidIntertitial.ShowIntertitialIron(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL);
                break;
            case "FACEBOOK":
                AliendroidIntertitial.ShowIntertitialFAN(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL);
                break;
            case "MOPUB":
                AliendroidIntertitial.ShowIntertitialMopub(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL);
                break;
            case "STARTAPP":
                AliendroidIntertitial.ShowIntertitialSartApp(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL);
                break;
            case "APPLOVIN-M":
                AliendroidIntertitial.ShowIntertitialApplovinMax(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL);
                break;
            case "APPLOVIN-D":
                AliendroidIntertitial.ShowIntertitialApplovinDisHPK(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL, HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                break;
            case "APPLOVIN-M-NB":
                AliendroidIntertitial.ShowIntertitialApplovinMax(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL);
                break;
            case "APPLOVIN-D-NB":
                AliendroidIntertitial.ShowIntertitialApplovinDisHPK(this, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, INTERVAL, HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                break;
        }
    }
}
