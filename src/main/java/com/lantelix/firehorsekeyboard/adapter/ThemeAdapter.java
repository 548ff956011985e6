/*
 * Shows keyboard theme images in a RecyclerView and applies the tapped one as the keyboard
 * background. Each bound row loads its thumbnail with Picasso, either from a remote URL or from
 * the app's theme assets. A tap records the choice in URL_THEME and sets the image on
 * SoftKeyboard.mInputView and MainActivity.imgtheme through Glide. A remote theme is first
 * downloaded to a file under MainActivity.dir on a background thread, and the views are then
 * updated on the UI thread. Each tap also advances the shared COUNTER, and once it reaches
 * INTERVAL a four-second progress dialog runs before an interstitial ad is requested for
 * SELECT_ADS.
 */
package com.lantelix.firehorsekeyboard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliendroid.alienads.AliendroidIntertitial;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lantelix.firehorsekeyboard.R;
import com.lantelix.firehorsekeyboard.config.SettingsAlien;
import com.lantelix.firehorsekeyboard.config.SoftKeyboard;
import com.lantelix.firehorsekeyboard.ui.MainActivity;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;

import static com.lantelix.firehorsekeyboard.config.SettingsAlien.BACKUP_ADS_INTER;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.COUNTER;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.HIGH_PAYING_KEYWORD1;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.HIGH_PAYING_KEYWORD2;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.HIGH_PAYING_KEYWORD3;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.HIGH_PAYING_KEYWORD4;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.HIGH_PAYING_KEYWORD5;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.INTERVAL;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.MAIN_ADS_INTER;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.SELECT_ADS;
import static com.lantelix.firehorsekeyboard.config.SettingsAlien.SELECT_BACKUP_ADS;

/**
 * The adapter reads the static themes list, so each constructor call changes the list seen by
 * every existing instance.
 */
public class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * When a thumbnail is tapped, this must be an Activity, since the click handler casts it to
     * Activity for runOnUiThread and for the ad calls.
     */
    public Context context;

    /**
     * Timeouts are in milliseconds, so a theme download allows 15 s per read and 30 s to connect.
     */
    private final int TIMEOUT_READ = 15000;
    private final int TIMEOUT_CONNECT = 30000;
    public static String URL_THEME;
    public static List<String> themes;
    /**
     * Holds the extension of the most recently bound theme; a name without one of the five listed
     * endings leaves the previous value, or null before any match.
     */
    String ektensi;
    /** Set by the three-argument constructor, whose list holds asset names, not URLs. */
    boolean assets;

    /**
     * When ON_OFF_DATA is "1" the entries are used as theme URLs; otherwise the same names are
     * read from the theme asset folder.
     */
    public ThemeAdapter(List<String> categories, Context context) {
        this.themes = categories;
        this.context = context;
    }


    /**
     * Only the urls list is kept, and its entries are read as asset names; categories is not
     * stored.
     */
    public ThemeAdapter(List<String> categories, List<String> urls, Context context) {
        this.themes = urls;
        this.context = context;
        this.assets = true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_theme, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ViewHolder) {
            final String theme = themes.get(position);

            //LOAD GAMBAR

            if (SettingsAlien.ON_OFF_DATA.equals("1") && !assets) {
                // Remote loading needs both the data switch set to "1" and an adapter built with
                // the two-argument constructor.
                Picasso.get()
                        .load(theme)
                        .into(((ViewHolder) holder).thumbnail);
            } else {
                Picasso.get()
                        .load("file:///android_asset/theme/" + theme)
                        .into(((ViewHolder) holder).thumbnail);
            }

            // Example: "a/b.jpeg" does not end with ".jpg", so the chain falls through to the
            // ".jpeg" branch.
            if (theme.endsWith(".png")) {
                ektensi = ".png";
            } else if (theme.endsWith(".jpg")) {
                ektensi = ".jpg";
            } else if (theme.endsWith(".jpeg")) {
                ektensi = ".jpeg";
            } else if (theme.endsWith(".webp")) {
                ektensi = ".webp";
            } else if (theme.endsWith(".gif")) {
                ektensi = ".gif";
            }
            // A final local copy keeps this row's extension for the click and download code, even
            // after later binds change ektensi.
            final String ext = ektensi;

            ((ViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The switch is checked again at tap time, so changing ON_OFF_DATA after
                    // binding changes how the tap is handled.
                    if (SettingsAlien.ON_OFF_DATA.equals("1") && !assets) {

                        URL_THEME = theme;


                        SharedPreferences.Editor editor;
                        // Saves the URL under editTheme in the private mTheme preferences; asset
                        // themes are not saved here.
                        editor = context.getSharedPreferences("mTheme", context.MODE_PRIVATE).edit();
                        editor.putString("editTheme", URL_THEME);
                        editor.apply();

                        final Random acak = new Random();
                        // The random suffix runs from 1 to 100000 and names the download file: i =
                        // 42 with ext ".png" gives defaultkeyboard42.png, and the same i and ext
                        // are used below to load it.
                        final int i = acak.nextInt(100000) + 1;
                        // Network access runs off the UI thread; the thread is started and not
                        // tracked, so it keeps running if the row is recycled.
                        new Thread(new Runnable() {
                            @Override

                            public void run() {
                                try {
                                    URL url = new URL(theme);
                                    URLConnection connection = url.openConnection();
                                    connection.setReadTimeout(TIMEOUT_READ);
                                    connection.setConnectTimeout(TIMEOUT_CONNECT);

                                    // A connection or write failure falls to the outer catch,
                                    // which only prints the stack trace, so the views keep their
                                    // old image.
                                    InputStream is = connection.getInputStream();
                                    // try-with-resources closes the file and the buffered stream,
                                    // and closing the buffered stream also closes the connection
                                    // stream.
                                    try (BufferedInputStream bis = new BufferedInputStream(is, 5 * 1024);
                                         FileOutputStream fos = new FileOutputStream(MainActivity.dir + "/defaultkeyboard" + i + ext)) {
                                        byte[] buffer = new byte[5 * 1024];
                                        int len1 = 0;
                                        // read returns -1 at the end of the stream; only the len1
                                        // bytes actually read are written, so a short final chunk
                                        // adds no stale bytes.
                                        while ((len1 = bis.read(buffer)) != -1) {
                                            fos.write(buffer, 0, len1);
                                        }

                                        fos.flush();
                                    }

                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Views may only be changed on the UI thread, hence
                                            // runOnUiThread; Glide loads the saved file and shows
                                            // keyboard_0 until it is ready.
                                            Glide.with(context).load(MainActivity.dir + "/defaultkeyboard" + i + ext).centerCrop().placeholder(R.drawable.keyboard_0).into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    try {
                                                        // Any exception here, such as from a null
                                                        // mInputView, is printed and ignored.
                                                        SoftKeyboard.mInputView.setBackground(resource);
                                                    } catch (Exception err) {
                                                        err.printStackTrace();

                                                    }
                                                }
                                            });
                                            Glide.with(context).load(MainActivity.dir + "/defaultkeyboard" + i + ext).centerCrop().placeholder(R.drawable.keyboard_0).into(MainActivity.imgtheme);
                                        }
                                    });
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        }).start();


                    } else {
                        // The asset path goes into URL_THEME but not into preferences, and no file
                        // is written; Glide reads the asset directly.
                        URL_THEME = "file:///android_asset/theme/" + theme;
                        Glide.with(context).load("file:///android_asset/theme/" + theme).centerCrop().placeholder(R.drawable.keyboard_0).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                try {
                                    SoftKeyboard.mInputView.setBackground(resource);
                                } catch (Exception err) {
                                    err.printStackTrace();

                                }
                            }
                        });

                        Glide.with(context).load("file:///android_asset/theme/" + theme).centerCrop().placeholder(R.drawable.keyboard_0).into(MainActivity.imgtheme);
                    }

                    // Ad pacing example: with INTERVAL = 3 and COUNTER at 0, the first three taps
                    // raise COUNTER to 3, and the fourth tap shows an ad and resets it to 0.
                    if (COUNTER >= INTERVAL) {
                        final ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("load Ads...");
                        progressDialog.show();

                        // COUNTER is reset before the timer starts, so taps during the four-second
                        // wait count toward the next ad.
                        COUNTER = 0;
                        // Counts 4000 ms in 1000 ms ticks; onTick does nothing, and only onFinish
                        // acts.
                        CountDownTimer cd = new CountDownTimer(4 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                progressDialog.dismiss();
                                // Each known network name calls the matching library method with
                                // the main and backup ad IDs, and some calls also pass the five
                                // keyword constants; two pairs of names map to the same call, and
                                // an unknown name shows nothing.
                                switch (SELECT_ADS) {
                                    case "ADMOB":
                                        AliendroidIntertitial.ShowIntertitialAdmob((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0, HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                                        break;
                                    case "MOPUB":
                                        AliendroidIntertitial.ShowIntertitialMopub((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0);
                                        break;
                                    case "FACEBOOK":
                                        AliendroidIntertitial.ShowIntertitialFAN((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0);
                                        break;
                                    case "STARTAPP":
                                        AliendroidIntertitial.ShowIntertitialSartApp((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0);
                                        break;
                                    case "APPLOVIN-D-NB":
                                        AliendroidIntertitial.ShowIntertitialApplovinDisHPK((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0, HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                                        break;
                                    case "APPLOVIN-M-NB":
                                        AliendroidIntertitial.ShowIntertitialApplovinMax((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0);
                                        break;
                                    case "APPLOVIN-D":
                                        AliendroidIntertitial.ShowIntertitialApplovinDisHPK((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0, HIGH_PAYING_KEYWORD1, HIGH_PAYING_KEYWORD2, HIGH_PAYING_KEYWORD3, HIGH_PAYING_KEYWORD4, HIGH_PAYING_KEYWORD5);
                                        break;
                                    case "APPLOVIN-M":
                                        AliendroidIntertitial.ShowIntertitialApplovinMax((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0);
                                        break;
                                    case "IRON":
                                        AliendroidIntertitial.ShowIntertitialIron((Activity) context, SELECT_BACKUP_ADS, MAIN_ADS_INTER, BACKUP_ADS_INTER, 0);
                                        break;
                                    default:
                                        break;
                                }

                            }

                        };
                        cd.start();
                    } else {
                        COUNTER++;
                    }
                }
            });
        }
    }

    /**
     * Asks the media scanner to index the file at imageUri through a broadcast;
     * refreshAndroidGallery does the same with this adapter's context.
     */
    private static void scanFile(Context context, Uri imageUri) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(imageUri);
        context.sendBroadcast(scanFileIntent);

    }

    @Override
    public int getItemCount() {
        // Returns the size of the static list, so it follows whichever constructor ran last.
        return themes.size();
    }

    public void refreshAndroidGallery(Uri fileUri) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(fileUri);
        context.sendBroadcast(i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ViewHolder(View v) {
            super(v);
            // list_theme must contain imgwall; otherwise thumbnail is null and binding fails.
            thumbnail = v.findViewById(R.id.imgwall);

        }
    }
}
