/*
 * Wraps a context for a connectivity check and an OK-only dialog, and offers static helpers to
 * test the network and reformat the API's post dates.
 */
package com.dalvanor.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Utils {
    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public boolean isNetworkConnected() {
        return isConnected(context);
    }

    public void showDialog(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline, as does a network that is
        // present but not yet connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Turns the API's post date ("2015-11-02 14:05:00") into "02 Nov 2015, 02:05 PM"; a date that
     * cannot be read comes back as it was.
     */
    public static String changeTimeFormat(String date) {
        try {
            // hh gives a 12-hour clock, so 17:05:00 becomes 05:05 PM; month names and AM/PM follow
            // the default locale.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a")
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
