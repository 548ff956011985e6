// Stand-in for the AlienAds ad SDK, which no registry here serves: it only logs each call.
package com.aliendroid.alienads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

public class AliendroidNative {
    public static void SmallNativeMax(Activity activity, RelativeLayout layNative, String selectBackupAds, String idNative, String idNativeBackup) {
        Log.d("AlienAds", "SmallNativeMax " + idNative);
    }
}
