/*
 * Stand-in for the StartApp interstitial ad, which no package registry serves: it lets the app's
 * code run and shows no ad.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
