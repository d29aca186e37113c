package com.dalvanor.app;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvanor.app.activity.MultiDrawerActivity;

import org.junit.Test;

import java.util.List;

/**
 * The start, not part of the test run: serves the sample site on 127.0.0.1, points
 * Constants.baseUrl at it, starts MultiDrawerActivity the way its host does and prints what its
 * first screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppHarness {
    /**
     * This run asserts nothing beyond rows appearing on the first screen; it only prints what that
     * screen shows.
     */
    @Test
    public void start() throws Exception {
        MultiDrawerActivity activity = startApp();
        waitUntil(() -> rows(activity) > 0);
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Drawer:");
        printDrawerItems(root(activity));
        System.out.println("Categories:");
        RecyclerView list = list(activity);
        List<String> names = column(list, R.id.name);
        List<String> descriptions = column(list, R.id.description);
        List<String> counts = column(list, R.id.count);
        for (int i = 0; i < names.size(); i++) {
            System.out.println("  " + names.get(i) + " | " + descriptions.get(i) + " | " + counts.get(i));
        }
    }

    /**
     * Walks the view tree depth-first and prints each drawer item's name in layout order. The
     * children of a name view are not searched.
     */
    private static void printDrawerItems(View view) {
        if (view.getId() == R.id.material_drawer_name) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printDrawerItems(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
