// Stand-in for the AlienAds ad SDK, which no registry here serves: it only logs each call.
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

public class AliendroidBanner {
    /**
     * Logs only idBanner and ignores the other arguments; unlike the AlienAds library, which loads
     * a banner into layAds, it shows nothing.
     */
    public static void SmallBannerAdmob(Activity activity, RelativeLayout layAds, String selectBackupAds, String idBanner, String idBannerBackup,
                                        String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        Log.d("AlienAds", "SmallBannerAdmob " + idBanner);
    }

    public static void SmallBannerIron(Activity activity, RelativeLayout layAds, String selectBackupAds, String idBanner, String idBannerBackup) {
        Log.d("AlienAds", "SmallBannerIron " + idBanner);
    }

    public static void SmallBannerFAN(Activity activity, RelativeLayout layAds, String selectBackupAds, String idBanner, String idBannerBackup) {
        Log.d("AlienAds", "SmallBannerFAN " + idBanner);
    }

    public static void SmallBannerMopub(Activity activity, RelativeLayout layAds, String selectBackupAds, String idBanner, String idBannerBackup) {
        Log.d("AlienAds", "SmallBannerMopub " + idBanner);
    }

    public static void SmallBannerStartApp(Activity activity, RelativeLayout layAds, String selectBackupAds, String idBanner, String idBannerBackup) {
        Log.d("AlienAds", "SmallBannerStartApp " + idBanner);
    }

    public static void SmallBannerApplovinDisHPK(Activity activity, RelativeLayout layAds, String selectBackupAds, String idBanner, String idBannerBackup,
                                                 String hpk1, String hpk2, String hpk3, String hpk4, String hpk5) {
        Log.d("AlienAds", "SmallBannerApplovinDisHPK " + idBanner);
    }
}
