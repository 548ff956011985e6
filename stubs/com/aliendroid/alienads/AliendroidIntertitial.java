// Stand-in for the AlienAds ad SDK, which no registry here serves: it only logs each call.
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;

public class AliendroidIntertitial {
    /**
     * Logs only idIntertitial; no interstitial is loaded, unlike the AlienAds library.
     */
    public static void LoadIntertitialAdmob(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup,
                                            String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        Log.d("AlienAds", "LoadIntertitialAdmob " + idIntertitial);
    }

    public static void LoadIntertitialIron(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup) {
        Log.d("AlienAds", "LoadIntertitialIron " + idIntertitial);
    }

    public static void LoadIntertitialFAN(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup) {
        Log.d("AlienAds", "LoadIntertitialFAN " + idIntertitial);
    }

    public static void LoadIntertitialMopub(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup) {
        Log.d("AlienAds", "LoadIntertitialMopub " + idIntertitial);
    }

    public static void LoadIntertitialStartApp(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup) {
        Log.d("AlienAds", "LoadIntertitialStartApp " + idIntertitial);
    }

    public static void LoadIntertitialApplovinMax(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup) {
        Log.d("AlienAds", "LoadIntertitialApplovinMax " + idIntertitial);
    }

    public static void LoadIntertitialApplovinDisHPK(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup,
                                                     String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        Log.d("AlienAds", "LoadIntertitialApplovinDisHPK " + idIntertitial);
    }

    /**
     * Logs idIntertitial and interval, which MainActivityTest matches, but shows no ad, where the
     * AlienAds library shows a loaded interstitial.
     */
    public static void ShowIntertitialAdmob(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup, int interval,
                                            String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        Log.d("AlienAds", "ShowIntertitialAdmob " + idIntertitial + " " + interval);
    }

    public static void ShowIntertitialIron(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup, int interval) {
        Log.d("AlienAds", "ShowIntertitialIron " + idIntertitial + " " + interval);
    }

    public static void ShowIntertitialFAN(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup, int interval) {
        Log.d("AlienAds", "ShowIntertitialFAN " + idIntertitial + " " + interval);
    }

    public static void ShowIntertitialMopub(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup, int interval) {
        Log.d("AlienAds", "ShowIntertitialMopub " + idIntertitial + " " + interval);
    }

    public static void ShowIntertitialSartApp(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup, int interval) {
        Log.d("AlienAds", "ShowIntertitialSartApp " + idIntertitial + " " + interval);
    }

    public static void ShowIntertitialApplovinMax(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup, int interval) {
        Log.d("AlienAds", "ShowIntertitialApplovinMax " + idIntertitial + " " + interval);
    }

    public static void ShowIntertitialApplovinDisHPK(Activity activity, String selectBackupAds, String idIntertitial, String idIntertitialBackup, int interval,
                                                     String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        Log.d("AlienAds", "ShowIntertitialApplovinDisHPK " + idIntertitial + " " + interval);
    }
}
