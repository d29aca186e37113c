package com.dalvanor.app.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Robolectric runs the app with this application (its Test-prefixed name). AppCompat 23.2.1 wraps
 * each activity's Resources in a TintResources, which takes the system class loader; on a device
 * that loader holds the framework's drawable classes, under Robolectric it does not, so framework
 * drawables such as the ProgressBar spinner fail to inflate. Each activity's Resources is given
 * the activity's own class loader instead.
 */
public class TestApplicationClass extends ApplicationClass {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after super.onCreate, so it covers every activity started from then on.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    // mClassLoader is a private field of Resources. If it is missing, the run
                    // fails here at once rather than later when a drawable is inflated.
                    Field classLoader = Resources.class.getDeclaredField("mClassLoader");
                    classLoader.setAccessible(true);
                    classLoader.set(activity.getResources(), activity.getClassLoader());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            // The remaining callbacks exist only to satisfy the interface and do nothing.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
