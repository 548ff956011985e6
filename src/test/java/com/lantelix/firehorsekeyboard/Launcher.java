/*
 * Runs the app's launcher activity under Robolectric and prints the toolbar title and each theme
 * tile's name with whether its image shows. It also supplies helpers that the other tests import.
 * startProviders registers the manifest's content providers before any activity is built.
 * runLooperUntil then pumps the main looper while background loads finish, and filled is its usual
 * stop condition. The printed names come from the static ThemeAdapter.themes list, indexed by each
 * tile's adapter position.
 */
package com.lantelix.firehorsekeyboard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantelix.firehorsekeyboard.adapter.ThemeAdapter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as Android's host: `mvn -q test -Dtest=Launcher` launches the
 * manifest's launcher activity and prints its home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** The host's part that Robolectric leaves out: the manifest's content providers. */
    public static void startProviders() throws Exception {
        // Providers are read from the installed package info with GET_PROVIDERS. Each class name
        // is loaded by reflection, and asSubclass throws ClassCastException if it is not a
        // ContentProvider.
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Registering each provider under its manifest authority lets resolver calls that use
            // that authority reach this instance.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Lets the main looper run, and other threads answer, until done holds, for 100 rounds at most. */
    public static void runLooperUntil(BooleanSupplier done) throws InterruptedException {
        // done is checked before each round, so a condition that already holds costs no idling.
        // Each round advances the main looper clock by 100 ms and runs what falls due, then sleeps
        // 10 ms of real time so worker threads can post results. After 100 rounds it returns
        // quietly, and the caller's asserts decide.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Whether every tile of the grid shows its image. */
    public static boolean filled(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A null drawable means that tile's image load has not completed yet.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.imgwall)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not filled, so a wait on this keeps going until at least one
        // tile is laid out.
        return grid.getChildCount() > 0;
    }

    @Test
    public void start() throws Exception {
        // Providers go first so they exist when the activity's setup runs.
        startProviders();
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity. Its class is loaded by
        // reflection, and setup() drives it through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppCompatActivity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(AppCompatActivity.class), launch).setup().get();
        RecyclerView grid = home.findViewById(R.id.recTheme);
        runLooperUntil(() -> filled(grid));
        System.out.println("Toolbar: " + home.getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Children are only the laid-out views, so the adapter position, not i, is the index
            // into themes.
            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            ImageView tile = grid.getChildAt(i).findViewById(R.id.imgwall);
            System.out.println("Tile " + position + ": " + ThemeAdapter.themes.get(position)
                    + (tile.getDrawable() != null ? " (shown)" : " (empty)"));
        }
    }
}
