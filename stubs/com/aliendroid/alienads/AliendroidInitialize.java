// Stand-in for the AlienAds ad SDK, which no registry here serves: it only logs each call.
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;

public class AliendroidInitialize {
    /**
     * Each method here only logs one id; the AlienAds library initialises the chosen ad networks
     * instead.
     */
    public static void SelectAdsAdmob(Activity activity, String selectBackupAds, String idInitializeBackupAds) {
        Log.d("AlienAds", "SelectAdsAdmob " + idInitializeBackupAds);
    }

    public static void SelectAdsIron(Activity activity, String selectBackupAds, String idInitialize, String idInitializeBackupAds) {
        Log.d("AlienAds", "SelectAdsIron " + idInitialize);
    }

    public static void SelectAdsMopub(Activity activity, String selectBackupAds, String idInitialize, String idInitializeBackupAds) {
        Log.d("AlienAds", "SelectAdsMopub " + idInitialize);
    }

    public static void SelectAdsFAN(Activity activity, String selectBackupAds, String idInitializeBackupAds) {
        Log.d("AlienAds", "SelectAdsFAN " + idInitializeBackupAds);
    }

    public static void SelectAdsStartApp(Activity activity, String selectBackupAds, String idInitialize, String idInitializeBackupAds) {
        Log.d("AlienAds", "SelectAdsStartApp " + idInitialize);
    }

    public static void SelectAdsApplovinMax(Activity activity, String selectBackupAds, String idInitializeBackupAds) {
        Log.d("AlienAds", "SelectAdsApplovinMax " + idInitializeBackupAds);
    }

    public static void SelectAdsApplovinDis(Activity activity, String selectBackupAds, String idInitializeBackupAds) {
        Log.d("AlienAds", "SelectAdsApplovinDis " + idInitializeBackupAds);
    }
}
