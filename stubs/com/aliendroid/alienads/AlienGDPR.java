// Stand-in for the AlienAds ad SDK, which no registry here serves: it only logs each call.
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;

public class AlienGDPR {
    public static void loadGdpr(Activity activity, String selectAds, boolean childDirected) {
        Log.d("AlienAds", "loadGdpr " + selectAds);
    }
}
