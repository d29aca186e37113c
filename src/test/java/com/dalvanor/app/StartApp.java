package com.dalvanor.app;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dalvanor.app.activity.MultiDrawerActivity;
import com.dalvanor.app.utils.Constants;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;

import jsonapi.JsonApiSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: serves the sample site on 127.0.0.1, points Constants.init at it, starts
 * MultiDrawerActivity the way its host does and prints what its first screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MockWebServer site = new MockWebServer();
        site.setDispatcher(new JsonApiSite());
        site.start(InetAddress.getByName("127.0.0.1"), 0);
        Constants.init = site.url("/").toString();
        ActivityController<MultiDrawerActivity> controller = Robolectric.buildActivity(MultiDrawerActivity.class).setup();
        MultiDrawerActivity activity = controller.get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // drawer items
        System.out.println("Drawer:");
        com.mikepenz.materialdrawer.Drawer drawer = getDrawer(activity);
        for (IDrawerItem item : drawer.getDrawerItems()) {
            System.out.println("  " + (item instanceof Nameable ? ((Nameable) item).getName().getText(activity) : item));
        }
        System.out.println("Rows:");
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.description)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.count)).getText());
        }
        site.shutdown();
    }

    private static com.mikepenz.materialdrawer.Drawer getDrawer(MultiDrawerActivity activity) throws Exception {
        java.lang.reflect.Field f = MultiDrawerActivity.class.getDeclaredField("result");
        f.setAccessible(true);
        return (com.mikepenz.materialdrawer.Drawer) f.get(activity);
    }
}
