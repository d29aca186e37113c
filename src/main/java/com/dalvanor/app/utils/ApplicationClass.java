/*
 * Sets up Paper storage when the app process starts, before any Paper read or write.
 */
package com.dalvanor.app.utils;

import android.app.Application;

import io.paperdb.Paper;

public class ApplicationClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Paper.init(this);
    }
}
