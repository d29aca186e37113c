/*
 * Stand-in for the StartApp ad SDK, which no package registry serves: it lets the app's code run
 * and shows no ad.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
